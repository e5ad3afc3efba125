/*
 * Pairs an array of step ids with a map from each step id to its step.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioEntAutomationStepMap extends StudioBase {
  /**
   * Nothing in this class keeps this array and the map consistent.
   */
  public Types.MetaIdStep[] keys;
  public Map<Types.MetaIdStep, StudioEntAutomationStep> map;

  public StudioEntAutomationStepMap() {
  }

}
