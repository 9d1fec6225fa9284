/*
 * Lays out a paragraph of text inside a rectangle. Lines are appended as source fragments, and
 * each layout rebuilds the output fragments from them: it measures line heights, breaks text by
 * width when a wrap mode is set, places segments by horizontal alignment and then shifts them for
 * vertical alignment. Several setters call requestLayout; between beginEdit and endEdit the
 * requests are only counted, and endEdit runs one layout if any arrived. With wrapLines on, lines
 * that pass the inner height move to the wrapped fragment collection. Once a content stream edit
 * context is attached, segments get glyph operators and backgrounds are drawn through dispatchers.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentStreamParser;
import com.belvovio.signature.internal.c.a.pd.internal.text6.Dispatcher;
import com.belvovio.signature.internal.c.a.pd.internal.textutils.TextFlags;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidIndexException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a container for formatted text paragraph.
 */
public final class TextParagraph {

    // Underlying collection of laid out text fragments.
    private TextFragmentCollection fragments;
    // Fragments that did not fit into the paragraph rectangle when lines are wrapped.
    private TextFragmentCollection wrappedFragments;
    // Collection of source, unformatted fragments
    private TextFragmentCollection sourceFragments;
    /**
     * getWrapMode() 0 selects the line-by-line measurement and any other value the width-breaking
     * one; getLineSpacing() 0 makes a line as high as its largest font size, otherwise its largest
     * text height.
     */
    private TextFormattingOptions formattingOptions;
    /**
     * Only read by adjustBackgroundRectangle, which acts only when this is exactly the matrix 0 1
     * -1 0.
     */
    private Matrix matrix = (Matrix) null;
    // Position of paragraph origin (left-bottom corner) on page
    private Position position;
    // Rectangle of paragraph on page
    private Rectangle rectangle;
    // Rectangle of paragraph real content on page
    private Rectangle textRectangle;
    // Text rectangle extended by the margins (cached)
    private Rectangle marginRectangle;
    private Rectangle innerRectangle; // rectangle without margin (internal)
    private Position innerPosition; // position without margin (internal)
    // Rectangle used to draw the paragraph background.
    private Rectangle lineRectangle;
    /**
     * Text rectangle stretched to the paragraph's right edge and raised by 0.16 of the text
     * height; drawFragmentBackgrounds builds its paragraph and per-line boxes from it.
     */
    private Rectangle backgroundRectangle;
    // Content stream context used to edit paragraphs loaded from page contents
    private ContentStreamParser editContext;
    /**
     * Extra spacing per appended line, keyed by the zero-based index of its source fragment;
     * getLineSpacing2 adds a line's entry to the height of the line after it.
     */
    private Dictionary2<Integer, Float> lineSpacings;
    // lock guarding line spacing updates
    private final Object synchronizationLock = new Object();
    /**
     * Subtracted from the rectangle to get the inner rectangle and position, and added around the
     * text rectangle to get the margin rectangle.
     */
    private MarginInfo margin;
    // Vertical alignment of the paragraph.
    private VerticalAlignment verticalAlignment = VerticalAlignment.Bottom;
    // Horizontal alignment of the paragraph.
    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.Left;
    // Background color of the paragraph.
    private Color backgroundColor = Color.Empty;
    // Rotation in degrees.
    private double rotation;
    // Indicates if an edit context is attached to this instance.
    private boolean hasEditContext;
    private int pendingCount;
    // Hyphen symbol which is inserted to separate hyphenated words.
    private String hyphenSymbol = "-";
    /**
     * Copied from each fragment during measurement; when true, a line whose running height exceeds
     * the inner height ends placement and the remaining text goes to wrappedFragments.
     */
    private boolean wrapLines = false;
    // Are we inside edit mode
    private boolean editing = false;
    // Counts layout requests deferred while editing
    private int editDepth = 0;
    int lineCount = 0;
    /**
     * Start x of later lines and of the first line, relative to the inner left edge. Layout
     * replaces a value within 0.001 of zero with the formatting options' value, so a zero set here
     * cannot override a non-zero option.
     */
    private float subsequentLinesIndent = 0;
    private float firstLineIndent = 0;
    /**
     * When true, measureLinesHeight takes the running height from the rectangle top down to the
     * first source segment's y, and justified lines are tested against the next line's width.
     */
    private boolean firstLineIndentApplied = false;
    private static final float ZERO_INDENT = 0.0f;
    // If true, text is placed and line heights are counted as the old code did.
    private boolean oldCodeCompatibilityMode = false;
    // TextBackgroundMode used to draw the background.
    private int backgroundMode = 0;
    /**
     * Notes per line keyed from 1, such as end of line, new line marker and right margin texts;
     * written by the append methods and by addLineNote.
     */
    private Dictionary2<Integer, String> lineNotes = new Dictionary2<Integer, String>();
    private static final int LINE_NOTE_CAPACITY = 13;
    private static final int FRAGMENT_LIMIT = 2;
    private static final int SPACING_MODE = 2;
    /**
     * Used both as the first one-based index of a segment collection and as the item count that
     * trailing-space trimming and empty-segment skipping leave alone.
     */
    private static final int MIN_ITEMS = 1;
    private static final int ALIGN_MODE = 2;
    private static final int WRAP_MODE = 2;
    private static final int INDENT_MODE = 2;
    private static final int STYLE_MODE = 2;
    // Line text passed to newly created segments
    private String lineTextCache;
    // Line index passed to newly created segments
    private int lineIndexCache;
    // Dispatcher used for the whole paragraph background
    private Dispatcher fragmentBackground = new Dispatcher();
    // Dispatchers used when each fragment gets its own background
    private GenericList<Dispatcher> fragmentBackgrounds = new GenericList<Dispatcher>();

    Dictionary2<Integer, Float> getLineSpacings() {
        return lineSpacings;
    }

    private void setLineSpacings(Dictionary2<Integer, Float> value) {
        lineSpacings = value;
    }

    /**
     * Read by createSegment and appendSegment; callers set it from the source segment right before
     * each createSegment call, so the new segment gets that segment's line text.
     */
    String getLineText() {
        return lineTextCache;
    }

    private void setLineText(String value) {
        lineTextCache = value;
    }

    int getLineIndex() {
        return lineIndexCache;
    }

    private void setLineIndex(int value) {
        lineIndexCache = value;
    }

    /**
     * Sets textRectangle to the part of the inner rectangle the placed text occupies and returns
     * through the one-element arrays how far the segments must move. The vertical step picks a
     * strip of height textHeight, the horizontal step narrows it to textWidth, and the result is
     * clipped to the inner rectangle.
     */
    private void computeTextRectangle(double textHeight, double textWidth, double[] xShift,
            double[] yShift) {
        // xShift is not written again below, so only the vertical offset ever reaches the
        // segments.
        xShift[0] = yShift[0] = 0;
        // compute the textRectangle considering the vertical alignment
        textRectangle = new Rectangle(getInnerRectangle().getLLX(), getInnerRectangle().getLLY(),
                getInnerRectangle().getURX(), getInnerRectangle().getURY());

        // Lines were placed downward from the inner top, so Top needs no shift, Bottom moves them
        // down by the unused height and Center by half of it. Example: inner height 100 and text
        // height 30 give -70 for Bottom and 35 - 70 = -35 for Center, with strips LLY..LLY+30 and
        // LLY+35..LLY+65.
        switch (verticalAlignment) {
            case Bottom:
            case None: // None is treated as Bottom alignment
                // shift vertically up the difference of rectangle height and text height
                yShift[0] = -(textRectangle.getURY() - textRectangle.getLLY() - textHeight);
                textRectangle = new Rectangle(textRectangle.getLLX(), textRectangle.getLLY(),
                        textRectangle.getURX(), textRectangle.getLLY() + textHeight);
                break;
            case Top:
                // shift vertically down the difference of rectangle height and text height
                textRectangle = new Rectangle(textRectangle.getLLX(),
                        textRectangle.getLLY() + (textRectangle.getHeight() - textHeight),
                        textRectangle.getURX(), textRectangle.getURY());
                break;
            case Center: {
                // shift vertically down the half of the difference of rectangle height and text height
                double deviation = ((textRectangle.getURY() - textRectangle.getLLY()) - textHeight) / 2.0;
                yShift[0] = deviation - (textRectangle.getHeight() - textHeight);
                textRectangle = new Rectangle(textRectangle.getLLX(), textRectangle.getLLY() + deviation,
                        textRectangle.getURX(), textRectangle.getLLY() + deviation + textHeight);
            }
            break;
            default:
                break;
        }

        // in compatibility mode the line rectangle keeps the full width
        if (oldCodeCompatibilityMode) {
            lineRectangle = new Rectangle(textRectangle.getLLX(), textRectangle.getLLY(), textRectangle.getURX(),
                    textRectangle.getURY());
        }

        double tmpDeviation;
        // Only the rectangle is narrowed here; the align methods already placed the segments
        // horizontally. Justify and FullJustify reach default and keep the full width. Example:
        // inner width 200 and text width 80 put the left edge at LLX+120 for Right and LLX+60 for
        // Center.
        switch (horizontalAlignment) {
            case Left:
            case None: // None is treated as Left alignment
                // shift horizontally the difference of rectangle width and text width
                textRectangle = new Rectangle(textRectangle.getLLX(), textRectangle.getLLY(),
                        textRectangle.getLLX() + textWidth, textRectangle.getURY());
                break;
            case Right:
                tmpDeviation = (textRectangle.getURX() - textRectangle.getLLX()) - textWidth;
                textRectangle = new Rectangle(textRectangle.getLLX() + tmpDeviation, textRectangle.getLLY(),
                        textRectangle.getURX(), textRectangle.getURY());
                break;
            case Center:
                tmpDeviation = ((textRectangle.getURX() - textRectangle.getLLX()) - textWidth) / 2.0;
                textRectangle = new Rectangle(textRectangle.getLLX() + tmpDeviation, textRectangle.getLLY(),
                        textRectangle.getLLX() + tmpDeviation + textWidth, textRectangle.getURY());
                break;
            default:
                break;
        }

        // consider the innerRectangle bounds
        textRectangle = new Rectangle(Math.max(textRectangle.getLLX(), getInnerRectangle().getLLX()),
                Math.max(textRectangle.getLLY(), getInnerRectangle().getLLY()),
                Math.min(textRectangle.getURX(), getInnerRectangle().getURX()),
                Math.min(textRectangle.getURY(), getInnerRectangle().getURY()));
        // Outside compatibility mode the line rectangle is the clipped text rectangle, so
        // paragraph backgrounds follow the text width.
        if (!oldCodeCompatibilityMode) {
            lineRectangle = new Rectangle(textRectangle.getLLX(), textRectangle.getLLY(), textRectangle.getURX(),
                    textRectangle.getURY());
        }
    }

    private void updateLayoutPending() {

    }

    /**
     * Outside editing every request already ran a layout, so nothing is done; while editing,
     * layout(true) performs the layout only if requests were deferred.
     */
    private void ensureLayout() {
        if (editing)
            layout(true);
    }

    private void requestLayout() {
        layout(false);
    }

