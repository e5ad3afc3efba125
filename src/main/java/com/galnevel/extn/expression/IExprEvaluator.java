package com.galnevel.extn.expression;

import java.util.List;

import javax.script.Bindings;

import reactor.core.publisher.Mono;

public interface IExprEvaluator {
  /**
   * The function scripts load before the formula, so the formula can call what they define.
   * Bindings are visible to both.
   */
  Object eval(String formula, List<String> jsFunctions, Bindings bindings);
  Mono<Object> evalAsync(String formula, List<String> jsFunctions, Bindings bindings);  // async can include Promise or async in the JS scripts
  void validate(String formula, List<String> jsFunctions, Bindings bindings);
}
