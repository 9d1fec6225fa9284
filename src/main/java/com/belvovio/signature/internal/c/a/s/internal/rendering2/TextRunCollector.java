/*
 * Groups the TextFragment2 objects passed to addText, in insertion order, into RunCollection
 * lists, rebuilding the whole result on every getRuns call. Fragments gather in a line buffer. A
 * change of font, size or colour flushes the buffer into the current run as a FontDescriptor. A
 * line break or a fragment that does not overlap its predecessor also pushes the run and starts a
 * new one. Runs whose combined name is empty are dropped. Line-break detection sets italic and
 * bold flags on fragments, so the marks persist across calls. The two matrices are only stored.
 */
package com.belvovio.signature.internal.c.a.s.internal.rendering2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TextFragment2;
import com.belvovio.signature.internal.c.a.s.internal.shading.FontDescriptor;
import com.belvovio.signature.internal.c.a.s.internal.shading.RunCollection;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Represents entity which provides collection of {@link TextFragment2} elements and implements methods for {@link RunCollection} extraction.
 */
public class TextRunCollector implements TextRunState {

    /**
     * addText appends here and clear empties it; buildRuns reads the list without adding or
     * removing entries.
     */
    private final List<TextFragment2> textFragments = new List<TextFragment2>();

    private Matrix2 textMatrix;

    private Matrix2 lineMatrix;

    /**
     * Tried in order and the first match wins, so "I." matches the uppercase-letter pattern before
     * the Roman-numeral one, while "II." matches only the Roman-numeral pattern.
     */
    private List<PatternCompiler> patterns;

    @Override
    public final Matrix2 getTextMatrix() {
        return textMatrix;
    }

    @Override
    public final void setTextMatrix(Matrix2 value) {
        textMatrix = value;
    }

    @Override
    public final Matrix2 getLineMatrix() {
        return lineMatrix;
    }

    @Override
    public final void setLineMatrix(Matrix2 value) {
        lineMatrix = value;
    }


    @Override
    public final List<RunCollection> getRuns() {

        // Nothing is cached: every call reads all fragments again and returns a new list.
        return buildRuns();
    }

    public  TextRunCollector() {
        patterns = new List<PatternCompiler>();
        // These match text that starts with a dot; digits and a dot; bracketed digits; digits and
        // ")"; one letter and "." or ")"; or a run of I, V, X, L in one case followed by a dot.
        patterns.addItem(new PatternCompiler("^\\."));
        patterns.addItem(new PatternCompiler("^\\d+\\."));
        patterns.addItem(new PatternCompiler("^\\[\\d+\\]"));
        patterns.addItem(new PatternCompiler("^\\d+\\)"));
        patterns.addItem(new PatternCompiler("^[A-Z]\\."));
        patterns.addItem(new PatternCompiler("^[a-z]\\."));
        patterns.addItem(new PatternCompiler("^[A-Z]\\)"));
        patterns.addItem(new PatternCompiler("^[a-z]\\)"));
        patterns.addItem(new PatternCompiler("^[IVXL]+\\."));
        patterns.addItem(new PatternCompiler("^[ivxl]+\\."));
    }

    private boolean isLineBreak(TextFragment2 prev, TextFragment2 item, TextFragment2 item2, float width2) {
        return computeLineBreak(prev, item, item2, width2);
    }

    /**
     * A null item2 always counts as a break. Otherwise vertical distance is tested against 2.5
     * times width2, then prev's x offset from item2 against twice, minus one times and a quarter
     * of prev's spacing or height. Example: prev.y 100, item.y 112 and width2 4 give a limit of
     * 10, so 12 breaks.
     */
    private boolean computeLineBreak(TextFragment2 prev, TextFragment2 item, TextFragment2 item2, float width2) {
        boolean lineBreak = false;
        if (item2 == null) {
            lineBreak = true;
        } else {
            float deltaY = MathUtil.abs(prev.getY() - item.getY());
            float maxHeight = multiplyRounded(2.5f, width2);
            float deltaX = prev.getX() - item2.getX();
            float maxLetterSpacing = multiplyRounded(2.0f, prev.getSpacing());
            float maxCombinedLetters = multiplyRounded(0.25f, prev.getHeight());

            if (deltaY > maxHeight) {
                lineBreak = true;
            } else if (deltaX > maxLetterSpacing) {
                // A bold item2 suppresses the break and marks prev italic instead.
                if (!item2.isBold()) {
                    lineBreak = true;
                } else {
                    prev.setItalic(true);
                }
            } else if (deltaX < -prev.getSpacing()) {
                if (!item2.isBold()) {
                    lineBreak = true;
                }
            } else if (MathUtil.abs(deltaX) < maxCombinedLetters) {
                if (item2.isItalic()) {
                    prev.setItalic(true);
                } else if (item2.isBold()) {
                    // Fragments this close break only when both texts match the same first
                    // pattern; comparing references works because both lookups return entries from
                    // one list.
                    PatternCompiler t1 = findMatchingPattern(item2);
                    if (t1 != null) {
                        PatternCompiler t2 = findMatchingPattern(prev);
                        if (t1 == t2) {
                            lineBreak = true;
                        }
                    }
                }
            }

        }

        // When prev is a fragment passed to addText, this bold mark outlives the call.
        if (lineBreak) {
            prev.setBold(true);
        }
        return lineBreak;
    }

