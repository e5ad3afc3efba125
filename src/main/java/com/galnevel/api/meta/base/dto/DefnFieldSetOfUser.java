package com.galnevel.api.meta.base.dto;

/**
 * Definition of a setOfUser component, read from the server's form JSON.
 */
public class DefnFieldSetOfUser extends DefnFieldEditable {
}
