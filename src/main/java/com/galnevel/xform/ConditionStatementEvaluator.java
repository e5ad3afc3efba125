/*
 * Evaluates one condition against a cell value. hasValue and hasNoValue test the cell alone. The
 * comparison operators pick a typed field of the condition's derived value according to the cell's
 * runtime class (String, Boolean, Date, Long, Double or field id). They then compare with equals
 * or a per-type ordering helper. A missing value on either side makes checkEquality false, so
 * ordering and equalTo fail while notEqualTo succeeds.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.Types.EnumDefnConditionOperator;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.dto.StudioBuildArgBinder;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueDerived;

import java.util.Collection;
import java.util.Date;

import static java.lang.Boolean.TRUE;

public class ConditionStatementEvaluator {

    /**
     * Single shared instance; the constructor is private and the evaluator holds no per-call
     * state, so one object serves every caller.
     */
    public static final ConditionStatementEvaluator INSTANCE =  new ConditionStatementEvaluator();

    public boolean evaluate(Object cellValue, EnumDefnConditionOperator operator, StudioBuildArgBinder conditionValue) {
        // Only the two presence operators may run without a binder; every other operator,
        // notEqualTo included, is false when the binder itself is null.
        if (conditionValue == null && !isValueCheckOperator(operator)) {
            return false;
        }
        // The binder's value is cast to the derived DTO, so another type there throws
        // ClassCastException; a null value leaves rhs null, making comparisons false and
        // notEqualTo true.
        StudioDtoArgValueDerived studioDtoArgValueDerived = conditionValue != null && conditionValue.value != null ? (StudioDtoArgValueDerived) conditionValue.value
                : null;
        switch (operator) {
            case hasNoValue:
                return !hasValue(cellValue);
            case hasValue:
                return hasValue(cellValue);
            case equalTo:
                return checkEquality(cellValue, studioDtoArgValueDerived, EnumDefnConditionOperator.equalTo);
            case notEqualTo:
                // notEqualTo negates the equality result, so it is also true whenever
                // checkEquality bails out, e.g. on a null cell or an unsupported cell type such as
                // Integer.
                return !checkEquality(cellValue, studioDtoArgValueDerived, EnumDefnConditionOperator.notEqualTo);
            case lessThan:
                return checkEquality(cellValue, studioDtoArgValueDerived, EnumDefnConditionOperator.lessThan);
            case lessThanOrEqualTo:
                return checkEquality(cellValue, studioDtoArgValueDerived, EnumDefnConditionOperator.lessThanOrEqualTo);
            case greaterThan:
                return checkEquality(cellValue, studioDtoArgValueDerived, EnumDefnConditionOperator.greaterThan);
            case greaterThanOrEqualTo:
                return checkEquality(cellValue, studioDtoArgValueDerived, EnumDefnConditionOperator.greaterThanOrEqualTo);
        }
        // Any operator not handled by the switch yields false.
        return false;
    }

    private boolean hasValue(Object value) {
        if (value == null) {
            return false;
        }
        // Empty collections count as no value; any other non-null object, including 0 or false,
        // counts as present.
        if (value instanceof Collection<?> list) {
            return !list.isEmpty();
        }
        return true;
    }

    /**
     * Only the DTO field matching the cell's type is consulted, so a Long cell against a value
     * held only in valueDouble never matches.
     */
    private boolean checkEquality(Object lhs, StudioDtoArgValueDerived rhs, EnumDefnConditionOperator operation) {
        if (lhs == null || rhs == null) {
            return false;
        }
        boolean isEqualityCheck = EnumDefnConditionOperator.equalTo.equals(operation) || EnumDefnConditionOperator.notEqualTo.equals(operation);
        if (lhs instanceof String lhsText) {
            String rhsText = rhs.valueText;
            // Ordering text needs a text operand and throws otherwise, while equality tolerates a
            // null valueText and simply reports unequal.
            if (!isEqualityCheck) {
                if (rhsText == null) {
                    throw new IllegalArgumentException("Text value can only be compared with text value using operator " + operation);
                }
                return compareText(lhsText, rhsText, operation);
            }
            return lhsText.equals(rhsText);
        } else if (lhs instanceof Boolean lhsBoolean) {
            Boolean rhsBoolean = rhs.valueBoolean;
            if (!isEqualityCheck) {
                if (rhsBoolean == null) {
                    throw new IllegalArgumentException("Boolean value can only be compared with boolean value using operator " + operation);
                }
                // Orders false below true: a true cell against false makes greaterThan and
                // greaterThanOrEqualTo true.
                return compareBoolean(operation, lhsBoolean, rhsBoolean);
            }
            return lhsBoolean.equals(rhs.valueBoolean);
        } else if (lhs instanceof Date lhsDate) {
            // Date.equals compares millisecond instants; a null valueDate makes equalTo false, and
            // compareDate returns false on it for ordering operators.
            if (isEqualityOperator(operation)) {
                return lhsDate.equals(rhs.valueDate);
            }
            return compareDate(lhsDate, rhs.valueDate, operation);

        } else if (lhs instanceof Long lhsLong) {
                if (isEqualityOperator(operation)) {
                return lhsLong.equals(rhs.valueLong);
            }
            // Long cells are ordered as doubles, so above 2^53 distinct longs can convert to the
            // same double; equality still uses Long.equals on valueLong.
            return compareNumber(lhsLong.doubleValue(), rhs.valueLong != null ? rhs.valueLong.doubleValue() : null, operation);
        } else if (lhs instanceof Double lhsDouble) {
            if (isEqualityOperator(operation)) {
                // Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0, while the
                // primitive comparisons in compareNumber are false for any NaN.
                return lhsDouble.equals(rhs.valueDouble);
            }
            return compareNumber(lhsDouble, rhs.valueDouble, operation);
        } else if (lhs instanceof MetaIdField lhsFieldId) {
            // Field ids support only equality, matched against derivedFieldId.
            if (!isEqualityCheck) {
                throw new IllegalArgumentException("Cannot compare field id values with operator " + operation);
            }
            return lhsFieldId.equals(rhs.derivedFieldId);
        }
        // Other cell types never match, so only notEqualTo succeeds for them.
        return false;
    }

    private boolean isEqualityOperator(EnumDefnConditionOperator operation) {
        return EnumDefnConditionOperator.equalTo.equals(operation) || EnumDefnConditionOperator.notEqualTo.equals(operation);
    }

    private boolean isValueCheckOperator(EnumDefnConditionOperator operation) {
        return EnumDefnConditionOperator.hasValue.equals(operation) || EnumDefnConditionOperator.hasNoValue.equals(operation);
    }

    /**
     * String.compareTo orders by UTF-16 code units, so "10" sorts before "9" and "Z" before "a";
     * "apple" against "banana" is negative, making lessThan and lessThanOrEqualTo true.
     */
    private boolean compareText(String lhsText, String rhsText, EnumDefnConditionOperator operation) {
        int textCompare = lhsText.compareTo(rhsText);
        if (textCompare == 0) {
            // Equal strings satisfy only the inclusive operators.
            return operation == EnumDefnConditionOperator.lessThanOrEqualTo || operation == EnumDefnConditionOperator.greaterThanOrEqualTo;
        }
        if (textCompare < 0) {
            return operation == EnumDefnConditionOperator.lessThan || operation == EnumDefnConditionOperator.lessThanOrEqualTo;
        }
        return operation == EnumDefnConditionOperator.greaterThan || operation == EnumDefnConditionOperator.greaterThanOrEqualTo;
    }

    private boolean compareBoolean(EnumDefnConditionOperator operation, Boolean lhsBoolean, Boolean rhsBoolean) {
        if (lhsBoolean.equals(rhsBoolean)) {
            return operation == EnumDefnConditionOperator.lessThanOrEqualTo || operation == EnumDefnConditionOperator.greaterThanOrEqualTo;
        }
        if (TRUE.equals(lhsBoolean)) {
            return operation == EnumDefnConditionOperator.greaterThan || operation == EnumDefnConditionOperator.greaterThanOrEqualTo;
        }
        return operation == EnumDefnConditionOperator.lessThan || operation == EnumDefnConditionOperator.lessThanOrEqualTo;
    }

    private boolean compareDate(Date lhs, Date rhs, EnumDefnConditionOperator operation) {
        if (lhs == null || rhs == null) {
            return false;
        }
        if (operation.equals(EnumDefnConditionOperator.lessThan)) {
            return lhs.before(rhs);
        } else if (operation.equals(EnumDefnConditionOperator.greaterThan)) {
            return lhs.after(rhs);
        } else if (operation.equals(EnumDefnConditionOperator.lessThanOrEqualTo)) {
            // Inclusive operators combine before or after with equals; any other operator yields
            // false.
            return lhs.before(rhs) || lhs.equals(rhs);
        } else if (operation.equals(EnumDefnConditionOperator.greaterThanOrEqualTo)) {
            return lhs.after(rhs) || lhs.equals(rhs);
        }
        return false;
    }

    private boolean compareNumber(Double lhs, Double rhs, EnumDefnConditionOperator operation) {
        if (lhs == null || rhs == null) {
            return false;
        }
        // Both operands are unboxed: 3.0 against 3.0 makes lessThanOrEqualTo true and lessThan
        // false.
        if (operation.equals(EnumDefnConditionOperator.lessThan)) {
            return lhs < rhs;
        } else if (operation.equals(EnumDefnConditionOperator.greaterThan)) {
            return lhs > rhs;
        } else if (operation.equals(EnumDefnConditionOperator.lessThanOrEqualTo)) {
            return lhs <= rhs;
        } else if (operation.equals(EnumDefnConditionOperator.greaterThanOrEqualTo)) {
            return lhs >= rhs;
        }
        return false;
    }

    private ConditionStatementEvaluator() {
    }
}
