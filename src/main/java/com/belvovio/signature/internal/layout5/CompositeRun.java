/*
 * Joins a first CommandSet run with a list of further runs into one element. The constructor folds
 * every run's range into one combined range. The text getters join labels or descriptions in
 * order, first run first. getRuns returns all runs as one array headed by the first, and iteration
 * is handed to CompositeRunIterator.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

final class CompositeRun
    extends ElementContainer
{
    private CommandSet

        firstRun;

    private ArrayList<
        OwnedDescriptor>

            runs;

    private Version2

        combinedRange;

    CompositeRun(CommandSet firstRun, ArrayList<OwnedDescriptor> runs)
    {
        super();

        runs.size(); // fails fast on a null list

        this.firstRun = firstRun;
        this.runs = runs;

        // Starts from the first run's range and folds in each list run's range with add, once;
        // getRange returns this cached value and does not recompute it.
        combinedRange = firstRun.getRange();
        for (OwnedDescriptor runInfo : runs)
            combinedRange = combinedRange.add(runInfo.getOwner().getRange());
    }

    @Override
    final int getEndIndex()
    {
        // Taken from the last list entry, never from firstRun, so this needs a non-empty list:
        // with no further runs, get(-1) throws IndexOutOfBoundsException.
        return runs.get(runs.size() - 1).getOwner().getEndIndex();
    }

    @Override
    final Version2 getRange()
    {
        return combinedRange;
    }

    @Override
    final String getText()
    {
        StringBuilder

            builder = new StringBuilder();

        ObjectUtil.append(builder, firstRun.getLabel());

        for (OwnedDescriptor runInfo : runs)
            ObjectUtil.append(builder, runInfo.getLabel());

        return builder.toString();
    }

    @Override
    final TagHandler createIterator(int index)
    {
        return new CompositeRunIterator(this, index);
    }

    final OwnedDescriptor[] getRuns()
    {
        OwnedDescriptor[]

            runInfo = new OwnedDescriptor[
                runs.size() + 1];

        // Slot 0 wraps firstRun in a SpacingFormatter so it fits the array type, and list entries
        // shift up by one: a list of 2 runs gives 3 slots.
        runInfo[0] = new SpacingFormatter(firstRun);

        for (int i = 0; i < runs.size(); i++)
            runInfo[i + 1] = runs.get(i);

        return runInfo;
    }

    @Override
    protected final String getRawText()
    {
        StringBuilder

            builder = new StringBuilder();

        ObjectUtil.append(builder, firstRun.getDescription());
        for (OwnedDescriptor runInfo : runs)
            ObjectUtil.append(builder, runInfo.getDescription());

        return builder.toString();
    }
}
