/*
 * Wraps a Date array in valueSet; as a plain array, it does not reject duplicates.
 */
package com.galnevel.api.meta.base.dto;

import java.util.Date;

public class StudioSetOfDate extends StudioBase {

  public Date[] valueSet;

}