    private PatternCompiler findMatchingPattern(TextFragment2 item) {
        return matchPattern(item.getText(), patterns);
    }


    /**
     * Matches the string with the pattern(s).
     *
     * @param value Value to match.
     * @param patterns Pattern(s) to match with.
     * @return First matching pattern instance, or null.
     */
    private PatternCompiler matchPattern(String value, List<PatternCompiler> patterns) {
        // Returns null on an empty list or no match; the finally block disposes the iterator when
        // it supports IDisposable.
        PatternCompiler matchedPattern = null;
        Iterator<?> pcIt = patterns.iterator();
        try {
            while (pcIt.hasNext()) {
                PatternCompiler compiler = ((PatternCompiler) pcIt.next());
                if (compiler.match(value).isSuccess()) {
                    matchedPattern = compiler;
                    break;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(pcIt, IDisposable.class)) {
                ((IDisposable) pcIt).dispose();
            }
        }

        return matchedPattern;
    }

    /**
     * Multiplies two values and returns the product rounded to three digits after the point.
     *
     * @param a float to multiply.
     * @param b float to multiply.
     * @return float
     */
    private float multiplyRounded(float a, float b) {
        // Example: 0.25 * 0.0078125 = 0.001953125 scales to 1.953125, rounds to 2, and returns
        // 0.002.
        return (float) (MathUtil.roundToEven((double) a * b * 1000.00000)) / 1000.00000f;
    }

    private boolean isAligned(float currentY, float currentHeight, float previousY, float previousHeight) {
        // Callers pass fragment widths as the heights. Example: currentY 50 with height 10 accepts
        // a previousY of 45, because 45 lies in [40, 50].
        return isWithin(currentY, previousY, 0.1f) || previousY <= currentY && previousY >= (currentY - currentHeight) || currentY <= previousY && currentY >= (previousY - previousHeight);
    }

    private boolean isWithin(float a, float b, float epsilon) {
        return b < (a + epsilon) && b > (a - epsilon);
    }

    private List<RunCollection> buildRuns() {
        List<RunCollection> runs = new List<RunCollection>();

        RunCollection run = new RunCollection();

        List<TextFragment2> line = new List<TextFragment2>();

        // These sentinels mean that no fragment has been seen yet: lastX -1 skips the
        // expected-position test, negative lastWidth and lastHeight skip averaging, and the first
        // y replaces lastY.
        float lastX = -1F;
        float lastWidth = -1F;
        float lastY = -Float.MAX_VALUE;
        float lastLineHeight = -1F;
        float lastHeight = -1F;
        float trustSpacingFactor = 0.5f;
        float symbolSpacingFactor = 0.3f;
        // newLine is never set back to true, so item2 is seeded from the line only once per call.
        boolean newLine = true;
        TextFragment2 item2 = null;

        Iterator<?> tfIt = textFragments.iterator();
        try {
            while (tfIt.hasNext()) {
                TextFragment2 fragment = (TextFragment2) tfIt.next();
                boolean closeWord = false;
                // getText() must be non-null; its length splits the fragment height into a
                // per-letter height.
                int textLength = fragment.getText().length();

                float currentSpacing = fragment.getSpacing();

                float maxHeight = 0;
                // Zero or NaN spacing disables this limit. Example: spacing 4 after a previous
                // spacing of 2 gives ((4 + 2) / 2) * 0.5 = 1.5.
                if (currentSpacing == 0 || Float.isNaN(currentSpacing)) {
                    maxHeight = Float.MAX_VALUE;
                } else if (lastWidth < 0) {
                    maxHeight = currentSpacing * trustSpacingFactor;
                } else {
                    maxHeight = ((currentSpacing + lastWidth) / 2) * trustSpacingFactor;
                }

                float letterHeight = -1f;
                if (lastHeight < 0) {
                    letterHeight = fragment.getHeight() / textLength;
                } else {
                    // Example: a previous letter height of 2 and a fragment of height 9 with three
                    // characters give (2 + 3) / 2 = 2.5, so the in-word spacing is 0.75.
                    letterHeight = (lastHeight + (fragment.getHeight() / textLength)) / 2;
                }
                float inWordLetterSpacing = letterHeight * symbolSpacingFactor;

                float expectedPositionX = -Float.MAX_VALUE;
                if (lastX != -1) {
                    // The smaller limit is added: with lastX 16 and limits 0.75 and 1.5, a
                    // fragment whose x is beyond 16.75 gets a space inserted before it.
                    if (inWordLetterSpacing > maxHeight) {
                        expectedPositionX = lastX + maxHeight;
                    } else {
                        expectedPositionX = lastX + inWordLetterSpacing;
                    }
                }

                if (line.size() > 0) {
                    TextFragment2 e = (TextFragment2) line.get_Item(line.size() - 1);

                    // Every close case below flushes the line; only the line-break and non-overlap
                    // cases also push the run and start a new one.
                    if (!isAligned(fragment.getY(), fragment.getWidth(), lastY, lastLineHeight)) {
                        boolean s = isLineBreak(e, fragment, item2, lastLineHeight);
                        item2 = fragment;
                        if (s) {
                            run.addRun(new FontDescriptor((TextFragment2[]) line.toArray(new TextFragment2[0])));
                            if (!StringHelper.isNullOrEmpty(run.getCombinedName())) {
                                runs.addItem(run);
                            }
                            run = new RunCollection();
                            closeWord = true;
                        }
                        // A misaligned fragment that is not a break resets the vertical state, so
                        // the next alignment test compares only against this fragment.
                        if (!closeWord) {
                            lastY = -Float.MAX_VALUE;
                            lastLineHeight = -1;
                        }
                    }

                    if (!closeWord) {
                        // Example: previous x 10 and heights 6 and 5 give an x window of (10, 21);
                        // with previous y 100 and width 12, a fragment at x 18, y 105 overlaps and
                        // stays in the word.
                        if (!isOverlapping(e, fragment)) {
                            run.addRun(new FontDescriptor((TextFragment2[]) line.toArray(new TextFragment2[0])));
                            if (!StringHelper.isNullOrEmpty(run.getCombinedName())) {
                                runs.addItem(run);
                            }
                            run = new RunCollection();
                            closeWord = true;
                        }
                    }
                    if (!closeWord) {
                        if (expectedPositionX != -Float.MAX_VALUE && expectedPositionX < fragment.getX()) {
                            // The space copies the previous fragment's position, size, font,
                            // colour and spacing, and it is skipped when that text already ends
                            // with a space.
                            if (e.getText() != null && !StringHelper.endsWith(e.getText(), " ")) {
                                TextFragment2 item = new TextFragment2(e.getX(), e.getY(), e.getHeight(), e.getWidth(), " ", e.getFont(), e.getFontSize(), e.getColor().toColorValue(), e.getSpacing());
                                line.addItem(item);
                            }
                        }
                    }
                    if (!closeWord) {
                        // Style and size changes flush the line into the current run without
                        // closing the run, so one RunCollection can hold several FontDescriptors.
                        if (isStyleChanged(e, fragment)) {
                            run.addRun(new FontDescriptor((TextFragment2[]) line.toArray(new TextFragment2[0])));
                            closeWord = true;
                        }
                    }
                    if (!closeWord) {
                        // Any unequal font size closes the word here, including differences within
                        // the 0.1 tolerance used by isStyleChanged.
                        if (e.getFontSize() != fragment.getFontSize()) {
                            run.addRun(new FontDescriptor((TextFragment2[]) line.toArray(new TextFragment2[0])));
                            closeWord = true;
                        }
                    }
                    if (closeWord) {
                        line.clear();
                    }

                    if (newLine) {
                        item2 = e;
                        newLine = false;
                    }
                }
                if (fragment.getY() >= lastY) {
                    lastY = fragment.getY();
                }
                lastX = fragment.getX() + fragment.getHeight();
                // lastLineHeight is the largest width seen since the last reset, and it serves as
                // the height in the alignment and break tests.
                lastLineHeight = MathUtil.max(lastLineHeight, fragment.getWidth());
                lastHeight = letterHeight;
                lastWidth = currentSpacing;
                line.addItem(fragment);
            }
        } finally {
            if (TypeHelper.isInstanceOf(tfIt, IDisposable.class)) {
                ((IDisposable) tfIt).dispose();
            }
        }
        // The trailing line joins the current run, which is kept only if its combined name is
        // non-empty.
        if (line.size() > 0) {
            run.addRun(new FontDescriptor((TextFragment2[]) line.toArray(new TextFragment2[0])));
            if (!StringHelper.isNullOrEmpty(run.getCombinedName())) {
                runs.addItem(run);
            }
        }

        return runs;
    }

    private boolean isOverlapping(TextFragment2 item1, TextFragment2 item) {
        float top1 = item1.getY();
        float bottom1 = top1 + item1.getWidth();
        float height = item1.getHeight() + item.getHeight();
        boolean belongsToRect1 = item.getX() > item1.getX() && item.getX() < item1.getX() + height;

        return belongsToRect1 && bottom1 >= item.getY() && top1 <= item.getY();
    }

    @Override
    public final void addText(TextFragment2 text) {
        if (text == null) {
            throw new ArgumentNullException("DecodedText instance for AddText method can not be null.");
        }
        textFragments.addItem(text);
    }

    @Override
    public final void clear() {
        // Only the fragments are dropped; the text and line matrices keep their values.
        textFragments.clear();
    }

    private boolean isStyleChanged(TextFragment2 item, TextFragment2 item1) {
        double fontSizeError = 0.1;
        // The size test is one-sided: it fires only when item is more than 0.1 larger than item1.
        boolean result = (item.getFontSize() - item1.getFontSize()) > fontSizeError
                || !StringHelper.isSameName(item.getFont().getName(), item1.getFont().getName())
                || !ColorValue.isSameColor(item.getColor(), item1.getColor());
        return result;
    }
}
