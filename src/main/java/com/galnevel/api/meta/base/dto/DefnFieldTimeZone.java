package com.galnevel.api.meta.base.dto;

/**
 * Definition of a timeZone component, read from the server's form JSON.
 */
public class DefnFieldTimeZone extends DefnFieldEditable {
}
