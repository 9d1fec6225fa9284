/*
 * Drops the first two characters of values[0], closes the context's current segment, returns the
 * context to its default state and reports 1.
 */
package com.belvovio.signature.internal.shapes4;

class FormulaCommand extends CommandHandler
{

    public FormulaCommand(HeaderFooterContext context)
    {
        this.context = context;
    }


    @Override
    public int execute(String[] values) throws Exception
    {
        values[0] = values[0].substring(2);
        context.closeSegment();
        context.currentState = context.defaultState;
        return 1;
    }
}
