/*
 * Specifies ConditionStatementEvaluator.evaluate(cell, operator, binder) for each kind of cell
 * value. eval wraps the right-hand value, which each lambda sets on one typed field of
 * StudioDtoArgValueDerived, in a StudioBuildArgBinder, so every case reads as cell, operator,
 * value. The cases fix that, without a value, only hasValue and hasNoValue can hold; text,
 * booleans, dates and Long or Double numbers order naturally; a mismatched value throws
 * IllegalArgumentException for text, boolean and field id cells but gives false for dates and
 * numbers; field ids compare only for equality.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types.EnumDefnConditionOperator;
import com.galnevel.api.meta.base.dto.StudioBuildArgBinder;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueDerived;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import static com.galnevel.api.meta.base.Types.EnumDefnConditionOperator.equalTo;
import static com.galnevel.api.meta.base.Types.EnumDefnConditionOperator.greaterThan;
import static com.galnevel.api.meta.base.Types.EnumDefnConditionOperator.greaterThanOrEqualTo;
import static com.galnevel.api.meta.base.Types.EnumDefnConditionOperator.hasNoValue;
import static com.galnevel.api.meta.base.Types.EnumDefnConditionOperator.hasValue;
import static com.galnevel.api.meta.base.Types.EnumDefnConditionOperator.lessThan;
import static com.galnevel.api.meta.base.Types.EnumDefnConditionOperator.lessThanOrEqualTo;
import static com.galnevel.api.meta.base.Types.EnumDefnConditionOperator.notEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class ConditionStatementEvaluatorTest {

    /**
     * Only the field set by rhs carries a value, so the evaluator has to read the one matching the
     * cell's type; the others stay at their defaults.
     */
    private static boolean eval(Object cell, EnumDefnConditionOperator op, Consumer<StudioDtoArgValueDerived> rhs) {
        StudioDtoArgValueDerived derived = new StudioDtoArgValueDerived();
        rhs.accept(derived);
        StudioBuildArgBinder binder = new StudioBuildArgBinder();
        binder.value = derived;
        return ConditionStatementEvaluator.INSTANCE.evaluate(cell, op, binder);
    }

    @Test
    void withoutConditionValueOnlyValueChecksHold() {
        ConditionStatementEvaluator evaluator = ConditionStatementEvaluator.INSTANCE;
        // Both a null binder and a binder with no value give false for equalTo; for the value
        // checks, an empty list counts as no value while an empty string counts as a value.
        assertThat(evaluator.evaluate("a", equalTo, null)).isFalse();
        assertThat(evaluator.evaluate(null, hasNoValue, null)).isTrue();
        assertThat(evaluator.evaluate(List.of(), hasValue, null)).isFalse();
        assertThat(evaluator.evaluate("", hasValue, null)).isTrue();
        assertThat(evaluator.evaluate("a", equalTo, new StudioBuildArgBinder())).isFalse();
    }

    @Test
    void nullOrUnsupportedCellIsNeverEqual() {
        assertThat(eval(null, equalTo, d -> d.valueText = "a")).isFalse();
        // A null cell equals no value, so notEqualTo holds.
        assertThat(eval(null, notEqualTo, d -> d.valueText = "a")).isTrue();
        // An Integer cell is not compared even though valueLong is 7; the same value as a Long
        // cell does compare.
        assertThat(eval(7, equalTo, d -> d.valueLong = 7L)).isFalse();
    }

    @Test
    void textComparesByEqualityAndOrder() {
        assertThat(eval("abc", equalTo, d -> d.valueText = "abc")).isTrue();
        assertThat(eval("abc", notEqualTo, d -> d.valueText = "abd")).isTrue();
        assertThat(eval("abc", lessThanOrEqualTo, d -> d.valueText = "abc")).isTrue();
        assertThat(eval("abc", lessThan, d -> d.valueText = "abd")).isTrue();
        assertThat(eval("abd", lessThan, d -> d.valueText = "abc")).isFalse();
        // A text cell against a long value throws instead of returning false.
        assertThatThrownBy(() -> eval("abc", greaterThan, d -> d.valueLong = 1L)).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void booleanOrdersFalseBelowTrue() {
        assertThat(eval(true, equalTo, d -> d.valueBoolean = true)).isTrue();
        assertThat(eval(true, greaterThanOrEqualTo, d -> d.valueBoolean = true)).isTrue();
        // Booleans order false below true, so true > false holds and false > true does not.
        assertThat(eval(true, greaterThan, d -> d.valueBoolean = false)).isTrue();
        assertThat(eval(false, greaterThan, d -> d.valueBoolean = true)).isFalse();
        assertThatThrownBy(() -> eval(true, lessThan, d -> d.valueText = "true")).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void datesCompareByInstant() {
        Date earlier = new Date(1_000), later = new Date(2_000);
        assertThat(eval(earlier, equalTo, d -> d.valueDate = new Date(1_000))).isTrue();
        assertThat(eval(earlier, lessThan, d -> d.valueDate = later)).isTrue();
        assertThat(eval(earlier, greaterThan, d -> d.valueDate = later)).isFalse();
        assertThat(eval(later, lessThanOrEqualTo, d -> d.valueDate = later)).isTrue();
        assertThat(eval(later, greaterThanOrEqualTo, d -> d.valueDate = earlier)).isTrue();
        // A date cell against a text value returns false, unlike text and boolean cells, which
        // throw.
        assertThat(eval(later, greaterThan, d -> d.valueText = "x")).isFalse();
    }

    @Test
    void numbersCompareAsTheirOwnType() {
        assertThat(eval(5L, equalTo, d -> d.valueLong = 5L)).isTrue();
        assertThat(eval(5L, lessThan, d -> d.valueLong = 6L)).isTrue();
        assertThat(eval(5L, greaterThan, d -> d.valueLong = 6L)).isFalse();
        assertThat(eval(5L, lessThanOrEqualTo, d -> d.valueLong = 5L)).isTrue();
        assertThat(eval(5L, greaterThanOrEqualTo, d -> d.valueLong = 4L)).isTrue();
        // False although 5 > 4.0: a Long cell is not compared against valueDouble.
        assertThat(eval(5L, greaterThan, d -> d.valueDouble = 4.0)).isFalse();
        assertThat(eval(2.5, equalTo, d -> d.valueDouble = 2.5)).isTrue();
        assertThat(eval(2.5, lessThan, d -> d.valueDouble = 3.0)).isTrue();
    }

    @Test
    void fieldIdsOnlyCompareForEquality() {
        // Two ids created from the same string are equal; any ordering operator on ids throws.
        assertThat(eval(SysId.create("metafield_a"), equalTo, d -> d.derivedFieldId = SysId.create("metafield_a"))).isTrue();
        assertThatThrownBy(() -> eval(SysId.create("metafield_a"), lessThan, d -> d.derivedFieldId = SysId.create("metafield_a")))
            .isInstanceOf(IllegalArgumentException.class);
    }
}
