/*
 * Step subtype holding an optional recalculation flag, the pipeline variable of the form and a map
 * of new formulas.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepCalculateFormulas extends StudioEntAutomationStep {

  /**
   * Boxed Boolean, so null is a third state distinct from false.
   */
  public @Nullable Boolean recalculateFormFormulas;
  public @Nullable Types.MetaIdPipelineVar formulaFormPipelineVarId;
  public @Nullable StudioMapOfFormula newFormulaMap;

}
