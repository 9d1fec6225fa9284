/*
 * Splits the text into bidi runs, then inside each run groups consecutive code points that use the
 * same font into segments, shapes each segment, and gathers the results in visual order. When the
 * base font needs a fallback for a code point and the font manager finds a character map, that
 * code point gets a new style. A change of font flushes the buffered text into a finished segment.
 * build creates a fresh builder for every call, so buffer, line and style state never carry over
 * between layouts.
 */
package com.belvovio.signature.internal.document.layout.internal;

import com.belvovio.signature.internal.layout5.Cluster;

import java.util.ArrayList;
import java.util.Collections;

final class TextLayoutBuilder {

    private FontMetrics2 style;
    private String text;
    private boolean rtl;
    private FontManager fonts;
    private TextShaper shaper;

    private BidiRun[] runs;

    private ArrayList<ScanStatus> result = new ArrayList<ScanStatus>();
    private BorderStyleMapper borderStyle = new BorderStyleMapper("");
    private ArrayList<ScanStatus> line = new ArrayList<ScanStatus>();
    private StringBuilder buffer = new StringBuilder();

    private FontMetrics2 currentStyle;
    private int startIndex;

    public static TextLayout build(FontMetrics2 style, String text, boolean rtl, FontManager fonts, TextShaper shaper)
            throws Exception {
        TextLayoutBuilder l = new TextLayoutBuilder();
        l.style = style;
        l.text = text;
        l.rtl = rtl;
        l.fonts = fonts;
        l.shaper = shaper;
        l.layout();
        return new TextLayout(text, style, rtl, l.result);
    }

    private void layout() throws Exception {
        runs = TextSegmenter.split(text, rtl);
        // charIndex counts code points across all runs, so each segment's start index refers to
        // the whole text rather than to its run.
        int charIndex = -1;

        for (BidiRun run : runs) {
            // line collects the segments of a single run before they are merged into result.
            line.clear();
            for (borderStyle.setText(run.getText()); borderStyle.hasNext(); ) {
                int codePoint = borderStyle.nextCodePoint();
                charIndex++;

                // switch to a fallback font when the current one can't render this code point
                FontMetrics2 charStyle = style;
                if (ObjectUtil.needsFallback(codePoint, style.getFontId())) {
                    CMapSource map = fonts.findCMap(style.getFontId(), codePoint, true);
                    if (map != null) {
                        charStyle = new FontMetrics2(charStyle.getFamily(), charStyle.getSize(), map);
                    }
                }

                // currentStyle is null at the start and after every flush, so the first code point
                // after a flush always opens a new segment.
                if (currentStyle == null) {
                    startRun(charIndex, charStyle);
                } else if (currentStyle.getFontId() != charStyle.getFontId()) {
                    flushBuffer(run.isRtl());
                    startRun(charIndex, charStyle);
                }

                ObjectUtil.append(buffer, ObjectUtil.toChars(codePoint));
            }

            // Every run ends with a flush, so a segment never spans two runs.
            flushBuffer(run.isRtl());
            // The segments of a right-to-left run are reversed into visual order.
            if (run.isRtl()) {
                Collections.reverse(line);
            }

            // For right-to-left text, each run is inserted in front; for example, runs A then B
            // give B's segments before A's.
            if (rtl) {
                result.addAll(0, line);
            } else {
                ListUtil.addAll(result, line);
            }
        }
    }

    private void startRun(int startIndex, FontMetrics2 style) {
        this.startIndex = startIndex;
        this.currentStyle = style;
        this.buffer = new StringBuilder();
    }

    private void flushBuffer(boolean rtl) throws Exception {
        // An empty buffer adds no segment and leaves currentStyle unchanged.
        if (buffer.length() == 0)
            return;
        ListUtil.add(line, createStatus(rtl));
        buffer = new StringBuilder();
        currentStyle = null;
    }

    private ScanStatus createStatus(boolean rtl) throws Exception {
        String s = buffer.toString();
        Cluster[] clusters = shaper.shape(s, currentStyle, rtl);
        if (rtl) {
            // For right-to-left segments, the whole cluster array is sorted before the segment is
            // built.
            ArrayUtil2.sort(clusters, 0, clusters.length);
        }
        return new ScanStatus(s, rtl, currentStyle, clusters, startIndex);
    }
}
