package com.galnevel.api.meta.base.dto;

/**
 * Definition of a pickFieldId or studioSetOfFieldId component, read from the server's form JSON.
 */
public class DefnStudioPickFieldId extends DefnFieldEditable {
}
