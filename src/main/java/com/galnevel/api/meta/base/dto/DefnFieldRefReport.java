package com.galnevel.api.meta.base.dto;

/**
 * Definition of a refReport component, read from the server's form JSON.
 */
public class DefnFieldRefReport extends DefnField {
}
