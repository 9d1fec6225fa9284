/*
 * Turns a string into a list of positioned text runs for drawing. layout first fixes the font,
 * alignment, anchor offset and start point; then layoutChars splits the characters at line breaks
 * and at the 0x0E/0x0F edit switches. Each flushLine call turns the buffered characters into one
 * TextStyle with its start point and moves the shared position to the run's end. position, buffer,
 * lastRun and skipBreak carry state between runs and between calls, and shiftPosition, the line
 * advances and flushLine all move the cursor through rotatePoint, swapping x and y in vertical
 * modes.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.engine.core.base.system.ClassNames;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class TextLineLayout {
    /**
     * Host that supplies the edit switches, the page bounds for slot 21 and the rotation used by
     * setOffsetRelative.
     */
    Drawable context;

    protected Font2 metrics;
    /**
     * Anchor slot, one of 1 to 9, 11 to 19 or 21; updateAlignment, updateAnchorOffset and
     * updateBasePosition read it.
     */
    protected int positionIndex = 1;
    /**
     * Most recently flushed run; isSameLine and advanceLineEnd measure from it, and layout does
     * not clear it, so it carries over between calls.
     */
    public TextStyle lastRun;
    public float quarterHeight;
    public float halfHeight;
    /**
     * Its flags choose horizontal layout (neither flag 1 nor 3) or vertical layout, and flag 2
     * selects the alternate horizontal variant.
     */
    protected int layoutMode;
    /**
     * Multiplier on measured widths; fillRunInfo stores it on each run as a percent.
     */
    protected float scaleFactor;
    protected int directionMode;
    /**
     * Set to 0, 1 or 2 from positionIndex; 1 centres a run on the cursor.
     */
    protected int alignment;
    protected PointF2 origin = new PointF2();
    protected PointF2 anchorOffset = new PointF2();
    protected PointF2 position = new PointF2();
    /**
     * When false, the next computeLeadingSpace returns 0 and sets it back to true.
     */
    protected boolean skipBreak = true;
    /**
     * Characters of the run being built; replaced by an empty buffer after each flush.
     */
    public CharBuffer buffer;
    /**
     * True when rotation came from setOffsetRelative, so refreshOffset recomputes it.
     */
    protected boolean usesPercent = false;
    protected float offsetX;
    protected float offsetY;
    protected float rotation = 0.0f;
    protected float fontSize = 0.0f;
    protected boolean flipped = false;

    private void reset() {
        layoutMode = 0;
        scaleFactor = 1.0f;
        directionMode = 0;
        alignment = 0;
        buffer = new CharBuffer();
    }

    public Font2 getMetrics() {
        return metrics;
    }

    public void setMetrics(Font2 value) {
        metrics = value;
        // A null font throws NullPointerException here. With size 20, quarterHeight is 5 and
        // halfHeight 10.
        quarterHeight = metrics.getSize() / 4f;
        halfHeight = metrics.getSize() / 2f;

        // Reapplies a stored font size so scaleFactor follows the new font's weight; this
        // overwrites any value given to setScaleFactor.
        if (fontSize != 0f) {
            setWidthScale(fontSize);
        }
    }

    public PointF2 getPosition() {
        // Returns the live field that flushLine and the advance methods change; updateBasePosition
        // swaps in a new object on each layout call.
        return position;
    }

    public void setLayoutMode(int value) {
        layoutMode = value;
    }

    public void setDirectionMode(int value) {
        directionMode = value;
    }

    public void setPositionIndex(int value) {
        positionIndex = value;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float value) {
        fontSize = value;

        // Without metrics the size is only stored and setMetrics applies it later; zero leaves
        // scaleFactor unchanged.
        if ((metrics != null) && (0f != value)) {
            setWidthScale(value);
        }
    }

    public void setScaleFactor(float value) {
        scaleFactor = value;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean value) {
        flipped = value;
    }

    TextLineLayout(Drawable host) {
        // reset runs first so that buffer exists before any layout.
        reset();
        context = host;
    }

    public ItemList<TextStyle> layout(String data, float x, float y, Font2 font) {
        ItemList<TextStyle> operations = new ItemList2<TextStyle>();

        // A fresh origin on each call keeps updateBasePosition from adding the anchor offset onto
        // an earlier call's point.
        origin = new PointF2(x, y);

        // Order matters: the anchor offset uses the heights set by setMetrics, and the base
        // position adds that offset.
        setMetrics(font);
        updateAlignment();
        updateAnchorOffset();
        updateBasePosition();

        // Null or empty text yields an empty list, but the cursor is still moved to the base
        // position.
        if (data != null && data.length() != 0) {
            layoutChars(StringUtils.toCharArray(data), operations);
            return operations;
        }

        return operations;
    }

    public void shiftPosition(float h, float v) {
        // Vertical modes pass (y, x) because rotatePoint builds their result with the axes
        // swapped. h is scaled by the font weight and v by 1.1 font widths, negated: h 2 with
        // weight 3 moves 6, and v 1 with width 10 moves -11.
        if (layoutMode == 1 || layoutMode == 3) {
            (rotatePoint(position.getY(), (position.getX()), h * metrics.getWeight(), -v * metrics.getWidth() * 1.1f)).copyTo(position);
        } else {
            (rotatePoint(position.getX(), (position.getY()), h * metrics.getWeight(), -v * metrics.getWidth() * 1.1f)).copyTo(position);
        }
    }

    // Moves the base point by (h, v) along the current rotation, depending on the layout mode.
    public PointF2 rotatePoint(float bx, float by, float h, float v) {
        PointF2 p = new PointF2();

        // Only direction value 0 (NORMAL) moves the point; any other directionMode returns (bx,
        // by) unchanged.
        if (ClassNames.equals(TextDirection.class, directionMode, TextDirection.class, 0L)) {
            switch (layoutMode) {
                case 1:
                    // Modes 1 and 3 use rotation plus 90 and build x from by and y from bx, so a
                    // caller passing (y, x) gets an (x, y) point back. Mode 3 differs from mode 1
                    // only in the sign of the x term.
                    p = new PointF2(by - (MathUtil.verticalOffset(rotation + 90, h) + MathUtil.horizontalOffset(rotation + 90, v)), bx + (MathUtil.horizontalOffset(rotation + 90, h) + MathUtil.verticalOffset(rotation + 90, v)));
                    break;
                case 2:
                    // Mode 2 subtracts the x terms where the default case adds them, and adds the
                    // vertical offset of v to y where the default subtracts it.
                    p = new PointF2(bx - (MathUtil.horizontalOffset(rotation, v) + MathUtil.verticalOffset(rotation, h)), by + (MathUtil.verticalOffset(rotation, v) + MathUtil.horizontalOffset(rotation, h)));
                    break;
                case 3:
                    p = new PointF2(by + (MathUtil.verticalOffset(rotation + 90, h) + MathUtil.horizontalOffset(rotation + 90, v)), bx + (MathUtil.horizontalOffset(rotation + 90, h) + MathUtil.verticalOffset(rotation + 90, v)));
                    break;
                default:
                    p = new PointF2(bx + MathUtil.horizontalOffset(rotation, v) + MathUtil.verticalOffset(rotation, h), by - MathUtil.verticalOffset(rotation, v) + MathUtil.horizontalOffset(rotation, h));
                    break;
            }
        } else {
            p = new PointF2(bx, by);
        }

        return p;
    }

    public void advanceLine() {
        // Full line break: move down one line, then back along the line by the last run's extent.
        advanceLineStart();
        advanceLineEnd();
    }

    public void advanceLineStart() {
        // The line step is the font's width; every mode moves along v only, and vertical modes
        // pass (y, x).
        float dy = metrics.getWidth();

        switch (layoutMode) {
            case 1:
                rotatePoint(position.getY(), position.getX(), 0, dy).copyTo(position);
                break;
            case 2:
                rotatePoint(position.getX(), position.getY(), 0, dy).copyTo(position);
                break;
            case 3:
                rotatePoint(position.getY(), position.getX(), 0, dy).copyTo(position);
                break;
            default:
                rotatePoint(position.getX(), position.getY(), 0, dy).copyTo(position);
                break;
        }
    }

    public void advanceLineEnd() {
        // With no earlier run there is nothing to return over, so position stays where it is.
        if (lastRun == null) {
            return;
        }

        float dy = 0;

        switch (layoutMode) {
            case 1:
                // Vertical runs measure character count times font height; horizontal runs measure
                // width times the current scaleFactor. Mode 1 moves by plus the extent and the
                // other modes by minus it, so 3 characters at height 10 give 30 in mode 1 and -30
                // in mode 3.
                dy = (lastRun.getText().length() * lastRun.getFont().getHeight());
                rotatePoint(position.getY(), position.getX(), dy, 0).copyTo(position);
                break;
            case 2:
                dy = -lastRun.getFont().measureWidth(lastRun.getText()) * scaleFactor;
                rotatePoint(position.getX(), position.getY(), dy, 0).copyTo(position);
                break;
            case 3:
                dy = -(lastRun.getText().length() * lastRun.getFont().getHeight());
                rotatePoint(position.getY(), position.getX(), dy, 0).copyTo(position);
                break;
            default:
                dy = -(lastRun.getFont().measureWidth(lastRun.getText()) * scaleFactor);
                rotatePoint(position.getX(), position.getY(), dy, 0).copyTo(position);
                break;
        }
    }

    protected final void layoutChars(char[] data, ItemList<TextStyle> operations) {
        for (int lc = 0; lc < data.length; lc++) {
            char currentChar = data[lc];

            if (currentChar == '\n') {
                flushLine(operations, false);

                // A '\n' right after '\r' always gets advanceLine. A '\n' at index 0 only moves
                // down under flag 2, 0 or 3, and a later '\n' without '\r' does so under flag 0 or
                // 3; every other '\n' also returns to the line start.
                if ((lc == 0 && (NumberFormatter.hasFlag(layoutMode, 2) || NumberFormatter.hasFlag(layoutMode, 0) || NumberFormatter.hasFlag(layoutMode, 3))) || (lc > 0 && (data[lc - 1] != '\r') && (NumberFormatter.hasFlag(layoutMode, 0) || NumberFormatter.hasFlag(layoutMode, 3)))) {

                    advanceLineStart();
                } else {
                    advanceLine();
                }
            } else if (currentChar == '\r') {
                // A '\r' followed by '\n' does nothing, and the '\n' handles the break; a lone
                // '\r', including a final one, flushes and returns to the line start without
                // moving down.
                if (!(lc != (data.length - 1) && data[lc + 1] == '\n')) {
                    flushLine(operations, false);
                    advanceLineEnd();
                }
            } else if (currentChar == (char) 0xe) {
                // control characters 0x0E / 0x0F switch the host's edit state
                flushLine(operations, false);
                context.endEdit();
                // The first run after the switch gets no leading space.
                skipBreak = false;
            } else if (currentChar == (char) 0xf) {
                flushLine(operations, false);
                context.beginEdit();
                skipBreak = false;
            } else {
                buffer.append(currentChar);
            }
        }

        // Emits whatever follows the last break; an empty buffer produces no run.
        flushLine(operations, false);
    }

    public final void flushLine(ItemList<TextStyle> operations, boolean isFinal) {
        // An empty buffer adds no run and leaves position and lastRun unchanged.
        if (buffer.length() == 0) {
            buffer = new CharBuffer();
            return;
        }

        TextStyle op = new TextStyle();

        if (buffer.charAt(buffer.length() - 1) == '\n') {
        }

        // fillRunInfo may reverse the buffer, and it must run before computeLeadingSpace so that
        // isSameLine compares the filled fields of op.
        fillRunInfo(op);
        operations.addItem(op);

        // Non-zero only when this run continues the previous one; it shifts both ends of the run.
        float lineSpacing = computeLeadingSpace(op);
        float lineWidth = measureLineWidth(op);
        // Serves as the extent in vertical modes: character count times font height.
        float blockHeight = measureBuffer();
        float startH = 0;
        float endH = 0;
        float startV = 0;
        float endV = 0;
        float extent = lineWidth;

        // Horizontal layout gives start and end offsets along the line from the cursor. With
        // extent 40 and no leading space, alignment 1 gives -20 and 20; without flag 2, alignment
        // 2 gives -40 and 0 and alignment 0 gives 0 and 40; under flag 2, alignment 2 gives 0 and
        // 40 and alignment 0 gives 40 and 0.
        if (!NumberFormatter.hasFlag(layoutMode, 3) && !NumberFormatter.hasFlag(layoutMode, 1)) {
            if (NumberFormatter.hasFlag(layoutMode, 2)) {
                if (alignment == 1) {
                    startH = -(extent) / 2 + lineSpacing;
                    endH = (extent) / 2 + lineSpacing;
                } else if (alignment == 2) {
                    startH = lineSpacing;
                    endH = extent + lineSpacing;
                } else {
                    startH = extent + lineSpacing;
                    endH = lineSpacing;
                }
            } else if (alignment == 1) {
                startH = -(extent) / 2 + lineSpacing;
                endH = (extent) / 2 + lineSpacing;
            } else if (alignment == 2) {
                startH = (-extent) + lineSpacing;
                endH = lineSpacing;
            } else {
                startH = lineSpacing;
                endH = extent + lineSpacing;
            }
        } else {
            // Vertical layout uses the buffered character height instead of the measured width.
            // Under flag 3, alignment 2 shifts both ends back by one font height; under flag 1,
            // alignment 2 runs from the leading space to minus the extent.
            extent = blockHeight;

            if (NumberFormatter.hasFlag(layoutMode, 3)) {
                if (alignment == 1) {
                    startV = -(extent) / 2 + lineSpacing;
                    endV = (extent) / 2 + lineSpacing;
                } else if (alignment == 2) {
                    startV = lineSpacing - metrics.getHeight();
                    endV = (extent - metrics.getHeight()) + lineSpacing;
                } else {
                    startV = lineSpacing;
                    endV = extent + lineSpacing;
                }
            } else if (alignment == 1) {
                startV = -(extent) / 2 + lineSpacing;
                endV = (extent) / 2 + lineSpacing;
            } else if (alignment == 2) {
                startV = lineSpacing;
                endV = (-extent) + lineSpacing;
            } else {
                startV = lineSpacing;
                endV = extent + lineSpacing;
            }
        }

        PointF2 previousPosition = new PointF2();

        // The start point becomes the run's offset, and position moves to the end point, where the
        // next run or line advance begins. Vertical modes feed the extent as the h argument of
        // rotatePoint, with the axes swapped.
        if (!NumberFormatter.hasFlag(layoutMode, 3) && !NumberFormatter.hasFlag(layoutMode, 1)) {
            rotatePoint(position.getX(), position.getY(), startH, startV).copyTo(previousPosition);
            rotatePoint(position.getX(), position.getY(), endH, endV).copyTo(position);
        } else {
            rotatePoint(position.getY(), position.getX(), startV, startH).copyTo(previousPosition);
            rotatePoint(position.getY(), position.getX(), endV, endH).copyTo(position);
        }

        op.setOffsetX(previousPosition.getX());
        op.setOffsetY(previousPosition.getY());

        // Recorded before the buffer is replaced, so the next run's isSameLine and advanceLineEnd
        // see this run.
        lastRun = op;
        buffer = new CharBuffer();
    }

    protected final float measureLineWidth(TextStyle op) {
        // Uses the layout's current font, which is the same object fillRunInfo set on op.
        return metrics.measureWidth(op.getText()) * scaleFactor;
    }

    protected final float measureBuffer() {
        // Counts characters, so 4 characters at height 12 give 48.
        return (buffer.length() * metrics.getHeight());
    }

    protected final void fillRunInfo(TextStyle op) {
        op.setText(buffer.toString());
        op.setFont(metrics);
        op.setAlignment(alignment);
        op.setDirection(layoutMode);
        // Stored as a percent: scaleFactor 0.75 becomes 75.
        op.setScale((scaleFactor * 100));

        // A zero rotation is not written to op.
        if (rotation != 0) {
            op.setRotation(rotation);
        }

        // these modes draw the run's characters in reverse order
        if ((NumberFormatter.hasFlag(layoutMode, 1) && alignment == 2)
                || (NumberFormatter.hasFlag(layoutMode, 3) && alignment == 2)
                || NumberFormatter.hasFlag(layoutMode, 2)) {
            // The buffer is replaced with the reversed text too, so the later measurements in
            // flushLine see the same order; the length does not change.
            char[] copy = StringUtils.toCharArray(buffer.toString());
            SystemArray.reverseAll(SystemArray.wrap(copy));
            CharBuffer copyBuffer = new CharBuffer(StringUtils.fromChars(copy));
            buffer = copyBuffer;
            op.setText(copyBuffer.toString());
        }
    }

    public float computeLeadingSpace(TextStyle op) {
        float result = 0;

        // A false skipBreak means an edit switch came just before: return 0 once and set it back
        // to true.
        if (skipBreak) {
            if (isSameLine(op)) {
                if (!NumberFormatter.hasFlag(layoutMode, 3) && !NumberFormatter.hasFlag(layoutMode, 1)) {
                    // Horizontal runs get one scaled font weight, so weight 4 at scale 0.5 gives
                    // 2; vertical runs get one font height.
                    result = metrics.getWeight() * scaleFactor;
                } else {
                    result = metrics.getHeight();
                }
            }
        } else {
            skipBreak = true;
        }

        return result;
    }

    public void updateAlignment() {
        // Anchor slots form two 3-by-3 grids, 1 to 9 and 11 to 19. Flag 1 is tested before flag 3,
        // and flag 3 before flag 2. Slots outside the grids, such as 21, leave alignment
        // unchanged.
        if (NumberFormatter.hasFlag(layoutMode, 1)) {
            // Vertical modes choose by column: slots 3, 6, 9, 13, 16 and 19 give 0 under flag 1
            // and 2 under flag 3, the middle column gives 1, and slots 1, 4, 7, 11, 14 and 17 give
            // the opposite value.
            if (positionIndex == 3 || positionIndex == 6 || positionIndex == 9 || positionIndex == 13 || positionIndex == 16 || positionIndex == 19) {
                alignment = 0;
            } else if (positionIndex == 12 || positionIndex == 2 || positionIndex == 5 || positionIndex == 15 || positionIndex == 8 || positionIndex == 18) {
                alignment = 1;
            } else if (positionIndex == 1 || positionIndex == 4 || positionIndex == 7 || positionIndex == 11 || positionIndex == 14 || positionIndex == 17) {
                alignment = 2;
            }
        } else if (NumberFormatter.hasFlag(layoutMode, 3)) {
            if (positionIndex == 3 || positionIndex == 6 || positionIndex == 9 || positionIndex == 13 || positionIndex == 16 || positionIndex == 19) {
                alignment = 2;
            } else if (positionIndex == 12 || positionIndex == 2 || positionIndex == 5 || positionIndex == 15 || positionIndex == 8 || positionIndex == 18) {
                alignment = 1;
            } else if (positionIndex == 1 || positionIndex == 4 || positionIndex == 7 || positionIndex == 11 || positionIndex == 14 || positionIndex == 17) {
                alignment = 0;
            }
        } else if (NumberFormatter.hasFlag(layoutMode, 2)) {


            // Horizontal modes choose by row: slots 1 to 3 and 11 to 13 give 2 under flag 2 and 0
            // otherwise, the middle rows give 1, and slots 7 to 9 and 17 to 19 give the reverse.
            if ((positionIndex > 0 && positionIndex < 4) || (positionIndex > 10 && positionIndex < 14)) {
                alignment = 2;
            } else if ((positionIndex > 3 && positionIndex < 7) || (positionIndex > 13 && positionIndex < 17)) {
                alignment = 1;
            } else if ((positionIndex > 6 && positionIndex < 10) || (positionIndex > 16 && positionIndex < 20)) {
                alignment = 0;
            }
        } else if ((positionIndex > 0 && positionIndex < 4) || (positionIndex > 10 && positionIndex < 14)) {
            alignment = 0;
        } else if ((positionIndex > 3 && positionIndex < 7) || (positionIndex > 13 && positionIndex < 17)) {
            alignment = 1;
        } else if ((positionIndex > 6 && positionIndex < 10) || (positionIndex > 16 && positionIndex < 20)) {
            alignment = 2;
        }
    }

    public void updateAnchorOffset() {
        // Offsets are multiples of quarter and half font heights, and slots not named keep 0. With
        // size 20, slot 3 in a horizontal mode gets v = -15 and h = 0.
        float h = 0, v = 0;

        if (!NumberFormatter.hasFlag(layoutMode, 3) && !NumberFormatter.hasFlag(layoutMode, 1)) {
            if ((positionIndex == 11) || (positionIndex == 14) || (positionIndex == 17)) {
                v = quarterHeight;
            } else if ((positionIndex == 2) || (positionIndex == 12) || (positionIndex == 5) || (positionIndex == 15) || (positionIndex == 8) || (positionIndex == 18)) {
                v = -(quarterHeight);
            } else if ((positionIndex == 3) || (positionIndex == 6) || (positionIndex == 9)) {
                v = -(halfHeight + quarterHeight);
            } else if ((positionIndex == 13) || (positionIndex == 16) || (positionIndex == 19)) {
                v = -(halfHeight + quarterHeight);
            }

            // Only slots 11 to 13 and 17 to 19 move along h, with the sign flipped under flag 2.
            if (NumberFormatter.hasFlag(layoutMode, 2)) {
                if ((positionIndex > 10) && (positionIndex < 14)) {
                    h = -(quarterHeight);
                } else if ((positionIndex > 16) && (positionIndex < 20)) {
                    h = quarterHeight;
                }
            } else {
                if ((positionIndex > 10) && (positionIndex < 14)) {
                    h = quarterHeight;
                } else if ((positionIndex > 16) && (positionIndex < 20)) {
                    h = -(quarterHeight);
                }
            }
        } else {
            // Vertical modes set h by row group and v by column, and flag 1 chooses a different
            // set of v values.
            if ((positionIndex == 13) || (positionIndex == 12) || (positionIndex == 11)) {
                h = quarterHeight;
            } else if ((positionIndex == 16) || (positionIndex == 6) || (positionIndex == 5) || (positionIndex == 15) || (positionIndex == 4) || (positionIndex == 14)) {
                h = -(quarterHeight);
            } else if ((positionIndex == 9) || (positionIndex == 8) || (positionIndex == 7)) {
                h = -(halfHeight);
            } else if ((positionIndex == 19) || (positionIndex == 18) || (positionIndex == 17)) {
                h = -(halfHeight + quarterHeight);
            }

            if (NumberFormatter.hasFlag(layoutMode, 1)) {
                if ((positionIndex == 13) || (positionIndex == 16) || (positionIndex == 19)) {
                    v = -(halfHeight + quarterHeight);
                } else if ((positionIndex == 3) || (positionIndex == 6) || (positionIndex == 9)) {
                    v = -halfHeight;
                } else if ((positionIndex == 11) || (positionIndex == 14) || (positionIndex == 17)) {
                    v = quarterHeight;
                }
            } else {
                if ((positionIndex == 13) || (positionIndex == 16) || (positionIndex == 19)) {
                    v = quarterHeight;
                } else if ((positionIndex == 3) || (positionIndex == 6) || (positionIndex == 9)) {
                    v = halfHeight;
                } else if ((positionIndex == 11) || (positionIndex == 14) || (positionIndex == 17)) {
                    v = -(quarterHeight);
                }
            }
        }

        // Rebuilt on each call, so a changed positionIndex takes effect at the next layout.
        anchorOffset = new PointF2(h, v);
    }

    public void updateBasePosition() {
        // Slot 21 puts the origin at the host's page bounds point and ignores the given x and y
        // and the anchor offset.
        if (positionIndex == 21) {
            PointF2 copy = context.getHost().getPage().getPageBounds().copy();

            origin.setX(copy.getX());
            origin.setY(copy.getY());
        } else {
            // Adds to origin in place, so it must run only once per new origin; layout builds a
            // fresh origin first.
            origin.setX((origin.getX() + anchorOffset.getX()));
            origin.setY((origin.getY() + anchorOffset.getY()));
        }

        // position gets its own object, so cursor moves leave origin untouched.
        position = new PointF2(origin.getX(), origin.getY());
    }

    private boolean isSameLine(TextStyle op) {
        // A run continues the previous one only with the same rotation, orientation and alignment,
        // and only if it starts within half a character of where that run ended.
        if (lastRun == null) {
            return false;
        }

        if (lastRun.getRotation() != op.getRotation()) {
            return false;
        }

        if (lastRun.isVertical() != op.isVertical()) {
            return false;
        }

        if (lastRun.getAlignment() != op.getAlignment()) {
            return false;
        }

        float df = 0, d1 = 0, d2 = 0;

        if (!NumberFormatter.hasFlag(layoutMode, 3) && !NumberFormatter.hasFlag(layoutMode, 1)) {
            // Exact float comparison: the new run must start on the same y as the previous run's
            // start.
            if (lastRun.getOffsetY() != position.getY()) {
                return false;
            }

            // The window is centred on the previous start plus its measured width times its stored
            // scale, with half a font weight on either side.
            df = lastRun.getFont().measureWidth(lastRun.getText()) * lastRun.getScale();
            d1 = lastRun.getOffsetX() + df - lastRun.getFont().getWeight() / 2;
            d2 = lastRun.getOffsetX() + df + lastRun.getFont().getWeight() / 2;

            if (NumberFormatter.hasFlag(layoutMode, 2)) {
                d1 = (lastRun.getOffsetX() - df) + lastRun.getFont().getWeight() / 2;
                d2 = (lastRun.getOffsetX() - df) - lastRun.getFont().getWeight() / 2;
            }

            if ((position.getX() < d1) || (position.getX() > d2)) {
                return false;
            }
        } else {
            if (lastRun.getOffsetX() != position.getX()) {
                return false;
            }

            // Vertical runs need the same x, and they use the current buffer's length times the
            // font height as the distance, with half a font height on either side.
            df = (buffer.length() * metrics.getHeight());
            d1 = lastRun.getOffsetY() + df - lastRun.getFont().getHeight() / 2;
            d2 = lastRun.getOffsetY() + df + lastRun.getFont().getHeight() / 2;

            if (NumberFormatter.hasFlag(layoutMode, 1)) {
                d1 = (lastRun.getOffsetY() - df) + lastRun.getFont().getHeight() / 2;
                d2 = (lastRun.getOffsetY() - df) - lastRun.getFont().getHeight() / 2;
            }

            if ((position.getY() < d1) || (position.getY() > d2)) {
                return false;
            }
        }

        return true;
    }

    public void setOffsetAbsolute(float h, float v) {
        offsetX = h;
        offsetY = v;
        usesPercent = false;
        // rotation follows the direction of (h, v), and 180 is added when h is negative.
        rotation = MathUtil.angleOf(h, v);

        if (h < 0)
            rotation += 180f;
    }

    public void setOffsetRelative(float h, float v) {
        offsetX = h;
        offsetY = v;
        usesPercent = true;

        float dR = context.getRotation();

        // h and v are read as percents of the host's rotation: h 50, v 25 and rotation 2 give
        // angleOf(1, 0.5).
        rotation = MathUtil.angleOf(dR * h / 100f, dR * v / 100f);

        if (h < 0)
            rotation += 180;
    }

    public void refreshOffset() {
        // Only relative offsets depend on the host, so an absolute rotation is kept.
        if (usesPercent) {
            setOffsetRelative(offsetX, offsetY);
        }
    }

    public void setWidthScale(float f) {
        // metrics must already be set; a font size of 12 with weight 8 gives 1.5.
        scaleFactor = f / metrics.getWeight();
    }
}
