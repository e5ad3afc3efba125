/*
 * Implements the Greet API: execute rejects a null or blank name by throwing, trims it, and passes
 * the result of greet to the acceptor; WebhookExecutor calls greet directly with its own checked
 * name.
 */
package com.example.greeter.api;

import com.example.greeter.ApiCtx;
import com.example.greeter.form.GreetInput;
import com.example.greeter.form.GreetOutput;
import com.galnevel.plugin.base.IPluginApi;
import com.galnevel.plugin.base.IPluginApiAcceptor;
import com.galnevel.plugin.base.PluginApiException;

/**
 * The plugin API named "Greet": greets the name of its input form.
 */
public class ApiGreet implements IPluginApi<ApiCtx, GreetInput, GreetOutput> {

    @Override
    public void execute(ApiCtx ctx, GreetInput input, IPluginApiAcceptor<GreetOutput> acceptor) throws PluginApiException {
        if (input.name == null || input.name.isBlank()) throw new PluginApiException("Name is required");
        acceptor.success(greet(ctx, input.name.trim()));
    }

    public static GreetOutput greet(ApiCtx ctx, String name) {
        GreetOutput output = new GreetOutput();
        // With salutation "Hello" from PluginLoader.init and name "Ana", the greeting is "Hello,
        // Ana!".
        output.greeting = ctx.getPluginCtx().salutation + ", " + name + "!";
        return output;
    }
}
