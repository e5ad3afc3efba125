package com.galnevel.api.meta.base.dto;

/**
 * Definition of an info component, read from the server's form JSON.
 */
public class DefnFieldInfo extends DefnFieldEditable {
}
