/*
 * A range-start command whose execute step ignores its context and argument entirely.
 */
package com.belvovio.signature.internal.layout5;

final class EmptyElementHandler extends RangeStartCommand 
{
    @Override
    protected final void execute(final RangeContext context, final int argument) throws Exception 
    {
    }
}
