package com.galnevel.api.meta.base.dto;

/**
 * Definition of a listLine component, read from the server's form JSON.
 */
public class DefnFieldListLine extends DefnField {
}
