package com.galnevel.api.meta.base.dto;

/**
 * Definition of a video component, read from the server's form JSON.
 */
public class DefnFieldVideo extends DefnFieldEditable {
}
