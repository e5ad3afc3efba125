package com.galnevel.api.meta.base.dto;

/**
 * Definition of a carousel component, read from the server's form JSON.
 */
public class DefnFieldCarousel extends DefnField {
}
