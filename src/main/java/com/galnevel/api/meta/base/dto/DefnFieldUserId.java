package com.galnevel.api.meta.base.dto;

/**
 * Definition of a userId component, read from the server's form JSON.
 */
public class DefnFieldUserId extends DefnFieldEditable {
}
