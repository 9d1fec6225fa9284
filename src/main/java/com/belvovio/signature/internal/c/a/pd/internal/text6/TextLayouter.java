/*
 * Turns a list of positioned glyph runs into one plain-text string, adding CRLF line breaks and
 * spaces based on the runs' geometry. It also records the offset where each appended run's text
 * begins. The constructor runs buildText once, which fills both the text buffer and the lineStarts
 * array. Every later search, whether a literal search, a regex search or a rectangle split, maps
 * character offsets back to lines through locateLine and getLinesRange, so it depends on that
 * array. The tolerance value widens each rectangle test.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.CoordinateOrigin;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextSearchOptions;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.CharMapHelper;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.MatchCollection;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TextLayouter extends TextLayoutBase {
    private static final Logger logger = DebugLog.getLogger(TextLayouter.class.getName());

    /**
     * Multiplied by font size / 1000 to form the argument passed to measureWidth when estimating a
     * space-sized gap; for example, a 12-point font gives 150 * 12 / 1000 = 1.8.
     */
    public static final double DEFAULT_DPI = 150;

    /**
     * Padding added on every side of each rectangle comparison, both while building text and while
     * filtering search results.
     */
    private double tolerance = 0.1;
    private LocalizedText textBuffer = new LocalizedText();
    /**
     * Offset in the built text of the first character of each run recorded in buildText;
     * locateLine relies on these being ascending.
     */
    private Integer[] lineStarts;


    public TextLayouter(
            GenericList<ContentGlyphOp> items,
            Rectangle rect,
            boolean removeOutside) {
        // The superclass constructor runs before field initializers, but tolerance is already 0.1
        // when buildText runs, because initializers complete before the constructor body.
        super(items, rect);
        // buildText also assigns this.lineStarts as a side effect, so it must finish before any
        // search method is called.
        String text = buildText(items, rect, removeOutside);
        textBuffer.setSourceText(text);
    }


    private String buildText(
            GenericList<ContentGlyphOp> items, Rectangle rect, boolean removeOutside) {
        // This local list shadows the field and is copied into it only at the end of the method.
        GenericList<Integer> lineStarts = new GenericList<Integer>();

        StringBuilder b = new StringBuilder();

        GenericList<FontObject> wfonts = new GenericList<FontObject>();

        // Sentinels of -Double.MAX_VALUE mean no run has been appended yet; prevxRight is tested
        // against this sentinel before the first line-break check.
        double prevxRight = -Double.MAX_VALUE;
        double prevy = -Double.MAX_VALUE;
        double prevheight = -Double.MAX_VALUE;
        double prevRotation = 0;
        double firsty = -Double.MAX_VALUE;

        double prevX = -Double.MAX_VALUE;

        ContentGlyphOp prevItem = null;

        for (int i = 0; i < items.size(); i++) {
            ContentGlyphOp item = items.get_Item(i);

            // Starts at the current buffer length and is advanced past any separator added below,
            // so it ends up pointing at the run's first character.
            int lineStart = b.length();

            double x = item.getX(0);
            double y = item.getY(0);
            double height = item.getHeight();
            double theta = 0;
            if (item.isRotated()) {
                theta = item.getRotation();
            }

            // Allows 20% vertical overlap before two runs count as separate lines; for example,
            // height 10 gives a tolerance of 2.
            double heightEps = 0.2 * height;

            boolean hasWFont = false;


            // firsty comes from the first list entry even when that entry is later skipped as
            // outside the rectangle.
            if (i == 0) {
                firsty = y;
            }

            // A run whose vertical extent leaves the rectangle is dropped whole, and it does not
            // update any prev* values, so the next run is compared with the last kept run.
            if (removeOutside && !rect.isEmpty()) {
                if (y < rect.getLLY() - tolerance || y + height > rect.getURY() + tolerance) {

                    continue;
                }
            }

            int len = b.length();
            // Reference width for the current run, used below as one candidate for the minimum gap
            // that counts as a space.
            double spaceW = item.measureWidth(DEFAULT_DPI * item.getElement().getFontSize() / 1000.0);
            // The vertical-text branch is taken only when the rotation is close to π/2 or 3π/2 and
            // equals the previous rotation; because prevRotation starts at 0, the first run always
            // takes the horizontal branch.
            if (!((CharClassifier.isClose(theta, Math.PI / 2, 0.001) || CharClassifier.isClose(theta, 2 * Math.PI - Math.PI / 2, 0.001)) &&
                    CharClassifier.isClose(theta, prevRotation, 0.001))) {
                // Insert line breaks if the text run moved to a different line
                if (Double.compare(prevxRight, -Double.MAX_VALUE) != 0
                        && (item.getY(0) + (height - heightEps) < prevy || prevy + (prevheight - heightEps) < item.getY(0))) {

                    // Example: prevy 100 and prevheight 10, new y 85 and height 10 (eps 2): 85 + 8
                    // < 100, so a break is inserted; y 95 gives 103 and 108, so there is no break.
                    lineStart += 2;
                    b.append("\r\n");


                    // Marks the list entry just before this one, which can differ from prevItem
                    // when entries were skipped.
                    items.get_Item(i - 1).getRun().markLineBreak();
                } else {
                    // A space is considered only when neither run already supplies one at the
                    // joint and both texts are non-empty.
                    if (prevItem != null &&
                            prevItem.getRun().getText().length() > 0 && prevItem.getRun().getText().charAt(prevItem.getRun().getText().length() - 1) != ' ' &&
                            item.getRun().getText().length() > 0 && item.getRun().getText().charAt(0) != ' ') {
                        // Uses the smaller of the two absolute reference widths; for example, 3.0
                        // and 2.5 give 2.5, so a gap of 4 qualifies while a gap of 2 does not.
                        double spaceHalfW = MathHelper.min(
                                MathHelper.abs(prevItem.measureWidth(DEFAULT_DPI * prevItem.getElement().getFontSize() / 1000.0)),
                                MathHelper.abs(spaceW));

                        double dx = x - prevxRight;
                        // Runs that isWordBreak already treats as separate words get no extra
                        // space.
                        if (MathHelper.abs(dx) > spaceHalfW &&
                                !isWordBreak(prevItem, item)) {
                            // check if there is an item on the same line that lies between this and the previous one
                            boolean overBlock = false;
                            // Scans every item, so each candidate gap costs a pass over the whole
                            // list.
                            for (ContentGlyphOp j : items) {
                                if (overBlock == false &&
                                        j != item && j != prevItem) {
                                    // Same line means baselines within half the current run's
                                    // height.
                                    boolean same_line = CharClassifier.isClose(item.getCoordinate(0, CoordinateOrigin.BaseLine), j.getCoordinate(0, CoordinateOrigin.BaseLine), item.getHeight() / 2);

                                    if (same_line == true) {
                                        double j_left = j.getX(0);
                                        double j_right = j_left + j.getWidth(true);
                                        // For a backward gap, this checks whether another run ends
                                        // right at x; for a forward gap, whether one starts right
                                        // at prevxRight. In either case, the gap is bridged by
                                        // that run and no space is added.
                                        if ((dx < 0 && MathHelper.abs(x - j_right) < spaceHalfW) || (dx > 0 && MathHelper.abs(j_left - prevxRight) < spaceHalfW)) {
                                            overBlock = true;
                                        }
                                    }
                                }
                            }

                            // insert a space
                            if (overBlock == false) {
                                // Keeps lineStart on the run's first character after the space.
                                lineStart++;
                                b.append(' ');
                            }
                        }
                    }
                }
            } else {
                // mul is +1 for text rotated by π/2 and -1 for 3π/2; it gives the expected
                // direction of dy along a vertical line.
                int mul = (CharClassifier.isClose(theta, Math.PI / 2, 0.001)) ? 1 : -1;
                double dy = y - prevy;
                // Insert line breaks if the text run moved to a different line
                if (!CharClassifier.isClose(x, prevxRight, 1) ||
                        (MathHelper.signum(dy) == -1 * mul && MathHelper.abs(dy) > item.getElement().getFontSize())) {
                    // A line break happens when the run's x is more than 1 unit from prevxRight,
                    // or when y jumps backwards, against mul, by more than the font size.
                    lineStart += 2;
                    b.append("\r\n");

                    items.get_Item(i - 1).getRun().markLineBreak();
                } else {
                    // A space is inserted only for a forward jump of more than twice the font
                    // size; for example, font size 10 with dy 25 adds a space, but dy 15 does not.
                    if (MathHelper.signum(dy) == mul) {
                        if (MathHelper.abs(dy) > 2 * item.getElement().getFontSize()) {
                            lineStart++;
                            b.append(' ');
                        }
                    }
                }
            }


            // Detects a Type0 font whose CidFont2 descendant dictionary has a "W" entry; such
            // fonts are collected below for markFonts.
            Type0Font font = TypeConverter.castTo(item.getElement().getFont(), Type0Font.class);
            if (font != null && TypeConverter.castTo(font.getDescendantFont(), CidFont2.class) != null
                    && TypeConverter.castTo(font.getDescendantFont(), CidFont2.class).getFontDictionary().containsKey("W")) {
                hasWFont = true;
            }
            // In clipping mode, characters are kept one at a time, only when their left edge and
            // right edge (x plus measured width) lie within the padded horizontal bounds.
            if (removeOutside && !rect.isEmpty()) {
                for (int j = 0; j < item.getRun().getText().length(); j++) {

                    if (item.getX(j) >= rect.getLLX() - tolerance && item.getX(j) + item.measureRange(j, j, false) <= rect.getURX() + tolerance) {
                        b.append(item.getRun().getText().charAt(j));
                    }
                }
            } else {
                // Only this unclipped path records a line start, so lineStarts has one entry per
                // run appended here.
                lineStarts.addItem(lineStart);
                b.append(item.getRun().getText());
            }

            // Compare the vertical placement of the run with the previous one
            if (len != b.length()) {

                // len was taken before any separator was added, so a separator alone also counts
                // as a change. The following block sets hasSpaceBefore or hasSpaceAfter from how
                // the run sits vertically against the previous one.
                double spacingRatio = spacingRatio(prevy, prevheight, y, height);
                double xRight = x + item.getWidth(true);

                // Measures the closest horizontal edge distance between the two runs, relative to
                // their average height.
                double overlapRatio = overlapRatio(prevX, x, prevxRight, xRight, (prevheight + height) / 2);

                // A vertical overlap ratio below 0.15 treats this run as a new reference line by
                // resetting firsty.
                if (spacingRatio < 0.15) {
                    firsty = y;
                } else {
                    if (!CharClassifier.isClose(firsty, y, 0.01)) {
                        if (overlapRatio < 1.0) {
                            if (spacingRatio < 0.75) {
                                // Flags are set only when the previous run is between 1.15 and 2.5
                                // times taller; for example, 14 over 10 gives 1.4, which
                                // qualifies. A run below firsty gets hasSpaceBefore, and otherwise
                                // hasSpaceAfter.
                                if (prevheight / height > 1.15f && prevheight / height < 2.5) {
                                    if (y < firsty)
                                        item.hasSpaceBefore = true;
                                    else
                                        item.hasSpaceAfter = true;
                                }
                            } else if (spacingRatio == 1.0) {
                                // take over the flags of the previous item
                                item.hasSpaceAfter = items.get_Item(i - 1).hasSpaceAfter;
                                // An exact ratio of 1.0 copies both flags from list entry i - 1.
                                item.hasSpaceBefore = items.get_Item(i - 1).hasSpaceBefore;
                            } else if (spacingRatio != 0.0) {
                                // For other partial overlaps, the ratio is recomputed from
                                // baseline coordinates, and the same height-ratio rule is applied
                                // when those baselines differ.
                                double xBaseLine = item.getCoordinate(0, CoordinateOrigin.BaseLine);

                                double xPreBaseLine = items.get_Item(i - 1).getCoordinate(0, CoordinateOrigin.BaseLine);
                                if (!CharClassifier.isClose(xBaseLine, xPreBaseLine, 0.01)) {
                                    double spacingRatio2 = spacingRatio(xPreBaseLine, prevheight, xBaseLine, height);
                                    if (spacingRatio2 < 0.75) {
                                        if (prevheight / height > 1.15f && prevheight / height < 2.5) {
                                            if (xBaseLine < xPreBaseLine)
                                                item.hasSpaceBefore = true;
                                            else
                                                item.hasSpaceAfter = true;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                // Previous-run state advances only for runs that changed the buffer, so skipped or
                // fully clipped runs leave it untouched.
                prevItem = item;

                prevxRight = xRight;
                prevy = y;
                prevheight = height;
                prevRotation = theta;
                prevX = x;
                if (hasWFont) {
                    // A font is added once per distinct font object, and only if it contributed
                    // text.
                    if (((CidFont2)((Type0Font) item.getElement().getFont()).getDescendantFont()).getFontDictionary().containsKey("W")) {
                        if (!wfonts.containsItem(item.getElement().getFont())) {
                            wfonts.addItem(item.getElement().getFont());
                        }
                    }
                }
            }
        }

        // markFonts runs only when at least one W-dictionary font was found.
        if (wfonts.size() > 0) {
            markFonts(items, wfonts);
        }

        // Publishes the recorded offsets for locateLine.
        this.lineStarts = lineStarts.toArray(new Integer[0]);

        return b.toString();
    }


    /**
     * Returns how much the two vertical spans overlap, relative to h1; 0 means no overlap.
     */
    private double spacingRatio(double y1, double h1, double y2, double h2) {
        double spacingRatio = 0.0;
        if (CharClassifier.isClose(y1, y2, 0.01)) {
            // For equal y values, the result is 1 when h1 is not taller, otherwise h2 / h1; for
            // example, h1 12 and h2 10 give 0.833.
            spacingRatio = h1 <= h2 ? 1 : h2 / h1;
        } else {
            double top, bottom;
            double bottomHeight;
            boolean y1top;

            if (y1 > y2) {
                top = y1;
                bottom = y2;
                bottomHeight = h2;
                y1top = true;
            } else {
                top = y2;
                bottom = y1;
                bottomHeight = h1;
                y1top = false;
            }
            // clip is how far the lower span reaches above the higher start; for example, y1 100
            // and h1 10 against y2 95 and h2 10 give clip 5 and a ratio of 0.5.
            double clip = bottom + bottomHeight - top;
            if (clip > 0.0) {
                if (clip > bottom + bottomHeight - bottom) {
                    spacingRatio = y1top ? h2 / h1 : 1.0;
                } else {
                    spacingRatio = clip / h1;
                }
            }
        }
        return spacingRatio;
    }


    /**
     * Takes the smallest distance among the left and right edges of two horizontal extents (the
     * third argument is the previous right edge) and divides it by w; for example, 0..50 against
     * 52..80 with w 10 gives 2 / 10 = 0.2.
     */
    private double overlapRatio(double x1, double x2, double y2, double x3, double w) {
        double[] arr = new double[4];
        arr[0] = MathHelper.abs(x1 - x2);
        arr[1] = MathHelper.abs(x1 - x3);
        arr[2] = MathHelper.abs(y2 - x2);
        arr[3] = MathHelper.abs(y2 - x3);
        return MathHelper.min(MathHelper.min(MathHelper.min(arr[0], arr[1]), arr[2]), arr[3]) / w;
    }


    @Override
    public String getText() {
        // Returns the processed form of the text built in the constructor.
        return textBuffer.getProcessedText();
    }


    double getTolerance() {
        return tolerance;
    }

    /**
     * Affects only later searches and filters; text already built in the constructor is not
     * rebuilt.
     */
    void setTolerance(double value) {
        tolerance = value;
    }

    @Override
    public ContentGlyphOp[] layoutLines(int[] startIndex, String searchText, boolean matchCase, LocalizedText[] text, int[] matchLength, ContentOperatorRun[][] fragments) {
        // matchCase is passed as the regex switch, so true makes searchText a pattern and
        // fragments the channel for results.
        return splitLinesWithSearch(startIndex, searchText, matchCase, null, text, matchLength, fragments);
    }

    /**
     * Single-element arrays act as in/out parameters. startIndex holds the search position, text
     * the matched text, matchLength the start column within the first line, and fragments holds
     * regex hits.
     */
    final ContentGlyphOp[] splitLinesWithSearch(int[] startIndex, String searchString, boolean getAllMathObject, Regex2 regexSearchString,
                                                LocalizedText[] text, int[] matchLength, ContentOperatorRun[][] fragments) {
        if (searchString == null || StringHelper.containsOnly(searchString, StringHelper.EMPTY)) {
            // With an empty search, lines are returned once and startIndex is then set to the line
            // count, so the next call gets an empty result.
            if (startIndex[0] < getLines().size()) {
                // Compares by reference with Rectangle.getEmpty(); any other rectangle filters
                // lines by bounds.
                if (getRectangle() == Rectangle.getEmpty()) {
                    startIndex[0] = getLines().size();
                    text[0] = new LocalizedText();
                    text[0].setText(getText());
                    matchLength[0] = 0;
                    fragments[0] = null;
                    return getLines().toArray(new ContentGlyphOp[0]);
                } else {
                    ContentGlyphOp[] lines = filterLinesInBounds().toArray(new ContentGlyphOp[0]);
                    startIndex[0] = getLines().size();
                    text[0] = new LocalizedText();
                    text[0].setText(getText());
                    matchLength[0] = 0;
                    fragments[0] = null;
                    return lines;
                }
            } else {
                text[0] = new LocalizedText();
                text[0].setText(StringHelper.EMPTY);
                matchLength[0] = 0;
                fragments[0] = null;
                return new ContentGlyphOp[0];
            }
        }

        int textOffset = 0;
        int subMatchLength = 0;

        String foundText = null;
        int lineIndex = -1;

        LocalizedText localizedText = new LocalizedText();
        localizedText.setText(searchString);

        if (getAllMathObject) {
            text[0] = null;
            matchLength[0] = 0;
            // A regex supplied by the caller is used as given; otherwise the flag value depends on
            // TextSearchOptions.isDotallMode().
            Regex2 re = regexSearchString != null ? regexSearchString : new Regex2(searchString, TextSearchOptions.isDotallMode() ? 40 : 8);
            try {
                int matches = re.matches(textBuffer.getSourceText()).getCount();
                // A ligature-expanded pattern is retried only when the caller gave no regex,
                // nothing matched, and the text needs remapping.
                if (regexSearchString == null && matches == 0 && CharMapHelper.needsRemap(textBuffer.getSourceText())) {
                    re = new Regex2(expandLigatures(searchString, textBuffer.getSourceText()), 8);
                    matches = re.matches(textBuffer.getSourceText()).getCount();
                }
                // The array is sized by the match count; matchFragments returns null for zero
                // matches.
                fragments[0] = matchFragments(re, new ContentOperatorRun[matches]);
            } catch (Exception e) {
                DebugLog.logError(e);
                logger.log(Level.INFO, "Exception occur", e);
                re = new Regex2(searchString, TextSearchOptions.isDotallMode() ? 40 : 8);
                fragments[0] = matchFragments(re, new ContentOperatorRun[re.matches(textBuffer.getSourceText()).getCount()]);
            }
            // Regex matches are reported through fragments
            if (fragments[0] != null) {
                // When the regex produced no fragments, control falls through to the literal
                // search below, using the same searchString.
                return null;
            }
        }

        // Repeats the search until a match lies inside the rectangle or no further match maps to a
        // line.
        do {
            // Locate the search string
            int[] ref_textOffset = {textOffset};
            int[] ref_subMatchLength = {subMatchLength};
            String[] ref_foundText = {foundText};
            // Searches the built text from startIndex; a miss yields offset -1, which locateLine
            // maps to line -1 and ends the loop.
            locateSearchText(localizedText.getSourceText(), startIndex[0], ref_textOffset, ref_subMatchLength, ref_foundText);
            textOffset = ref_textOffset[0];
            subMatchLength = ref_subMatchLength[0];
            foundText = ref_foundText[0];

            text[0] = new LocalizedText();
            text[0].setSourceText(foundText);

            int[] intRef_foundLineIndex = {lineIndex};
            int[] ref_matchLength = {matchLength[0]};
            // Converts the match offset into a line index and a column; the column is returned
            // through matchLength.
            locateLine(textOffset, intRef_foundLineIndex, ref_matchLength);
            matchLength[0] = ref_matchLength[0];
            lineIndex = intRef_foundLineIndex[0];

            if (lineIndex != -1) {
                // Advances past this match so that a retry after an out-of-rectangle hit continues
                // after it.
                startIndex[0] = textOffset + subMatchLength;

                int[] intRef_endLineIndex = {0};
                int[] ref_endOffset = {0};
                // Locates the line of the match's last character so that the returned range covers
                // matches spanning lines.
                locateLine(startIndex[0] - 1, intRef_endLineIndex, ref_endOffset);
                int endLineIndex = intRef_endLineIndex[0];
                int endOffset = ref_endOffset[0];
                if (endLineIndex != -1) {
                    // Arguments go end line first, then start line; the range runs from start to
                    // end inclusive.
                    ContentGlyphOp[] lineRange = getLinesRange(endLineIndex, lineIndex);
                    // Ensure that the match lies inside the rect
                    boolean inside = true;
                    if (getRectangle() != Rectangle.getEmpty()) {
                        // Bounds run from the start column in the first line to the end column in
                        // the last line; all four must fall inside the padded rectangle.
                        double[] bounds = ContentGlyphOp.measureBounds(lineRange, matchLength[0], endOffset, false);
                        inside = bounds[0] > getRectangle().getLLX() - tolerance && bounds[1] > getRectangle().getLLY() - tolerance && bounds[2] < getRectangle().getURX() + tolerance && bounds[3] < getRectangle().getURY() + tolerance;
                    }

                    if (inside) {
                        fragments[0] = null;
                        return lineRange;
                    }
                }
            }
        } while (lineIndex != -1);

        // no matches found
        text[0] = new LocalizedText();
        text[0].setText(StringHelper.EMPTY);
        matchLength[0] = 0;
        fragments[0] = null;

        return new ContentGlyphOp[0];
    }

    /**
     * Collects, for each line, the fragments cut by the given rectangles, in line order.
     */
    final ContentOperatorRun[] getFragmentsInRects(Rectangle[] rects) {
        GenericList<ContentOperatorRun> fragList = new GenericList<ContentOperatorRun>();
        for (ContentGlyphOp line : getLines()) {
            // Bounds are measured over the length of the trimmed text starting at index 0.
            Rectangle lineBounds = measureTextBounds(line, StringHelper.trim(line.getRun().getText(), new char[0]));

            GenericList2<ContentOperatorRun> currentFragments = splitByRectangles(line, lineBounds, rects);
            fragList.addRange(currentFragments);
        }

        return fragList.toArray(new ContentOperatorRun[0]);
    }

    private Rectangle measureTextBounds(ContentGlyphOp line, String text) {
        // An empty text is measured as the single index 0.
        double[] bounds = line.getBounds(0, text.length() > 0 ? text.length() - 1 : 0, false);
        double pushDown = bounds[3] - bounds[1];
        pushDown = MathHelper.abs(line.getElement().getFont() != null
                ? line.getElement().getFont().getDescent(pushDown)
                : pushDown * 0.3);

        // The second bound is shifted by the font descent, or by 30% of the height without a font;
        // for example, bounds 100..112 with no font give 103.6..112.
        return new Rectangle(bounds[0], bounds[1] + pushDown, bounds[2], bounds[3]);
    }

    /**
     * When no rectangle intersects, the line yields a single zero-length placeholder fragment.
     * Once any rectangle intersects, only the pieces from splitAcrossRect are returned.
     */
    private GenericList2<ContentOperatorRun> splitByRectangles(ContentGlyphOp line, Rectangle lineBounds, Rectangle[] rects) {
        // split the line per intersecting rectangles

        GenericList<ContentOperatorRun> fragList = new GenericList<ContentOperatorRun>();

        boolean match = false;
        ContentOperatorRun fragLine = null;
        for (Rectangle rect : rects) {
            Rectangle intersect = rect.intersect(lineBounds);

            if (intersect == null) {
                // The placeholder is made only while no match has been seen and the line has a
                // run.
                if (!match && line.getRun() != null) {
                    fragLine = createFragment(line);
                }
                continue;
            }
            match = true;

            GenericList<ContentOperatorRun> fragments = splitAcrossRect(line, lineBounds, rect, intersect);
            fragList.addRange(fragments);
        }

        if (!match && fragLine != null) {
            fragList.addItem(fragLine);
        }

        return fragList;
    }

    /**
     * Covers the whole line with a length of 0 and no text.
     */
    private ContentOperatorRun createFragment(ContentGlyphOp line) {
        ContentOperatorRun fragment = new ContentOperatorRun();

        fragment.setGlyphs(new ContentGlyphOp[]{
                line});
        fragment.setRun(line.getRun());
        fragment.setLength(0);

        return fragment;
    }

    private GenericList<ContentOperatorRun> splitAcrossRect(ContentGlyphOp line, Rectangle lineBounds, Rectangle rect, Rectangle intersect) {
        GenericList<ContentOperatorRun> fragList = new GenericList<ContentOperatorRun>();

        int i;
        boolean start = false;
        int runLen = line.getRun().getText().length();
        for (i = 0; i < runLen; i++) {
            // x is the line's left edge plus the measured width of characters 0..i.
            double x = lineBounds.getLLX() + line.measureRange(0, i, false);
            // A line that starts left of the rectangle first gives the part before the
            // intersection, then the tail after it. Otherwise only the tail past the rectangle's
            // right edge is emitted.
            if (lineBounds.getLLX() < rect.getLLX()) // entering
            {
                // Emitted once: characters [0, i) when x first passes the intersection's left
                // edge; the same pass may also emit the tail.
                if (!start && x > intersect.getLLX()) {
                    ContentOperatorRun fragment = createSubFragment(line, 0, i);
                    fragList.addItem(fragment);
                    start = true;
                }
                if (x > intersect.getURX()) {
                    ContentOperatorRun fragment = createSubFragment(line, i, runLen - i);
                    fragList.addItem(fragment);

                    break; // done with the current line
                }
            } else // leaving
            {
                if (x > rect.getURX()) {
                    ContentOperatorRun fragment = createSubFragment(line, i, runLen - i);
                    fragList.addItem(fragment);
                    break; // done with the current line
                }
            }
        }

        return fragList;
    }

    private ContentOperatorRun createSubFragment(ContentGlyphOp line, int start, int subLen) {
        ContentOperatorRun fragment = new ContentOperatorRun();

        fragment.setGlyphs(new ContentGlyphOp[]{
                line});
        // The length field holds the start offset of the piece, as in matchFragments, not its
        // character count.
        fragment.setLength(start);
        fragment.setText(new LocalizedText());
        String sub = StringHelper.substring(line.getRun().getText(), start, subLen);
        fragment.getText().setSourceText(sub);

        return fragment;
    }

    /**
     * Keeps the lines whose padded, descent-adjusted bounds overlap the rectangle enough
     * vertically.
     */
    private GenericList<ContentGlyphOp> filterLinesInBounds() {
        GenericList<ContentGlyphOp> lines = new GenericList<ContentGlyphOp>();
        for (ContentGlyphOp line : getLines()) {
            // get GlyphBounds for Line
            String text = StringHelper.trim(line.getRun().getText(), new char[0]);
            // measuring by text this function is using bounding boxes of characters:
            double[] bounds = line.getBounds(0, text.length() > 0 ? text.length() - 1 : 0, false);
            double pushDownText = bounds[3] - bounds[1];
            pushDownText = MathHelper.abs(line.getElement().getFont() != null
                    ? line.getElement().getFont().getDescent(pushDownText)
                    : pushDownText * 0.3);
            // Tolerance pads every side, and the lower edge is also moved by the descent, as in
            // measureTextBounds.
            Rectangle lineBounds = new Rectangle(
                    bounds[0] - tolerance,
                    (bounds[1] - tolerance) + pushDownText,
                    bounds[2] + tolerance,
                    bounds[3] + tolerance);

            // A line is accepted when the intersection is at least 1 / 1.8 of the line's height;
            // for example, a height of 18 needs at least 10.
            Rectangle testRect = getRectangle().intersect(lineBounds);
            // Accept it if it spans enough of the line
            if (testRect != null && testRect.getHeight() >= lineBounds.getHeight() / 1.8) {
                lines.addItem(line);
            }
        }
        return lines;
    }

    private ContentGlyphOp[] getLinesRange(int leftIndex, int rightIndex) {
        // The array holds entries rightIndex..leftIndex inclusive, so callers pass leftIndex >=
        // rightIndex.
        ContentGlyphOp[] range = new ContentGlyphOp[leftIndex - rightIndex + 1];
        for (int i = rightIndex; i <= leftIndex; i++) {
            range[i - rightIndex] = getLines().get_Item(i);
        }
        return range;
    }

    private void locateSearchText(String searchString, int startIndex, int[] textOffset, int[] searchLength, String[] foundString) {

        // The numeric flag passed to indexOf is kept as is; the search starts at startIndex in the
        // source text.
        textOffset[0] = StringHelper.indexOf(textBuffer.getSourceText(), searchString, startIndex, (short) 4);
        // Retries with ligature characters only when the plain string was not found and the text
        // needs remapping.
        if (textOffset[0] == -1 && CharMapHelper.needsRemap(textBuffer.getSourceText())) {
            searchString = expandLigatures(searchString, textBuffer.getSourceText());
            textOffset[0] = StringHelper.indexOf(textBuffer.getSourceText(), searchString, startIndex, (short) 4);
        }
        // Reports the length and string that were searched last, which is the expanded form
        // whenever a retry happened.
        searchLength[0] = searchString.length();
        foundString[0] = searchString;
    }

    private ContentOperatorRun[] matchFragments(Regex2 re, ContentOperatorRun[] fragments) {
        if (fragments.length == 0) {
            return null;
        }
        // Two Unicode space characters are turned into ordinary spaces before matching.
        String str = textBuffer.getSourceText().replace('\u2006', ' ').replace('\u2008', ' ');
        try {
            MatchCollection matches = re.matches(str);
            // Entries are kept in a separate list only when a rectangle filter applies.
            ArrayList<ContentOperatorRun> filteredFragments = new ArrayList<ContentOperatorRun>(matches.getCount());
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = new ContentOperatorRun();

                // Match i pairs with slot i; an unsuccessful or zero-length match leaves that slot
                // as an empty run.
                Match2 m = matches.getMatch(i);
                if (m.isSuccess() && m.getLength() > 0) {
                    LocalizedText text = new LocalizedText();
                    text.setSourceText(m.getValue());

                    int[] startLine = {0};
                    int[] startOffset = {0};
                    // Maps the first and last characters of the match to lines and columns; the
                    // length field stores the start column.
                    locateLine(m.getIndex(), startLine, startOffset);

                    int[] endLine = {0};
                    int[] endOffset = {0};
                    locateLine((m.getIndex() + m.getValue().length()) - 1, endLine, endOffset);

                    fragments[i] = new ContentOperatorRun();
                    fragments[i].setText(text);
                    fragments[i].setLength(startOffset[0]);
                    fragments[i].setGlyphs(getLinesRange(endLine[0], startLine[0]));

                    // Run through the rect filter only to have the text chunks reported.
                    if (getRectangle() != Rectangle.getEmpty()) {
                        // Same inside test as the literal search, applied to each match's span.
                        double[] bounds = ContentGlyphOp.measureBounds(fragments[i].getGlyphs(), startOffset[0], endOffset[0], false);
                        boolean inside =
                                bounds[0] > getRectangle().getLLX() - tolerance &&
                                        bounds[1] > getRectangle().getLLY() - tolerance &&
                                        bounds[2] < getRectangle().getURX() + tolerance &&
                                        bounds[3] < getRectangle().getURY() + tolerance;

                        if (inside) {
                            filteredFragments.add(fragments[i]);
                        }

                        // catch the case when we didn't get any fragments.
                        if (filteredFragments.size() == 0 && i == fragments.length - 1) {
                            // If the last slot is reached with nothing inside the rectangle, null
                            // is returned.
                            return null;
                        }

                        if (i == fragments.length - 1) {
                            // At the last slot, the array is replaced by only the matches inside
                            // the rectangle.
                            fragments = filteredFragments.toArray(new ContentOperatorRun[0]);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Exception path: walks matches with firstMatch and nextMatch, creating one fragment
            // per successful match and applying no rectangle filter.
            Match2 m = re.firstMatch(str);
            if (m.isSuccess() && m.getLength() > 0) {
                ArrayList<ContentOperatorRun> filteredFragments = new ArrayList<ContentOperatorRun>();

                int count = 0;
                while (m != null && m.isSuccess()) {
                    ContentOperatorRun crr = new ContentOperatorRun();
                    filteredFragments.add(crr);

                    // A zero-length match still gets an empty fragment, so the fragment count
                    // equals the number of successful matches.
                    if (m.getLength() > 0) {
                        LocalizedText text = new LocalizedText();
                        text.setSourceText(m.getValue());

                        int[] startLine = {0};
                        int[] startOffset = {0};
                        locateLine(m.getIndex(), startLine, startOffset);

                        int[] endLine = {0};
                        int[] endOffset = {0};
                        locateLine((m.getIndex() + m.getValue().length()) - 1, endLine, endOffset);

                        crr.setText(text);
                        crr.setLength(startOffset[0]);
                        crr.setGlyphs(getLinesRange(endLine[0], startLine[0]));
                    }
                    {
                        try {
                            // A failure while advancing ends the walk but keeps the fragments
                            // built so far.
                            m = m.nextMatch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            m = null;
                        }
                    }

                    count++;

                }

                // Copies the list into a plain array of exactly count entries.
                fragments = new ContentOperatorRun[count];
                int pos = 0;
                for (ContentOperatorRun item : filteredFragments) {
                    fragments[pos++] = item;
                }

            }
        }

        return fragments;
    }

    private void locateLine(int textOffset, int[] lineIndex, int[] matchLength) {
        for (int i = 0; i < lineStarts.length; i++) {
            if (textOffset >= lineStarts[i] &&
                    (i == lineStarts.length - 1 || textOffset < lineStarts[i + 1])) {
                lineIndex[0] = i;
                matchLength[0] = textOffset - lineStarts[i];
                return;
            }
        }

        // Both outputs become -1 when the offset is before the first start or no starts exist.
        lineIndex[0] = matchLength[0] = -1;
    }

    private void markFonts(
            GenericList<ContentGlyphOp> items, GenericList<FontObject> fonts) {

        // Each item adds its fonts to the shared list; the first item's layout is then flushed
        // once.
        for (ContentGlyphOp item : items) {
            item.collectFonts(fonts);
        }

        if (items.size() > 0) {
            items.get_Item(0).getLayout().flush();
        }
    }


    /**
     * Returns true only when the first run ends at a word boundary and the second run is a
     * boundary, is punctuation, or starts with an ideographic character.
     */
    private boolean isWordBreak(ContentGlyphOp first, ContentGlyphOp second) {
        String f = first.getRun().getText();
        if (!first.isWordBoundary(f)) {
            return false;
        }

        // The second text is non-empty here because buildText checks the lengths before calling.
        String s = second.getRun().getText();

        if (second.isWordBoundary(s)) {
            return true;
        }

        if (StringHelper.isPunctuation(s)) {
            return true;
        }

        // Ideographic characters are each a word unto themselves.
        if (CharUtil.isIdeographic(s.charAt(0))) {
            return true;
        }

        return false;
    }

    /**
     * Each letter pair or triple in the search text is replaced by its ligature constant, but only
     * when the source text contains that constant.
     */
    private String expandLigatures(String text, String source) {
        // If the source contains Unicode presentation (ligature) characters,
        // replace the matching character sequences in the text by them.

        if (StringHelper.contains(source, CharClassifier.LIGATURE_FF))
            text = StringHelper.replace(text, "ff" , CharClassifier.LIGATURE_FF);
        // The replacements run in this order, so an earlier rewrite changes what later ones can
        // find; once "ff" has become its ligature, "ffi" no longer appears literally.
        if (StringHelper.contains(source, CharClassifier.LIGATURE_UE))
            text = StringHelper.replace(text, "ue" , CharClassifier.LIGATURE_UE);
        if (StringHelper.contains(source, CharClassifier.LIGATURE_FI))
            text = StringHelper.replace(text, "fi" , CharClassifier.LIGATURE_FI);
        if (StringHelper.contains(source, CharClassifier.LIGATURE_FL))
            text = StringHelper.replace(text, "fl" , CharClassifier.LIGATURE_FL);
        if (StringHelper.contains(source, CharClassifier.LIGATURE_FFI))
            text = StringHelper.replace(text, "ffi" , CharClassifier.LIGATURE_FFI);
        if (StringHelper.contains(source, CharClassifier.LIGATURE_FFL))
            text = StringHelper.replace(text, "ffl" , CharClassifier.LIGATURE_FFL);
        if (StringHelper.contains(source, CharClassifier.LIGATURE_FT))
            text = StringHelper.replace(text, "ft" , CharClassifier.LIGATURE_FT);
        if (StringHelper.contains(source, CharClassifier.LIGATURE_ST))
            text = StringHelper.replace(text, "st" , CharClassifier.LIGATURE_ST);

        // Returns the text unchanged when the source contains none of the constants.
        return text;
    }

}
