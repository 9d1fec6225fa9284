/*
 * Lays out a list of LabelInfo text segments inside a rectangle and draws them with a horizontal
 * and vertical alignment, optional scaling and an optional rotation. layout is the only entry
 * point: it stores the rendering context and rotation flag that every measuring helper reads. It
 * then has splitSegments cut the segments into word, whitespace and line-break pieces and measure
 * them. arrangeSegments wraps those pieces into lines by giving each one a margin rectangle, and
 * the justify, center, bottom-align and balance passes shift those rectangles in place. Last,
 * every word whose rectangle lies near the bounds is drawn at its margin location.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.drawing.StringUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.drawing.model.state.GraphicsState;
import com.belvovio.signature.internal.drawing.text.regex.MatchCollection;
import com.belvovio.signature.internal.drawing.text.regex.RegexPattern;

/**
 * Segment kinds are read from LabelInfo.alignment: 0 is a line break, 1 a whitespace run and 2 a
 * word. characters holds a segment's scaled measured size and margin holds its placed rectangle.
 * The segment list and the bounds rectangle given to the constructor are the caller's own objects,
 * and layout edits both of them in place.
 */
class TextLayout3 {

    /**
     * Fallback line advance: the height of "A" in the layout font times scaleY, used when a line
     * has no measured segment height of its own.
     */
    private float lineHeight;

    /**
     * LabelInfo segments; splitSegments replaces each raw segment with its pieces in this same
     * list, so the list grows during layout.
     */
    private ArrayList segments;

    /**
     * Target rectangle. splitSegments may move its top up or shrink its height for fonts that need
     * a height correction, and every later pass reads the adjusted values.
     */
    private RectangleF2 bounds;

    /**
     * Read only to measure lineHeight; each segment is measured and drawn with its own font.
     */
    private Font2 font;

    /**
     * Vertical code 0 keeps the text at the top, 2 moves it to the bottom and any other code
     * centers it. Horizontal code 0 keeps lines left, 1 centers each line and any other code
     * right-aligns it.
     */
    private TextAlignment alignment;

    /**
     * Multiplies every measured width, including the prefix widths tested in splitTextToWidth.
     */
    private float scaleX;

    /**
     * Multiplies every measured height, lineHeight and the baseline shift in balanceSegments.
     */
    private float scaleY;

    /**
     * Assigned at the start of layout; measuring and getFontScale use it, so it must be set before
     * any of them runs.
     */
    private RenderingContext graphics;

    /**
     * Consulted only for vertical code 2 with horizontal code 0, where it centers the whole text
     * block horizontally as one unit.
     */
    private boolean fitToBounds = false;

    /**
     * Passed on to every LabelBuilder.measureString call made during layout.
     */
    private boolean rotated = false;

    public boolean getFitToBounds() {
        return fitToBounds;
    }

    public void setFitToBounds(boolean value) {
        fitToBounds = value;
    }

    /**
     * Uses a scale of 1 on both axes, so measured sizes are taken unchanged.
     */
    public TextLayout3(RectangleF2 r, TextAlignment a, ArrayList s, Font2 f) {
        this(r, a, s, f, 1, 1);
    }