    /**
     * Runs or defers a full layout. While editing, a request (ensureCall false) only counts up
     * editDepth, and an ensure call with nothing pending returns; an ensure call with pending
     * requests falls through and runs now. The cached inner and margin rectangles are dropped
     * first in every case so they follow the current rectangle and margins.
     */
    private void layout(boolean ensureCall) {
        if (formattingOptions != null)
            formattingOptions.setLineSpacing(false);
        resetCachedRectangles();
        if (editing && ensureCall && editDepth == 0)
            return;
        if (editing && !ensureCall) {
            editDepth++;
            return;
        }
        // This run covers every deferred request.
        editDepth = 0;

        // One-based counter: it selects the first fragment for the initial width and equals
        // fragments.size() while the loop visits the last fragment.
        int measuredFragmentNumber = 1;
        // Notify that paragraph layout is started
        if (hasEditContext)
            editContext.getDispatcher().beginDispatch();
        // beginDispatch here is paired with endDispatch in finally, so a failing measurement still
        // closes the dispatch.
        try {
            // Remove all fragments (they will be recreated below)
            clearFragments();

            double heightSpace = 0;
            double textWidth = 0;
            double left;
            double bottom;

            if (getFormattingOptions() != null) {
                if (CharClassifier.approxEquals(subsequentLinesIndent, ZERO_INDENT, 0.001))
                    subsequentLinesIndent = getFormattingOptions().getSubsequentLinesIndent();
                if (CharClassifier.approxEquals(firstLineIndent, ZERO_INDENT, 0.001))
                    firstLineIndent = getFormattingOptions().getFirstLineIndent();
            }
            // Both measurement paths rebuild fragments and wrappedFragments from sourceFragments,
            // place the segments and return the height of the placed lines.
            double measuredHeight = getFormattingOptions().getWrapMode() == 0 ? measureLinesHeight() : measureWrappedHeight();
            double textHeight = 0;

            // With no placed fragment, height and width stay 0 and the text rectangle shrinks to a
            // zero-size box at the alignment point.
            if (fragments.size() > 0) {
                // in compatibility mode texts are shifted down by 2 points
                if (oldCodeCompatibilityMode)
                    textHeight = measuredHeight - 2;
                else
                    textHeight = measuredHeight;
                // Find maximum fragment width.
                textWidth = fragments.get_Item(measuredFragmentNumber).getRectangle().getWidth();
                for (TextFragment fragment : fragments.asList()) {
                    double fragmentWidth = fragment.getRectangle().getWidth();
                    // Last line: add extra height for descenders
                    if (measuredFragmentNumber == fragments.size()) {
                        // Each segment of the last line whose state has a descender adds a quarter
                        // of its text height; two such segments of height 12 add 6.
                        for (TextSegment segment : fragment.getSegments()) {
                            if (segment.getTextState().hasDescender()) {
                                textHeight += segment.getTextState().getTextHeight() * 0.25;
                            }
                        }
                    }
                    if (fragmentWidth > textWidth) {
                        textWidth = fragmentWidth;
                    }
                    measuredFragmentNumber++;
                }
            }

            double[] deviationX = new double[]{0.0};
            double[] deviationY = new double[]{0.0};
            computeTextRectangle(textHeight, textWidth, deviationX, deviationY);

            left = deviationX[0];
            bottom = deviationY[0];

            // Background rectangle extends above the text by 0.16 of the text height
            backgroundRectangle = new Rectangle(textRectangle.getLLX(), textRectangle.getLLY(),
                    getRectangle().getURX(), textRectangle.getURY()
                    + (0.16 * textHeight));

            // Skipped when both offsets are within 1e-6, for instance with Top alignment.
            if (MathHelper.abs(left) > 1e-6 || MathHelper.abs(bottom) > 1e-6) {
                shiftSegments(left, bottom);
            }

            // Draw paragraph backgrounds, only if it is editing instance
            if (hasEditContext) {
                applyEditDecorations();
            }
            updateLayoutPending();
        } finally {
            int pending = 0;
            if (hasEditContext) {
                // Notify the paragraph end
                editContext.getDispatcher().endDispatch();
            }
        }
    }

    /**
     * Moves every placed segment by the alignment offsets; wrapped fragments stay where they are.
     */
    private void shiftSegments(double left, double bottom) {
        for (TextFragment fragment : fragments.asList()) {
            for (TextSegment segment : fragment.getSegments().asList()) {
                segment.setPosition(new Position(segment.getPosition().getXIndent() + left,
                        segment.getPosition().getYIndent() + bottom));

            }
        }
    }

    /**
     * Breaks each source fragment into lines that fit the available width, character by character,
     * and returns the height of the placed lines. Text gathers in current_word_part until it would
     * reach maxRight; then the line is cut at the last whitespace in word mode (2) or by trimming
     * with optional hyphenation, and handed to commitSegments. Once wrapLines is on and the
     * running height passes the inner height, abort is set and the rest of the text is collected
     * for wrappedFragments.
     */
    private double measureWrappedHeight() {
        double lineWidth = 0.0;
        double heightSpace = 0.0;
        double splittingHeight = 0.0;
        boolean abort = false;
        boolean firstLine = true;

        // n is one-based and also serves as the line index for spacing lookup and line notes.
        for (int n = 1; n <= sourceFragments.size(); n++) {
            TextFragment sourceFragment = sourceFragments.get_Item(n);
            // After an overflow, later source fragments go to wrappedFragments unmeasured.
            if (abort) {
                copyFragment(sourceFragment);
                continue;
            }

            TextFragment fragment = TypeConverter.convert(sourceFragment.deepClone(),
                    TextFragment.class);
            if (fragment.getSegments().size() > 0) {
                fragment.getSegments().delete(1);
            }

            if (hasEditContext && hasEditContext)
                fragment.attachEditContext(editContext);
            fragments.add(fragment);

            boolean contentPlaced = false;
            TextSegmentCollection editedSegments = new TextSegmentCollection();
            if (editedSegments.size() > 0) {
                editedSegments.delete(1);
            }

            // Each source fragment starts a new line; only the paragraph's very first line starts
            // at the first-line indent.
            lineWidth = getLineStartWidth(firstLine);
            TextState localTextState = new TextState();

            TextSegmentCollection currentLineSegments = new TextSegmentCollection();
            for (int i = 1; i <= sourceFragment.getSegments().size(); i++) {
                TextBuilder2 current_word_part = new TextBuilder2();
                double wordWidth = 0.0;

                TextSegment segment = sourceFragment.getSegments().get_Item(i);
                TextState textState = segment.getTextState();
                // localTextState gathers the states of all segments so far, and measureSegmentText
                // may replace its font, so a substituted font carries over to later characters.
                localTextState.applyChangesFrom(textState);

                String text = segment.getText();
                int length = text.length();

                // Available width of a line
                double maxRight = getInnerRectangle().getWidth();

                // Rotated text is limited by the height instead
                if (MathHelper.abs(sourceFragment.getTextState().getRotation()) > 0.001) {
                    if (MathHelper.abs(MathHelper.sin(sourceFragment.getTextState().getRotation() * 2 * Math.PI
                            / 180)) > MathHelper.abs(
                            MathHelper.cos(sourceFragment.getTextState().getRotation() * 2 * Math.PI / 180)))
                        maxRight = getInnerRectangle().getHeight();
                }

                // Once aborted inside this fragment, each remaining segment is copied whole,
                // without measuring.
                if (abort) {
                    setLineText(segment.getLineText());
                    setLineIndex(segment.getLineIndex());
                    TextSegment textSegment = createSegment(text, textState, !abort, segment.getTextEditOptions());
                    textSegment.setHyperlink(segment.getHyperlink());
                    currentLineSegments.add(textSegment);
                } else {
                    // A loop for all characters of current segment
                    for (int j = 0; j < length; j++) {
                        // A fresh word part restarts its width; the part keeps growing across
                        // spaces until a break, so the width covers everything since the last cut.
                        if (current_word_part.getLength() == 0) {
                            wordWidth = 0.0;
                        }

                        // A surrogate pair is appended and measured as one unit and j skips its
                        // low half, so measuring does not split the pair.
                        boolean isSurrogate = CharUtil.isSurrogatePairAt(text, j);
                        if (isSurrogate) {
                            String nextItem = StringHelper.fromChars(new char[]{text.charAt(j), text.charAt(j + 1)});
                            current_word_part.append(nextItem);
                            wordWidth += measureSegmentText(nextItem, localTextState, j);
                            j++;
                        } else {
                            current_word_part.append(text.charAt(j));
                            wordWidth += measureSegmentText(StringHelper.repeat(text.charAt(j), 1), localTextState, j);
                        }

                        // The current word does not fit into the rest of the line
                        if (lineWidth + wordWidth >= maxRight) {
                            // A break needs more than one character and is skipped when the part
                            // ends in a single hyphen; a part ending in two hyphens still breaks.
                            if (current_word_part.getLength() > 1
                                    && (current_word_part.charAt(current_word_part.getLength() - 1) != '-'
                                    || (current_word_part.getLength() >= 2
                                    && current_word_part.charAt(current_word_part.getLength() - 2) == '-'))) {
                                String currentWord = current_word_part.toString();
                                boolean variable = true;

                                // Check if wrap mode is word
                                if (getFormattingOptions().getWrapMode() == 2) {
                                    // Finds the last whitespace in the part. Example: part "foo
                                    // ba" with j on the final a gives k 3; j moves back 2 onto the
                                    // space, the line keeps "foo ", advanceSpaces skips any
                                    // further spaces and the loop resumes at b.
                                    int k = currentWord.length() - 1;
                                    for (; k >= 0; k--) {
                                        if (CharUtil.isWhitespace(currentWord.charAt(k)))
                                            break;
                                    }

                                    if (k >= 0 && k < (currentWord.length() - 1)) {
                                        if (k < (currentWord.length() - 1)) {
                                            j = j - (currentWord.length() - k - 1);
                                            currentWord = StringHelper.slice(currentWord, 0, k+1);
                                        } else {
                                            currentWord = StringHelper.slice(currentWord, 0, k);
                                        }
                                        final int[] jRef = new int[]{j};
                                        advanceSpaces(jRef, text.length(), text);
                                        j = jRef[0];
                                        variable = false;
                                    }

                                    // With no whitespace in the part but a line already ending in
                                    // whitespace, j moves back before the part's first character
                                    // and the line closes with an empty segment, so the word
                                    // starts the next line.
                                    if (k < 0 && endsWithWhitespace(currentLineSegments)) {
                                        j = j - currentWord.length();
                                        currentWord = StringHelper.EMPTY;
                                        variable = false;
                                    }
                                }

                                // The cut before hyphenation is kept so an aborted line can
                                // restore the full part.
                                String orig = currentWord;
                                int orig_j = j;
                                // Character-level cut: each pass rewrites currentWord through the
                                // StringHelper calls below and steps j back, adding the hyphen
                                // symbol when the word ends in two letters; passes repeat while
                                // the line would still reach maxRight and the word has more than
                                // one character.
                                if (variable) {
                                    boolean oneCharacter = true;

                                    do {
                                        // Remove a hyphen added on the previous pass
                                        if (!oneCharacter && StringHelper.indexOf(currentWord,
                                                getHyphenSymbol(),
                                                currentWord.length() - getHyphenSymbol().length()) > 0) {
                                            currentWord = StringHelper.substring(currentWord,
                                                    currentWord.length() - getHyphenSymbol().length(),
                                                    getHyphenSymbol().length());
                                        }

                                        // Check if the last two symbols are letters
                                        if (getHyphenSymbol().length() > 0
                                                && (currentWord.length() > 2
                                                && CharUtil.isLetter(currentWord.charAt(currentWord.length() - 2))
                                                && CharUtil.isLetter(currentWord.charAt(currentWord.length() - 1)))) {
                                            String strRef = StringHelper.substring(currentWord,
                                                    currentWord.length() - 1, 1);
                                            currentWord = StringHelper.insert(strRef, strRef.length(), getHyphenSymbol());
                                            j--;
                                        } else {
                                            if (isSurrogate) {
                                                currentWord = StringHelper.substring(currentWord,
                                                        currentWord.length() - 2, 2);
                                                j = j - 2;
                                            } else {
                                                currentWord = StringHelper.substring(currentWord,
                                                        currentWord.length() - 1, 1);
                                                j--;
                                            }
                                        }
                                        oneCharacter = false;

                                        if (lineWidth + localTextState.measureString(currentWord) >= maxRight
                                                && currentWord.length() > 1) {
                                            continue;
                                        }
                                        final int[] jRef = new int[]{j};
                                        advanceSpaces(jRef, text.length(), text);
                                        j = jRef[0];
                                        break;
                                    } while (true);
                                }

                                setLineText(segment.getLineText());
                                setLineIndex(segment.getLineIndex());
                                TextSegment textSegment = createSegment(currentWord, textState, !abort, segment.getTextEditOptions());
                                textSegment.setHyperlink(segment.getHyperlink());
                                currentLineSegments.add(textSegment);

                                // The line's height counts as soon as the line closes; with
                                // wrapLines on, passing the inner height aborts.
                                heightSpace += getLineHeight(n, currentLineSegments);
                                abort = isWrapLines() && heightSpace > getInnerRectangle().getHeight();

                                // On abort the segment gets back the uncut text and j resumes
                                // right after the original cut, so no characters are lost.
                                if (abort) {
                                    textSegment.setText(orig);
                                    j = orig_j + 1;
                                }

                                // commitSegments aligns the line and attaches it to the fragment,
                                // or on abort parks its segments in editedSegments.
                                contentPlaced |= commitSegments(fragment, abort, editedSegments, currentLineSegments, heightSpace, getLineStartWidth(firstLine), false);
                                firstLine = false;
                                // Compatibility mode adds 2 points after every line.
                                if (oldCodeCompatibilityMode)
                                    heightSpace += 2;

                                currentLineSegments = new TextSegmentCollection();
                                lineWidth = getLineStartWidth(firstLine);
                                current_word_part = new TextBuilder2();
                                addLineNote(n);

                                // After an abort the rest of this segment's text becomes the
                                // pending part and j jumps to the end, so the loop exits and the
                                // tail is emitted as one segment below.
                                if (abort) {
                                    current_word_part = new TextBuilder2(
                                            StringHelper.slice(text, j, length - j));
                                    j = length - 1;
                                }
                            }
                        }
                    }

                    // What remains of the segment becomes a segment on the current line; lines
                    // after the first drop the left and top indents from its state.
                    String currentWord = current_word_part.toString();
                    setLineText(segment.getLineText());
                    setLineIndex(segment.getLineIndex());
                    TextSegment textSegment = createSegment(currentWord, textState, !abort, segment.getTextEditOptions());
                    textSegment.setHyperlink(segment.getHyperlink());
                    if (!firstLine) {
                        textSegment.getTextState().setLeftIndent(0.0);
                        textSegment.getTextState().setTopIndent(0.0);
                    }
                    if (!abort)
                        lineWidth += textSegment.getTextState().measureString(currentWord);
                    currentLineSegments.add(textSegment);
                }
            }

            // Closes the fragment's last line. If it overflows, its height also goes into
            // splittingHeight so the returned total leaves it out.
            double previousSplittingHeight = getLineHeight(n, currentLineSegments);
            heightSpace += previousSplittingHeight;
            abort = isWrapLines() && heightSpace > getInnerRectangle().getHeight();
            if (abort)
                splittingHeight += previousSplittingHeight;
            contentPlaced = contentPlaced | commitSegments(fragment, abort, editedSegments, currentLineSegments, heightSpace, getLineStartWidth(firstLine), true);
            firstLine = false;
            if (oldCodeCompatibilityMode)
                heightSpace += 2;

            // Save paragraph text state in the current container
            fragment.getTextState().applyChangesFrom(sourceFragment.getTextState(), true);

            // A fragment that placed no line is dropped from the output; its segments went to
            // editedSegments.
            if (!contentPlaced)
                fragments.removeAt(n);

            TextSegmentCollection wrapLineSegments = new TextSegmentCollection();
            // Segments parked on abort go to a clone of the source fragment in wrappedFragments,
            // keeping the source's fragment-level state.
            if (editedSegments.size() > 0) {
                // Move the segments that did not fit into the wrapped fragments
                TextFragment wraptedFragment = TypeConverter.convert(sourceFragment.deepClone(), TextFragment.class);
                if (wraptedFragment.getSegments().size() > 0) {
                    wraptedFragment.getSegments().delete(1);
                }
                for (TextSegment segment : editedSegments.asList()) {
                    wraptedFragment.getSegments().add(segment);
                }
                wrappedFragments.add(wraptedFragment);
            }
        }

        // Example with wrapLines and inner height 30: three one-line fragments of height 12 reach
        // 36 on the third, which aborts, so 36 - 12 = 24 is returned. A line cut inside a fragment
        // that overflows is not subtracted.
        return heightSpace - splittingHeight;
    }

