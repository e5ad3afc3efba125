/*
 * Evaluates JavaScript formulas with GraalVM, building one short-lived Context per call on a
 * single shared Engine. Each evaluation puts the caller's bindings in as JS globals, runs the
 * system sources, then the caller's function scripts, then the formula, so the formula can use
 * what they define. eval converts the result to plain Java values before its Context closes.
 * evalAsync waits for subscription and routes a thenable's settlement to the Mono sink, and
 * validate simply runs eval.
 */
package com.galnevel.extn.expression.graal;

import com.galnevel.extn.expression.IExprEvaluator;
import com.galnevel.util.AppLog;
import com.galnevel.util.plus.IOPlus;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.Value;

import reactor.core.publisher.Mono;

public final class ExprEvaluatorGraal implements IExprEvaluator {
  private static final AppLog LOG = new AppLog(ExprEvaluatorGraal.class);

  private static final String LANGUAGE_JS = "js";

  private final Engine engine;
  private final List<Source> sysFormulaSourceList;

  public ExprEvaluatorGraal() {
    // Turning off engine.WarnInterpreterOnly stops Graal's warning when it runs without runtime
    // compilation; every Context built here reuses this Engine.
    this(Engine.newBuilder().option("engine.WarnInterpreterOnly", "false").build(), getSourceList());
    // The throwaway evaluation moves first-use setup cost into construction instead of the first
    // real call.
    eval("1+1", List.of(), new SimpleBindings()); // Pre-warm
  }

  private ExprEvaluatorGraal(Engine engine, List<Source> sysFormulaSourceList) {
    this.engine = engine;
    this.sysFormulaSourceList = sysFormulaSourceList;
  }

  /**
   * Returns an empty list, so no shared scripts run before caller code.
   */
  private static List<Source> getSourceList() {
    return List.of();
  }

  private static Source getResourceFileAsGraalSource(String fileName) {
    String fileData = IOPlus.getSystemResourceAsString(fileName);
    return Source.create(LANGUAGE_JS, fileData);
  }

  /**
   * Counts any value with a callable then member, not only a Promise; an error while probing means
   * false.
   */
  private static boolean isJsPromise(Value value) {
    try {
      return value.hasMember("then") && value.getMember("then").canExecute();
    } catch (Exception cause) {
      return false;
    }
  }

  @Override
  public Object eval(String expression, List<String> jsFunctionList, Bindings bindings) {
    Context.Builder builder = Context.newBuilder().allowHostAccess(HostAccess.ALL).engine(this.engine);
    // A fresh Context per call keeps globals from one evaluation out of the next;
    // try-with-resources closes it even on failure.
    try (Context context = builder.build()) {
      Value contextBindings = context.getBindings(LANGUAGE_JS);
      bindings.forEach(contextBindings::putMember);

      this.sysFormulaSourceList.forEach(context::eval);

      // These scripts run outside the inner try, so their errors propagate as thrown rather than
      // as IllegalStateException.
      jsFunctionList.forEach(script -> context.eval(LANGUAGE_JS, script));

      try {
        Value eval = context.eval(LANGUAGE_JS, expression);
        return xformJsToRawType(eval);
      } catch (Exception cause) {
        LOG.debug("Invalid formula, script = %s", cause.getMessage());
        throw new IllegalStateException("Invalid formula : " + cause.getMessage());
      }
    }
  }

  /**
   * Runs while the Context is still open, since polyglot Values can't be read after close. Dates
   * become epoch milliseconds, e.g. new Date(1000) gives 1000L; lists and maps are shallow-copied.
   */
  private Object xformJsToRawType(Value eval) {
    if (eval.isNull()) {
      return null;
    } else if (eval.isDate()) {
      Value value = eval.invokeMember("getTime");
      return value.asLong();
    } else if (eval.isNumber()) {
      return eval.as(Number.class);
    } else if (eval.isString()) {
      return eval.asString();
    } else if (eval.isBoolean()) {
      return eval.asBoolean();
    }
    Object value = eval.as(Object.class);
    if (value instanceof List) {
      return new LinkedList<>((List) value);
    } else if (value instanceof Map) {
      return new LinkedHashMap<>((Map) value);
    }
    return value;
  }

  @Override
  public Mono<Object> evalAsync(String formula, List<String> jsFunctions, Bindings bindings) {
    // Nothing runs until subscription, and each subscriber triggers a new evaluation.
    return Mono.create(monoSink -> reallyEvaluate(formula, jsFunctions, bindings, monoSink::success, monoSink::error));
  }

  @Override
  public void validate(String formula, List<String> jsFunctions, Bindings bindings) {
    // Executes the formula fully and discards the result; failures surface as eval's
    // IllegalStateException.
    eval(formula, jsFunctions, bindings);
  }

  private void reallyEvaluate(String expression, List<String> functions, Bindings bindings, Consumer<Object> successFn, Consumer<Throwable> errorFn) {
    Context.Builder builder = Context.newBuilder().allowHostAccess(HostAccess.ALL).engine(this.engine);
    try (Context context = builder.build()) {
      Value contextBindings = context.getBindings(LANGUAGE_JS);
      bindings.forEach(contextBindings::putMember);

      this.sysFormulaSourceList.forEach(context::eval);
      functions.forEach(script -> context.eval(LANGUAGE_JS, script));

      Value value;
      try {
        value = context.eval(LANGUAGE_JS, expression);
      } catch (Exception cause) {
        errorFn.accept(new RuntimeException("Failed to execute formula"));
        return;
      }

      // A thenable gets then and catch callbacks wired to the sink; any other result goes straight
      // to success via as(Object.class), without eval's raw-type conversion.
      if (isJsPromise(value))
        value.invokeMember("then", successFn)
          .invokeMember("catch", (Consumer<Object>) error -> errorFn.accept(new RuntimeException(error.toString())));
      else
        successFn.accept(value.as(Object.class));
    }
  }
}
