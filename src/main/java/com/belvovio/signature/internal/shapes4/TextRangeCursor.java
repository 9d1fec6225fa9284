/*
 * Walks the records of a sorted line list that fall inside the inclusive range startOffset to
 * endOffset. For each record it produces the run that resolve picks for the style, skipping
 * records whose run is the list's default value. Each record is reported at its getLength minus
 * startOffset, so positions are end offsets relative to the range start. The constructor finds
 * candidate first and last lines with lines.search, and any index getter narrows those bounds to
 * lines with non-default runs on its first call. moveNext, advanceTo and resolveBounds all move
 * the shared currentLine, currentRun and cachedPosition state, and reset returns currentLine to
 * the start of iteration.
 */
package com.belvovio.signature.internal.shapes4;

class TextRangeCursor extends FormulaValueBase
{
    /**
     * Records are found by search on an absolute offset and read by index with recordAt; each
     * record's getLength serves as its end offset.
     */
    private final SortedRecordList lines;
    /**
     * Inclusive absolute bounds; every position the cursor reports is relative to startOffset.
     */
    private final int startOffset;
    private final int endOffset;
    /**
     * The constructor narrows the style to a short, so values outside the short range wrap.
     */
    private final short style;

    /**
     * Index of the line last visited. When first and last positions are equal it acts as a flag
     * instead: 0 means the one run is still to be returned, and -1 means it has been returned.
     */
    private int currentLine;
    /**
     * Relative end position of the last run found; -1 until a run is found.
     */
    private int cachedPosition = -1;
    /**
     * While false, every index getter first calls resolveBounds.
     */
    private boolean resolved = false;
    /**
     * The value -1 in firstLine, lastLine, firstPosition and lastPosition together marks a range
     * with no runs.
     */
    private int firstLine;
    private int lastLine;
    private int firstPosition;
    private int lastPosition;
    private CellValue currentRun;

    /**
     * Creates a text range cursor over lines in the given range.
     *
     * @param context evaluation context
     * @param lines sorted record list
     * @param style run style filter
     * @param startOffset first character offset
     * @param endOffset last character offset
     */
    public TextRangeCursor(EvalContext context, SortedRecordList lines, int style, int startOffset, int endOffset)
    {
        super(context, lines.defaultValue);
        this.lines = lines;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.style = (short) style;
        // A miss is turned into the index of the first record past startOffset, provided search
        // reports misses as -(insertion point) - 1.
        this.firstLine = lines.search(startOffset);
        if (this.firstLine < 0)
        {
            this.firstLine = -this.firstLine - 1;
        }

        // A miss here maps one slot lower than for firstLine, to the last record before endOffset.
        // Example: record offsets 3, 7 and 12 with range 5..10 give firstLine 1 and lastLine 1.
        this.lastLine = lines.search(endOffset);
        if (this.lastLine < 0)
        {
            this.lastLine = -this.lastLine - 2;
        }

        // No record lies inside the range, so the cursor is empty and needs no later resolving.
        if (this.lastLine < this.firstLine)
        {
            this.resolved = true;
            this.firstLine = -1;
            this.lastLine = -1;
            this.firstPosition = -1;
            this.lastPosition = -1;
        }
        else if (this.lastLine == this.firstLine)
        {
            // A single candidate line is resolved at once. All three positions collapse to its
            // relative offset, which sends every method into its single-position branch.
            this.resolved = true;
            RecordBuffer rec = lines.recordAt(this.firstLine);
            this.currentRun = resolve(rec, style);
            if (this.currentRun != defaultValue)
            {
                this.lastPosition = rec.getLength() - this.startOffset;
                this.firstPosition = this.lastPosition;
                this.cachedPosition = this.lastPosition;
            }
            else
            {
                // The only line's run is the default value, so the range is treated as empty.
                this.firstLine = -1;
                this.lastLine = -1;
                this.firstPosition = -1;
                this.lastPosition = -1;
            }
        }
        else
        {
            // With several candidates these positions are provisional until resolveBounds skips
            // lines whose run is the default. currentLine starts one before firstLine, so the
            // first moveNext lands on firstLine.
            this.firstPosition = lines.recordAt(this.firstLine).getLength() - this.startOffset;
            this.lastPosition = lines.recordAt(this.lastLine).getLength() - this.startOffset;
            this.currentLine = this.firstLine - 1;
        }
    }

    private TextRangeCursor(TextRangeCursor other, EvalContext context)
    {
        // A null context keeps the source cursor's context. The line list reference is shared with
        // the source cursor, not copied.
        super(context == null ? other.context : context, other.defaultValue);
        this.lines = other.lines;
        this.startOffset = other.startOffset;
        this.endOffset = other.endOffset;
        this.style = other.style;
        this.cachedPosition = other.cachedPosition;
        this.currentLine = other.currentLine;
        this.resolved = other.resolved;
        this.firstLine = other.firstLine;
        this.lastLine = other.lastLine;
        this.firstPosition = other.firstPosition;
        this.lastPosition = other.lastPosition;
        this.currentRun = other.currentRun;
    }

