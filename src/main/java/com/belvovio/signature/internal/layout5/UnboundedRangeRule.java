/*
 * Defines a type-3 render step with no upper bound on length or count. It creates QuotedText
 * segments sized by its length, and it matches another type-3 step of equal length only while this
 * step is not at the end of a run and has no delimiter run.
 */
package com.belvovio.signature.internal.layout5;

final class UnboundedRangeRule extends AbstractRenderStep
{
    public UnboundedRangeRule(DelimiterRunParser analyzer, int step)
    {
        super(analyzer, step, Integer.MAX_VALUE);
    }

    @Override
    final QuotedText createSegment()
    {
        return new QuotedText(this.getLength());
    }

    @Override
    final boolean matches(AbstractRenderStep other)
    {
        if (3 != other.getType()) return false;

        if (isEndOfRun()) return false;

        if (this.getLength() != other.getLength()) return false;
        if (hasDelimiterRun()) return false;

        return true;
    }

    @Override
    final int getType()
    {
        return 3;
    }

    @Override
    final int getPriority()
    {
        return -2147483644;
    }

    @Override
    final int getMaxLength()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    protected final boolean isEmptyAllowed()
    {
        // An empty match is allowed only while the step is not at the end of a run.
        return !isEndOfRun();
    }

    @Override
    protected final int getMaxCount()
    {
        return Integer.MAX_VALUE;
    }
}
