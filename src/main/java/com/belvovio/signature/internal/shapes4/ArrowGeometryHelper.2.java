/*
 * Lays out and draws vertically set text: glyphs advance along the top coordinate and each wrapped
 * line gets its own left coordinate. layoutSegments splits a slice of text into words and
 * whitespace runs and feeds each to wrapLine. wrapLine measures every character with the font
 * setting covering its absolute index, appends one LayoutRun per glyph and inserts ENDLINE or
 * MAXWIDTH marker runs at line ends. finishLines turns the marked list into aligned lines and
 * records extents in a metrics array, and drawRuns paints the result, rotating punctuation inside
 * its cell. The shared positions array holds the pen along the current line at index 0 and the
 * cross coordinate at index 1, and each wrapLine call relies on the marker run the previous call
 * left at the end of the list.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.drawing.CharRules;
import com.belvovio.signature.internal.drawing.StringUtil;
import com.belvovio.signature.internal.drawing.collections.ListUtil;
import com.belvovio.signature.internal.drawing.regex.RegexMatchCollection;
import com.belvovio.signature.internal.drawing.regex.RegexPattern;
import com.belvovio.signature.internal.drawing.regex.TextSegment;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.drawing.model.drawing2d.ArcTransform;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsState;

final class ArrowGeometryHelper {
    /**
     * Assigned 8-point Arial in the static initializer at the end of the class.
     */
    static Font2 defaultFont;
    // Marker texts of the runs that close a line.
    static String maxWidthKey = "MAXWIDTH";
    /**
     * ENDLINE is inserted where wrapLine breaks a line; MAXWIDTH closes a section whose line may
     * still continue, carrying the line's thickness so the next section can pick it up.
     */
    static String endLineKey = "ENDLINE";

    /**
     * Splits the slice [absoluteStart, absoluteStart + segmentLength) into alternating
     * non-whitespace tokens and whitespace runs and lays each out in order with wrapLine, passing
     * the token's absolute offset so font settings are found by position. Example: for local text
     * "ab  cd" the match at index 2 with length 2 yields calls for "ab" at absoluteStart, "  " at
     * absoluteStart + 2 and "cd" at absoluteStart + 4.
     */
    private static void layoutSegments(RenderingContext context, String segmentText, int absoluteStart,
            int segmentLength, boolean isLastSegment, float availableWidth, SizeF3 maxBounds, int padding,
            float lineStart, ArrayList layoutItems, FontSettingCollection fontSettings, TextParagraph textFrame,
            float[] positions, boolean horizontalOverflow) throws Exception {
        int tokenStart;
        String localText = StringUtil.normalize(segmentText.substring(absoluteStart, absoluteStart + segmentLength));
        // Each match is a maximal whitespace run, so the token between two matches is never empty.
        RegexMatchCollection whitespacePattern = new RegexPattern("(\\s){1,}").matchAll(localText);
        if (whitespacePattern.getCount() > 0) {
            String str2 = "";
            for (int i = 0; i < whitespacePattern.getCount(); i++) {
                if (i == 0) {
                    // A slice that starts with whitespace has no leading token to lay out.
                    if (whitespacePattern.get(i).getIndex() != 0) {
                        wrapLine(context, localText.substring(0, 0 + whitespacePattern.get(i).getIndex()),
                                absoluteStart, fontSettings, isLastSegment, lineStart, availableWidth, maxBounds,
                                padding, layoutItems, textFrame, positions, horizontalOverflow);
                    }
                } else {
                    // The token between matches starts right after the previous match and ends
                    // where this match begins.
                    tokenStart = whitespacePattern.get(i - 1).getIndex() + whitespacePattern.get(i - 1).getLength();
                    wrapLine(context, localText.substring(tokenStart,
                            tokenStart
                                    + (whitespacePattern.get(i).getIndex() - (whitespacePattern.get(i - 1).getIndex()
                                            + whitespacePattern.get(i - 1).getLength()))),
                            absoluteStart + tokenStart, fontSettings, isLastSegment, lineStart, availableWidth,
                            maxBounds, padding, layoutItems, textFrame, positions, horizontalOverflow);
                }
                // The whitespace run is laid out as a section of its own, so wrapLine can drop
                // trailing spaces at a wrap.
                wrapLine(context, whitespacePattern.get(i).getValue(),
                        absoluteStart + whitespacePattern.get(i).getIndex(), fontSettings, isLastSegment, lineStart,
                        availableWidth, maxBounds, padding, layoutItems, textFrame, positions, horizontalOverflow);
            }
            // Text after the last match; when the slice ends in whitespace this is empty and
            // wrapLine ignores it.
            tokenStart = whitespacePattern.get(whitespacePattern.getCount() - 1).getIndex()
                    + whitespacePattern.get(whitespacePattern.getCount() - 1).getLength();
            wrapLine(context,
                    localText.substring(tokenStart,
                            tokenStart
                                    + (localText.length()
                                            - (whitespacePattern.get(whitespacePattern.getCount() - 1).getIndex()
                                                    + whitespacePattern.get(whitespacePattern.getCount() - 1)
                                                            .getLength()))),
                    absoluteStart + tokenStart, fontSettings, isLastSegment, lineStart, availableWidth,
                    maxBounds, padding, layoutItems, textFrame, positions, horizontalOverflow);
        } else {
            // With no whitespace the whole slice is a single section.
            wrapLine(context, localText, absoluteStart, fontSettings, isLastSegment, lineStart, availableWidth,
                    maxBounds, padding, layoutItems, textFrame, positions, horizontalOverflow);
        }
    }

    /**
     * Appends one run per character of segment at top = anchorY and left = positions[1], all with
     * the same thickness and no advance; positions[0] is set to anchorY and not moved on. The
     * thickness is the last run's lineHeight, or, for an empty list, the floored width of the
     * reference ideograph in the font covering the segment's start index.
     */
    private static void addGlyphs(RenderingContext context, TextSegment segment, FontSettingCollection fontSettings,
            int padding, float anchorY, ArrayList layoutItems, float[] positions) throws Exception {
        float dimension = 0.0f;
        if (0 < layoutItems.size()) {
            LayoutRun item = (LayoutRun) layoutItems.get(layoutItems.size() - 1);
            dimension = item.lineHeight;
            // A trailing MAXWIDTH marker is removed so these glyphs join its line; its thickness
            // was read just before.
            if (StringUtil.areEqual(maxWidthKey, item.text)) {
                layoutItems.remove(item);
            }
        } else {
            int[] currentSettingIndex = new int[] { 0 };
            // A fresh cursor at setting 0 makes the search scan the whole collection.
            FontSetting fontToUse = findFontSetting(fontSettings, segment.startIndex(), currentSettingIndex);
            // The cell of a CJK ideograph gives the line height.
            dimension = floorToInt(context
                    .createLayerAt("\u6211",
                            MathUtils2.createFont(segment.text().substring(0, 1), fontToUse.getFont(), null, null),
                            new PointF2(), new StringFormat2(StringFormat2.defaultFormat()))
                    .getWidth());
        }
        for (int i = 0; i < segment.length(); i++) {
            positions[0] = anchorY;
            LayoutRun glyph = new LayoutRun();
            glyph.text = segment.text().substring(i, i + 1);
            glyph.left = positions[1];
            glyph.top = positions[0];
            glyph.lineHeight = dimension;
            ListUtil.add(layoutItems, glyph);
        }
    }

    /**
     * Lays out one section character by character at the pen positions[0], appending a LayoutRun
     * per glyph and an ENDLINE marker at each wrap, then a closing MAXWIDTH marker unless a wrap
     * on a space ended the section. Wrapping happens only when horizontalOverflow is true and a
     * glyph would pass lineStart + availableWidth. dimension tracks the current line's thickness
     * as the largest floored cell width among its glyphs.
     */
    private static void wrapLine(RenderingContext context, String section, int absoluteStart,
            FontSettingCollection fontSettings, boolean isLastSegment, float lineStart, float availableWidth,
            SizeF3 maxBounds, int padding, ArrayList layoutItems, TextParagraph textFrame, float[] positions,
            boolean horizontalOverflow) throws Exception {
        int glyphCount;
        float dimension;
        boolean spaceFromPrevLine;
        if (!StringUtil.isEmpty(section)) {
            glyphCount = layoutItems.size();
            dimension = 0.0f;
            spaceFromPrevLine = false;
            // Resume the line left by the previous call: a MAXWIDTH marker hands over its
            // thickness and is removed, while after an ENDLINE the run before the marker is the
            // one checked.
            if (0 < layoutItems.size()) {
                int lookBack = 1;
                LayoutRun previousRun = (LayoutRun) layoutItems.get(layoutItems.size() - 1);
                if (StringUtil.areEqual(maxWidthKey, previousRun.text)) {
                    dimension = previousRun.lineHeight;
                    layoutItems.remove(previousRun);
                    glyphCount--;
                } else if (StringUtil.areEqual(endLineKey, previousRun.text)) {
                    lookBack = 2;
                }
                // spaceFromPrevLine records that the preceding run starts with a space, so a word
                // in this section followed a space and may be moved whole to the next line.
                if (' ' == ((LayoutRun) layoutItems.get(layoutItems.size() - lookBack)).text.charAt(0)) {
                    spaceFromPrevLine = true;
                }
            }
            // j counts the letters of the current word, k the trailing spaces.
            int j = 0;
            int k = 0;
            float currentLineWidth = 0.0f;
            // u is the font-setting cursor kept across characters, so findFontSetting resumes
            // where it stopped instead of rescanning from the first setting.
            int u = 0;
            boolean endedWithNewLine = false;
            StringFormat2 stringFormat = new StringFormat2(StringFormat2.defaultFormat());
            for (int c = 0; c < section.length(); c++) {
                LayoutRun layoutSlot;
                String character = section.substring(c, c + 1);
                int[] curSettingIndex = new int[] { u };
                FontSetting fontSetting = findFontSetting(fontSettings, absoluteStart + c, curSettingIndex);
                u = curSettingIndex[0];
                Font2 font = MathUtils2.createFont(character, fontSetting.getFont(), null, null);
                // The glyph's own box is kept for drawing; the reference ideograph's box gives the
                // advance and the line thickness.
                SizeF3 layoutGlyphSize = context.createLayerAt(character, font, new PointF2(), stringFormat);
                SizeF3 glyphCellSize = context.createLayer("\u6211", font);
                float baseline = glyphCellSize.getHeight();
                // Punctuation other than newline advances by its measured glyph width instead of
                // the cell height; drawRuns draws these glyphs rotated.
                if ('\n' != character.charAt(0) && CharClassifier.isPunctuation(character.charAt(0))) {
                    baseline = layoutGlyphSize.getWidth();
                }
                // Thickness and advance are both floored to whole units.
                glyphCellSize.setWidth(floorToInt(glyphCellSize.getWidth()));
                float advance = floorToInt(baseline);
                // Any non-letter, a space included, restarts the word count; any character other
                // than the two space kinds restarts the space count.
                if (CharClassifier.isAsciiLetter(character.charAt(0))) {
                    j++;
                } else {
                    j = 0;
                }
                if (' ' == character.charAt(0) || '\u3000' == character.charAt(0)) {
                    k++;
                } else {
                    k = 0;
                }
                // Wrap when the glyph would cross the line end, overflow wrapping is enabled, and
                // the pen is not already at the line start; that last test places a glyph longer
                // than the line anyway instead of wrapping on it forever.
                if (positions[0] + advance > lineStart + availableWidth && positions[0] != lineStart
                        && horizontalOverflow) {
                    positions[0] = lineStart;
                    if (' ' == character.charAt(0) || '\u3000' == character.charAt(0)) {
                        // Drop the trailing spaces and end the line here.
                        k--;
                        // After the decrement k counts only spaces appended before this one;
                        // example: k = 2 on entry becomes 3 on this space, then 2, so the last two
                        // runs are removed and their advances subtracted from the line width.
                        int removeFrom = layoutItems.size() - k;
                        for (int n = removeFrom; n < layoutItems.size(); n++) {
                            currentLineWidth -= ((LayoutRun) layoutItems.get(n)).advance;
                        }
                        ListUtil.removeRange(layoutItems, removeFrom, k);
                        layoutSlot = new LayoutRun();
                        layoutSlot.text = endLineKey;
                        layoutSlot.lineHeight = dimension;
                        ListUtil.add(layoutItems, layoutSlot);
                        endedWithNewLine = true;
                        // The break discards the rest of the section and skips the closing
                        // MAXWIDTH marker.
                        break;
                    }
                    // Break before this character when it is not a letter or the word did not
                    // follow a space; otherwise the word moves down whole.
                    if (0 >= j || !spaceFromPrevLine) {
                        float leftSpace = (float) (section.length() - c) * glyphCellSize.getHeight();
                        if (textFrame.getAlignmentType() == 1802 && leftSpace < currentLineWidth) {
                            positions[0] = positions[0] + (currentLineWidth - leftSpace) / 2.0F;
                        } else if (textFrame.getAlignmentType() == 259 && leftSpace < currentLineWidth) {
                            positions[0] = positions[0] + (currentLineWidth - leftSpace);
                        }
                        // Step back so this character is processed again on the new line.
                        c--;
                    } else {
                        // Move the whole word to the next line.
                        c -= j;
                        // Example: for the word "abcd" overflowing at 'd' (c = 3, j = 4), c
                        // becomes -1 so the loop resumes at 'a', and j becomes 3, the letters
                        // already appended, which are removed along with their advances.
                        j--;
                        for (int n = layoutItems.size() - j; n < layoutItems.size(); n++) {
                            currentLineWidth -= ((LayoutRun) layoutItems.get(n)).advance;
                        }
                        ListUtil.removeRange(layoutItems, layoutItems.size() - j, j);
                        // Cleared so that a word still too long for a line is broken per character
                        // instead of being moved again.
                        spaceFromPrevLine = false;
                    }
                    j = 0;
                    layoutSlot = new LayoutRun();
                    layoutSlot.text = endLineKey;
                    layoutSlot.lineHeight = dimension;
                    ListUtil.add(layoutItems, layoutSlot);
                    // The new line's thickness starts from this character's cell width.
                    dimension = glyphCellSize.getWidth();
                    currentLineWidth = 0.0f;
                } else {
                    // Newline runs never widen the line.
                    if (character.charAt(0) != '\n' && glyphCellSize.getWidth() > dimension) {
                        dimension = glyphCellSize.getWidth();
                    }
                    layoutSlot = new LayoutRun();
                    layoutSlot.text = character;
                    // left is the cross coordinate, the same for every run here until finishLines
                    // assigns per-line values; top is the pen along the line.
                    layoutSlot.left = positions[1];
                    layoutSlot.top = positions[0];
                    layoutSlot.font = font;
                    layoutSlot.color = fontSetting.getFont().getColor();
                    layoutSlot.width = layoutGlyphSize.getWidth();
                    layoutSlot.height = layoutGlyphSize.getHeight();
                    layoutSlot.advance = advance;
                    ListUtil.add(layoutItems, layoutSlot);
                    positions[0] = positions[0] + advance;
                    currentLineWidth += advance;
                }
            }
            // The MAXWIDTH marker carries the thickness into the next call, or into finishLines
            // when it stays the last run.
            if (!endedWithNewLine) {
                LayoutRun closingRun = new LayoutRun();
                closingRun.text = maxWidthKey;
                closingRun.lineHeight = dimension;
                ListUtil.add(layoutItems, closingRun);
            }
        }
    }

    /**
     * Returns the shift along the line for a line of length lineWidth starting at currentLeft: the
     * free space containerWidth - lineWidth + rightMargin - currentLeft, halved for mode 1802,
     * whole for mode 259, and zero for other modes or when no space is free. Example: container
     * 100, margin 0 and a 60-long line starting at 10 leave 30, giving 15 or 30.
     */
    private static float alignmentOffset(int alignmentMode, float containerWidth, float rightMargin, float lineWidth,
            float currentLeft) {
        float extra = 0.0f;
        float leftOverSpace = ((containerWidth - lineWidth) + rightMargin) - currentLeft;
        if (leftOverSpace > 0.0f) {
            if (alignmentMode == 1802) {
                extra = leftOverSpace / 2.0F;
            } else if (alignmentMode == 259) {
                extra = leftOverSpace;
            }
        }
        return extra;
    }

    /**
     * Groups runs into lines, each ended by a MAXWIDTH, ENDLINE or newline run. Each line's runs
     * are shifted by the alignment offset computed from the first run's top, given the
     * terminator's lineHeight as thickness and copied to the output. metrics[1] is the cross
     * position, metrics[2] sums line thicknesses and metrics[3] keeps the longest line length
     * including its offset. Marker runs are dropped; newline runs are kept at their line's cross
     * position.
     */
    private static void finishLines(ArrayList layoutItems, int svgAlignment, int alignmentType, float availableWidth,
            float marginRight, float[] metrics) {
        float lineWidth;
        float lineHeight;
        ArrayList lineItems = new ArrayList();
        ArrayList newLayoutItems = new ArrayList();
        float runLength = 0.0f;
        float alignmentOffset2 = 0.0f;
        // In this mode lines stack towards smaller left values: metrics[1] drops by each line's
        // thickness before its runs are placed. Example: starting at 200 with two lines of
        // thickness 20, the runs get left 180, then 160.
        if (svgAlignment == 2) {
            for (int i = 0; i < layoutItems.size(); i++) {
                LayoutRun item = (LayoutRun) layoutItems.get(i);
                if (StringUtil.areEqual(maxWidthKey, item.text) || StringUtil.areEqual(endLineKey, item.text)
                        || "\n".equals(item.text)) {
                    // The raw length is compared first, then again below with the alignment offset
                    // added.
                    if (runLength > metrics[3]) {
                        metrics[3] = runLength;
                    }
                    lineWidth = item.lineHeight;
                    metrics[1] = metrics[1] - lineWidth;
                    for (int n = 0; n < lineItems.size(); n++) {
                        LayoutRun lir = (LayoutRun) lineItems.get(n);
                        if (0 == n) {
                            alignmentOffset2 = alignmentOffset(alignmentType, availableWidth, marginRight, runLength,
                                    lir.top);
                        }
                        lir.top = lir.top + alignmentOffset2;
                        lir.lineHeight = lineWidth;
                        lir.left = metrics[1];
                        ListUtil.add(newLayoutItems, lir);
                    }
                    lineItems = new ArrayList();
                    if (runLength + alignmentOffset2 > metrics[3]) {
                        metrics[3] = runLength + alignmentOffset2;
                    }
                    alignmentOffset2 = 0.0f;
                    runLength = 0.0f;
                    // Thickness counts toward metrics[2] for each ENDLINE, each newline and a
                    // MAXWIDTH only when it is the final run; a MAXWIDTH elsewhere has still moved
                    // metrics[1] above.
                    if ((StringUtil.areEqual(maxWidthKey, item.text) && layoutItems.size() - 1 == i)
                            || StringUtil.areEqual(endLineKey, item.text)) {
                        metrics[2] += lineWidth;
                    } else if ("\n".equals(item.text)) {
                        metrics[2] += lineWidth;
                        item.lineHeight = lineWidth;
                        item.left = metrics[1];
                        ListUtil.add(newLayoutItems, item);
                    }
                } else {
                    runLength += item.advance;
                    ListUtil.add(lineItems, item);
                }
            }
        } else {
            // Here runs take left = metrics[1] as they are collected, and metrics[1] advances by
            // the thickness only after an ENDLINE or a newline, so a final MAXWIDTH adds to
            // metrics[2] without moving the cross position.
            for (int i2 = 0; i2 < layoutItems.size(); i2++) {
                LayoutRun item2 = (LayoutRun) layoutItems.get(i2);
                if (StringUtil.areEqual(maxWidthKey, item2.text) || StringUtil.areEqual(endLineKey, item2.text)
                        || "\n".equals(item2.text)) {
                    if (runLength > metrics[3]) {
                        metrics[3] = runLength;
                    }
                    lineHeight = item2.lineHeight;
                    for (int n = 0; n < lineItems.size(); n++) {
                        LayoutRun lir2 = (LayoutRun) lineItems.get(n);
                        if (0 == n) {
                            alignmentOffset2 = alignmentOffset(alignmentType, availableWidth, marginRight, runLength,
                                    lir2.top);
                        }
                        lir2.top = lir2.top + alignmentOffset2;
                        lir2.lineHeight = lineHeight;
                        ListUtil.add(newLayoutItems, lir2);
                    }
                    lineItems = new ArrayList();
                    if (runLength + alignmentOffset2 > metrics[3]) {
                        metrics[3] = runLength + alignmentOffset2;
                    }
                    alignmentOffset2 = 0.0f;
                    runLength = 0.0f;
                    if (StringUtil.areEqual(maxWidthKey, item2.text) && layoutItems.size() - 1 == i2) {
                        metrics[2] += lineHeight;
                    } else if (StringUtil.areEqual(endLineKey, item2.text)) {
                        metrics[1] += lineHeight;
                        metrics[2] += lineHeight;
                    } else if ("\n".equals(item2.text)) {
                        metrics[1] += lineHeight;
                        metrics[2] += lineHeight;
                        item2.lineHeight = lineHeight;
                        // The newline run is placed at the already advanced cross position.
                        item2.left = metrics[1];
                        ListUtil.add(newLayoutItems, item2);
                    }
                } else {
                    runLength += item2.advance;
                    item2.left = metrics[1];
                    ListUtil.add(lineItems, item2);
                }
            }
        }
        // The input list is refilled in place so the caller's reference sees the finished lines.
        layoutItems.clear();
        for (int n = 0; n < newLayoutItems.size(); n++) {
            ListUtil.add(layoutItems, newLayoutItems.get(n));
        }
    }

    /**
     * Scans forward from currentSettingIndex[0] for the first setting with nonzero length whose
     * range [start, start + length) contains index, leaving the cursor on it so the next lookup
     * resumes there. The scan never moves backward, so a setting behind the cursor is not found
     * again; when nothing matches, the cursor ends at the count and setting 0 is returned, as it
     * then is for every later call with that cursor.
     */
    private static FontSetting findFontSetting(FontSettingCollection fontSettings, int index,
            int[] currentSettingIndex) {
        while (currentSettingIndex[0] < fontSettings.getCount()) {
            FontSetting temp = fontSettings.get(currentSettingIndex[0]);
            if (temp.getLength() != 0 && temp.getStartIndex() <= index
                    && temp.getStartIndex() + temp.getLength() > index) {
                return temp;
            }
            currentSettingIndex[0] = currentSettingIndex[0] + 1;
        }
        return fontSettings.get(0);
    }

    /**
     * Shifts every run by baseX and baseY and draws it, skipping runs whose text starts with a
     * newline. With no brush, each run is painted with a solid brush of its own color, and
     * centring across the line then uses the run's lineHeight instead of defaultTemplateSize. A
     * run without its own font uses the defaultFont parameter.
     */
    private static void drawRuns(RenderingContext context, Font2 defaultFont, Brush2 defaultBrush,
            SizeF3 defaultTemplateSize, ArrayList layoutItems, float baseX, float baseY, boolean strikeout)
            throws Exception {
        boolean useRunColor = false;
        if (defaultBrush == null) {
            useRunColor = true;
        }
        for (int i = 0; i < layoutItems.size(); i++) {
            LayoutRun layoutItem = (LayoutRun) layoutItems.get(i);
            // The runs themselves are modified, so drawing the same list twice offsets them twice.
            layoutItem.left = layoutItem.left + baseX;
            layoutItem.top = layoutItem.top + baseY;
            if (useRunColor) {
                defaultBrush = new SolidBrush2(layoutItem.color);
            }
            String layoutText = layoutItem.text;
            int angle = 90;
            Font2 fontToUse = layoutItem.font == null ? defaultFont : layoutItem.font;
            if ('\n' != layoutText.charAt(0)) {
                if (CharClassifier.isPunctuation(layoutText.charAt(0))) {
                    // Punctuation is drawn rotated within its cell.
                    GraphicsState transformInfo = context.getEntry();
                    if ('\u3002' == layoutText.charAt(0)) {
                        // For this character a matrix built from the run's left edge and width,
                        // rotated by angle about the centre of the run's box, is applied; the draw
                        // point is shifted by half the difference of width and height.
                        ArcTransform curTransform = new ArcTransform(-1.0f, 0.0f, 0.0f, 1.0f,
                                (layoutItem.left * 2.0f) + layoutItem.width, 0.0f);
                        curTransform.rotateAbout(angle,
                                new PointF2(layoutItem.left + (layoutItem.width / 2.0f),
                                        layoutItem.top + (layoutItem.height / 2.0f)));
                        context.addItem(curTransform);
                        context.drawStringAtXY(layoutText, fontToUse, defaultBrush,
                                layoutItem.left + ((layoutItem.width - layoutItem.height) / 2.0f),
                                layoutItem.top - ((layoutItem.width - layoutItem.height) / 2.0f));
                    } else {
                        float yAdv;
                        float xAdv;
                        // This character is turned the opposite way, by -90.
                        if ('\uff70' == layoutText.charAt(0)) {
                            angle = -90;
                        }
                        xAdv = layoutItem.left;
                        yAdv = layoutItem.top;
                        // Only in per-run color mode is the box re-centred against the line
                        // thickness and the glyph width.
                        if (useRunColor) {
                            xAdv = layoutItem.left - ((layoutItem.width - layoutItem.lineHeight) / 2.0f);
                            yAdv = layoutItem.top - ((layoutItem.height - layoutItem.width) / 2.0f);
                        }
                        // The origin moves to the box centre, setScale receives the angle, and the
                        // glyph and its strikeout box are placed centred on that origin.
                        context.moveBy(xAdv + (layoutItem.width / 2.0f), yAdv + (layoutItem.height / 2.0f));
                        context.setScale((float) angle);
                        context.drawStringAtXY(layoutText, fontToUse, defaultBrush, -(layoutItem.width / 2.0f),
                                -(layoutItem.height / 2.0f));
                        RectangleF2 rect = new RectangleF2(-(layoutItem.width / 2.0f), -(layoutItem.height / 2.0f),
                                layoutItem.width, layoutItem.height);
                        if (strikeout && !CharRules.isSkippable(layoutText.charAt(0))) {
                            drawUnderline(context, layoutText, fontToUse, defaultBrush, rect, null);
                        }
                    }
                    context.addEntry(transformInfo);
                } else {
                    // Upright glyphs are centred across the line; example: width 10 against a
                    // thickness of 16 draws at left + 3.
                    RectangleF2 rectStrikeout = new RectangleF2(layoutItem.left
                            - ((layoutItem.width - defaultTemplateSize.getWidth()) / 2.0f), layoutItem.top,
                            layoutItem.width, layoutItem.height);
                    if (useRunColor) {
                        context.drawStringAtXY(layoutText, fontToUse, defaultBrush,
                                layoutItem.left - ((layoutItem.width - layoutItem.lineHeight) / 2.0f), layoutItem.top);
                    } else {
                        context.drawStringAtXY(layoutText, fontToUse, defaultBrush,
                                layoutItem.left - ((layoutItem.width - defaultTemplateSize.getWidth()) / 2.0f),
                                layoutItem.top);
                    }
                    // Strikeout is drawn only for characters CharRules does not treat as
                    // skippable, and its box is centred with defaultTemplateSize in both color
                    // modes.
                    if (strikeout && !CharRules.isSkippable(layoutText.charAt(0))) {
                        drawUnderline(context, layoutText, fontToUse, defaultBrush, rectStrikeout, null);
                    }
                }
            }
        }
    }

    static {
        defaultFont = new Font2("Arial", 8.0f);
    }
}