    /**
     * Width of the character or pair at index j. The state's font is first replaced by whatever
     * FontResolver.trySubstituteFont yields, keeping the current font on index errors; then the
     * state's offset for j is added when present. Example: width 5 with offset 0.5 at j gives 5.5.
     */
    private double measureSegmentText(String segmentText, TextState localTextState, int j) {
        try {
            Font[] font = new Font[1];
            FontResolver.trySubstituteFont(segmentText, localTextState.getFont(), font);
            localTextState.setFont(font[0]);
        } catch (InvalidIndexException e) {
            // keep the current font
        } catch (StringIndexOutOfBoundsException e) {
            // keep the current font
        }
        double w = localTextState.measureString(segmentText);
        if (localTextState.getOffsets() != null)
            if (localTextState.getOffsets().containsKey(j))
                w = w + (Double) localTextState.getOffsets().get_Item(j);
        return w;
    }

    /**
     * First line of the paragraph starts at the first-line indent, every other line at the
     * subsequent-lines indent.
     */
    private float getLineStartWidth(boolean firstLine) {
        return firstLine ? firstLineIndent : subsequentLinesIndent;
    }

    /**
     * Adds a note slot at the end and moves existing notes up one key, then writes the right
     * margin note where the moving stopped. Example: notes 1..3 with nSourceText 1 add key 4, copy
     * 3 to 4, 2 to 3 and 1 to 2, and set key 1.
     */
    private void addLineNote(int nSourceText) {
        int index = getLineNotes().size() + 1;
        int numberOfLines = sourceFragments.size() - nSourceText;
        getLineNotes().addItem(index, StringHelper.EMPTY);
        for (int i = 0; i < numberOfLines + 1; i++) {
            getLineNotes().set_Item(index, getLineNotes().get_Item(index - 1));
            index--;
        }
        getLineNotes().set_Item(index, "line reached right margin");
    }

    /**
     * Line-by-line measurement for wrap mode 0: each source fragment becomes exactly one output
     * line. Every line gets its height from its largest segment plus line spacing, is placed
     * downward from the inner top and then realigned. With wrapLines on, the first line that
     * passes the inner height and all later ones go to wrappedFragments.
     */
    private double measureLinesHeight() {
        double totalListHeight = 0;
        boolean abort = false;

        boolean firstLine = true;
        for (int mainTextIndex = 1; mainTextIndex <= sourceFragments.size(); mainTextIndex++) {
            TextFragment sourceFragment = sourceFragments.get_Item(mainTextIndex);

            if (abort) {
                copyFragment(sourceFragment);
                continue;
            }

            // A deep clone of the source fragment becomes the output line, and segments rebuilt
            // from the source are added to it.
            TextFragment fragment = TypeConverter.convert(sourceFragment.deepClone(),
                    TextFragment.class);
            if (fragment.getSegments().size() > 0) {
                fragment.getSegments().delete(1);
            }

            if (hasEditContext)
                fragment.attachEditContext(editContext);
            fragments.add(fragment);

            double segmentOffset = 0;
            double stringHeight = 0;
            for (int i = 1; i <= sourceFragment.getSegments().size(); i++) {
                TextSegment segment = sourceFragment.getSegments().get_Item(i);
                setLineText(segment.getLineText());
                setLineIndex(segment.getLineIndex());
                TextSegment textSegment = createSegment(segment.getText(), segment.getTextState(),
                        !abort, segment.getTextEditOptions());
                textSegment.setHyperlink(segment.getHyperlink());
                fragment.getSegments().add(textSegment);

                // An empty segment does not set the height unless it is the only one, so an empty
                // line still gets a height.
                if (StringHelper.isEmpty(textSegment.getText()) && sourceFragment.getSegments().size() > 1)
                    continue;
                if (formattingOptions.getLineSpacing() == 0) {
                    if (stringHeight < textSegment.getTextState().getFontSize()) {
                        stringHeight = textSegment.getTextState().getFontSize();
                    }
                } else {
                    if (stringHeight < textSegment.getTextState().getTextHeight()) {
                        stringHeight = textSegment.getTextState().getTextHeight();
                    }
                }
            }

            // Save paragraph text state in the current container
            fragment.getTextState().applyChangesFrom(sourceFragment.getTextState(), true);

            // The running height reaches down to this line's baseline. Passing mainTextIndex - 1
            // makes getLineSpacing2 add the spacing stored with the previous line; the first line
            // gets none.
            totalListHeight += stringHeight + getLineSpacing2(fragment.getSegments(),
                    mainTextIndex - 1);
            // with the first line indent applied, the height is taken from the actual top of the line
            if (firstLineIndentApplied && sourceFragment.getSegments().size() > 0) {
                totalListHeight = getRectangle().getURY()
                        - sourceFragment.getSegments().get_Item(1).getPosition().getYIndent();
            }

            // Save start value for left coordinate.
            float leftTextOffset = getLineStartWidth(firstLine);

            // Left-aligned placement first, at y = inner top minus the running height. Example:
            // inner y 100, inner height 200 and a first line of height 12 give y 288. The
            // alignment step below may place the segments again.
            for (int i = 1; i <= fragment.getSegments().size(); i++) {
                TextSegment segment = fragment.getSegments().get_Item(i);

                if (oldCodeCompatibilityMode)
                    segment.setPosition(new Position(
                            leftTextOffset + getInnerPosition().getXIndent() + segmentOffset + 2,
                            getInnerPosition().getYIndent() + getInnerRectangle().getHeight() - totalListHeight));
                else
                    segment.setPosition(new Position(
                            leftTextOffset + getInnerPosition().getXIndent() + segmentOffset,
                            getInnerPosition().getYIndent() + getInnerRectangle().getHeight() - totalListHeight));
                segmentOffset += segment.getLineWidth();
            }

            if (oldCodeCompatibilityMode)
                totalListHeight += 2;

            // With wrapLines on, a line ending below the inner bottom is taken out of fragments
            // and its segments go to a clone in wrappedFragments; abort makes copyFragment take
            // every later source.
            if (isWrapLines() && totalListHeight > getInnerRectangle().getHeight()) {
                // Move the line that does not fit into the wrapped fragments
                TextFragment wraptedFragment = TypeConverter.convert(sourceFragment.deepClone(), TextFragment.class);
                if (wraptedFragment.getSegments().size() > 0) {
                    wraptedFragment.getSegments().delete(1);
                }
                for (int i = fragment.getSegments().size(); i >= 1; i--) {
                    wraptedFragment.getSegments().add(fragment.getSegments().get_Item(i));
                    fragment.getSegments().delete(i);
                }
                fragments.removeAt(mainTextIndex);
                if (wraptedFragment.getSegments().size() > 0)
                    wrappedFragments.add(wraptedFragment);
                abort = true;
            }

            // Outside compatibility mode each line is realigned: Justify stretches every line but
            // the last, FullJustify every line.
            if (!oldCodeCompatibilityMode) {
                if ((mainTextIndex < sourceFragments.size()
                        && getHorizontalAlignment() == HorizontalAlignment.Justify)
                        || getHorizontalAlignment() == HorizontalAlignment.FullJustify) {
                    // The fragment's wrap and first-line indent flags become the paragraph's,
                    // affecting the wrap check of the next line.
                    setWrapLines(sourceFragment.isWrapLines());
                    setFirstLineIndentApplied(sourceFragment.isFirstLineIndentApplied());
                    double lineWidth = 0;
                    // With the first-line indent applied, a line is stretched only when the next
                    // line's text up to its last space, plus two spaces, would not fit in the
                    // width left beside this fragment; otherwise it stays left aligned.
                    if (isFirstLineIndentApplied() && mainTextIndex < sourceFragments.size()) {
                        TextFragment nextFragment = sourceFragments.get_Item(mainTextIndex + 1);
                        int lastSpaceIndex = StringHelper.lastIndexOf(nextFragment.getText(), " ");
                        lineWidth += nextFragment.getTextState()
                                .measureString(StringHelper.slice(nextFragment.getText(), 0, lastSpaceIndex + 1));
                        lineWidth += nextFragment.getTextState().measureString("  ");

                        if (lineWidth > getInnerRectangle().getWidth() - sourceFragment.getRectangle().getWidth()) {
                            alignJustify(fragment.getSegments(), totalListHeight, 0);
                        } else {
                            alignLeft(fragment.getSegments(), totalListHeight, leftTextOffset);
                        }
                    } else {
                        alignJustify(fragment.getSegments(), totalListHeight, 0);
                    }
                } else {
                    switch (getHorizontalAlignment()) {
                        case Left:
                        case None:
                        default:
                            alignLeft(fragment.getSegments(), totalListHeight, leftTextOffset);
                            break;
                        case Center:
                            alignCenter(fragment.getSegments(), totalListHeight, 0);
                            break;
                        case Right:
                            alignEnd(fragment.getSegments(), totalListHeight, 0);
                            break;
                    }
                }
            }
            firstLine = false;
        }
        return totalListHeight;
    }

