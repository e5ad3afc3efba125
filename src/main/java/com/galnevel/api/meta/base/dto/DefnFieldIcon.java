package com.galnevel.api.meta.base.dto;

/**
 * Definition of an icon component, read from the server's form JSON.
 */
public class DefnFieldIcon extends DefnFieldEditable {
}