    /**
     * Returns a duplicate of this cursor.
     *
     * @return duplicated cursor
     */
    @Override
    public CellIterator duplicate()
    {
        return new TextRangeCursor(this, this.context);
    }

    /**
     * Returns a copy with a new evaluation context.
     *
     * @param source new source context
     * @return copied cursor
     */
    @Override
    public CellIterator copyWithSource(EvalContext source)
    {
        return new TextRangeCursor(this, source);
    }

    @Override
    public int size()
    {
        // Inclusive count: range 5..10 gives 6.
        return this.endOffset - this.startOffset + 1;
    }

    @Override
    public int getStep()
    {
        return 1;
    }

    @Override
    public int getCount()
    {
        return size();
    }

    @Override
    public boolean isReverse()
    {
        return false;
    }

    @Override
    public boolean isSingleValued()
    {
        return false;
    }

    @Override
    public boolean isSequential()
    {
        return true;
    }

    @Override
    public CellValue getRunAt(int position, int totalLength)
    {
        return getRun(position);
    }

    @Override
    public CellValue getRun(int runIndex)
    {
        // An index outside the bounds gives null. This differs from the default value, which is
        // returned for an in-range index that has no exactly matching record.
        if (runIndex < this.firstPosition || runIndex > this.lastPosition)
        {
            return null;
        }
        else if (this.firstPosition == this.lastPosition)
        {
            // A single position returns the run resolved earlier, without another lookup.
            return this.currentRun;
        }
        else
        {
            // Only an exact match on runIndex + startOffset yields a resolved run; any miss gives
            // the default value.
            int line = this.lines.search(runIndex + this.startOffset);
            if (line < 0)
            {
                return this.defaultValue;
            }
            else
            {
                RecordBuffer rec = this.lines.recordAt(line);
                return resolve(rec, this.style);
            }
        }
    }

    @Override
    public void reset()
    {
        // Ranges with several positions restart one line before firstLine. Otherwise 0 lets the
        // single-position branch of moveNext return its run again.
        if (this.firstLine > -1 && this.firstPosition != this.lastPosition)
        {
            this.currentLine = this.firstLine - 1;
        }
        else
        {
            this.currentLine = 0;
        }
    }

    @Override
    public boolean seekTo(int pos, int totalLength)
    {
        return advanceTo(pos);
    }

    @Override
    public boolean advanceTo(int offset)
    {
        if (offset > this.lastPosition)
        {
            return false;
        }
        else if (this.firstPosition == this.lastPosition)
        {
            // With a single position, any offset up to it succeeds without a scan.
            this.currentLine = 0;
            return true;
        }
        else if (this.cachedPosition == offset)
        {
            return true;
        }
        else
        {
            // A target before the cached position restarts the scan at firstLine; otherwise the
            // scan continues after the current line.
            if (this.cachedPosition > offset)
            {
                this.currentLine = this.firstLine;
            }
            else
            {
                ++this.currentLine;
            }

            // The scan stops at the first line whose end reaches the absolute target and whose run
            // is not the default, so cachedPosition may land past offset. Example: startOffset 5
            // and line ends 8 and 12 with non-default runs; advanceTo(4) looks for 9, skips 8 and
            // stops at 12 with cachedPosition 7.
            int pos = offset + this.startOffset;

            while (this.currentLine <= this.lastLine)
            {
                RecordBuffer rec = this.lines.recordAt(this.currentLine);
                if (rec.getLength() >= pos)
                {
                    this.currentRun = resolve(rec, this.style);
                    if (this.currentRun != this.defaultValue)
                    {
                        this.cachedPosition = rec.getLength() - this.startOffset;
                        return true;
                    }
                }

                ++this.currentLine;
            }

            // Running off the end leaves currentLine past lastLine, so moveNext then returns
            // false.
            return false;
        }
    }

    @Override
    public boolean moveNext()
    {
        if (this.firstPosition < 0)
        {
            return false;
        }
        else if (this.firstPosition == this.lastPosition)
        {
            // The single run is returned once, and -1 then marks it as returned until reset or
            // advanceTo sets currentLine back to 0.
            if (this.currentLine < 0)
            {
                return false;
            }
            else
            {
                this.currentLine = -1;
                return true;
            }
        }
        else if (this.currentLine >= this.lastLine)
        {
            return false;
        }
        else
        {
            // Steps to the next line and skips any line whose run is the default. It records the
            // relative end of the first line that has a run.
            ++this.currentLine;
            RecordBuffer rec = this.lines.recordAt(this.currentLine);
            this.currentRun = resolve(rec, this.style);
            if (this.currentRun != this.defaultValue)
            {
                this.cachedPosition = rec.getLength() - this.startOffset;
                return true;
            }
            else
            {
                ++this.currentLine;

                while (this.currentLine <= this.lastLine)
                {
                    rec = this.lines.recordAt(this.currentLine);
                    this.currentRun = resolve(rec, this.style);
                    if (this.currentRun != this.defaultValue)
                    {
                        this.cachedPosition = rec.getLength() - this.startOffset;
                        return true;
                    }

                    ++this.currentLine;
                }

                return false;
            }
        }
    }

