package com.galnevel.api.meta.base.dto;

/**
 * Definition of a button component, read from the server's form JSON.
 */
public class DefnFieldButton extends DefnField {
}
