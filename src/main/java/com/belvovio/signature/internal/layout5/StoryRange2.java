/*
 * Holds a story type together with the run parts before and after it. setRange replaces all three
 * and clears the package-visible cache, so any cached value is dropped whenever the range changes.
 */
package com.belvovio.signature.internal.layout5;

final class StoryRange2
{
    ListNumberingBase cache;
    private RunPart previous;
    private int storyType;
    private RunPart next;

    StoryRange2(RunPart paramRunPart1, int paramInt, RunPart paramRunPart2)
    {
        setRange(paramRunPart1, paramInt, paramRunPart2);
    }

    final void setRange(RunPart paramRunPart1, int paramInt, RunPart paramRunPart2)
    {
        previous = paramRunPart1;
        storyType = paramInt;
        next = paramRunPart2;
        cache = null;
    }

    final RunPart getPrevious()
    {
        return previous;
    }

    final int getStoryType()
    {
        return storyType;
    }

    final RunPart getNext()
    {
        return next;
    }
}
