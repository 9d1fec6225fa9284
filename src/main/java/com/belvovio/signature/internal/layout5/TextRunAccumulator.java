/*
 * Merges consecutive text pieces that share a style into runs. A change of style flushes the
 * buffered text as a TextRun, and toRuns flushes the last one and returns every run in append
 * order. For example, appending "a" with x, "b" with x and "c" with y gives the runs "ab"/x and
 * "c"/y.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;

final class TextRunAccumulator
{
    final void append(String text, String style)
    {
        if (!StringUtil.equals(currentStyle, style))
        {
            flushRun();
        }

        ObjectUtil.append(buffer, text);
        currentStyle = style;
    }

    final TextRun[] toRuns()
    {
        // runs is never cleared, so a later call returns the earlier runs plus any new ones.
        flushRun();
        return runs.toArray(new TextRun[0]);
    }

    private ArrayList<TextRun> runs = new ArrayList<TextRun>();
    private StringBuilder buffer = new StringBuilder();
    private String currentStyle;

    private void flushRun()
    {
        // An empty buffer produces no run, so empty text never creates a run of its own.
        if (buffer.length() > 0)
        {
            ListUtil.add(runs, new TextRun(buffer.toString(), currentStyle));
            buffer.setLength(0);
        }
    }
}
