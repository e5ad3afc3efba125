package com.galnevel.api.meta.base.dto;

/**
 * Definition of a slider component, read from the server's form JSON.
 */
public class DefnFieldSlider extends DefnFieldEditable {
}
