/*
 * Describes a run of consecutive positions that share one formatting, with create deciding whether
 * a range needs a run at all and isMergeable deciding whether a following run can extend this one.
 * A new run spans a single position, and isMergeable accepts only a run that starts right after
 * lastIndex.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.base.system.StringUtil;

class CellFormatRun
{
    int index;

    int lastIndex;

    FormatKey style;

    byte flags;

    Row row;

    int formatId;

    int numFormatId;

    boolean styleChanged;

    boolean flagged;

    boolean merged;

    CellFormatRun(int index)
    {
        this.index = this.lastIndex = index;
    }

    /**
     * Copies every format attribute but neither index nor lastIndex, so the target keeps its own
     * span.
     */
    void copyFrom(CellFormatRun origin)
    {
        this.style = origin.style;
        this.flags = origin.flags;
        this.row = origin.row;
        this.formatId = origin.formatId;
        this.numFormatId = origin.numFormatId;
        this.styleChanged = origin.styleChanged;
        this.flagged = origin.flagged;
        this.merged = origin.merged;
    }

    static CellFormatRun create(RowStyleContext xform, RowCollection records, MathType range, FormatKey style)
    {
        boolean flag = range.getMergeState() != 0;

        // A style counts as changed only when one is given and its key differs from the context's
        // base style key.
        boolean styled = style != null && !StringUtil.areEqual(xform.baseStyle.getKey(), style.getKey());
        final int numFmtIndex = range.getNumberFormatIndex();
        final byte fmt = (byte) CellFormatFlags.fromAttribute(range.getAttribute(0));

        // Index -1 and index 15 are both treated as no number format, and numFormatId later stores
        // -1 for either.
        boolean numFmt = numFmtIndex != -1 && numFmtIndex != 15;

        // A null result means the range needs no run: it is unmerged, uses the base style, has no
        // number format and has zero attribute flags.
        if (!flag && !styled && !numFmt && fmt == 0)
        {
            return null;
        }

        CellFormatRun run = new CellFormatRun(range.getIndex());
        run.row = new Row(xform.cells, records, range, false);
        run.style = style;
        // The mask turns the signed byte back into 0..255, so a byte of -128 is stored as 128.
        run.formatId = fmt & 0xFF;
        run.numFormatId = numFmt ? numFmtIndex : -1;
        run.styleChanged = styled;
        run.merged = flag;
        return run;
    }

    /**
     * True only when neither run is merged, run starts right after lastIndex, flags, formatId and
     * numFormatId match, and both runs either keep the base style or carry the same style key.
     * With lastIndex 4, a run at index 5 can merge and one at index 6 cannot.
     */
    boolean isMergeable(RowStyleContext xform, CellFormatRun run)
    {
        if (run == null)
        {
            return false;
        }

        if (merged)
        {
            return false;
        }
        if (run.merged)
        {
            return false;
        }
        if (lastIndex + 1 != run.index)
        {
            return false;
        }
        if (flags != run.flags)
        {
            return false;
        }
        if (formatId != run.formatId)
        {
            return false;
        }
        if (numFormatId != run.numFormatId)
        {
            return false;
        }
        if (styleChanged)
        {
            if (!run.styleChanged)
            {
                return false;
            }
            if (!StringUtil.areEqual(style.getKey(), run.style.getKey()))
            {
                return false;
            }
        }
        else
        {
            if (run.styleChanged)
            {
                return false;
            }
        }

        return true;
    }
}
