package com.galnevel.api.meta.base.dto;

/**
 * Definition of a currency component, read from the server's form JSON.
 */
public class DefnFieldCurrency extends DefnFieldEditable {
}
