package com.example.greeter.form;

import com.galnevel.plugin.base.IApiDone;

/**
 * The form "GreetOutput"; one field per form field, named as the field.
 */
public class GreetOutput implements IApiDone {
    /**
     * Built by ApiGreet.greet as salutation, ", ", name and "!".
     */
    public String greeting;
}
