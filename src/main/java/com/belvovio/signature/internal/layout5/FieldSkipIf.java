/*
 * A conditional skip built from three positional arguments: left expression, comparison operator
 * and right expression. buildResult only shows a fixed label. evaluateCondition wraps the switches
 * in a ConditionWrapper and lets IfFieldEvaluator compute the outcome from them.
 */
package com.belvovio.signature.internal.layout5;

public class FieldSkipIf extends Field
{
    @Override
    final FieldTask buildResult() throws Exception
    {
        return MergeUtil.createLabelResult(this, "\u00abSkip Record If...\u00bb");
    }

    final FieldValue evaluateCondition() throws Exception
    {
        // The wrapper reads the same switch collection the accessors below edit, so any setter
        // change affects the next evaluation.
        return IfFieldEvaluator.evaluateCondition(this, new ConditionWrapper(this.getSwitches()));
    }

    public String getLeftExpression()
    {
        // Reads argument 0 as text with both flags false. The right expression at index 2 is read
        // the same way, and the operator at index 1 is read by name.
        FieldSwitches switches = this.getSwitches(); boolean flag = false;int index = 0;
        return switches.getText(index, flag, false);
    }

    public void setLeftExpression(String text) throws Exception
    {
        this.getSwitches().setValue(0, text);
    }

    public String getComparisonOperator()
    {
        return this.getSwitches().nameAt(1);
    }

    public void setComparisonOperator(String name) throws Exception
    {
        this.getSwitches().setValue(1, name);
    }

    public String getRightExpression()
    {
        FieldSwitches switches = this.getSwitches(); boolean flag = false;int index = 2;
        return switches.getText(index, flag, false);
    }

    public void setRightExpression(String text) throws Exception
    {
        this.getSwitches().setValue(2, text);
    }

}