    @Override
    public CellValue getCurrentRun()
    {
        return this.currentRun;
    }

    /**
     * Both position getters return the cached relative end of the current run, which is -1 before
     * any run is found.
     */
    @Override
    public int getPosition()
    {
        return this.cachedPosition;
    }

    @Override
    public int getOffset()
    {
        return 0;
    }

    @Override
    public int getCurrentPosition()
    {
        return this.cachedPosition;
    }

    @Override
    public CellIterator subCursor(int position)
    {
        // Exact lookup only: a miss wraps the default value, and a hit wraps the run resolved for
        // this style.
        int line = this.lines.search(position + this.startOffset);
        if (line < 0)
        {
            return new SinglePointPath(this.defaultValue, 11);
        }
        else
        {
            RecordBuffer rec = this.lines.recordAt(line);
            return new SinglePointPath(resolve(rec, this.style));
        }
    }

    @Override
    public CellIterator subCursorWith(int position, int step, int totalLength, int startOffset)
    {
        // The lookup uses the field this.startOffset, while the bare startOffset passed to
        // SinglePointPath is the parameter that shadows it.
        int line = this.lines.search(position + this.startOffset);
        if (line < 0)
        {
            return new SinglePointPath(this.defaultValue, startOffset);
        }
        else
        {
            RecordBuffer rec = this.lines.recordAt(line);
            return new SinglePointPath(resolve(rec, this.style), startOffset);
        }
    }

    @Override
    public CellIterator atIndex(int index)
    {
        // Returns this same cursor for every index.
        return this;
    }

    @Override
    public CellIterator slice(int step, int offset, int count, int direction)
    {
        // The full range returns this cursor. Any other slice builds a new cursor over absolute
        // offsets; for example, startOffset 5 with offset 2 and count 3 gives 7..9.
        if (offset == 0 && count == this.size())
        {
            return this;
        }
        else
        {
            offset += this.startOffset;
            return new TextRangeCursor(this.context, this.lines, this.style, offset, offset + count - 1);
        }
    }

    @Override
    public boolean isResolved()
    {
        return this.resolved;
    }

    @Override
    public int getFirstIndex()
    {
        if (!this.resolved)
        {
            this.resolveBounds();
        }

        return this.firstPosition;
    }

    @Override
    public int getLastIndex()
    {
        if (!this.resolved)
        {
            this.resolveBounds();
        }

        return this.lastPosition;
    }

    @Override
    public int getBeginDelta()
    {
        if (!this.resolved)
        {
            this.resolveBounds();
        }

        // Both deltas are -1 for an empty range and 0 otherwise.
        return this.firstPosition < 0 ? -1 : 0;
    }

    @Override
    public int getEndDelta()
    {
        if (!this.resolved)
        {
            this.resolveBounds();
        }

        return this.firstPosition < 0 ? -1 : 0;
    }

    @Override
    public int getMinIndex()
    {
        if (!this.resolved)
        {
            this.resolveBounds();
        }

        return this.firstPosition;
    }

    @Override
    public int getMaxIndex()
    {
        if (!this.resolved)
        {
            this.resolveBounds();
        }

        return this.lastPosition;
    }

    /**
     * Narrows firstLine and lastLine to the outermost lines whose run is not the default, scanning
     * forward from firstLine and then backward from lastLine. It uses currentLine and currentRun
     * as loop variables, so calling an index getter during iteration changes where moveNext
     * continues. After both ends are found, currentLine equals lastLine, and moveNext reports
     * nothing more until reset.
     */
    private void resolveBounds()
    {
        this.resolved = true;

        for (this.currentLine = this.firstLine; this.currentLine <= this.lastLine; ++this.currentLine)
        {
            RecordBuffer rec = this.lines.recordAt(this.currentLine);
            this.currentRun = resolve(rec, this.style);
            if (this.currentRun != this.defaultValue)
            {
                this.firstLine = this.currentLine;
                this.firstPosition = rec.getLength() - this.startOffset;
                // The backward scan stops above firstLine, which is already known to have a run.
                if (this.currentLine < this.lastLine)
                {
                    for (this.currentLine = this.lastLine; this.currentLine > this.firstLine; --this.currentLine)
                    {
                        rec = this.lines.recordAt(this.currentLine);
                        this.currentRun = resolve(rec, this.style);
                        if (this.currentRun != this.defaultValue)
                        {
                            this.lastLine = this.currentLine;
                            this.lastPosition = rec.getLength() - this.startOffset;
                            return;
                        }
                    }
                }

                // No later line has a run, so the range collapses to one position and the cursor
                // switches to its single-position branches.
                this.lastLine = this.firstLine;
                this.lastPosition = this.firstPosition;
                this.cachedPosition = this.firstPosition;
                return;
            }
        }

        // No line in the range has a non-default run, so the cursor becomes empty, the same state
        // the constructor uses for an empty range.
        this.firstLine = -1;
        this.lastLine = -1;
        this.firstPosition = -1;
        this.lastPosition = -1;
    }
}
