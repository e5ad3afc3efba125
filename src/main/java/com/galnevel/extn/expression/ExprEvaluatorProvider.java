/*
 * Caches the first IExprEvaluator that ServiceLoader finds for get; with none registered, class
 * initialization fails.
 */
package com.galnevel.extn.expression;

import java.util.ServiceLoader;

public final class ExprEvaluatorProvider {
  private static final IExprEvaluator exprEvaluator = ServiceLoader.load(IExprEvaluator.class).findFirst().orElseThrow();

  public static IExprEvaluator get() {
    return exprEvaluator;
  }

  private ExprEvaluatorProvider() {
  }
}
