package com.galnevel.api.meta.base.dto;

/**
 * Definition of a formList component, read from the server's form JSON.
 */
public class DefnFieldFormList extends DefnField {
}
