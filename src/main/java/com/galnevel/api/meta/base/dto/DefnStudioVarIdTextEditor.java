package com.galnevel.api.meta.base.dto;

/**
 * Definition of a studioVarIdTextEditor component, read from the server's form JSON.
 */
public class DefnStudioVarIdTextEditor extends DefnField {
}