    /**
     * Moves an unmeasured source fragment to wrappedFragments as a deep clone carrying the
     * source's segments; nothing is added when the result has no segments.
     */
    private void copyFragment(TextFragment sourceFragment) {
        TextFragment wrappedFragment = TypeConverter.convert(sourceFragment.deepClone(), TextFragment.class);
        if (wrappedFragment.getSegments().size() > 0) {
            wrappedFragment.getSegments().delete(1);
        }
        for (int i = sourceFragment.getSegments().size(); i >= 1; i--) {
            wrappedFragment.getSegments().add(sourceFragment.getSegments().get_Item(i));
        }

        if (wrappedFragment.getSegments().size() > 0)
            wrappedFragments.add(wrappedFragment);
    }

    /**
     * Moves j[0] forward while the next character is a space and stays before the end; the array
     * lets the caller see the new index. Example: text "a  b" with j 0 ends at 2.
     */
    private static void advanceSpaces(final int[] j, int length, String text) {
        while (j[0] + 1 < length && text.toCharArray()[j[0] + 1] == ' ') {
            j[0]++;
        }
    }

    /**
     * Commits one line. The fragment's wrap and first-line indent flags are copied first. On abort
     * the segments are refreshed and moved to editedSegments and false is returned; otherwise they
     * are aligned and appended to the fragment and true is returned.
     */
    private boolean commitSegments(TextFragment fragment, boolean abort, TextSegmentCollection editedSegments,
            TextSegmentCollection currentLineSegments, double heightSpace, float startX, boolean isLastFragment) {
        setWrapLines(fragment.isWrapLines());
        setFirstLineIndentApplied(fragment.isFirstLineIndentApplied());
        if (abort) {
            for (TextSegment segment : currentLineSegments) {
                segment.refresh();
                editedSegments.add(segment);
            }
            return false;
        }
        // Justify leaves the last line of a fragment left aligned; FullJustify stretches every
        // line except in a Heading; None and any other value align left.
        switch (getHorizontalAlignment()) {
            case Left:
            default:
                alignLeft(currentLineSegments, heightSpace, startX);
                break;
            case Justify:
                if (isLastFragment) {
                    alignLeft(currentLineSegments, heightSpace, startX);
                } else
                    alignJustify(currentLineSegments, heightSpace, startX);
                break;
            case Center:
                alignCenter(currentLineSegments, heightSpace, startX);
                break;
            case Right:
                alignEnd(currentLineSegments, heightSpace, startX);
                break;
            case FullJustify:
                if (TypeConverter.isInstance(fragment, Heading.class))
                    alignLeft(currentLineSegments, heightSpace, startX);
                else
                    alignJustify(currentLineSegments, heightSpace, startX);
                break;
        }
        boolean contentPlaced = true;
        for (TextSegment segment : currentLineSegments.asList()) {
            fragment.getSegments().add(segment);
        }
        return contentPlaced;
    }

    /**
     * Places segments one after another from the inner left plus the indent, at y = inner top
     * minus heightSpace; compatibility mode adds 2 points to x.
     */
    private void alignLeft(TextSegmentCollection currentLineSegments, double heightSpace, float leftTextOffset) {
        double segmentOffset = 0;
        for (int i = 1; i <= currentLineSegments.size(); i++) {
            TextSegment segment = currentLineSegments.get_Item(i);

            if (oldCodeCompatibilityMode)
                segment.setPosition(new Position(
                        leftTextOffset + getInnerPosition().getXIndent() + segmentOffset + 2,
                        getInnerPosition().getYIndent() + getInnerRectangle().getHeight() - heightSpace));
            else
                segment.setPosition(new Position(
                        leftTextOffset + getInnerPosition().getXIndent() + segmentOffset,
                        getInnerPosition().getYIndent() + getInnerRectangle().getHeight() - heightSpace));
            segmentOffset += segment.getLineWidth();
        }
    }

    /**
     * Centers the line in the inner width, then adds the indent. Example: inner left 50, inner
     * width 200 and segments totalling 80 start at 50 + (100 - 40) = 110.
     */
    private void alignCenter(TextSegmentCollection currentLineSegments, double heightSpace, float leftTextOffset) {
        double lineWidth = 0;
        for (int i = 1; i <= currentLineSegments.size(); i++) {
            lineWidth += currentLineSegments.get_Item(i).getLineWidth();
        }
        double lineStart = getInnerRectangle().getLLX()
                + (getInnerRectangle().getWidth() / 2.0 - lineWidth / 2.0);

        double segmentOffset = 0;
        for (int i = 1; i <= currentLineSegments.size(); i++) {
            TextSegment segment = currentLineSegments.get_Item(i);
            double segmentLineWidth = segment.getLineWidth();
            segment.setPosition(new Position(leftTextOffset + lineStart + segmentOffset,
                    getInnerPosition().getYIndent() + getInnerRectangle().getHeight() - heightSpace));
            segmentOffset += segmentLineWidth;
        }
    }

    /**
     * Places segments from the last one backward so the line ends at the inner right edge.
     * Example: inner right 300 and a last segment of width 40 ending in a space of width 5 give x
     * = 300 - 0 - 40 + 5 = 265, so the space hangs past the edge and the visible text ends at 300;
     * the offset then grows by 35.
     */
    private void alignEnd(TextSegmentCollection currentLineSegments, double heightSpace, float leftTextOffset) {
        double segmentOffset = 0;
        for (int i = currentLineSegments.size(); i >= 1; i--) {
            TextSegment segment = currentLineSegments.get_Item(i);

            double deviationOnSpace = 0;
            double segmentLineWidth = segment.getLineWidth();

            // Exclude the last space at the end of the line (not for Helvetica)
            if (StringHelper.endsWith(segment.getText(), " ") && i == currentLineSegments.size()) {
                // The trailing space is excluded for every font except the one named here.
                if (!"Helvetica".equals(segment.getTextState().getFont().getFontName())) {
                    deviationOnSpace = segment.getTextState().measureString(" ");
                }
            }

            // Exclude the space at the end of the line
            segmentLineWidth -= deviationOnSpace;

            segment.setPosition(new Position(
                    getInnerRectangle().getURX() - segmentOffset - segment.getRectangle().getWidth() + deviationOnSpace,
                    getInnerPosition().getYIndent() + getInnerRectangle().getHeight() - heightSpace));
            segmentOffset += segmentLineWidth;
        }
    }

