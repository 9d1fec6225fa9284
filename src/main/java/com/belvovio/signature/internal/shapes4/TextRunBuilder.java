/*
 * Collects formatted text into per-line layout data. Each flushRun turns the text in textBuffer
 * into a FormatSection run, and markBreak records tab or break positions in sourceText. finishLine
 * closes a line by storing its runs, their offsets from the line start, its length, its direction
 * flag, a glyph count and its marker offsets. The getters return the stored lines as arrays, with
 * null for a line that had no runs or markers, and null overall when nothing was recorded.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.runtime.StringBuilderUtil;
import com.belvovio.signature.internal.runtime.collections.ListUtil;
import java.util.ArrayList;

class TextRunBuilder {
    private final FormatContext context;
    private final ArrayList runsByLine = new ArrayList();
    private final ArrayList offsetsByLine = new ArrayList();
    private final IntList lineLengths = new IntList(4);
    private final BreakRecorder hyphenFlags = new BreakRecorder();
    private final ArrayList pendingRuns = new ArrayList();
    private final IntList runOffsets = new IntList(4);
    private final IntList glyphCounts = new IntList(4);
    private final IntList glyphIndices = new IntList(4);
    private final ArrayList lineExtents = new ArrayList();
    private final IntList markerOffsets = new IntList(8);
    private final StringBuilder textBuffer;
    private final StringBuilder sourceText;
    private int totalLength = 0;
    private int pendingLength = 0;
    private int lastLineEnd = 0;

    TextRunBuilder(FormatContext context, StringBuilder textBuffer, StringBuilder sourceText) {
        this.context = context;
        this.textBuffer = textBuffer;
        this.sourceText = sourceText;
    }

    void flushRun() {
        // An empty buffer adds no run, so flushing twice adds nothing.
        if (textBuffer.length() < 1) {
            return;
        }
        FormatSection formatSection = new FormatSection(context, StringBuilderUtil.toText(textBuffer));
        textBuffer.setLength(0);
        pendingLength = pendingLength + formatSection.getTextLength();
        if (formatSection.getFillValues() != null) {
            for (int glyphIndex : formatSection.getFillValues()) {
                glyphIndices.add(glyphIndex);
            }
        }
        ListUtil.add(pendingRuns, formatSection);
        // Each run records the current sourceText length, which finishLine turns into an offset
        // from the line start.
        runOffsets.add(sourceText.length());
    }

    void finishLine(boolean rightToLeft, int startOffset) {
        int[] bArr;
        flushRun();
        hyphenFlags.record(rightToLeft);
        lineLengths.add(pendingLength);
        totalLength = totalLength + pendingLength;
        pendingLength = 0;
        // glyphIndices is never cleared, so these counts are running totals: three values on the
        // first line and two on the second give 3, then 5.
        glyphCounts.add(glyphIndices.size());
        if (pendingRuns.size() > 0) {
            FormatSection[] formatSectionArray = new FormatSection[pendingRuns.size()];
            int[] iArr = new int[formatSectionArray.length];
            for (int i = 0; i < formatSectionArray.length; ++i) {
                formatSectionArray[i] = (FormatSection) pendingRuns.get(i);
                // Offsets are measured forward for left-to-right lines and backward for
                // right-to-left lines; with start 10 and runs recorded at 14 and 20, a
                // left-to-right line gets 4 and 10.
                iArr[i] = rightToLeft ? (startOffset - runOffsets.get(i)) : (runOffsets.get(i) - startOffset);
            }
            if (rightToLeft) {
                // The run that reaches the line edge becomes Integer.MAX_VALUE. On a right-to-left
                // line that is the first run, when its offset equals the distance back to the
                // previous line end. Otherwise it is the last run, when it ends at the current end
                // of sourceText.
                if (iArr[0] == startOffset - lastLineEnd) {
                    iArr[0] = Integer.MAX_VALUE;
                }
            } else if (iArr[iArr.length - 1] == sourceText.length() - startOffset) {
                iArr[iArr.length - 1] = Integer.MAX_VALUE;
            }
            ListUtil.add(runsByLine, (Object) formatSectionArray);
            ListUtil.add(offsetsByLine, iArr);
            pendingRuns.clear();
            runOffsets.clear();
        } else {
            // Null placeholders keep the per-line lists aligned with lineLengths.
            ListUtil.add(runsByLine, (Object) null);
            ListUtil.add(offsetsByLine, (Object) null);
        }
        if (markerOffsets.size() > 0) {
            bArr = new int[markerOffsets.size()];
            for (int i = 0; i < bArr.length; ++i) {
                int markerOffset = markerOffsets.get(i);
                // Offsets become line-relative, with the sign encoding swapped for right-to-left
                // lines: at start 10, a tab at 14 gives 4 left-to-right and -5 right-to-left,
                // while a break at 14 gives -5 and 4.
                int tabWidth = markerOffset < 0 ? (rightToLeft ? (-markerOffset - 1 - startOffset) : (markerOffset + startOffset)) : (rightToLeft ? (-markerOffset - 1 + startOffset) : (markerOffset - startOffset));
                bArr[i] = tabWidth;
            }
            markerOffsets.clear();
            ListUtil.add(lineExtents, bArr);
        } else {
            ListUtil.add(lineExtents, (Object) null);
        }
        // The next right-to-left line compares its first run against this end position.
        lastLineEnd = sourceText.length();
    }

    void markBreak(boolean isTab) {
        // non-tab breaks are stored as -(offset + 1)
        if (isTab) {
            markerOffsets.add(sourceText.length());
        } else {
            markerOffsets.add(-sourceText.length() - 1);
        }
    }

    StringBuilder getTextBuffer() {
        return textBuffer;
    }

    StringBuilder getSourceText() {
        return sourceText;
    }

    int getTotalLength() {
        return totalLength;
    }

    FormatSection[][] getRuns() {
        if (runsByLine.size() > 0) {
            FormatSection[][] formatSectionArray = new FormatSection[runsByLine.size()][];
            for (int i = 0; i < formatSectionArray.length; ++i) {
                if (runsByLine.get(i) != null) {
                    formatSectionArray[i] = (FormatSection[]) (FormatSection[]) runsByLine.get(i);
                }
            }
            return formatSectionArray;
        }
        return null;
    }

    int[][] getOffsets() {
        if (runsByLine.size() > 0) {
            // offsetsByLine grows together with runsByLine in finishLine, so both lists have the
            // same length.
            int[][] iArray = new int[offsetsByLine.size()][];
            for (int i = 0; i < iArray.length; ++i) {
                if (offsetsByLine.get(i) != null) {
                    iArray[i] = (int[]) (int[]) offsetsByLine.get(i);
                }
            }
            return iArray;
        }
        return null;
    }

    int[] getLineLengths() {
        return runsByLine.size() > 0 ? lineLengths.takeArray(true) : null;
    }

    BitArray2 getBreakFlags() {
        return runsByLine.size() > 0 ? hyphenFlags.toBitArray() : null;
    }

    int[] getGlyphIndices() {
        return glyphIndices.size() > 0 ? glyphIndices.takeArray(true) : null;
    }

    int[] getGlyphCounts() {
        // Both glyph arrays are null when no run supplied fill values, even if lines were
        // finished.
        return glyphIndices.size() > 0 ? glyphCounts.takeArray(true) : null;
    }

    int[][] getTabStops() {
        if (lineExtents.size() > 0) {
            int[][] iArray = new int[lineExtents.size()][];
            for (int i = 0; i < iArray.length; ++i) {
                if (lineExtents.get(i) != null) {
                    iArray[i] = (int[]) (int[]) lineExtents.get(i);
                }
            }
            return iArray;
        }
        return null;
    }
}
