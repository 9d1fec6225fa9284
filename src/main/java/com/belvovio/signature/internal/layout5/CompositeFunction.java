/*
 * Base for functions built from a list of child converters: evaluate checks the child count
 * against the subclass's bounds, evaluates the children in list order and hands their results to
 * combine.
 */
package com.belvovio.signature.internal.layout5;

abstract class CompositeFunction implements NodeConverter
{
    private ItemList items;
    
    protected CompositeFunction()
    {
        {
            items = new ItemList();
        }
    }
    
    protected abstract FieldResult combine(FlatNodeList nodes);

    @Override
    public final FieldResult evaluate(ObjectStack callStack) throws Exception {
        // A count outside getMinCount to getMaxCount, inclusive, skips all children and returns a
        // syntax error; with bounds 1 and 2, three children fail here.
        if ((items.getCount() >= getMinCount() && items.getCount() <= getMaxCount()))
        {
            FlatNodeList values = new FlatNodeList();
            for (NodeConverter item : items)
            {
                FieldResult resultVal = ((NodeConverter)item).evaluate(null);
                // A terminal child result is returned at once and ends evaluation, unless
                // isStopOnFailure is overridden to return true, in which case it is collected like
                // any other result.
                if (resultVal.isTerminal() && !isStopOnFailure())
                    return resultVal;
                
                int errorCode = resultVal.getErrorCode();
                // Error code 5 becomes an undefined-bookmark error that carries the child's
                // message, unless allowsErrorCode(5) accepts it.
                if (errorCode == 5)
                {
                    if (!allowsErrorCode(5))
                    {
                        return FormulaError.createUndefinedBookmarkError(resultVal.getMessage());
                    }
                }
                
                values.add(resultVal);
            }
            
            return combine(values);
        }
        else
        {
            return FormulaError.createSyntaxError();
        }
    }
    boolean isSkippable()
    {
        return false;
    }
    
    protected abstract int getMinCount();
    
    protected abstract int getMaxCount();
    
    final ItemList getItems()
    {
        return items;
    }
    
    boolean isStopOnFailure()
    {
        return false;
    }
    protected abstract boolean allowsErrorCode(int errorCode);
}
