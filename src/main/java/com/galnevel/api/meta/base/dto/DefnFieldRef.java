package com.galnevel.api.meta.base.dto;

/**
 * Definition of a ref component, read from the server's form JSON.
 */
public class DefnFieldRef extends DefnField {
}
