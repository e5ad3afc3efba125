package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

/**
 * Its first role is to pre-calculate aggregates;
 * its second role is to ensure that (if it is ONE-TO-MANY)
 * the later mentioned fields have the same values
 *
 * Technically a Partition is a Field Calculation, but
 * to distinguish them in the source code we provide this object.
 */
public class StudioDtoPartition extends StudioBase {

    /**
     * Identifies this partition; other definitions refer to it by this id.
     */
    public Types.MetaIdPartition metaId;

    public Symbol name;

    /**
     * Javascript that computes the partition value.
     */
    public StudioValueCodeJavascript formula;

    /**
     * Field that receives the computed partition value.
     */
    public Types.MetaIdField assignPartitionFieldId;

}
