/*
 * Builds a line from text runs and single characters: each add call creates the run, adds it as a
 * child, attaches it and lowers the line's extent to the run's span. getText joins the children's
 * text in order, treating any child that is not a TextRun as a CharRun, and toString appends that
 * escaped text to the base description.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.internal.formatting.FormattingElementList;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TextLine extends Segment
{
    public TextLine()
    {
        super();
    }

    public TextLine(int from, int to, int current)
    {
        super(from, to, current);
    }

    public final void clear()
    {
        // Only the child list is emptied; maxWidth, totalExtent and the extent set by earlier adds
        // stay as they were.
        children.clear();
    }

    public final void addText(String text, int offset)
    {
        // No offsets are given, so the span is -1 and the extent is left unchanged.
        addTextRun(text, 0, null, null, null, offset);
    }

    public final void addTextWithWidth(String text, int offset, int width)
    {
        // The fixed width goes into the offsets array, one entry per character; a negative width
        // passes null and so gives span -1.
        addTextRun(text, 0, null, filledArray(width, text.length()), null, offset);
    }

    public final void addTextRun(String text, int total, int[] widths, int[] offsets, int[][] kerning, int offset)
    {
        // The span is the smallest non-negative offset, or -1 when there is none.
        int length = minNonNegative(offsets);
        TextRun textRun = new TextRun(offset, length, text, widths, offsets, kerning);
        textRun.setTotal(total);

        addChild(textRun);
        textRun.attachChild(this);

        updateExtent(length);
    }

    public final void addCharacter(char c, int total, boolean breaking, int offset, int length)
    {
        CharRun charRun = new CharRun(offset, length, c, breaking);
        charRun.setTotal(total);

        addChild(charRun);
        charRun.attachChild(this);

        updateExtent(length);
    }

    public String getText()
    {
        com.belvovio.signature.internal.slides.internal.buffer3.TextBuilder2 text = new com.belvovio.signature.internal.slides.internal.buffer3.TextBuilder2();
        Iterator<Element2> e = children.iterator();
        try
        {
            while (e.hasNext())
            {
                Element2 elm = (Element2)e.next();
                if (TypeHelper.isInstance(elm, TextRun.class))
                    text.append(((TextRun)((elm instanceof TextRun) ? elm : null)).getText());
                else
                    text.append(((CharRun)elm).getCharacterString());
            }
        }
        finally
        {
            if (TypeHelper.implementsType(e, IDisposable.class))
            {
                ((IDisposable)((e instanceof IDisposable) ? e : null)).dispose();
            }
        }
        return text.toString();
    }

    @Override
    public String toString()
    {
        com.belvovio.signature.internal.slides.internal.buffer3.TextBuilder2 sb = new com.belvovio.signature.internal.slides.internal.buffer3.TextBuilder2(super.toString());
        sb.append(" {text=\"");
        sb.append(FormattingElementList.escape(this.getText()));
        sb.append("\"");

        sb.append("}");

        return sb.toString();
    }

    // lowers the extent to the given span when it is below the current limit
    private void updateExtent(int span)
    {
        // A negative span is ignored, and a negative current limit is replaced outright.
        if (span >= 0)
        {
            int btm = getLimit();
            if (btm >= 0)
            {
                if (span < btm)
                {
                    setExtent(span);
                }
            }
            else
            {
                setExtent(span);
            }
        }
    }

    private static int minNonNegative(int[] values)
    {
        if (values != null)
        {
            // Example: offsets {7, -1, 3} give 3, while {-1, -2}, an empty array and null all give
            // -1.
            int min = 0x7FFFFFFF;
            for (int val : values)
            {
                if (val < min && val >= 0)
                    min = val;
            }
            return min == 0x7FFFFFFF ? -1 : min;
        }
        else
            return -1;
    }

    private int[] filledArray(int width, int length)
    {
        // Example: width 4 and length 3 give {4, 4, 4}.
        if (width >= 0)
        {
            int[] offsets = new int[length];
            for (int i = 0; i < offsets.length; i++)
            {
                offsets[i] = width;
            }
            return offsets;
        }
        else
            return null;
    }
}
