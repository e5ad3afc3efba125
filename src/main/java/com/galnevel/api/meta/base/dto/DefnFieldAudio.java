package com.galnevel.api.meta.base.dto;

/**
 * Definition of an audio component, read from the server's form JSON.
 */
public class DefnFieldAudio extends DefnFieldEditable {
}
