package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * A swimlane is for X-axis UI component
 * it separates the data into several
 * groups by a specified FIELD
 */
public class StudioDtoSwimlane extends StudioBase {

    /**
     * Value Option is the value of a percentage, to determine each lane in %
     * @TJS-type VarIdOption<⦏Swimlane⦎, &"TableId", &"LaneId">
     */
    @Nullable
    public String valueOptionId;      // inside the Table, then inside the Option

    /**
     * Identifies this lane among the lanes of the swimlane.
     */
    public Types.MetaIdSwimlane metaId;

    @Nullable
    public Symbol name;

    /**
     * Text shown for the lane; when null the name may be used instead.
     */
    @Nullable
    public String label;

    /**
     * Fixed lane color; colorVarId gives a color from a variable instead.
     */
    @Nullable
    public StudioDtoColor color;

    @Nullable
    public Types.MetaIdVar colorVarId;

}
