package com.example.greeter;

/**
 * Called once per enterprise load, before any API call; the agent finds init by the exact class
 * PluginCtx.
 */
public class PluginLoader {

    /**
     * Sets the salutation greetings start with, e.g. "Hello, Ann!".
     */
    public void init(PluginCtx pluginCtx) {
        pluginCtx.salutation = "Hello";
    }
}
