package com.example.greeter.form;

import com.galnevel.plugin.base.IApiInput;

/**
 * The form "GreetInput"; one field per form field, named as the field.
 */
public class GreetInput implements IApiInput {
    /**
     * May be null or blank; ApiGreet rejects both before greeting.
     */
    public String name;
}
