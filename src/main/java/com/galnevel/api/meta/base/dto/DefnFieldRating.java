package com.galnevel.api.meta.base.dto;

/**
 * Definition of a rating component, read from the server's form JSON.
 */
public class DefnFieldRating extends DefnFieldEditable {
}
