/*
 * Comparison field whose switches hold, by position, the left expression (0), the operator (1) and
 * the right expression (2). computeResult evaluates them through IfFieldEvaluator. An unresolved
 * result is wrapped in CalendarData as it stands, while a resolved one is passed to BoldTextWriter
 * as its value string.
 */
package com.belvovio.signature.internal.layout5;

public class FieldCompare extends Field {
    @Override
    final FieldUpdateAction computeResult() throws Exception {
        FieldResult compareResult = IfFieldEvaluator.evaluateCondition(this, new ConditionWrapper(getSwitches()));
        if (!compareResult.isResolved()) {
            return new CalendarData(this, compareResult);
        }
        return new BoldTextWriter(this, compareResult.getValueString());
    }

    public String getLeftExpression() {
        return getSwitches().getText(0, false, false);
    }

    public void setLeftExpression(String value) throws Exception {
        getSwitches().setValue(0, value);
    }

    public String getComparisonOperator() {
        // The operator is read with nameAt, while the two operands are read with getText.
        return getSwitches().nameAt(1);
    }

    public void setComparisonOperator(String value) throws Exception {
        getSwitches().setValue(1, value);
    }

    public String getRightExpression() {
        return getSwitches().getText(2, false, false);
    }

    public void setRightExpression(String value) throws Exception {
        getSwitches().setValue(2, value);
    }
}
