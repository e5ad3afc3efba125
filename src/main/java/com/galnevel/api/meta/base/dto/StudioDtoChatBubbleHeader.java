package com.galnevel.api.meta.base.dto;

/**
 * Header of a chat bubble.
 */
public class StudioDtoChatBubbleHeader extends StudioBase {
}
