package com.galnevel.api.meta.base.dto;

/**
 * A hyperlink shown in a form header.
 */
public class DefnDtoHyperLink {
}