    /**
     * Rebuilds a line so its spaces absorb the free width. Segment text is split into word items
     * (runs of non-whitespace, width summed per character) and space items (each whitespace
     * character measured as a space); trailing spaces are dropped, the extra width per space is
     * computed, and the line's segments are replaced by one new segment per item.
     */
    private void alignJustify(TextSegmentCollection currentLineSegments, double heightSpace, float leftTextOffset) {
        List<RunItem> orderedRunItems = new ArrayList<RunItem>();

        WordItem previousItem = (WordItem) null;

        int spaceCount = 0;
        double totalWordsWidth = 0;
        for (int i = 1; i <= currentLineSegments.size(); i++) {
            TextSegment segment = currentLineSegments.get_Item(i);
            WordItem currentWordItem = (WordItem) null;
            for (int j = 0; j < segment.getText().length(); j++) {
                if (!CharUtil.isWhitespace(segment.getText().charAt(j))) {
                    if (currentWordItem == null) {
                        currentWordItem = new WordItem();
                        currentWordItem.setSegment(segment);
                        currentWordItem.setStart(j);
                        currentWordItem.setEnd(j);
                        currentWordItem.setSpaceWidth(segment.getTextState().measureString(" "));
                        orderedRunItems.add(currentWordItem);
                    }

                    double currentLetterWidth = segment.getTextState()
                            .measureString(StringHelper.repeat(segment.getText().charAt(j), 1));
                    currentWordItem.setWidth(currentWordItem.getWidth() + currentLetterWidth);
                    totalWordsWidth += currentLetterWidth;
                    currentWordItem.setText(currentWordItem.getText()
                            + TypeConverter.unwrap(Character.valueOf(segment.getText().charAt(j))));

                } else {
                    currentWordItem = (WordItem) null;

                    SpaceItem spaceItem = new SpaceItem();
                    spaceItem.setSegment(segment);

                    double spaceWidth = segment.getTextState().measureString(" ");

                    spaceItem.setWidth(spaceWidth);
                    totalWordsWidth += spaceWidth;
                    spaceCount++;
                    orderedRunItems.add(spaceItem);
                }
            }
        }

        // Trailing spaces do not take part in justification
        while (orderedRunItems.size() > MIN_ITEMS && orderedRunItems.get(orderedRunItems.size() - 1) instanceof SpaceItem) {
            totalWordsWidth -= TypeConverter.convert(orderedRunItems.get(orderedRunItems.size() - 1),
                    SpaceItem.class).getWidth();
            orderedRunItems.remove(orderedRunItems.size() - 1);
            spaceCount--;
        }

        // Example: inner width 200, indent 0, words 140 and two spaces of 5 give 150 in total, so
        // each space gets (200 - 150) / 2 = 25 extra and takes 30. spaceCount always equals the
        // number of space items left, so when it is 0 no item uses this value.
        double deviationOnSpace = (getInnerRectangle().getWidth() - leftTextOffset
                - totalWordsWidth) / spaceCount;

        // Old segments are refreshed and removed back to front so the one-based indexes stay
        // valid.
        for (int i = currentLineSegments.size(); i >= 1; i--) {
            TextSegment segment = currentLineSegments.get_Item(i);
            segment.refresh();
            currentLineSegments.delete(i);
        }

        double segmentOffset = 0;
        for (Object obj : orderedRunItems) {
            double segmentLineWidth;
            TextSegment segment;

            // The conversion yields null for a space item, which then takes the else branch.
            WordItem item = TypeConverter.convert(obj, WordItem.class);
            if (item != null) {
                WordItem wordItem = item;
                setLineText(wordItem.getSegment().getLineText());
                setLineIndex(wordItem.getSegment().getLineIndex());
                // Built with the three-argument createSegment, so no edit options or hyperlink are
                // set here.
                segment = createSegment(wordItem.getText(), wordItem.getSegment().getTextState(), true);
                segmentLineWidth = wordItem.getWidth();
            } else {
                SpaceItem spaceItem = TypeConverter.convert(obj, SpaceItem.class);
                setLineText(spaceItem.getSegment().getLineText());
                setLineIndex(spaceItem.getSegment().getLineIndex());
                segment = createSegment(" ", spaceItem.getSegment().getTextState(), true);
                segmentLineWidth = spaceItem.getWidth() + deviationOnSpace;
            }

            // Set the right offset value
            if (oldCodeCompatibilityMode) {
                segment.setPosition(new Position(
                        leftTextOffset + getInnerPosition().getXIndent() + segmentOffset + 2,
                        getInnerPosition().getYIndent() + getInnerRectangle().getHeight() - heightSpace));
            } else {
                segment.setPosition(new Position(
                        leftTextOffset + getInnerPosition().getXIndent() + segmentOffset,
                        getInnerPosition().getYIndent() + getInnerRectangle().getHeight() - heightSpace));
            }

            currentLineSegments.add(segment);
            segmentOffset += segmentLineWidth;
        }
    }

    /**
     * Height of a line: its largest font size (line spacing mode 0) or largest text height, empty
     * segments skipped when the line has more than one, plus the spacing from getLineSpacing2 for
     * the previous line index.
     */
    private double getLineHeight(int currentTextFragmentIndex, TextSegmentCollection currentLineSegments) {
        double stringHeight = 0;
        for (TextSegment segment : currentLineSegments.asList()) {
            if (StringHelper.isEmpty(segment.getText()) && currentLineSegments.size() > MIN_ITEMS)
                continue;
            if (formattingOptions.getLineSpacing() == 0) {
                if (stringHeight < segment.getTextState().getFontSize()) {
                    stringHeight = segment.getTextState().getFontSize();
                }
            } else {
                if (stringHeight < segment.getTextState().getTextHeight()) {
                    stringHeight = segment.getTextState().getTextHeight();
                }
            }
        }

        return stringHeight + getLineSpacing2(currentLineSegments, currentTextFragmentIndex - 1);
    }

    private static void addNewCollection(final int[] currentTextRow, ArrayList<TextSegmentCollection> segmentsRows) {
        segmentsRows.add(new TextSegmentCollection());
        currentTextRow[0]++;
    }

    /**
     * Largest segment line spacing plus the stored spacing at key index - 1 when index lies in
     * 1..size. Example: lines appended with spacings 4 and 6 are stored at keys 0 and 1, so the
     * second line (index 1) gets its segments' spacing plus 4.
     */
    private float getLineSpacing2(TextSegmentCollection rowSegments, int index) {
        float spacing = 0f;
        for (int j = 1; j <= rowSegments.size(); j++) {
            TextSegment rowSegment = rowSegments.get_Item(j);
            if (rowSegment.getTextState().getLineSpacing() > spacing) {
                spacing = rowSegment.getTextState().getLineSpacing();
            }
        }
        if (index > 0 && index <= getLineSpacings().size()) {
            return (Float) getLineSpacings().get_Item(index - 1) + spacing;
        }
        return spacing;
    }

    /**
     * New segment from the cached line text and index, a copy of the given state's changes and the
     * text; it gets a glyph operator from the dispatcher only with an edit context and saveGlyphOp
     * set.
     */
    private TextSegment createSegment(String text, TextState textState, boolean saveGlyphOp) {
        TextSegment textSegment = new TextSegment();
        textSegment.setLineText(getLineText());
        textSegment.setLineIndex(getLineIndex());
        textSegment.getTextState().applyChangesFrom(textState);
        textSegment.setText(text);
        if (hasEditContext && saveGlyphOp)
            textSegment.setGlyphOp(editContext.getDispatcher()
                    .createOp(textSegment.getTextState().getFont(),
                            textSegment.getTextState().getFontStyle()));
        return textSegment;
    }

    private TextSegment createSegment(String text, TextState textState, boolean saveGlyphOp,
            TextEditOptions options) {
        TextSegment textSegment = new TextSegment();
        textSegment.setTextEditOptions(options);
        textSegment.setLineText(getLineText());
        textSegment.setLineIndex(getLineIndex());
        textSegment.getTextState().applyChangesFrom(textState);
        textSegment.setText(text);
        if (hasEditContext && saveGlyphOp)
            textSegment.setGlyphOp(editContext.getDispatcher()
                    .createOp(textSegment.getTextState().getFont(),
                            textSegment.getTextState().getFontStyle()));
        return textSegment;
    }

    /**
     * Works from the end of each collection so removing items does not move the ones still to
     * visit.
     */
    private void clearFragments() {
        // Delete the segments of each fragment, then the fragment itself
        for (int textFragmentIndex = fragments.size(); textFragmentIndex >= 1; textFragmentIndex--) {
            for (int textSegmentIndex = fragments.get_Item(textFragmentIndex).getSegments().size(); textSegmentIndex >= 1; textSegmentIndex--) {
                fragments.get_Item(textFragmentIndex).getSegments().delete(textSegmentIndex);
            }
            fragments.removeAt(textFragmentIndex);
        }

        for (int textFragmentIndex = wrappedFragments.size(); textFragmentIndex >= 1; textFragmentIndex--) {
            for (int textSegmentIndex = wrappedFragments.get_Item(textFragmentIndex)
                    .getSegments()
                    .size(); textSegmentIndex >= 1; textSegmentIndex--) {
                wrappedFragments.get_Item(textFragmentIndex).getSegments().delete(textSegmentIndex);
            }
            wrappedFragments.removeAt(textFragmentIndex);
        }
    }

    /**
     * Fragment backgrounds are drawn before the paragraph background.
     */
    private void applyEditDecorations() {
        drawFragmentBackgrounds();
        drawBackground();
    }

