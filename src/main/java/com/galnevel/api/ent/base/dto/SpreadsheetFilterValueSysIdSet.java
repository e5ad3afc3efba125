/*
 * A spreadsheet filter value whose payload is a set of SysId values.
 */
package com.galnevel.api.ent.base.dto;

import com.galnevel.api.meta.base.SysId;

import java.util.Set;

public class SpreadsheetFilterValueSysIdSet extends SpreadsheetFilterValue {
    public Set<SysId> valueSet;

}
