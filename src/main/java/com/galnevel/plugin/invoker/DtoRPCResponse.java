/*
 * Response holder wrapping a JSON object payload supplied at construction.
 */
package com.galnevel.plugin.invoker;

import com.google.gson.JsonObject;

@SuppressWarnings("unused")
public class DtoRPCResponse {

    public JsonObject payload;

    public DtoRPCResponse(JsonObject payload) {
        this.payload = payload;
    }
}