    /**
     * Draws the colored background; nothing happens without a line rectangle or with the empty
     * color.
     */
    private void drawBackground() {
        if (lineRectangle == null) {
            return;
        }

        // One extra point of width when the line rectangle ends before the paragraph's right edge.
        int deviation = (lineRectangle.getURX() < rectangle.getURX()) ? 1 : 0;

        if (Color.op_Equality(getBackgroundColor(), Color.Empty)) {
            return;
        }

        switch (backgroundMode) {
            case TextBackgroundMode.WholeParagraph:
                ContentGlyphOp[] matrices = getFragmentBackgroundMatrices();

                // Compatibility mode extends the text rectangle 2 points below and above, then
                // widens it to cover rotated fragments.
                if (oldCodeCompatibilityMode) {
                    Rectangle bnd = new Rectangle(textRectangle.getLLX(), textRectangle.getLLY() - 2,
                            textRectangle.getLLX() + textRectangle.getWidth() + deviation,
                            textRectangle.getLLY() + MathHelper.abs(textRectangle.getHeight()) + 2);

                    Rectangle[] rectRef = new Rectangle[]{bnd};
                    joinFragmentRectangles(fragments, rectRef);
                    Rectangle bound = rectRef[0];
                    ContentGlyphOp.addBackground(fragmentBackground, TextState.fromColor(getBackgroundColor()),
                            editContext.getDispatcher(), matrices, bound.getLLX(), bound.getLLY(),
                            bound.getWidth(), bound.getHeight());
                } else {
                    // create a background rectangle
                    ContentGlyphOp.addBackground(fragmentBackground, TextState.fromColor(getBackgroundColor()),
                            editContext.getDispatcher(), matrices, lineRectangle.getLLX(), lineRectangle.getLLY(),
                            lineRectangle.getWidth() + deviation, MathHelper.abs(lineRectangle.getHeight()));
                }
                break;
            case TextBackgroundMode.LogicalLine:
                // release the previous backgrounds
                if (fragmentBackgrounds.size() > 0) {
                    for (int j = fragmentBackgrounds.size() - 1; j >= 0; j--) {
                        ContentGlyphOp.release(fragmentBackgrounds.get_Item(j), editContext.getDispatcher());
                    }
                }

                int currentFragment = 0;
                for (TextFragment fragment : getFragments()) {
                    // A dispatcher is added for each fragment beyond the ones already kept, so
                    // dispatcher i always belongs to fragment i.
                    if (fragmentBackgrounds.size() < currentFragment + 1)
                        fragmentBackgrounds.addItem(new Dispatcher());

                    ContentGlyphOp[] matrixOperators = new ContentGlyphOp[fragment.getSegments().size()];
                    for (int i = 0; i < fragment.getSegments().size(); i++) {
                        matrixOperators[i] = fragment.getSegments().itemAt(i + 1).getGlyphOp();
                    }

                    // compute the line's vertical bounds
                    double maxTop = (double) Integer.MIN_VALUE;
                    double minTop = Integer.MAX_VALUE;

                    for (TextSegment segment : fragment.getSegments()) {
                        double segmentTop = segment.getPosition().getYIndent();
                        if (maxTop < segmentTop) {
                            maxTop = segmentTop;
                        }

                        if (minTop > segmentTop) {
                            minTop = segmentTop;
                        }
                    }

                    double maxTextHeight = getMaxTextHeight(fragment.getSegments());
                    maxTop = maxTop + maxTextHeight;

                    if (oldCodeCompatibilityMode) {
                        Rectangle temp = new Rectangle(lineRectangle.getLLX(), minTop - 2,
                                lineRectangle.getLLX() + lineRectangle.getWidth() + deviation,
                                maxTop + 2);

                        adjustBackgroundRectangle(fragment, temp);

                        ContentGlyphOp.addBackground(fragmentBackgrounds.get_Item(currentFragment),
                                TextState.fromColor(getBackgroundColor()),
                                editContext.getDispatcher(),
                                matrixOperators,
                                temp.getLLX(),
                                temp.getLLY(),
                                temp.getWidth(),
                                temp.getHeight());
                    } else {
                        // create a background rectangle
                        ContentGlyphOp.addBackground(fragmentBackgrounds.get_Item(currentFragment),
                                TextState.fromColor(getBackgroundColor()),
                                editContext.getDispatcher(),
                                matrixOperators,
                                textRectangle.getLLX(),
                                minTop,
                                textRectangle.getWidth() + deviation,
                                MathHelper.abs(maxTop - minTop));
                    }

                    currentFragment++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the backgrounds tied to the glyph operators, based on backgroundRectangle: one box for
     * all fragments or one per fragment, depending on backgroundMode. Unlike drawBackground, no
     * color is passed to addBackground here.
     */
    private void drawFragmentBackgrounds() {
        if (backgroundRectangle == null) {
            return;
        }

        // add additional width if background rectangle reaches the inner rectangle in compatibility mode
        int deviation = (Double.compare(backgroundRectangle.getURX(), getInnerRectangle().getURX()) == 0
                && oldCodeCompatibilityMode) ? 1 : 0;
        double availableHeight;
        double linesHeight;
        double boundedHeight;
        Rectangle rectangle;

        switch (backgroundMode) {
            case TextBackgroundMode.WholeParagraph:
                if (getFragments().size() > 0) {
                    ContentGlyphOp[] fragmentBackgroundMatrices = getFragmentBackgroundMatrices();

                    // Nothing is drawn when no segment has a glyph operator entry.
                    if (fragmentBackgroundMatrices.length <= 0) {
                        return;
                    }

                    double addWidthForNonConvertable = 0.0;
                    // Two points are added when the last glyph operator advances past its glyphs.
                    if (fragmentBackgroundMatrices[fragmentBackgroundMatrices.length - 1].getAdvance() > 0.0)
                        addWidthForNonConvertable = 2.0;

                    // create a background rectangle
                    Rectangle bnd = new Rectangle(backgroundRectangle.getLLX(),
                            backgroundRectangle.getLLY(),
                            backgroundRectangle.getURX() - deviation
                                    + addWidthForNonConvertable,
                            backgroundRectangle.getURY());

                    // limit the background height to the height of the lines
                    if (formattingOptions.getLineSpacing() == 1) {
                        availableHeight = bnd.getURY()
                                - bnd.getLLY();
                        linesHeight = 0;
                        for (TextFragment fragment : fragments.asList()) {
                            double previousTop = -Double.MAX_VALUE;
                            for (TextSegment segment : fragment.getSegments().asList()) {
                                if (!CharClassifier.approxEquals(segment.getPosition()
                                        .getYIndent(), previousTop, 0.5)) {
                                    linesHeight += (double) fragment.getTextState().getTextHeight();
                                }

                                previousTop = segment.getPosition().getYIndent();
                            }
                        }

                        boundedHeight = MathHelper.min(linesHeight, availableHeight);
                        bnd.setURY(bnd.getLLY() + boundedHeight);
                    }

                    Rectangle[] rectRef = new Rectangle[]{bnd};
                    joinFragmentRectangles(fragments, rectRef);
                    rectangle = rectRef[0];
                    ContentGlyphOp.addBackground(fragmentBackground,
                            editContext.getDispatcher(),
                            fragmentBackgroundMatrices,
                            rectangle.getLLX(),
                            rectangle.getLLY(),
                            rectangle.getWidth(),
                            rectangle.getHeight());
                }
                break;
            case TextBackgroundMode.LogicalLine:
                // The index grows for empty fragments too, so each dispatcher stays tied to its
                // fragment's position.
                if (fragmentBackgrounds.size() > 0) {
                    for (int i = fragmentBackgrounds.size() - 1; i >= 0; i--) {
                        ContentGlyphOp.clearFragment(fragmentBackgrounds.get_Item(i), editContext.getDispatcher());
                    }
                }

                int fragmentIndex = 0;
                for (TextFragment fragment : fragments.asList()) {
                    if (fragment.getSegments().size() > 0) {
                        if (fragmentBackgrounds.size() < fragmentIndex + 1)
                            fragmentBackgrounds.addItem(new Dispatcher());

                        ContentGlyphOp[] matrixOperators = new ContentGlyphOp[fragment.getSegments().size()];
                        for (int i = 0; i < fragment.getSegments().size(); i++) {
                            matrixOperators[i] = fragment.getSegments().itemAt(i + 1).getGlyphOp();
                        }

                        // compute the line's vertical bounds
                        double maxTop = (double) Integer.MIN_VALUE;
                        double minTop = Integer.MAX_VALUE;

                        for (TextSegment segment : fragment.getSegments().asList()) {
                            double segmentTop = segment.getPosition().getYIndent();
                            if (maxTop < segmentTop) {
                                maxTop = segmentTop;
                            }

                            if (minTop > segmentTop) {
                                minTop = segmentTop;
                            }
                        }

                        double maxTextHeight = getMaxTextHeight(fragment.getSegments());
                        maxTop = maxTop + maxTextHeight;

                        rectangle = new Rectangle(backgroundRectangle.getLLX(), minTop,
                                backgroundRectangle.getURX() - deviation, maxTop);
                        adjustBackgroundRectangle(fragment, rectangle);
                        ContentGlyphOp.addBackground(fragmentBackgrounds.get_Item(fragmentIndex),
                                editContext.getDispatcher(),
                                matrixOperators,
                                rectangle.getLLX(),
                                rectangle.getLLY(),
                                rectangle.getWidth(),
                                rectangle.getHeight());
                    }

                    fragmentIndex++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Largest text height of the segments, 0 for an empty collection.
     */
    private double getMaxTextHeight(TextSegmentCollection segments) {
        double maxTextHeight = 0;
        for (TextSegment segment : segments) {
            if (segment.getTextState().getTextHeight() > maxTextHeight)
                maxTextHeight = segment.getTextState().getTextHeight();
        }
        return maxTextHeight;
    }

    /**
     * Only for the exact matrix 0 1 -1 0 (raw bits, so negative zero does not match): raises the
     * rectangle's bottom by the first segment's scaled font size times the absolute fourth matrix
     * value, or the third when the fourth is zero.
     */
    private void adjustBackgroundRectangle(TextFragment fragment, Rectangle rectangle) {
        if (matrix == null)
            return;
        // only for a matrix rotating by 90 degrees
        if (Double.doubleToRawLongBits(matrix.getA()) == 0 && Double.compare(matrix.getB(), 1) == 0
                && Double.compare(matrix.getC(), -1) == 0 && Double.doubleToRawLongBits(matrix.getD()) == 0) {
            int fragmentNumber = 1;
            double emHeight = fragment.getSegments().get_Item(fragmentNumber).getGlyphOp().getVisitor().getScaler()
                    .scale(fragment.getSegments().get_Item(fragmentNumber).getGlyphOp().getVisitor()
                            .getFontSize() * MathHelper.abs(
                            Double.doubleToRawLongBits(fragment.getSegments().get_Item(fragmentNumber).getGlyphOp()
                                    .getVisitor().getMatrixInfo().getValues()[3]) != 0
                                    ? fragment.getSegments().get_Item(fragmentNumber).getGlyphOp().getVisitor()
                                    .getMatrixInfo().getValues()[3]
                                    : fragment.getSegments().get_Item(fragmentNumber).getGlyphOp().getVisitor()
                                    .getMatrixInfo().getValues()[2]));
            rectangle.setLLY(rectangle.getLLY() + emHeight);
        }
    }

    /**
     * Grows the rectangle in the array to cover every fragment with a non-identity text matrix: a
     * box of measured text width and 1.1 times the font size (11 for size 10) is transformed
     * without translation and moved to the fragment's lower-left corner. A null rectangle starts
     * as a zero box.
     */
    private void joinFragmentRectangles(TextFragmentCollection fragmentCollection, Rectangle[] aggregateOverlay) {
        if (aggregateOverlay[0] == null) {
            aggregateOverlay[0] = new Rectangle(0, 0, 0, 0);
        }

        Matrix identityMatrix = new Matrix();
        // join the bounds of fragments that have a non-identity text matrix
        for (TextFragment fragment : fragmentCollection.asList()) {
            Matrix textMatrix = fragment.getTextState().getMatrix();
            if (textMatrix != null && !identityMatrix.equals(textMatrix)) {
                // the matrix without translation
                Matrix newMatrix = new Matrix(textMatrix.getA(), textMatrix.getB(), textMatrix.getC(), textMatrix.getD(),
                        0, 0);
                double width = fragment.getTextState().measureString(fragment.getText());
                double height = fragment.getTextState().getFontSize() * 1.1;
                Rectangle temp = new Rectangle(0, 0, width, height);
                temp = newMatrix.transform(temp);
                temp = new Rectangle(temp.getLLX() + fragment.getRectangle().getLLX(),
                        temp.getLLY() + fragment.getRectangle().getLLY(),
                        temp.getURX() + fragment.getRectangle().getLLX(),
                        temp.getURY() + fragment.getRectangle().getLLY());
                aggregateOverlay[0] = aggregateOverlay[0].join(temp);
            }
        }
    }

    /**
     * Stores the context, passes it to each output fragment and draws the backgrounds right away.
     */
    void attachEditContext(ContentStreamParser value) {
        editContext = value;
        hasEditContext = true;

        // Update all contents
        for (TextFragment fragment : fragments.asList()) {
            fragment.attachEditContext(editContext);
        }

        applyEditDecorations();
    }

    /**
     * Glyph operators of all segments, fragment by fragment in order.
     */
    private ContentGlyphOp[] getFragmentBackgroundMatrices() {
        GenericList<ContentGlyphOp> contentGlyphOps = new GenericList<ContentGlyphOp>();
        // Collect the glyph operators of all segments
        for (TextFragment textFragment : fragments.asList()) {
            for (TextSegment segment : textFragment.getSegments().asList())
                contentGlyphOps.addItem(segment.getGlyphOp());
        }

        return contentGlyphOps.toArray(new ContentGlyphOp[0]);
    }

    Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * With an edit context the paragraph background is redrawn at once; fragment backgrounds wait
     * for the next layout.
     */
    public void setBackgroundColor(Color value) {
        backgroundColor = value;

        if (hasEditContext) {
            drawBackground();
        }
    }

    /// <summary>
    /// Gets or sets vertical alignment of the paragraph.
    /// </summary>
    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Takes effect through a layout now, or at endEdit while editing.
     */
    public void setVerticalAlignment(VerticalAlignment value) {
        verticalAlignment = value;
        requestLayout();
    }

    public float getSubsequentLinesIndent() {
        return subsequentLinesIndent;
    }

    public void setSubsequentLinesIndent(float value) {
        // Changes below 0.01 do not request a layout; e.g. from 10 to 10.005 nothing is laid out
        // again.
        boolean isChanged = !CharClassifier.approxEquals(subsequentLinesIndent, value, 0.01);
        subsequentLinesIndent = value;
        if (isChanged)
            requestLayout();
    }

    public final float getFirstLineIndent() {
        return firstLineIndent;
    }

    public final void setFirstLineIndent(float value) {
        boolean isChanged = !CharClassifier.approxEquals(firstLineIndent, value, 0.01);
        firstLineIndent = value;
        if (isChanged)
            requestLayout();
    }

    /// <summary>
    /// Gets or sets whether the paragraph is justified.
    /// </summary>
    public boolean isJustify() {
        return horizontalAlignment == HorizontalAlignment.Justify;
    }

    /**
     * Unlike setHorizontalAlignment this requests no layout; the value is used at the next one.
     */
    public void setJustify(boolean value) {
        horizontalAlignment = value ? HorizontalAlignment.Justify : HorizontalAlignment.Left;
    }

    /// <summary>
    /// Gets or sets horizontal alignment of the paragraph.
    /// </summary>
    public HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(HorizontalAlignment value) {
        horizontalAlignment = value;
        requestLayout();
    }

    boolean isWrapLines() {
        return wrapLines;
    }

    void setWrapLines(boolean value) {
        wrapLines = value;
    }

    boolean isFirstLineIndentApplied() {
        return firstLineIndentApplied;
    }

    void setFirstLineIndentApplied(boolean value) {
        firstLineIndentApplied = value;
    }

    /**
     * Gets or sets hyphen symbol which is inserted to separate hyphenated words.
     */
    public String getHyphenSymbol() {
        return hyphenSymbol;
    }

    public void setHyphenSymbol(String value) {
        hyphenSymbol = value;
    }

    /// <summary>
    /// Gets collection of text fragments.
    /// </summary>
    TextFragmentCollection getFragments() {
        // While editing, a pending layout runs first so the returned collection is current.
        ensureLayout();
        return fragments;
    }

    TextFragmentCollection getWrappedFragments() {
        ensureLayout();
        return wrappedFragments;
    }

    public TextFormattingOptions getFormattingOptions() {
        return formattingOptions;
    }

    public void setFormattingOptions(TextFormattingOptions value) {
        formattingOptions = value;
        requestLayout();
    }

    /**
     * Gets or sets position of paragraph origin (left-bottom corner of paragraph rectangle) on page.
     */
    public Position getPosition() {
        return position;
    }

    /**
     * Keeps the rectangle's size and moves it to the new origin. Example: rectangle 0,0,500,800
     * moved to 20,30 becomes 20,30,520,830.
     */
    public void setPosition(Position value) {
        position = value;

        double width = rectangle.getWidth();
        double height = rectangle.getHeight();
        rectangle = new Rectangle(position.getXIndent(), position.getYIndent(),
                position.getXIndent() + width, position.getYIndent() + height);
        requestLayout();
    }

    /// <summary>
    /// Gets the rectangle of paragraph real content on page (excluding margins)
    /// </summary>
    public Rectangle getTextRectangle() {
        ensureLayout();
        return textRectangle;
    }

    /**
     * Cached until the next layout call drops it; built from the current text rectangle, which may
     * run a pending layout.
     */
    Rectangle getMarginRectangle() {
        if (marginRectangle == null)
            marginRectangle = new Rectangle(getTextRectangle().getLLX() - getMargin().getLeft(),
                    getTextRectangle().getLLY() - getMargin().getBottom(),
                    getTextRectangle().getURX() + getMargin().getRight(),
                    getTextRectangle().getURY() + getMargin().getTop());
        return marginRectangle;
    }

    /**
     * Gets or sets the paragraph rectangle on page.
     */
    public Rectangle getRectangle() {
        return rectangle;
    }

    /**
     * The position follows the rectangle's lower-left corner, keeping the two in step as
     * setPosition does.
     */
    public void setRectangle(Rectangle value) {
        rectangle = value;
        // the position follows the rectangle
        position = new Position(rectangle.getLLX(), rectangle.getLLY());
        requestLayout();
    }

    /// <summary>
    /// Gets or sets margin info of the paragraph.
    /// </summary>
    public MarginInfo getMargin() {
        return margin;
    }

    public void setMargin(MarginInfo value) {
        margin = value;
        requestLayout();
    }

    /**
     * Gets or sets the rotation in degrees; the value is normalized to [0, 360).
     */
    public double getRotation() {
        return rotation;
    }

    /**
     * Example: -90 becomes 270 and 450 becomes 90. The rotation is only stored; layout reads the
     * fragments' own rotation.
     */
    public void setRotation(double value) {
        rotation = value;
        rotation = (rotation % 360 + 360) % 360;
    }

    /**
     * Called at the start of every layout call so the cached rectangles follow the current
     * rectangle and margins.
     */
    private void resetCachedRectangles() {
        marginRectangle = null;
        innerRectangle = null;
        innerPosition = null;
    }

    /**
     * Rectangle shrunk by the margins, cached until the next layout call. Example: 0,0,500,800
     * with margins of 10 gives 10,10,490,790.
     */
    private Rectangle getInnerRectangle() {
        if (innerRectangle == null)
            innerRectangle = new Rectangle(getRectangle().getLLX() + getMargin().getLeft(),
                    getRectangle().getLLY() + getMargin().getBottom(),
                    getRectangle().getURX() - getMargin().getRight(),
                    getRectangle().getURY() - getMargin().getTop());
        return innerRectangle;
    }

    private Position getInnerPosition() {
        if (innerPosition == null)
            innerPosition = new Position(getPosition().getXIndent() + getMargin().getLeft(),
                    getPosition().getYIndent() + getMargin().getBottom());
        return innerPosition;
    }

    /**
     * Last segment of the last output fragment, using one-based indexes; a pending layout runs
     * first while editing.
     */
    final TextSegment getLastSegment() {
        TextSegmentCollection segments = getFragments().get_Item(getFragments().size()).getSegments();
        return segments.get_Item(segments.size());
    }

    /**
     * Largest segment height plus line spacing on the last output line.
     */
    double getLastLineHeight() {
        double lineHeight = 0.0;
        TextFragment fragment = getFragments().get_Item(getFragments().size());
        for (int i = MIN_ITEMS; i <= fragment.getSegments().size(); i++) {
            double stringHeight = fragment.getSegments().get_Item(i).getRectangle().getHeight()
                    + fragment.getSegments().get_Item(i).getTextState().getLineSpacing();
            if (stringHeight > lineHeight) {
                lineHeight = stringHeight;
            }
        }
        return lineHeight;
    }

    /**
     * Initializes new instance of text paragraph.
     */
    public TextParagraph() {
        // Defaults: empty collections, rectangle 0,0,500,800 with the position at its origin, and
        // a default margin.
        hasEditContext = false;

        fragments = new TextFragmentCollection();
        wrappedFragments = new TextFragmentCollection();
        sourceFragments = new TextFragmentCollection();
        setLineSpacings(new Dictionary2<Integer, Float>());
        formattingOptions = new TextFormattingOptions(0);
        position = new Position(0, 0);
        rectangle = new Rectangle(0, 0, 500, 800);
        margin = new MarginInfo();
    }

    /**
     * From now on requests are only counted until endEdit.
     */
    public void beginEdit() {
        editing = true;
    }

    /**
     * Leaves edit mode and runs one layout if any request arrived meanwhile; calling it outside
     * edit mode does nothing.
     */
    public void endEdit() {
        if (editing) {
            editing = false;
            if (editDepth > 0)
                requestLayout();
        }
    }

    public void appendLine(String text) {
        appendLine(text, 0f);
    }

    /**
     * Uses the default font and size of TextStamp.
     */
    public void appendLine(String text, float lineSpacing) {
        TextState textState = new TextState();
        textState.setFont(TextStamp.getDefaultFont());
        textState.setFontSize(TextStamp.getDefaultFontSize());
        appendLine(text, textState, lineSpacing);
    }

    /**
     * Append text to paragraph with current text state settings.
     */
    public void appendLine(String text, TextState textState) {
        appendLine(text, textState, 0f);
    }

    /**
     * Dispatches by content: text with line breaks is split into lines, text the font cannot
     * display (unless it is complex text) is split into font runs, and anything else becomes one
     * source fragment followed by a layout request.
     */
    public void appendLine(String text, TextState textState, float lineSpacing) {
        if (StringHelper.contains(text, "\r\n") || StringHelper.contains(text, "\r")
                || StringHelper.contains(text, "\n")) // for multi-line text appending
            appendTextLines(text, textState, lineSpacing);
        else if (!(FontResolver.canDisplayText(textState.getFont().getIFont(), text) || TextFlags.isComplex(text))) // text the font cannot display (adds fragments)
            appendStyledText(text, textState);
        else // other cases (single line)
        {
            TextFragment textFragment = new TextFragment(text);
            // A state that converts to TextFragmentState with tab stops gives a fragment built
            // from those tab stops, and the text is set afterwards.
            TextFragmentState tabsInfo = TypeConverter.convert(textState, TextFragmentState.class);
            if (tabsInfo != null && tabsInfo.getTabStops() != null) {
                textFragment = new TextFragment(tabsInfo.getTabStops());
                textFragment.setText(text);
            }
            textFragment.getTextState().applyChangesFrom(textState);

            sourceFragments.add(textFragment);
            // One note and one spacing entry per line; the spacing key is the zero-based index of
            // the new fragment, written under the lock.
            getLineNotes().addItem(getLineNotes().size() + 1, "end of the line");
            synchronized (synchronizationLock) {
                getLineSpacings().set_Item((sourceFragments.size() - 1), lineSpacing);
            }

            requestLayout();
        }
    }

    /**
     * The public method which is used for appending TextFragment to Paragraph.
     */
    public void appendLine(TextFragment value) {
        appendLine(value, value.getTextState(), 0f);
    }

    public void appendLine(TextFragment value, TextState textState) {
        appendLine(value, textState, 0f);
    }

    /**
     * The public method which is used for appending TextFragment to Paragraph.
     */
    public void appendLine(TextFragment valueParam, TextState textState, float lineSpacing) {
        // Check if there are newline characters in TextFragment
        if (StringHelper.contains(valueParam.getText(), "\r\n")
                || StringHelper.contains(valueParam.getText(), "\r")
                || StringHelper.contains(valueParam.getText(), "\n")) {
            // Text with line breaks is split into one line per break.
            appendFragmentWithNewLines(valueParam, textState, lineSpacing);
        } else // In case text does not contain newline characters, TextFragment is added as a single line
        {
            appendFragmentLine(valueParam, textState, lineSpacing);
        }
    }

    /**
     * Appends one fragment as a line. The given state's changes are applied to the fragment's
     * state unless it is the same object; with tab stops the fragment is rebuilt from them with
     * the same text. Adds a note and a spacing entry, then requests layout.
     */
    private void appendFragmentLine(TextFragment valueParam, TextState textState, float lineSpacing) {
        TextFragment value = valueParam;
        if (value.getTextState() != textState) {
            value.getTextState().applyChangesFrom(textState);
        }
        TextFragmentState tabStopInfo = TypeConverter.convert(textState, TextFragmentState.class);

        if (tabStopInfo != null && tabStopInfo.getTabStops() != null) {
            value = new TextFragment(tabStopInfo.getTabStops());
            value.setText(valueParam.getText());
            value.getTextState().applyChangesFrom(textState);
        }
        sourceFragments.add(value);
        getLineNotes().addItem(getLineNotes().size() + 1, "end of the line");
        synchronized (synchronizationLock) {
            getLineSpacings().set_Item((sourceFragments.size() - 1), lineSpacing);
        }

        requestLayout();
    }

    /**
     * Splits on CRLF before the single characters, so "a\r\nb" yields two lines. Each appendLine
     * call adds exactly one note, so key oldSize + i + 1 belongs to line i and is set to the new
     * line marker for every line but the last.
     */
    private void appendTextLines(String value, TextState textState, float lineSpacing) {
        String[] textLines = StringHelper.split(value, new String[]{"\r\n", "\r", "\n"}, 0);
        int oldSize = getLineNotes().size();
        for (int i = 0; i < textLines.length; i++) {
            appendLine(textLines[i], textState, lineSpacing);
            int lineNum = oldSize + i + 1;
            String comment = i == textLines.length - 1 ? "end of the line" : "new line marker detected";
            if (!getLineNotes().containsKey(lineNum)) {
                getLineNotes().addItem(lineNum, comment);
            } else {
                getLineNotes().set_Item(lineNum, comment);
            }

        }

    }

    /**
     * Splits a fragment at line breaks inside its segments. Segments without breaks stay on the
     * current line; a segment with breaks is cut into pieces that copy its state, and each piece
     * but the last closes the current line. Example: segments "ab" and "c\nd" give a line of "ab"
     * and "c" and a line starting with "d".
     */
    private void appendFragmentWithNewLines(TextFragment value, TextState textState, float lineSpacing) {
        int lineNumber = getLineNotes().size() + 1; // indicates line number for a Text Fragment
        TextFragment tempFragment = new TextFragment();
        tempFragment.getTextState().applyChangesFrom(value.getTextState());

        // Check if there are newline characters in each segment text of TextFragment
        for (TextSegment segment : value.getSegments()) {
            String[] textLines = StringHelper.split(segment.getText(), new String[]{"\r\n", "\r", "\n"}, 0);
            if (textLines.length < 2) // If segment does not contain newline characters it will be the part of current
            // TextFragment
            {
                tempFragment.getSegments().add(segment);
            } else // text contains newline characters, so segments should be splitted.
            {
                for (int i = 0; i < textLines.length; i++) {
                    String line = textLines[i];
                    TextState segmentTextState = new TextState();
                    segmentTextState.applyChangesFrom(segment.getTextState());
                    TextSegment segmentZ = new TextSegment(line);
                    segmentZ.getTextState().applyChangesFrom(segmentTextState);
                    tempFragment.getSegments().add(segmentZ);
                    if (i != textLines.length - 1) // If this is not the last textLine, append the collected line
                    {
                        // Pass tempFragment to proper appending method
                        appendFragmentSegments(tempFragment, textState, lineSpacing);
                        // The next line starts with the original fragment's state.
                        tempFragment = new TextFragment();
                        tempFragment.getTextState().applyChangesFrom(value.getTextState());
                        if (!getLineNotes().containsKey(lineNumber)) {
                            getLineNotes().addItem(lineNumber, "new line marker detected");
                        } else {
                            getLineNotes().set_Item(lineNumber, "new line marker detected");
                        }

                        lineNumber++;
                    }
                }
            }
        }
        // Append the remaining segments as the last line
        appendFragmentSegments(tempFragment, textState, lineSpacing);

        if (!getLineNotes().containsKey(lineNumber)) {
            getLineNotes().addItem(lineNumber, "end of the line");
        } else {
            getLineNotes().set_Item(lineNumber, "end of the line");
        }

    }

    /**
     * An empty line is appended through appendLine with the default font. If any non-empty segment
     * has text its font cannot display and the whole text is not complex, the whole text is
     * appended as font runs with the default font and size instead of the fragment.
     */
    private void appendFragmentSegments(TextFragment valueParam, TextState textState, float lineSpacing) {
        // Set when appendStyledText() is called for any segment; then the fragment itself is not added
        boolean textFragmentDoNotAdd = false;
        if (StringHelper.isEmpty(valueParam.getText())) {
            appendLine(StringHelper.EMPTY);
        } else {
            for (TextSegment textSegment : valueParam.getSegments()) {
                if (!StringHelper.isEmpty(textSegment.getText())
                        && !(FontResolver.canDisplayText(textSegment.getTextState().getFont().getIFont(),
                        textSegment.getText()) || TextFlags.isComplex(valueParam.getText()))) {
                    textFragmentDoNotAdd = true;
                    TextState textState2 = new TextState();
                    textState2.setFont(TextStamp.getDefaultFont());
                    textState2.setFontSize(TextStamp.getDefaultFontSize());
                    appendStyledText(valueParam.getText(), textState2);
                    break;
                }
            }
            if (textFragmentDoNotAdd == false) {
                appendFragmentLine(valueParam, textState, lineSpacing);
            }
        }

    }

    /// <summary>
    /// Append text to paragraph, split into runs that each get a font able to display them.
    /// </summary>
    private void appendStyledText(String segText, TextState textState) {
        // One segment per run, each with a copy of the given state and the run's font, all in one
        // fragment appended as a line with spacing 0.
        List<FontResolver.FontRun> runs = FontResolver.splitIntoRuns(textState.getFont().getIFont(), segText);
        TextFragment fragment = new TextFragment();

        for (FontResolver.FontRun run : runs) {
            TextState ts = new TextState();
            ts.applyChangesFrom(textState);

            ts.setFont(new Font(run.getFont()));
            TextSegment ss = new TextSegment();
            ss.setText(StringHelper.slice(run.getText(), run.getStart(), run.getEnd() - run.getStart() + 1));
            ss.setTextState(ts);
            fragment.getSegments().add(ss);
        }

        appendFragmentLine(fragment, fragment.getTextState(), 0f);
    }

    /**
     * Removes a source fragment by its one-based index, then requests layout.
     */
    void removeFragment(int index) {
        if (index <= 0 || index > sourceFragments.size())
            throw new InvalidIndexException("Invalid index: index should be in the range [1..n] where n equals to the text fragments count.");

        sourceFragments.removeAt(index);
        requestLayout();
    }

    Matrix getMatrix() {
        return matrix;
    }

    /// <summary>
    /// Gets or sets the matrix.
    /// </summary>
    public void setMatrix(Matrix value) {
        // Stored for adjustBackgroundRectangle; no layout is requested.
        matrix = value;
        updateLayoutPending();
    }

    boolean isOldCodeCompatibilityMode() {
        return oldCodeCompatibilityMode;
    }

    /**
     * Takes effect at the next layout; none is requested here.
     */
    public void setOldCodeCompatibilityMode(boolean value) {
        oldCodeCompatibilityMode = value;
    }

    /// <summary>
    /// Gets or sets the TextBackgroundMode used to draw the background. It is ignored if the background color is
    /// Empty.
    /// </summary>
    int getBackgroundMode() {
        return backgroundMode;
    }

    /**
     * 0 draws one background for the paragraph and 1 one per line; read at the next background
     * drawing.
     */
    public void setBackgroundMode(int value) {
        backgroundMode = value;
    }

    /// <summary>
    /// Gets or sets the single dispatcher that stores the info needed for rect drawing
    /// </summary>
    Dispatcher getFragmentBackground() {
        return fragmentBackground;
    }

    void setFragmentBackground(Dispatcher value) {
        fragmentBackground = value;
    }

    /// <summary>
    /// Gets or sets the dispatchers for fragment background coloring purposes
    /// </summary>
    GenericList<Dispatcher> getFragmentBackgrounds() {
        return fragmentBackgrounds;
    }

    void setFragmentBackgrounds(GenericList<Dispatcher> value) {
        fragmentBackgrounds = value;
    }

    /// <summary>
    /// Gets the collection of line notes.
    /// </summary>
    Dictionary2<Integer, String> getLineNotes() {
        return lineNotes;
    }

    // Check if line ends with whitespace
    private boolean endsWithWhitespace(TextSegmentCollection segments) {
        if (segments.size() == 0) {
            return false;
        }

        TextSegment ts = segments.get_Item(segments.size());
        // An empty last segment counts as not ending in whitespace, whatever earlier segments
        // hold.
        if (StringHelper.isEmpty(ts.getText())) {
            return false;
        }

        return CharUtil.isWhitespace(ts.getText().charAt(ts.getText().length() - 1));
    }

    private static String createEmptyText(TextFragment fragment) {
        TextBuilder2 temp_word_part = new TextBuilder2();
        return temp_word_part.toString();
    }

    /**
     * Inserts a segment before the first one: every existing segment moves right by the new
     * segment's width and the new one takes the old first position. Example: first segment at x
     * 100 and a new width of 20 put the new one at 100 and shift the others by 20.
     */
    final void appendSegment(TextFragment parent, TextSegment segment) {
        segment.setLineText(getLineText());
        segment.setLineIndex(getLineIndex());
        if (hasEditContext)
            segment.setGlyphOp(editContext.getDispatcher()
                    .createOp(segment.getTextState().getFont(),
                            segment.getTextState().getFontStyle()));

        double offset = segment.getRectangle().getWidth();
        Position pos = parent.getSegments().get_Item(MIN_ITEMS).getPosition();

        // Update segments position
        for (TextSegment textSegment : parent.getSegments().asList()) {
            textSegment.setPosition(new Position(textSegment.getPosition().getXIndent() + offset,
                    textSegment.getPosition().getYIndent()));
        }

        segment.setPosition(pos);
        parent.getSegments().insert(MIN_ITEMS, segment);
    }

    /**
     * Places a segment right after the last one, at that segment's right edge and baseline.
     */
    final void appendSegmentAtEnd(TextFragment parent, TextSegment segment) {
        segment.setLineText(getLineText());
        segment.setLineIndex(getLineIndex());
        if (hasEditContext)
            segment.setGlyphOp(editContext.getDispatcher()
                    .createOp(segment.getTextState().getFont(),
                            segment.getTextState().getFontStyle()));

        TextSegment lastSegment = parent.getSegments().get_Item(parent.getSegments().size());
        segment.setPosition(new Position(lastSegment.getRectangle().getURX(),
                lastSegment.getPosition().getYIndent()));
        parent.getSegments().add(segment);
    }

    /**
     * Space run for justification: the segment it came from and the measured width of one space.
     */
    private static class SpaceItem implements RunItem {
        private TextSegment segment;
        private double width;

        public TextSegment getSegment() {
            return segment;
        }

        public void setSegment(TextSegment value) {
            segment = value;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double value) {
            width = value;
        }
    }

    /**
     * Word run for justification: its characters, the source segment and the summed width of its
     * characters.
     */
    private class WordItem implements RunItem {
        private String text;
        private int start;
        private int end;
        private TextSegment segment;
        private double width;
        private double spaceWidth;

        public WordItem() {
            setText(StringHelper.EMPTY);
            setWidth(0d);
        }

        public String getText() {
            return text;
        }

        public void setText(String value) {
            text = value;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int value) {
            start = value;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int value) {
            end = value;
        }

        public TextSegment getSegment() {
            return segment;
        }

        public void setSegment(TextSegment value) {
            segment = value;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double value) {
            width = value;
        }

        public double getSpaceWidth() {
            return spaceWidth;
        }

        public void setSpaceWidth(double value) {
            spaceWidth = value;
        }
    }

    /**
     * Marker type so words and spaces can share one ordered list in alignJustify.
     */
    private interface RunItem {

    }

    /**
     * Specifies modes of drawing text background color.
     */
    public static final class TextBackgroundMode extends EnumBase {

        /**
         * Default mode. Draw one background for the whole text paragraph.
         */
        public static final int WholeParagraph = 0;

        /**
         * Draw separate background for each logical text line.
         */
        public static final int LogicalLine = 1;

        static {
            // Registers the two names with their values so EnumBase can map between them.
            EnumBase.register(new EnumBase.EnumDefinition(TextBackgroundMode.class,
                    Integer.class) {
                {
                    addValue("WholeParagraph", (long) 0);
                    addValue("LogicalLine", (long) 1);
                }
            });
        }

        /**
         * Only the constants are used; no instances are made.
         */
        private TextBackgroundMode() {
        }
    }
}
