package com.galnevel.api.meta.base.dto;

/**
 * Definition of a label component, read from the server's form JSON.
 */
public class DefnFieldLabel extends DefnField {
}
