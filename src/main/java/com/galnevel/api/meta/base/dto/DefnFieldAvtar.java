package com.galnevel.api.meta.base.dto;

/**
 * Definition of an avtar component, read from the server's form JSON.
 */
public class DefnFieldAvtar extends DefnField {
}