    /**
     * Stores the given objects themselves, so later changes to the list and the rectangle are seen
     * by the caller.
     */
    public TextLayout3(RectangleF2 r, TextAlignment a, ArrayList s, Font2 f, float scaleX, float scaleY) {
        bounds = r;
        alignment = a;
        segments = s;
        font = f;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * A zero or negative width or height makes this return before the context is even stored. A
     * null or empty segment list returns after lineHeight has been measured, without drawing
     * anything. A non-zero angle turns the whole block around the center of the bounds.
     */
    public void layout(RenderingContext g, float angle, boolean rotated) throws Exception {
        if (hasPositiveSize() == false) {
            return;
        }
        graphics = g;
        this.rotated = rotated;
        // Measured before the empty-list check, so lineHeight is valid even when there is nothing
        // to draw.
        lineHeight = graphics.createLayer("A", font).getHeight() * scaleY;
        if ((segments == null) || (segments.size() <= 0)) {
            return;
        }
        // Must run first: every later pass relies on the kinds and on the characters sizes that it
        // assigns.
        splitSegments(segments);
        // Every branch starts with arrangeSegments, which gives each segment its first position,
        // and ends with balanceSegments, which fixes baselines per line. justifySegments gets true
        // to center and false to right-align. alignSegmentsToBottom gets false for a full bottom
        // shift and true for a half shift, which centers vertically.
        if (alignment.getVertical() == 0) {
            if (alignment.getHorizontal() == 0) {
                arrangeSegments(segments);
                balanceSegments(segments);
            }
            else if (alignment.getHorizontal() == 1) {
                arrangeSegments(segments);
                justifySegments(segments, true);
                balanceSegments(segments);
            }
            else {
                arrangeSegments(segments);
                justifySegments(segments, false);
                balanceSegments(segments);
            }
        }
        else if (alignment.getVertical() == 2) {
            if (alignment.getHorizontal() == 0) {
                arrangeSegments(segments);
                // Centers the widest line's span before the bottom shift, so the block as a whole
                // is centered while its lines stay left-aligned to one another.
                if (getFitToBounds()) {
                    centerSegments(segments, true);
                }
                alignSegmentsToBottom(segments, false);
                balanceSegments(segments);
            }
            else if (alignment.getHorizontal() == 1) {
                arrangeSegments(segments);
                justifySegments(segments, true);
                alignSegmentsToBottom(segments, false);
                balanceSegments(segments);
            }
            else {
                arrangeSegments(segments);
                justifySegments(segments, false);
                alignSegmentsToBottom(segments, false);
                balanceSegments(segments);
            }
        }
        else if (alignment.getHorizontal() == 0) {
            arrangeSegments(segments);
            alignSegmentsToBottom(segments, true);
            balanceSegments(segments);
        }
        else if (alignment.getHorizontal() == 1) {
            arrangeSegments(segments);
            justifySegments(segments, true);
            alignSegmentsToBottom(segments, true);
            balanceSegments(segments);
        }
        else {
            arrangeSegments(segments);
            justifySegments(segments, false);
            alignSegmentsToBottom(segments, true);
            balanceSegments(segments);
        }
        RectangleF2 tmpRect = new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        // Center of the bounds, used as the pivot for rotation.
        PointF2 tmpSize = new PointF2(bounds.getLeft() + (bounds.getWidth() / 2.0f),
                bounds.getTop() + (bounds.getHeight() / 2.0f));
        GraphicsState gState = null;
        // Saves the context state, moves the origin to the center and applies the angle. Drawing
        // points are then made relative to that center.
        if (angle != 0) {
            gState = g.getEntry();
            graphics.moveBy(tmpSize.getX(), tmpSize.getY());
            graphics.setScale(angle);
        }
        for (int i = 0; i < segments.size(); i++) {
            LabelInfo segment = (LabelInfo) segments.get(i);
            // Only word segments are drawn; whitespace and line breaks only take up space.
            if (segment.alignment == 2) {
                Font2 segmentFont = segment.getFont();
                segment.getColor();
                segment.getText();
                float ascentF = getFontScale(segmentFont) *
                        segmentFont.getFontFamily().getCellAscent(segmentFont.getStyle()) /
                        segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                float descentF = getFontScale(segmentFont) *
                        segmentFont.getFontFamily().getCellDescent(segmentFont.getStyle()) /
                        segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                float intLeading = getFontScale(segmentFont) *
                        segmentFont.getFontFamily().getLineSpacing(segmentFont.getStyle()) /
                        segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                StringFormat2 strFormat = new StringFormat2(StringFormat2.getDefault());
                // A new point built from the margin location, so the rotation offset below changes
                // only this copy and not the segment's rectangle.
                PointF2 tmpPoint = new PointF2(segment.margin.getLocation().getX(), segment.margin.getLocation().getY());
                // Words pushed well outside the bounds by wrapping or overflow are skipped rather
                // than drawn.
                if (isInsideBounds(segment)) {
                    if (angle != 0) {
                        // Expresses the point relative to the moved origin; without this, rotated
                        // text would be offset by the center coordinates.
                        tmpPoint.setX(tmpPoint.getX() - tmpSize.getX());
                        tmpPoint.setY(tmpPoint.getY() - tmpSize.getY());
                    }
                    graphics.drawStringFormatted(segment.getText(),
                            segment.getFont(),
                            new SolidBrush2(segment.getColor()),
                            tmpPoint,
                            strFormat);
                }
            }
        }
        // Restores the state saved before the rotation, so the angle and translation do not leak
        // into later drawing on the same context.
        if (angle != 0) {
            g.addEntry(gState);
        }
    }

    /**
     * Allows 5 units of slack on each side. For example, with bounds X of 10 a segment starting at
     * X 6 is kept, and one starting at X 4 is rejected.
     */
    private boolean isInsideBounds(LabelInfo segment) {
        //test for inside bounds segment
        if (segment.margin.getX() < bounds.getX() - 5) {
            return false;
        }
        if (segment.margin.getY() < bounds.getY() - 5) {
            return false;
        }
        if (segment.margin.getRight() > bounds.getRight() + 5) {
            return false;
        }
        if (segment.margin.getBottom() > bounds.getBottom() + 5) {
            return false;
        }
        return true;
    }

    /**
     * Both sides must be strictly positive; a zero-width or zero-height box counts as empty.
     */
    private boolean hasPositiveSize() {
        if ((bounds.getWidth() <= 0) || (bounds.getHeight() <= 0)) {
            return false;
        }
        return true;
    }

    /**
     * Three splitting passes run first: newlines, then whitespace runs, then splitWords. After
     * that every piece is measured, and a font-specific height correction is applied that can move
     * the bounds.
     */
    private void splitSegments(ArrayList segments) throws Exception {
        String tmpStr;
        String[] tmpStrs;
        LabelInfo seg;
        // split new line symbols
        RegexPattern rx = new RegexPattern("\\n");
        // Each segment containing a newline is replaced by its pieces: "ab\ncd" becomes word "ab",
        // break, word "cd". The new pieces sit before the index the loop continues from, so they
        // are not split again here.
        for (int i = 0; i < segments.size(); i++) {
            seg = (LabelInfo) segments.get(i);
            tmpStrs = rx.split(seg.getText());
            // Segments without a newline produce a single piece and are left untouched.
            if (tmpStrs.length > 1) {
                for (int j = 0; j < tmpStrs.length; j++) {
                    if (!"".equals(tmpStrs[j])) {
                        // Inserting at i and then incrementing i keeps the original segment just
                        // after the inserted pieces, so it can be removed once all pieces are in.
                        segments.add(i, new LabelInfo(tmpStrs[j], seg.getFont(), seg.getColor(), 2));
                        i++;
                    }
                    else if (("".equals(tmpStrs[j])) && (j == tmpStrs.length - 1)) {
                        break;
                    }
                    // A break segment goes between consecutive pieces but never after the last
                    // one.
                    if (j != tmpStrs.length - 1) {
                        segments.add(i, new LabelInfo("", seg.getFont(), seg.getColor(), 0));
                        i++;
                    }
                }
                // Removes the original segment, which now sits at i; the decrement lets the loop's
                // increment land on the segment that followed it.
                segments.remove(i);
                i--;
            }
        }
        // split spaces
        rx = new RegexPattern("(\\s){1,}");
        MatchCollection mc;
        // Cuts each segment at whitespace runs. For "hi  there", the match "  " at index 2 gives
        // word "hi", whitespace "  " and word "there". Break segments have empty text, so they
        // find no match and stay.
        for (int i = 0; i < segments.size(); i++) {
            seg = (LabelInfo) segments.get(i);
            {
                mc = rx.matches(seg.getText());
                if (mc.getCount() > 0) {
                    int ind = 0;
                    for (int m = 0; m < mc.getCount(); m++) {
                        // Text before the match becomes a word only if it is non-empty, so leading
                        // whitespace does not create an empty word.
                        if (mc.get(m).getIndex() > ind) {
                            tmpStr = seg.getText().substring(
                                    ind,
                                    ind + (mc.get(m).getIndex() - ind));
                            segments.add(i, new LabelInfo(tmpStr, seg.getFont(), seg.getColor(), 2));
                            i++;
                        }
                        // The whitespace run itself becomes a kind 1 segment that keeps its exact
                        // characters, so its measured width depends on how many spaces it holds.
                        segments.add(i, new LabelInfo(mc.get(m).getValue(), seg.getFont(), seg.getColor(), 1));
                        i++;
                        // Moves the start of the next slice to just past this run, e.g. a match at
                        // 2 of length 2 gives 4.
                        ind = mc.get(m).getIndex() +
                                mc.get(m).getValue().length();
                        // After the last match, any remaining text becomes a trailing word; text
                        // that ends in whitespace leaves none.
                        if ((m == mc.getCount() - 1) &&
                                (ind <= seg.getText().length() - 1)) {
                            tmpStr = seg.getText().substring(
                                    ind,
                                    ind + (seg.getText().length() - ind));
                            segments.add(i, new LabelInfo(tmpStr, seg.getFont(), seg.getColor(), 2));
                            i++;
                        }
                    }
                    // Removes the original at i and steps back, the same way as in the newline
                    // pass.
                    segments.remove(i);
                    i--;
                }
            }
        }
        // Further splits each word with NodeRef.splitIntoWords; this must happen before measuring
        // so that each piece gets its own size.
        splitWords(segments);
        new StringFormat2().setFormatFlags(2048);
        // Gives every segment its scaled size. A break has no text, so it is measured as "A" in
        // its font; that height becomes the line advance when the break ends an empty line.
        for (int i = 0; i < segments.size(); i++) {
            seg = (LabelInfo) segments.get(i);
            if (seg.alignment != 0) {
                SizeF3 fontSize = LabelBuilder.measureString(graphics, rotated, seg.getText(), seg.getFont());
                fontSize.setWidth(fontSize.getWidth() * scaleX);
                fontSize.setHeight(fontSize.getHeight() * scaleY);
                seg.characters = fontSize;
            }
            else {
                SizeF3 fontSize = LabelBuilder.measureString(graphics, rotated, "A", seg.getFont());
                fontSize.setWidth(fontSize.getWidth() * scaleX);
                fontSize.setHeight(fontSize.getHeight() * scaleY);
                seg.characters = fontSize;
            }
        }
        // correct the measured height for fonts that need it and shift the bounds of the first and last segments
        for (int i = 0; i < segments.size(); i++) {
            // Applies the height correction to every segment whose font needs it.
            seg = (LabelInfo) segments.get(i);
            if (LabelBuilder.needsHeightAdjustment(seg.getFont()) == true) {
                // A font-specific height correction: the measured height is replaced by the value
                // TextElement.resolveLength returns for it.
                SizeF3 tsize = seg.characters;
                float hSize = tsize.getHeight();
                Point2I margin = new Point2I();
                // The cast applies to the size plus 2 before multiplying; for a 10.5 size this
                // gives (int) 12.5 * 100 = 1200.
                margin.y = (int) (seg.getFont().getSize() + 2) * 100;
                margin.x = 1;
                float curHeight = LabelBuilder.toFloat((double) TextElement.resolveLength(margin, hSize));
                tsize.setHeight(curHeight);
                seg.characters = tsize;
                // When the first segment shrinks and the text is not bottom-aligned, the bounds
                // top moves up by half the lost height. For example, going from 20 to 16 moves it
                // up by 2.
                if ((i == 0) && ((alignment.getVertical() == 0) || (alignment.getVertical() == 1))) {
                    bounds.setY(bounds.getY() - (hSize - curHeight) / 2f);
                }
                // When the last segment shrinks and the text is bottom-aligned, the bounds height
                // shrinks by half the lost height instead.
                if ((i == segments.size() - 1) && (alignment.getVertical() == 2)) {
                    bounds.setHeight(bounds.getHeight() - (hSize - curHeight) / 2f);
                }
            }
        }
    }

    /**
     * Replaces each word with the pieces NodeRef.splitIntoWords returns, but only when there is
     * more than one, using the same insert-then-remove index handling as splitSegments.
     */
    private void splitWords(ArrayList segments) {
        LabelInfo seg;
        for (int i = 0; i < segments.size(); i++) {
            seg = (LabelInfo) segments.get(i);
            if (seg.alignment == 2) {
                ArrayList splitList = NodeRef.splitIntoWords(seg.getText());
                if (splitList.size() > 1) {
                    for (int w = 0; w < splitList.size(); w++) {
                        segments.add(i, new LabelInfo((String) splitList.get(w), seg.getFont(), seg.getColor(), 2));
                        i++;
                    }
                    segments.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Cuts text just before the first prefix whose scaled width exceeds width. For "abcd" with
     * prefix widths 5, 10, 15, 20 and a width of 12, it returns "ab" and "cd". If even the first
     * character is too wide, the head is "" and the tail is the whole text.
     */
    private String[] splitTextToWidth(String text, float width, Font2 font) throws Exception {
        // Null or empty text gives two empty parts.
        if ((text == null) || (text.length() < 1)) {
            return new String[]{"", ""};
        }
        String[] textParts = new String[2];
        // A single character returns a one-element array, so callers must check the length before
        // reading a tail.
        if (text.length() == 1) {
            return new String[]{text};
        }
        SizeF3 tmpSize;
        // Measures ever longer prefixes, so the cost grows with the square of the text length.
        for (int i = 1; i <= text.length(); i++) {
            tmpSize = LabelBuilder.measureString(graphics, rotated, text.substring(0, 0 + i), font);
            if (tmpSize.getWidth() * scaleX > width) {
                textParts[0] = text.substring(0, 0 + i - 1);
                textParts[1] = text.substring(i - 1);
                break;
            }
        }
        // If every prefix fits, neither element was assigned and both are null.
        return textParts;
    }

    /**
     * Measures text and applies scaleX and scaleY, the same as the measuring loop in splitSegments
     * does.
     */
    private SizeF3 measureScaled(String text, Font2 font) throws Exception {
        SizeF3 size = LabelBuilder.measureString(graphics, rotated, text, font);
        size.setWidth(size.getWidth() * scaleX);
        size.setHeight(size.getHeight() * scaleY);
        return size;
    }

    // places the segments line by line inside the bounds, wrapping what does not fit
    private void arrangeSegments(ArrayList segments) throws Exception {
        // The cursor starts at the top-left of the bounds. cursorDeltaY holds the tallest segment
        // placed on the current line, and -Float.MAX_VALUE means none yet, in which case a line
        // advance falls back to lineHeight.
        PointF2 cursor = bounds.getLocation();
        float cursorDeltaY = -Float.MAX_VALUE;
        float remainingWidth = 0;
        for (int i = 0; i < segments.size(); i++) {
            LabelInfo seg = (LabelInfo) segments.get(i);
            // Recomputed for every segment from the cursor's current X.
            remainingWidth = bounds.getRight() - cursor.getX();
            // A break takes a full-width row at the cursor and sends the cursor to the left edge.
            // It moves down by the tallest segment on the line, or by the break's own height if
            // the line was empty.
            if (seg.alignment == 0) {
                seg.margin = new RectangleF2(
                        bounds.getX(),
                        cursor.getY(),
                        bounds.getWidth(),
                        seg.characters.getHeight());
                cursor.setX(bounds.getLocation().getX());
                cursor.setY(cursor.getY() +
                                ((cursorDeltaY == -Float.MAX_VALUE) ? seg.characters.getHeight() : cursorDeltaY));
                cursorDeltaY = -Float.MAX_VALUE;
            }
            else if (seg.alignment == 1) {
                // Whitespace that fits is placed and advances the cursor, but never sets the line
                // height.
                if (seg.characters.getWidth() < remainingWidth) {
                    seg.margin.setLocation(cursor);
                    seg.margin.setSize(seg.characters);
                    cursor.setX(cursor.getX() + seg.characters.getWidth());
                }
                else {
                    // Whitespace that does not fit is clipped to the space left on the line and
                    // then ends the line.
                    seg.characters.setWidth(remainingWidth);
                    seg.margin.setLocation(cursor);
                    seg.margin.setSize(seg.characters);
                    cursor.setX(bounds.getX());
                    cursor.setY(cursor.getY() +
                                    ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                    cursorDeltaY = -Float.MAX_VALUE;
                }
            }
            else if (seg.alignment == 2) {
                // Words are handled three ways: after whitespace with look-ahead, after whitespace
                // when too wide, and otherwise with letter-by-letter splitting.
                LabelInfo prev = null;
                LabelInfo next = null;
                if (i > 0) {
                    prev = (LabelInfo) segments.get(i - 1);
                }
                if (i + 1 < segments.size()) {
                    next = (LabelInfo) segments.get(i + 1);
                }
                // A word that follows whitespace may start a new line if it does not fit.
                if ((prev != null) && (prev.alignment == 1)) {
                    if (seg.characters.getWidth() <= remainingWidth) {
                        float predWidth = seg.characters.getWidth();
                        // Looks ahead over the directly following word pieces (pieces with no
                        // whitespace between them) and adds up their widths. This keeps pieces of
                        // one word together, and it stops as soon as the sum exceeds the space
                        // left.
                        int j = i + 1;
                        //Word wrapping
                        for (;
                             (j < segments.size()) && (next.alignment == 2); ) {
                            next = (LabelInfo) segments.get(j);
                            // A piece starting with a character strictly between 0x4E00 and 0x9FA5
                            // stops the joining, so it may go to the next line on its own.
                            if ((next.alignment == 2) && !startsWithCjk(next.getText())) {
                                predWidth += next.characters.getWidth();
                                if (predWidth > remainingWidth) {
                                    break;
                                }
                                j++;
                            }
                            else {
                                break;
                            }
                        }
                        // The whole group fits: its pieces are placed side by side and i jumps to
                        // the last of them. An exact fit is handled the same way.
                        if (predWidth < remainingWidth)
                        {
                            for (int k = i; k < j; k++) {
                                seg = (LabelInfo) segments.get(k);
                                seg.margin.setLocation(cursor);
                                seg.margin.setSize(seg.characters);
                                if (cursorDeltaY < seg.characters.getHeight()) {
                                    cursorDeltaY = seg.characters.getHeight();
                                }
                                cursor.setX(cursor.getX() + seg.characters.getWidth());
                            }
                            i = j - 1;
                        }
                        else if (predWidth == remainingWidth)
                        {
                            for (int k = i; k < j; k++) {
                                seg = (LabelInfo) segments.get(k);
                                seg.margin.setLocation(cursor);
                                seg.margin.setSize(seg.characters);
                                if (cursorDeltaY < seg.characters.getHeight()) {
                                    cursorDeltaY = seg.characters.getHeight();
                                }
                                cursor.setX(cursor.getX() + seg.characters.getWidth());
                            }
                            i = j - 1;
                        }
                        else {
                            // The group overflows but the cursor is already at the line start, so
                            // its pieces are placed one by one while their widths are subtracted
                            // from the space left.
                            if (cursor.getX() == bounds.getX()) {
                                int k;
                                for (k = i; k < j; k++) {
                                    seg = (LabelInfo) segments.get(k);
                                    remainingWidth -= seg.characters.getWidth();
                                    if (remainingWidth < 0) {
                                        //split the segment letterwise
                                        if (cursor.getX() != bounds.getX()) {
                                            // A later piece overflowed after earlier ones were
                                            // placed: the line ends here and the loop resumes at
                                            // that piece on the next line, through i = k - 1.
                                            cursor.setX(bounds.getX());
                                            cursor.setY(cursor.getY() +
                                                            ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                                            cursorDeltaY = -Float.MAX_VALUE;
                                            break;
                                        }
                                        // Even the first piece is wider than the whole line, so it
                                        // is cut letter by letter to the bounds width. A new
                                        // segment holding the head is inserted before it, and the
                                        // piece keeps the tail, is remeasured and moves to the
                                        // next line.
                                        String[] parts = splitTextToWidth(seg.getText(), bounds.getWidth(), seg.getFont());
                                        LabelInfo partOfSegment = new LabelInfo(parts[0], seg.getFont(), seg.getColor(), 2);
                                        partOfSegment.margin = new RectangleF2(cursor,
                                                    new SizeF3(remainingWidth, (seg.characters).getHeight()));
                                        partOfSegment.characters = partOfSegment.margin.getSize();
                                        segments.add(i, partOfSegment);
                                        seg.setText(parts[1]);
                                        seg.characters = measureScaled(seg.getText(),
                                                seg.getFont());
                                        if (cursorDeltaY < seg.characters.getHeight()) {
                                            cursorDeltaY = seg.characters.getHeight();
                                        }
                                        cursor.setX(bounds.getX());
                                        cursor.setY(cursor.getY() +
                                                        ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                                        cursorDeltaY = -Float.MAX_VALUE;
                                    }
                                    // Places the current piece, or the remeasured tail after a
                                    // cut, at the cursor and advances the cursor.
                                    seg.margin.setLocation(cursor);
                                    seg.margin.setSize(seg.characters);
                                    if (cursorDeltaY < seg.characters.getHeight()) {
                                        cursorDeltaY = seg.characters.getHeight();
                                    }
                                    cursor.setX(cursor.getX() + seg.characters.getWidth());
                                }
                                i = k - 1;
                            }
                            else {
                                // The group overflows and the line already has content: the cursor
                                // moves to a new line and i-- retries the same word from the line
                                // start.
                                cursor.setX(bounds.getX());
                                cursor.setY(cursor.getY() +
                                                ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                                cursorDeltaY = -Float.MAX_VALUE;
                                i--;
                            }
                        }
                    }
                    else
                    {
                        // The word is wider than the space left after the whitespace: it wraps
                        // first, and its height already counts as the new line's tallest.
                        cursor.setX(bounds.getX());
                        cursor.setY(cursor.getY() +
                                        ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                        cursorDeltaY = seg.characters.getHeight();
                        remainingWidth = bounds.getRight() - cursor.getX();
                        if (seg.characters.getWidth() < remainingWidth) {
                            seg.margin.setLocation(cursor);
                            seg.margin.setSize(seg.characters);
                            // When the list holds only a whitespace and this word, the word goes
                            // on the top row at X = bounds width minus its width. For example, a
                            // width of 100 and a word of 30 give X = 70.
                            if ((prev.alignment == 1) &&
                                    (segments.size() == 2) &&
                                    (seg.alignment != 1))
                            {
                                seg.margin.setX(remainingWidth - seg.characters.getWidth());
                                seg.margin.setY(bounds.getY());
                            }
                            cursor.setX(cursor.getX() + seg.characters.getWidth());
                        }
                        else if (seg.characters.getWidth() == remainingWidth) {
                            // A word that fills the new line exactly is placed and ends that line.
                            seg.margin.setLocation(cursor);
                            seg.margin.setSize(seg.characters);
                            cursor.setX(bounds.getX());
                            cursor.setY(cursor.getY() +
                                            ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                            cursorDeltaY = -Float.MAX_VALUE;
                        }
                        else {
                            // A word wider than a whole line is placed anyway, overflowing to the
                            // right, and the line ends; this path never cuts it into letters.
                            seg.margin.setLocation(cursor);
                            seg.margin.setSize(seg.characters);
                            cursor.setX(bounds.getX());
                            cursor.setY(cursor.getY() +
                                            ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                            cursorDeltaY = -Float.MAX_VALUE;
                        }
                    }
                }
                else if (seg.characters.getWidth() < remainingWidth) {
                    // A word with no whitespace before it (the first segment, one after a break,
                    // or the next piece of a split word) is placed directly if it fits.
                    seg.margin.setLocation(cursor);
                    seg.margin.setSize(seg.characters);
                    if (cursorDeltaY < seg.characters.getHeight()) {
                        cursorDeltaY = seg.characters.getHeight();
                    }
                    cursor.setX(cursor.getX() + seg.characters.getWidth());
                }
                else if (seg.characters.getWidth() == remainingWidth) {
                    // An exact fit places the word and then ends the line.
                    seg.margin.setLocation(cursor);
                    seg.margin.setSize(seg.characters);
                    if (cursorDeltaY < seg.characters.getHeight()) {
                        cursorDeltaY = seg.characters.getHeight();
                    }
                    cursor.setX(cursor.getX() + seg.characters.getWidth());
                    cursor.setY(cursor.getY() +
                                    ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                    cursorDeltaY = -Float.MAX_VALUE;
                }
                else {
                    // Otherwise the word is cut letter by letter to the space left on the line.
                    String[] parts = splitTextToWidth(seg.getText(), remainingWidth, seg.getFont());
                    // If no letter fits but the cursor is at the line start, one character is
                    // forced onto the line so every pass makes progress. For example, "" and "xyz"
                    // become "x" and "yz".
                    if ((parts.length > 1) && "".equals(parts[0]) && (parts[1].length() > 1) &&
                            (cursor.getX() == bounds.getX())) {
                        parts = new String[]{parts[1].substring(0, 1), parts[1].substring(1)};
                    }
                    LabelInfo partOfSegment = new LabelInfo(parts[0], seg.getFont(), seg.getColor(), 2);
                    partOfSegment.margin = new RectangleF2(cursor,
                            new SizeF3(remainingWidth, seg.characters.getHeight()));
                    partOfSegment.characters = measureScaled(parts[0],
                            seg.getFont());
                    // If even the head is wider than the space left, it goes to a new line before
                    // it is placed.
                    if (partOfSegment.characters.getWidth() > remainingWidth) {
                        cursor.setX(bounds.getX());
                        cursor.setY(cursor.getY() +
                                        ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                    }
                    partOfSegment.margin.setLocation(cursor);
                    // Adding the head at i pushes the original to i + 1, and the remove takes it
                    // out, so the head takes its place.
                    segments.add(i, partOfSegment);
                    segments.remove(i + 1);
                    cursor.setX(cursor.getX() + partOfSegment.characters.getWidth());
                    // If there is a tail, the original segment keeps it, is remeasured and is
                    // reinserted right after the head. The loop's next step then lays out the tail
                    // again with a fresh space-left value.
                    if (parts.length > 1) {
                        seg.setText(parts[1]);
                        seg.characters = measureScaled(seg.getText(),
                                seg.getFont());
                        if (cursorDeltaY < seg.characters.getHeight()) {
                            cursorDeltaY = seg.characters.getHeight();
                        }
                        if (seg.characters.getWidth() > remainingWidth) {
                            cursor.setX(bounds.getX());
                            cursor.setY(cursor.getY() +
                                            ((cursorDeltaY == -Float.MAX_VALUE) ? lineHeight : cursorDeltaY));
                        }
                        seg.margin.setLocation(cursor);
                        segments.add(i + 1, seg);
                    }
                    // The line-height tracker is reset after a cut, whether or not the tail
                    // wrapped.
                    cursorDeltaY = -Float.MAX_VALUE;
                }
            }

        }
    }

    /**
     * Empty text returns false before charAt is reached.
     */
    private boolean startsWithCjk(String text) {
        if (("".equals(text)) ||
                (StringUtil.areEqual(text, ""))) {
            return false;
        }
        // Both end values are excluded from the range.
        if ((text.charAt(0) > 0x4E00) && (text.charAt(0) < 0x9FA5)) {
            return true;
        }
        return false;
    }

    /**
     * Finds the widest line by walking the segments backwards, then shifts every non-break segment
     * right by half the unused width. With bounds width 100 and a widest line of 60, every segment
     * moves by 20.
     */
    private void centerSegments(ArrayList segments, boolean onContainerBounds) {
        float offset = 0;
        int start = 0;
        int end = 0;
        float minY = Float.MAX_VALUE;
        float lineSize = 0;
        float maxLineSize = 0;
        //find line with max length
        for (int i = segments.size() - 1; i > -1; i--) {
            // Walks from the last segment to the first, because lineSize == 0 there marks
            // whitespace at the end of a line.
            LabelInfo seg = (LabelInfo) segments.get(i);
            // Breaks never count. Whitespace seen before any word of the current line is trailing
            // whitespace and is left out of the width.
            if ((seg.alignment == 0) ||
                    ((lineSize == 0) && (seg.alignment == 1))
                    ) {
                continue;
            }
            else if (seg.margin.getY() < minY) {
                // A smaller Y means the walk has moved up to a new line: the finished line's width
                // is kept if it is the largest so far.
                if (lineSize > maxLineSize) {
                    maxLineSize = lineSize;
                }
                lineSize = 0;
                // Whitespace that opens the new line from this direction is trailing for it, so it
                // only records the Y and adds no width.
                if (seg.alignment == 1) {
                    minY = seg.margin.getY();
                    continue;
                }
            }
            // Adds words and inner whitespace to the current line's width.
            lineSize += seg.margin.getSize().getWidth();
            minY = seg.margin.getY();
        }
        if (lineSize > maxLineSize) {
            maxLineSize = lineSize;
        }
        // A negative offset, when the widest line is wider than the bounds, moves everything left.
        offset = (bounds.getWidth() - maxLineSize) / 2f;
        for (int i = 0; i < segments.size(); i++) {
            LabelInfo seg = (LabelInfo) segments.get(i);
            if (seg.alignment == 0) {
                continue;
            }
            seg.margin.setX(seg.margin.getX() + offset);
        }
    }

    /**
     * Shifts each line right by the unused width: half of it when centering, all of it when
     * right-aligning. A new line is detected when a segment's Y grows past the previous one.
     */
    private void justifySegments(ArrayList segments, boolean onContainerBounds) {
        float offset = 0;
        int start = 0;
        int end = 0;
        float lineX = 0;
        float lastGoodY = Float.MAX_VALUE;
        for (int i = 0; i < segments.size(); i++) {
            LabelInfo seg = (LabelInfo) segments.get(i);
            // Breaks add no width and do not start a line themselves; the next segment's larger Y
            // does.
            if (seg.alignment == 0) {
                continue;
            }
            else if (seg.margin.getY() > lastGoodY) {
                // leave out the trailing spaces of the finished line
                int last = i - 1;
                // Takes the trailing whitespace of the finished line out of its width, stepping
                // back past breaks until a word is reached. For example, words 30 and 25 with
                // spaces of 5 between and after them give 65 - 5 = 60, which is shifted by 20 when
                // centered in 100 or by 40 when right-aligned.
                for (int j = last; j > start; j--) {
                    LabelInfo s = (LabelInfo) segments.get(j);
                    if (s.alignment == 2) {
                        break;
                    }
                    if (s.alignment == 1) {
                        lineX -= s.characters.getWidth();
                    }
                }
                // Shifts the finished line's segments, from start up to but not including i; any
                // breaks in that range are moved too.
                end = i;
                if (onContainerBounds) {
                    offset = (bounds.getWidth() - lineX) / 2f;
                }
                else {
                    offset = bounds.getWidth() - lineX;
                }
                for (int j = start; j < end; j++) {
                    LabelInfo moveSeg = (LabelInfo) segments.get(j);
                    moveSeg.margin.setX(moveSeg.margin.getX() + offset);
                }
                lineX = 0;
                start = i;
            }
            // Counts every non-break segment's measured width, whitespace included.
            lineX += seg.characters.getWidth();
            lastGoodY = seg.margin.getY();
        }
        // The last line has no following line to detect it, so it is finished here with the same
        // trailing-whitespace rule.
        LabelInfo s = null;
        for (int j = segments.size() - 1; j > start; j--) {
            s = (LabelInfo) segments.get(j);
            if (s.alignment == 2) {
                break;
            }
            if (s.alignment == 1) {
                lineX -= s.characters.getWidth();
            }
        }
        end = segments.size();
        if (onContainerBounds) {
            offset = (bounds.getWidth() - lineX) / 2f;
        }
        else {
            offset = bounds.getWidth() - lineX;
        }
        for (int j = start; j < end; j++) {
            LabelInfo moveSeg = (LabelInfo) segments.get(j);
            moveSeg.margin.setX(moveSeg.margin.getX() + offset);
        }
    }

    /**
     * Lines up baselines within each line. Word segments shorter than the line's tallest word move
     * down by the difference between the tallest font's ascent and their own, less the tallest
     * font's line spacing. Lines are detected by a word's Y growing past the previous word's.
     */
    private void balanceSegments(ArrayList segments) {
        // height difference to the tallest segment of a line below which a segment is not shifted
        float tolerance = 1.0f;
        // Only words take part: their Y tracks lines, and their measured heights give each line's
        // range.
        float lastGoodY = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        LabelInfo maxS = null;
        int start = 0;
        for (int i = 0; i < segments.size(); i++) {
            LabelInfo seg = (LabelInfo) segments.get(i);
            if (seg.alignment == 2) {
                // A word lower than the previous one closes the finished line before this word is
                // counted.
                if (seg.margin.getY() > lastGoodY) {
                    // If every word in the line has the same height, there is nothing to align.
                    if (minY != maxY) {
                        Font2 segmentFont = maxS.getFont();
                        float ascentF;
                        float descentF;
                        float intLeading;
                        float lineSpacing;
                        ascentF = getFontScale(segmentFont) *
                                segmentFont.getFontFamily().getCellAscent(segmentFont.getStyle()) /
                                segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                        descentF = getFontScale(segmentFont) *
                                segmentFont.getFontFamily().getCellDescent(segmentFont.getStyle()) /
                                segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                        intLeading = getFontScale(segmentFont) *
                                segmentFont.getFontFamily().getLineSpacing(segmentFont.getStyle()) /
                                segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                        // The tallest font's line spacing beyond its ascent and descent; it is
                        // subtracted from every shift in the line.
                        lineSpacing = intLeading - ascentF - descentF;
                        for (int j = start; j < i; j++) {
                            LabelInfo s = (LabelInfo) segments.get(j);
                            // Words within 1 unit of the tallest height are not moved. The test
                            // uses the placed margin height against the measured tallest height.
                            if ((s.alignment == 2) &&
                                    (s.margin.getHeight() + tolerance < maxY))
                            {
                                segmentFont = s.getFont();
                                float scale = getFontScale(segmentFont);
                                float descent = scale *
                                        segmentFont.getFontFamily().getCellDescent(segmentFont.getStyle()) /
                                        segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                                float ascent = scale *
                                        segmentFont.getFontFamily().getCellAscent(segmentFont.getStyle()) /
                                        segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                                float intLead = scale *
                                        segmentFont.getFontFamily().getLineSpacing(segmentFont.getStyle()) /
                                        segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                                float lSpaceing = intLead - ascent - descent;
                                // For example, a tallest ascent of 12, a word ascent of 8, a line
                                // spacing of 1 and scaleY of 1 move the word down by 3.
                                s.margin.setY(s.margin.getY() + (ascentF - ascent - lineSpacing) * scaleY);
                            }
                        }
                    }
                    // Starts tracking the next line at this word.
                    start = i;
                    minY = Float.MAX_VALUE;
                    maxY = -Float.MAX_VALUE;
                }
                lastGoodY = seg.margin.getY();
                if (seg.characters.getHeight() < minY) {
                    minY = seg.characters.getHeight();
                }
                if (seg.characters.getHeight() > maxY) {
                    maxY = seg.characters.getHeight();
                    maxS = seg;
                }
            }
        }
        // The last line is handled after the loop. The guards skip it when it has no words or all
        // its heights are equal.
        if ((minY != maxY) &&
                (minY != Float.MAX_VALUE) &&
                (maxY != -Float.MAX_VALUE) &&
                (maxS != null)) {
            Font2 segmentFont = maxS.getFont();
            float ascentF;
            float descentF;
            float intLeading;
            float lineSpacing;
            float scale;
            scale = getFontScale(segmentFont);
            ascentF = scale * segmentFont.getFontFamily().getCellAscent(segmentFont.getStyle()) /
                    segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
            descentF = scale * segmentFont.getFontFamily().getCellDescent(segmentFont.getStyle()) /
                    segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
            intLeading = scale * segmentFont.getFontFamily().getLineSpacing(segmentFont.getStyle()) /
                    segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
            lineSpacing = intLeading - ascentF - descentF;
            for (int i = start; i < segments.size(); i++) {
                LabelInfo seg = (LabelInfo) segments.get(i);
                if ((seg.alignment == 2) &&
                        (seg.margin.getHeight() + tolerance < maxY))
                {
                    segmentFont = seg.getFont();
                    float scaleSeg = getFontScale(segmentFont);
                    float descent = scaleSeg *
                            segmentFont.getFontFamily().getCellDescent(segmentFont.getStyle()) /
                            segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                    float ascent = scaleSeg *
                            segmentFont.getFontFamily().getCellAscent(segmentFont.getStyle()) /
                            segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                    float intLead = scaleSeg *
                            segmentFont.getFontFamily().getLineSpacing(segmentFont.getStyle()) /
                            segmentFont.getFontFamily().getEmHeight(segmentFont.getStyle());
                    float lSpaceing = intLead - ascent - descent;
                    seg.margin.setY(seg.margin.getY() + (ascentF - ascent - lineSpacing) * scaleY);
                }
            }
        }
    }

    /**
     * Adds up the height of all lines from the bottom upwards, then moves every word down by the
     * space left: all of it for bottom alignment, half of it when centering. Lines of 20 and 18 in
     * a height of 100 move by 62 or 31.
     */
    private void alignSegmentsToBottom(ArrayList segments, boolean onContainerBounds) {
        float heightOfSegments = 0;
        float lastGoodY = -Float.MAX_VALUE;
        // The tallest word on the line being summed; it shadows the field, which is reached
        // through this.lineHeight as the fallback.
        float lineHeight = -Float.MAX_VALUE;
        int start = 0;
        int end = segments.size() - 1;
        // When centering, trailing breaks and whitespace after the last word are left out of the
        // sum, so they do not push the text up.
        if (onContainerBounds) {
            for (int i = segments.size() - 1; i > start; i--) {
                LabelInfo seg = (LabelInfo) segments.get(i);
                if (seg.alignment == 2) {
                    end = i;
                    break;
                }
            }
        }
        for (int i = end; i >= start; i--) {
            LabelInfo seg = (LabelInfo) segments.get(i);
            // A break closes a line and adds the tallest word height, or the fallback line height
            // if the line had no words. A break that is the very last segment adds nothing.
            if (seg.alignment == 0) {
                if (i < segments.size() - 1) {
                    heightOfSegments +=
                            (lineHeight == -Float.MAX_VALUE) ? this.lineHeight : lineHeight;
                }
                lineHeight = -Float.MAX_VALUE;
                // Resetting lastGoodY stops the next word above from adding the same line a second
                // time.
                lastGoodY = -Float.MAX_VALUE;
            }
            else if (seg.alignment == 2) {
                // A word higher than the previous one means the walk has moved up a line, so the
                // line below is added to the total.
                if (seg.margin.getY() < lastGoodY) {
                    heightOfSegments += lineHeight;
                    lineHeight = -Float.MAX_VALUE;
                }
                lastGoodY = seg.margin.getY();
                if (seg.characters.getHeight() > lineHeight) {
                    lineHeight = seg.characters.getHeight();
                }
            }
            else if (seg.alignment == 1) {
            }
        }
        // Adds the topmost line, or the fallback line height if it held no words.
        heightOfSegments +=
                (lineHeight == -Float.MAX_VALUE) ? this.lineHeight : lineHeight;
        float offset;
        if (onContainerBounds) {
            offset = (bounds.getHeight() - heightOfSegments) / 2f;
        }
        else {
            offset = bounds.getHeight() - heightOfSegments;
        }
        // Only words are moved; whitespace and break rectangles keep their positions.
        for (int i = segments.size() - 1; i >= 0; i--) {
            LabelInfo seg = (LabelInfo) segments.get(i);
            if (seg.alignment == 2) {
                seg.margin.setY(seg.margin.getY() + offset);
            }
        }
    }

    /**
     * The page setup's font height for the font, passed through GeometryUtil.ceilToInt. Each
     * metric elsewhere is this value times a cell metric divided by the em height.
     */
    private float getFontScale(Font2 font) {
        return GeometryUtil.ceilToInt((double) graphics.getPageSetup().getFontHeight(font));
    }
}
