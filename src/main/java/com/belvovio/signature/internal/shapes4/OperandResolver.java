/*
 * Turns an operand into a result by evaluating it and switching on the evaluated value's type
 * code, with subclasses building the actual results through the abstract fromDouble,
 * fromDoubleIndexed, fromIndex and createEmpty hooks. The three final flags, fixed in the
 * constructor, choose per case between those hooks, BoolOperand.FALSE and ErrorValue.INVALID, and
 * preferFunctionResult is tested first wherever it appears. resolveIndexed largely mirrors resolve
 * but hands the index to the indexed hooks. evaluateCondition separately accepts blanks and
 * integral numbers and rejects every other value.
 */
package com.belvovio.signature.internal.shapes4;

abstract class OperandResolver implements Collector 
{
    /**
     * When set, a type 3 value or an unrecognised type still reaches a hook inside a function
     * context instead of becoming BoolOperand.FALSE.
     */
    protected final boolean allowNullResult;
    /**
     * Overrides the other flags where tested: type 3 becomes ErrorValue.INVALID, unrecognised
     * types are converted through toNumber with argument 5, and type 5 in a function context
     * becomes an empty result.
     */
    protected final boolean preferFunctionResult;
    /**
     * When set, type 4 values become BoolOperand.FALSE instead of being returned unchanged.
     */
    protected final boolean skipWrapper;

    public OperandResolver(boolean allowNullResult, boolean preferFunctionResult, boolean skipWrapper)
    {
        this.allowNullResult = allowNullResult;
        this.preferFunctionResult = preferFunctionResult;
        this.skipWrapper = skipWrapper;
    }
    
    protected abstract CellValue fromDouble(double d, boolean asReference);
    
    protected abstract CellValue fromDoubleIndexed(double d, int index);
    
    protected abstract CellValue fromIndex(int index);
    
    protected abstract CellValue createEmpty();

    protected abstract boolean isDefined();
    
    /**
     * Subclasses may return true so that blanks pass evaluateCondition outside collector mode and
     * type 5 values outside a function context resolve to BoolOperand.FALSE.
     */
    protected boolean allowsDefault()
    {
        return false;
    }
    
    @Override
    public boolean evaluateCondition(CellValue value, boolean collector) 
    {        
        // In collector mode a blank passes unless preferFunctionResult hands the decision to
        // isDefined; otherwise allowsDefault may accept it before isDefined decides.
        if(value.isBlank())
        {
            if(collector)
            {
                if(preferFunctionResult)
                {
                    return isDefined();
                }
                return true;
            }
            
            if(allowsDefault())
            {
                return true;
            }
            
            return isDefined();
        }
        
        if(value.isNumeric() && ((NumberCellValue)value).isIntegral())
        {
            return isDefined();
        }
        
        return false;
    }
    
    @Override
    public CellValue resolve(CellValue operand, EvalContext evalContext, boolean functionContext) 
    {
        // The switch looks at the evaluated value's type, not the operand's own.
        CellValue cell = operand.evaluate(evalContext);

        switch (cell.getType())
        {
            // Type 1 is cast to NumberCellValue, and functionContext is passed on as the
            // asReference argument.
            case 1:
                return fromDouble(((NumberCellValue)cell).doubleValue(), functionContext);

            // Type 3 is cast to BoolOperand; when the flags allow, true maps to the number 1 and
            // false to an empty result, e.g. TRUE with allowNullResult set gives fromDouble(1,
            // functionContext).
            case 3:
                if(preferFunctionResult)
                {
                    return ErrorValue.INVALID;
                }
                
                if(allowNullResult || !functionContext)
                {
                    if (((BoolOperand)cell).booleanValue())
                    {
                        return fromDouble(1, functionContext);
                    }

                    return createEmpty();
                }
                
                return BoolOperand.FALSE;

            case 4:
                if(skipWrapper)
                {
                    return BoolOperand.FALSE;
                }
                
                return cell;

            // Inside a function context only preferFunctionResult yields an empty result; outside
            // one, allowsDefault gives BoolOperand.FALSE and otherwise the result is empty.
            case 5:
                if (functionContext)
                {
                    if (preferFunctionResult)
                    {
                        return createEmpty();
                    }
                    
                    return BoolOperand.FALSE;
                }
                else if(allowsDefault())
                {
                    return BoolOperand.FALSE;
                }
                
                return createEmpty();

            // Conversion uses toNumber argument 5 under preferFunctionResult and argument 7
            // outside a function context; a function context without preferFunctionResult skips
            // conversion. A null from toNumber gives ErrorValue.INVALID.
            default:
                if(preferFunctionResult)
                {
                    NumberCellValue number = cell.toNumber(evalContext, 5);

                    if(number == null)
                    {
                        return ErrorValue.INVALID;
                    }

                    return fromDouble(number.doubleValue(), functionContext);

                }

                if(functionContext)
                {
                    if(allowNullResult)
                    {
                        return createEmpty();
                    }

                    return BoolOperand.FALSE;
                }

                NumberCellValue number = cell.toNumber(evalContext, 7);

                if(number == null)
                {
                    return ErrorValue.INVALID;
                }

                return fromDouble(number.doubleValue(), functionContext);
        }
    }
    
    /**
     * Unlike resolve, type 5 outside a function context always gives fromIndex without consulting
     * allowsDefault.
     */
    @Override
    public CellValue resolveIndexed(CellValue operand, EvalContext evalContext, boolean functionContext, int index)
    {
        CellValue cell = operand.evaluate(evalContext);
               
        switch (cell.getType())
        {
            case 1:
                return fromDoubleIndexed(((NumberCellValue)cell).doubleValue(), index);

            case 3:
                if(preferFunctionResult)
                {
                    return ErrorValue.INVALID;
                }
                
                if(allowNullResult || !functionContext)
                {
                    if (((BoolOperand)cell).booleanValue())
                    {
                        return fromDoubleIndexed(1, index);
                    }

                    return fromIndex(index);
                }
                
                return BoolOperand.FALSE;

            case 4:
                if(skipWrapper)
                {
                    return BoolOperand.FALSE;
                }
                
                return cell;

            case 5:
                if (functionContext)
                {
                    if(preferFunctionResult)
                    {
                        return fromIndex(index);
                    }

                    return BoolOperand.FALSE;
                }
                
                return fromIndex(index);

            default:
                if(preferFunctionResult)
                {
                    NumberCellValue number = cell.toNumber(evalContext, 5);

                    if(number == null)
                    {
                        return ErrorValue.INVALID;
                    }

                    return fromDouble(number.doubleValue(), functionContext);

                }

                if(functionContext)
                {
                    if(allowNullResult)
                    {
                        return fromIndex(index);
                    }

                    return BoolOperand.FALSE;
                }

                NumberCellValue number = cell.toNumber(evalContext, 7);

                if (number == null)
                {
                    return ErrorValue.INVALID;
                }

                return fromDouble(number.doubleValue(), functionContext);
        }
    }
}
