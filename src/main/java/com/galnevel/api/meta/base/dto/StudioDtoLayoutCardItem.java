package com.galnevel.api.meta.base.dto;

/**
 * Item of a card layout.
 */
public class StudioDtoLayoutCardItem extends StudioBase {
}
