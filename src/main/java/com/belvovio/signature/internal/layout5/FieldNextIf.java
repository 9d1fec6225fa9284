/*
 * Shows the placeholder «Next Record If» and exposes a condition built from positional arguments:
 * left expression at 0, operator at 1, right expression at 2.
 */
package com.belvovio.signature.internal.layout5;

public class FieldNextIf extends Field
{
    
    @Override
    final FieldTask getResult() throws Exception 
    {
        return MergeUtil.placeholder(this, "\u00abNext Record If\u00bb");
    }
    
    /**
     * Evaluates the condition by wrapping the field's arguments for IfFieldEvaluator.
     */
    final FieldValue evaluate() throws Exception 
    {
        return IfFieldEvaluator.evaluateCondition(this, new ConditionWrapper(getArgs()));
    }
    
    /**
     * Both expressions are read with getText at their positions, while the operator is read with
     * nameAt(1).
     */
    public String getLeftExpression()
    {
        FieldArgs args = getArgs();
        boolean b = false;
        int n = 0;
        FieldArgs args2 = args;
        return args.getText(n, b, false);
    }
    
    public void setLeftExpression(String fieldText) throws Exception
    {
        getArgs().setValue(0, fieldText);
    }
    
    public String getComparisonOperator()
    {
        return getArgs().nameAt(1);
    }
    
    public void setComparisonOperator(String fieldText) throws Exception
    {
        getArgs().setValue(1, fieldText);
    }
    
    public String getRightExpression()
    {
        FieldArgs args = getArgs();
        boolean b = false;
        int n = 2;
        FieldArgs args2 = args;
        return args.getText(n, b, false);
    }
    
    public void setRightExpression(String fieldText) throws Exception
    {
        getArgs().setValue(2, fieldText);
    }
}
