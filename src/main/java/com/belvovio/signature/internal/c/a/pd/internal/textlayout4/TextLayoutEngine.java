/*
 * Lays glyph runs from several text clusters onto a character grid and returns the grid as a
 * string. Each cluster gets a LayoutState, which a FragmentIterator walks. The layout loop
 * advances all iterators together, one output column per pass, while a horizontal cursor grows by
 * a fixed step derived from the dominant font size. A run's first character waits until the cursor
 * passes its x position, and the gap between two runs may be written as a space. Characters go to
 * the TextWriter row equal to their cluster's index, and TextWriter then serializes the rows.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout4;

import com.belvovio.signature.internal.c.a.pd.CoordinateOrigin;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextEncodingInternal;
import com.belvovio.signature.internal.c.a.pd.TextExtractionOptions;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.AffineMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.pagelist.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UnicodeEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.abs;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.max;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.min;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.round;

public class TextLayoutEngine
{
    /**
     * Subtracted from the dominant font size in estimateFontSize, and added to the writer spacing
     * before estimateAverageWidth is called.
     */
    private static final int BASELINE_OFFSET = 2;
    private static final int COLUMN_COUNT = 72;
    /**
     * Lower bound for the spacing returned by estimateFontSize.
     */
    private static final double BASE_FONT_SIZE = 2;

    private static final double CHAR_WIDTH_RATIO = 0.6;

    private Rectangle bounds;
    private TextCluster[] fragments;
    /**
     * Caps the number of passes of the layout loop, and so the number of output columns.
     */
    private static final int MAX_ITERATIONS = 5000;

    public static final double DEFAULT_WIDTH = 100;
    public static final double DEFAULT_HEIGHT = 130;

    private TextExtractionOptions options;

    public TextLayoutEngine (TextCluster[] fragments)
    {
        this (fragments, Rectangle.getEmpty());
    }

    public TextLayoutEngine (TextCluster[] fragments, Rectangle bounds)
    {
        this.fragments = fragments;
        this.bounds = bounds;
    }

    public TextLayoutEngine (TextCluster[] fragments, Rectangle bounds, TextExtractionOptions options)
    {
        this (fragments, bounds);
        this.options = options;
    }

    /**
     * Runs layout through createWriter and serializes the rows into an in-memory stream. The bytes
     * are then decoded with the same UnicodeEncoding settings used to encode them, so the text
     * round-trips. The finally block disposes the stream even when writing throws.
     */
    public String extractText ()
    {
        TextWriter writer = createWriter ();
        MemoryStream stream = new MemoryStream ();
        try {
            writer.write (stream, new TextEncodingInternal (new UnicodeEncoding (true, false)));
            stream.close ();
            return new UnicodeEncoding (true, false).getString (stream.toByteArray ());
        } finally {
            if ( stream != null )
                stream.dispose ();
        }
    }

    /**
     * Each call builds a fresh TextWriter and runs a full layout with newly created LayoutStates,
     * so repeated calls start again from the first character.
     */
    public TextWriter createWriter ()
    {
        TextWriter writer = new TextWriter ();
        layout (writer);
        return writer;
    }

    private void layout (TextWriter writer)
    {
        // Horizontal cursor in text-space units. It grows by row after each pass, and a run's
        // first character is emitted only once its x lies below it.
        double column = 0;
        // The writer's spacing becomes the estimated dominant font size. With the default spacing
        // of 6 and no glyphs, estimateFontSize falls back to 6 and returns 4.
        writer.setSpacing (estimateFontSize ((int)writer.getSpacing ()));
        // Step per output column is 600 * spacing / 1000, so a spacing of 10 gives 6 units per
        // column.
        double row = (writer.getMaxWidth () * writer.getSpacing ()) / 1000;

        if (options != null)
        {
            // A scale factor in [0.1, 10] stretches the step. A magnitude below 0.1 replaces the
            // step with the average glyph width of text at spacing + 2. Any other value leaves the
            // step unchanged.
            if (options.getScaleFactor () >= 0.1 && options.getScaleFactor () <= 10)
                row *= options.getScaleFactor ();
            else if (abs (options.getScaleFactor ()) < 0.1)
            {
                row = estimateAverageWidth (TypeConverter.convert (writer.getSpacing () + BASELINE_OFFSET, 14));
            }
        }

        // This is a reference comparison against Rectangle.getEmpty(). When the references differ,
        // the first cluster that has lines and ends at or below the top edge sets the writer's
        // start index. Rows of earlier clusters are then left out by TextWriter.write.
        if (bounds != Rectangle.getEmpty())
        {
            for (int i = 0; i < fragments.length; i++)
            {
                if (fragments [i].getLines ().size () > 0 && fragments [i].getEnd () <= bounds.getURY ())
                {
                    writer.setStartIndex (i);
                    break;
                }
            };
        }

        // One iterator is built per cluster, in cluster order. state.index is set before the
        // iterator exists because the iterator's constructor resets the position but keeps index,
        // and index later selects the writer row.
        GenericList<CellIterator> iterators = new GenericList<>();
        for (int index = 0; index < fragments.length; index++)
        {
            TextCluster fragment = fragments [index];
            LayoutState state = new LayoutState (fragment);
            state.index = index;
            CellIterable iterable = new FragmentIterable (fragment, state);
            iterators.addItem (iterable.iterator ());
        }

        int fragmentsLength = fragments.length;
        // Pass i writes output column i. The loop stops early only when every iterator reports
        // finished, and hasNext sets finished only after stepping past the end of the last run of
        // the last line.
        for (int i = 0; i < MAX_ITERATIONS; i++)
        {
            boolean allFinished = true;
            for (int j = 0; j < fragmentsLength; j++) {
                CellIterator iterator = iterators.get_Item (j);
                // next() does not advance: it returns the same state until emitCharacter marks it
                // dirty, so a character that is not yet placed waits for a later pass. A fresh
                // state has column -1 and yields null, so on the first pass hasNext is called to
                // move onto the first character.
                LayoutState state = (LayoutState) iterator.next ();
                if (state == null || state.dirty)
                    state = nextFragment (iterator);
                if (allFinished && !((FragmentIterator) iterator).isFinished ())
                    allFinished = false;

                if (state != null) {
                    boolean output = true, relayout = false;

                    TextLine previous = state.previousRun;
                    // Runs only on the first pass after the iterator entered a new run.
                    // styleChanged is cleared at the end of the block, so a deferred character
                    // does not repeat this check.
                    if (previous != null && state.changed && state.styleChanged )
                    {
                        ContentGlyphOp prevOp = previous.getStyle ().getFirstOp();
                        ContentGlyphOp prevLastOp = previous.getStyle ().getLastOp();
                        ContentGlyphOp currLastOp = state.currentRun.getStyle ().getLastOp();
                        // x is where the previous run ends: its first op's x plus its width up to
                        // the end offset. Both are measured from the start offset when the style
                        // has a single segment, and from 0 otherwise.
                        double x = prevOp.getX(previous.getStyle ().size () == 1 ? previous.getStartOffset() : 0) +
                                prevOp.getWidth(previous.getStyle ().size () == 1 ? previous.getStartOffset() : 0, previous.getEndOffset(), true);
                        double nextX = state.currentSegment.getX (state.column);
                        if ( !(previous instanceof CharPosition) ) {
                            double height = currLastOp.getHeight ();
                            // A gap smaller than the smaller absolute glyph height joins the runs
                            // and emits the character now. A wider gap writes a space in this
                            // column, if the character fits the bounds, and leaves the character
                            // for a later pass.
                            if (nextX - x < min (abs (prevLastOp.getHeight ()), abs (height))) {
                                output = false;
                                relayout = true;
                            } else if (fitsInBounds (state)) {
                                writer.setCharAt (state.index, i, ' ');
                                output = false;
                            }
                        } else {
                            // For this kind of previous run the threshold is the smaller descent,
                            // or for right-to-left text twice the scaled font size.
                            double sp1 = currLastOp.getDescent();
                            double sp0 = prevOp.getDescent();
                            if (prevOp.isRtl (previous.getEndOffset()))
                            {
                                // right-to-left: compare the gap with twice the scaled font size
                                double nx = abs (x - prevOp.getX (previous.getEndOffset() - 1));
                                AffineMatrix2 matrix = prevOp.getState ().getFontMatrix ();
                                double[] oy = new double[] {0}, ox = new double[] {0};
                                // The font size is pushed through the font matrix and then the
                                // text matrix. Its vertical component, times 600/1000 and the
                                // scale factor when that is in [0.1, 10], gives nsp. Example: an
                                // effective size of 12 gives nsp 7.2, so a gap under 14.4 joins
                                // the runs.
                                matrix.transformNoTranslate (0,  prevOp.getState ().getFontSize (), ox, oy);
                                matrix = prevOp.getState ().getTextMatrix ();
                                matrix.transformNoTranslate (ox [0], oy [0], ox, oy);
                                double sp = writer.getMaxWidth ();
                                double nsp = (sp * abs (oy [0])) / 1000;
                                if (options != null && Double.compare (options.getScaleFactor (), 0.1) >= 0 && Double.compare (options.getScaleFactor (), 10) <= 0)
                                    nsp *= options.getScaleFactor ();
                                if (nx < nsp * 2) {
                                    output = false;
                                    relayout = true;
                                }
                            }
                            else
                            {
                                // Unlike the other branch, a wide gap here emits no space; the
                                // character still goes through the cursor test below.
                                if (nextX - x < min (sp0, sp1)) {
                                    output = false;
                                    relayout = true;
                                }
                            }
                        }

                        state.styleChanged = false;
                    }

                    // A character is emitted when it is not the first of its run, or when its x
                    // has fallen below the cursor. Example: with a step of 6, a run starting at x
                    // = 30 waits until pass 6, when the cursor is 36 (at pass 5 it is exactly 30).
                    if ( output && (state.column > state.currentRun.getStartOffset() || getCachedWidth(state) < column ) ) {
                        ContentGlyphOp lastOp = state.currentRun.getStyle().getLastOp();
                        // When the run's last op is right-to-left at its end offset, the current
                        // character is skipped and the next one is taken. If the iterator is
                        // exhausted, state is null and nothing is emitted.
                        if ( lastOp.isRtl(state.currentRun.getEndOffset()) ) {
                            state = nextFragment(iterator);
                        }

                        if ( state != null ) {
                            relayout = true;
                        }
                    }

                    if (relayout) {
                        emitCharacter(writer, i, state);
                    }
                }
            }

            column += row;
            if ( allFinished ) {
                break;
            }
        }
    }

    /**
     * Advances the cursor with hasNext before reading it, and returns null once the cluster has
     * nothing left.
     */
    private static LayoutState nextFragment( CellIterator iterator ) {
        LayoutState state = null;
        if ( iterator.hasNext() ) {
            state = (LayoutState)iterator.next();
        }
        return state;
    }

    /**
     * Builds a histogram of effective font sizes, rounded, capped at 72 and weighted by character
     * count. The size of an op is the larger magnitude of (0, fontSize) transformed by the text
     * matrix times the font matrix. Consecutive occurrences of the same op are counted once. The
     * most frequent size in 0..71 wins, the smaller size on ties, and with no counts the rounded
     * argument is used. The result is that size minus 2, at least 2, so text mostly at size 12
     * gives 10.
     */
    private double estimateFontSize (double fontSize)
    {
        int[] columns = new int[73];

        for (TextCluster fragment : fragments)
        {
            ContentGlyphOp last = null;
            for (int i = 0; i < fragment.getLines ().size (); i++)
            {
                ItemList map = fragment.getLines ().getGroupAt (i);
                for (int j = 0; j < map.size (); j++)
                {
                    TextLine line = map.get_Item (j);
                    for (int k = 0; k < line.getStyle().size(); k++)
                    {
                        for (ContentGlyphOp cgop : line.getStyle().getSegment(k) )
                        {
                            if (cgop != last)
                            {
                                double[] x = new double[] {0}, y = new double[] {0};
                                AffineMatrix2 matrix = cgop.getState ().getTextMatrix ().multiply (cgop.getState ().getFontMatrix ());
                                matrix.transformNoTranslate (x[0], cgop.getState ().getFontSize (), x, y);
                                columns [(int)min (round (max (abs (y [0]), abs (x [0]))), 72)] += cgop.getContent ().getChars ().length ();
                            }

                            last = cgop;
                        }
                    }
                }
            }
        }

        int max = 0, index = (int)round (fontSize);
        for (int i = 0; i < 72; i++)
        {
            if (columns [i] > max)
            {
                max = columns [i];
                index = i;
            }
        }

        return max (index - BASELINE_OFFSET, BASE_FONT_SIZE);
    }

    /**
     * Averages the per-character glyph width over ops whose effective size, rounded, capped at 72
     * and put through the same TypeConverter.convert(…, 14) the caller applies, equals width. Each
     * such op adds its measured width, capped at 0.6 * size * character count; for example, 5
     * characters at size 12 measuring 40 add 36. The method returns the smaller of that
     * per-character average and 0.6 times the converted width.
     */
    private double estimateAverageWidth (int width)
    {
        double result = 0;
        int counter = 0;
        double sp = TypeConverter.toDouble (width, 9) * 0.6;
        double next = 0;

        for (TextCluster fragment : fragments)
        {
            ContentGlyphOp last = null;
            for (int i = 0; i < fragment.getLines ().size (); i++)
            {
                ItemList map = fragment.getLines ().getGroupAt (i);
                for (int j = 0; j < map.size (); j++)
                {
                    TextLine line = map.get_Item (j);
                    for (int k = 0; k < line.getStyle().size(); k++)
                    {
                        for (ContentGlyphOp cgop : line.getStyle().getSegment(k) )
                        {
                            if (cgop != last)
                            {
                                double y = 0;
                                double[] ox = new double[] {0}, oy = new double[] {0};
                                // Here the effective size is only the vertical component after the
                                // font matrix and then the text matrix. estimateFontSize instead
                                // takes the larger component under the combined matrix.
                                cgop.getState ().getFontMatrix ().transformNoTranslate (ox[0], cgop.getState ().getFontSize (), ox, oy);
                                cgop.getState ().getTextMatrix ().transformNoTranslate (ox [0], oy [0], ox, oy);
                                y = abs (oy [0]);
                                double w = (MathHelper.roundTo (TypeConverter.convert (min (round (y), 72), 14), 2));
                                if (w == width)
                                {
                                    w = cgop.getWidth (false);
                                    int len = cgop.getContent ().getChars ().length ();

                                    next = y * 0.6 * len;
                                    counter += len;
                                    result += w > next ? next : w;
                                }
                            }

                            last = cgop;
                        }
                    }
                }
            }
        }

        return sp > (result / counter) ? (result / counter) : sp;
    }

    /**
     * Writes the character at state.column of the current op into the cluster's row at the given
     * output column, unless it falls outside the bounds. Either way the state is marked dirty and
     * its cached x cleared, so the next pass advances this iterator.
     */
    private void emitCharacter( TextWriter writer, int column, LayoutState state) {
        if ( fitsInBounds(state) ) {
            writer.setCharAt(state.index, column, state.currentSegment.getContent().getChars().charAt(state.column));
        }
        state.dirty = true;
        state.cachedWidth = -Double.MAX_VALUE;
    }

    /**
     * With non-empty bounds, the baseline y must lie in [LLY, URY - lineHeight / 2], and the
     * character's x and right edge must lie in [LLX, URX]. The negated comparisons also reject NaN
     * coordinates; empty bounds accept every character.
     */
    private boolean fitsInBounds (LayoutState state)
    {
        if (!bounds.isEmpty ())
        {
            double y0 = state.currentRun.getStyle ().getLastOp ().getY (0, CoordinateOrigin.BaseLine);
            if (!(y0 >= bounds.getLLY ()) || !(y0 + state.currentRun.getStyle ().getLastOp ().getLineHeight () / 2 <= bounds.getURY ()))
                return false;
            double x0 = getCachedWidth(state);
            if (!(x0 >= bounds.getLLX ()) || !(x0 + state.currentSegment.getWidth (state.column, state.column, false) <= bounds.getURX ()))
                return false;
        }
        return true;
    }

    private void invalidate (LayoutState state)
    {
        state.dirty = true;
        state.cachedWidth = -Double.MAX_VALUE;
    }

    /**
     * Returns the current character's x, computed from the op at state.column and cached until
     * emitCharacter restores the -Double.MAX_VALUE sentinel.
     */
    private double getCachedWidth (LayoutState state)
    {
        if (DoubleComparer.isEqual (state.cachedWidth, -Double.MAX_VALUE))
            state.cachedWidth = state.currentSegment.getX (state.column);
        return state.cachedWidth;
    }

    /**
     * Cursor into one cluster. lineIndex picks a y group, runIndex a TextLine in that group,
     * segmentIndex and charIndex a glyph op in that line's style, and column the character offset
     * within the run, with -1 meaning not yet started.
     */
    static class LayoutState
    {
        TextCluster fragment;
        int index;
        int lineIndex;
        int runIndex;
        int segmentIndex;
        int charIndex;
        int column;
        ContentGlyphOp currentSegment;
        boolean dirty;
        boolean finished;
        boolean changed;
        boolean styleChanged;
        TextLine currentRun;
        TextLine previousRun;
        double cachedWidth;

        public LayoutState (TextCluster fragment)
        {
            this.fragment = fragment;
            this.index = 0;
            resetPosition ();
        }

        /**
         * Leaves fragment and index alone, so the row chosen by layout survives the reset done by
         * the iterator constructor.
         */
        void resetPosition ()
        {
            this.lineIndex = 0;
            this.runIndex = 0;
            this.segmentIndex = 0;
            this.charIndex = 0;
            this.column = -1;
            this.finished = false;
            this.dirty = false;
            this.styleChanged = false;
            this.changed = false;
            this.cachedWidth = -Double.MAX_VALUE;
        }
    }

    /**
     * Every iterator it returns shares this one state and resets it on construction, so creating a
     * second iterator restarts the first.
     */
    static class FragmentIterable implements CellIterable
    {
        private TextCluster source;
        private LayoutState state;

        public FragmentIterable(TextCluster source, LayoutState state)
        {
            this.source = source;
            this.state = state;
        }

        @Override
        public CellIterator iterator()
        {
            return new FragmentIterator(this.source, this.state);
        }
    }

    static class FragmentIterator implements CellIterator
    {
        private LayoutState state;

        public FragmentIterator(TextCluster fragment, LayoutState state) {
            this.state = state;

            reset ();
        }

        public boolean isFinished ()
        {
            return state.finished;
        }

        @Override
        public boolean hasNext()
        {
            if (state.finished)
                return false;

            state.changed = false;

            if (state.lineIndex < state.fragment.getLines ().size())
            {
                ItemList group = state.fragment.getLines ().getGroupAt (state.lineIndex);
                boolean lastLine = state.lineIndex == state.fragment.getLines ().size() - 1;
                if (state.runIndex < group.size())
                {
                    TextLine run = group.get_Item(state.runIndex);
                    boolean lastRun = state.runIndex == group.size() - 1;
                    if (state.segmentIndex < run.getStyle().size())
                    {
                        ObjectList fop = run.getStyle().getSegment(state.segmentIndex);
                        boolean lastGlyphSegment = state.segmentIndex == run.getStyle().size() - 1;
                        if (state.charIndex < fop.size())
                        {
                            state.currentSegment = fop.getItem(state.charIndex);

                            boolean lastGlyph = state.charIndex == fop.size() - 1;
                            state.column++;

                            if (lastGlyphSegment && lastGlyph && state.column > run.getEndOffset()) {
                                if (lastRun) {
                                    state.runIndex = 0;
                                    if (lastLine) {
                                        state.finished = true;
                                        return false;
                                    } else {
                                        state.lineIndex++;
                                    }
                                } else {
                                    state.runIndex++;
                                }
                                run = state.fragment.getLines ().getGroupAt (state.lineIndex).get_Item (state.runIndex);
                                state.segmentIndex = 0;
                                state.charIndex = 0;
                                state.column = run.getStartOffset ();
                            }

                            if (state.column > state.currentSegment.getContent ().getChars ().length () - 1)
                            {
                                if (!lastGlyphSegment)
                                {
                                    state.segmentIndex++;
                                    state.charIndex = 0;
                                }
                                else if (!lastGlyph)
                                {
                                    state.charIndex++;
                                }
                            }

                            fop = run.getStyle().getSegment(state.segmentIndex);
                            state.currentSegment = fop.getItem(state.charIndex);
                            state.dirty = false;

                            if (run != state.currentRun)
                            {
                                state.previousRun = state.currentRun;
                                state.changed = true;
                                state.styleChanged = true;
                            }
                            state.currentRun = run;
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        @Override
        public Object next()
        {
            // A state still at column -1 has not been advanced yet, so no character is available.
            if (state.column == -1)
                return null;
            return this.state;
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public void reset ()
        {
            state.resetPosition ();
        }
    }
}
