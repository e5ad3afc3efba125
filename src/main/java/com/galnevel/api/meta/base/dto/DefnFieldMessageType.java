package com.galnevel.api.meta.base.dto;

/**
 * Definition of a messageKind component, read from the server's form JSON.
 */
public class DefnFieldMessageType extends DefnFieldEditable {
}
