package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Card for details menu
 * - This layout itself is not exist and only accessible from other layout.
 * - Used to display detail of a particular grid.
 * - Example use: to show the detail of order especially their line.
 */
public class StudioDtoLayoutOverlaySpreadsheet extends StudioBase {

    /**
     * Card item that holds the detail shown; when null the overlay has nothing to show.
     */
    @Nullable
    public StudioDtoLayoutCardItem item;

}
