/*
 * Places the measured text lines of a cell. measure takes the largest line topMargin as
 * contentWidth and adds each rightMargin into contentHeight. Because it adds rather than resets,
 * its result depends on the values already held. layout picks a path by rotation angle: 0, 255, 90
 * and -90 go to layoutHorizontal, every other angle to layoutRotated. Both write each line's
 * leftMargin and bottomMargin from the alignment code, and the horizontal path also sets height
 * for some codes.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

abstract class RotatedAxisLayout extends NodeRef
{
    RotatedAxisLayout(final LayoutContext layoutContext, final float left, final float top, final float size, final double[] values) {
        super(layoutContext, left, top, size, values);
    }
    
    @Override
    protected void layout(final LayoutContext layoutContext) {
        final int angle = layoutContext.getStyle().getRotationAngle();
        // Vertical (255) and right-angle rotations are laid out on the horizontal path, like
        // unrotated text.
        if (angle == 0 || angle == 255 || angle == 90 || angle == -90) {
            this.layoutHorizontal(layoutContext);
        }
        else {
            this.layoutRotated(layoutContext);
        }
    }
    
    /**
     * Angle 0 never reaches here, because layout sends it to the horizontal path. Each line's
     * leftMargin is the running sum of the previous lines' rightMargin. bottomMargin is a running
     * offset built from sin, cos and tan of the angle.
     */
    private void layoutRotated(final LayoutContext layoutContext) {
        float left = 0.0f;
        float bottom = 0.0f;
        int widestIndex = 0;
        final int angle = layoutContext.getStyle().getRotationAngle();
        // Degrees to radians: 45 gives about 0.785.
        final double radians = angle / 180.0f * 3.141592653589793;
        float maxTop = 0.0f;
        float widestRight = 0.0f;
        for (int i = 0; i < this.lines.size(); ++i) {
            final AbstractTextMeasurer line = (AbstractTextMeasurer) this.lines.get(i);
            if (line.topMargin > maxTop) {
                maxTop = line.topMargin;
                widestRight = line.rightMargin;
                widestIndex = i;
            }
        }
        if (angle > 0) {
            final float sin = (float)Math.sin(radians);
            final float cos = (float)Math.cos(radians);
            final float tan = (float)Math.tan(radians);
            for (int j = 0; j < this.lines.size(); ++j) {
                final AbstractTextMeasurer line = (AbstractTextMeasurer) this.lines.get(j);
                line.bottomMargin = bottom;
                line.leftMargin = left;
                // The last line takes its position, but no step is computed after it because there
                // is no next line.
                if (j == this.lines.size() - 1) {
                    break;
                }
                left += line.rightMargin;
                final AbstractTextMeasurer next = (AbstractTextMeasurer) this.lines.get(j + 1);
                switch (this.alignment) {
                    // The step is next.rightMargin / tan, corrected by half the growth in slanted
                    // extent divided by sin. At 30 degrees, a line with top 10 and right 5
                    // followed by one with top 20 and right 5 gives extents 9.33 and 14.33. The
                    // step is then 8.66 - 5 = 3.66.
                    case 1802: {
                        final float lineExtent = line.topMargin * sin + line.rightMargin * cos;
                        final float nextExtent = next.topMargin * sin + next.rightMargin * cos;
                        bottom = bottom + next.rightMargin / tan - (nextExtent - lineExtent) * 0.5f / sin;
                        continue;
                    }
                    // Same step as the default branch: the next line's rightMargin over tan.
                    case 257: {
                        bottom += next.rightMargin / tan;
                        continue;
                    }
                    case 259: {
                        bottom += line.topMargin - next.topMargin + line.rightMargin / tan;
                        continue;
                    }
                    default: {
                        bottom += next.rightMargin / tan;
                        continue;
                    }
                }
            }
        }
        else if (angle < 0) {
            // Negating the radians keeps sin, cos and tan positive, and the offset is subtracted,
            // so lines run the other way.
            final float sin = (float)Math.sin(-radians);
            final float cos = (float)Math.cos(-radians);
            final float tan = (float)Math.tan(-radians);
            for (int k = 0; k < this.lines.size(); ++k) {
                final AbstractTextMeasurer line = (AbstractTextMeasurer) this.lines.get(k);
                line.bottomMargin = bottom;
                line.leftMargin = left;
                if (k == this.lines.size() - 1) {
                    break;
                }
                left += line.rightMargin;
                final AbstractTextMeasurer next = (AbstractTextMeasurer) this.lines.get(k + 1);
                switch (this.alignment) {
                    case 1802: {
                        final float lineExtent = line.topMargin * sin + line.rightMargin * cos;
                        final float nextExtent = next.topMargin * sin + next.rightMargin * cos;
                        bottom = bottom - line.rightMargin / tan - (nextExtent - lineExtent) * 0.5f / sin;
                        continue;
                    }
                    case 257: {
                        // Unlike the positive branch, this step uses the current line's
                        // rightMargin.
                        bottom -= line.rightMargin / tan;
                        continue;
                    }
                    case 259: {
                        bottom -= next.topMargin - line.topMargin + next.rightMargin / tan;
                        continue;
                    }
                    default: {
                        // Here the default repeats case 259, whereas for positive angles the
                        // default matches case 257.
                        bottom -= next.topMargin - line.topMargin + next.rightMargin / tan;
                        continue;
                    }
                }
            }
        }
    }
    
    private void layoutHorizontal(final LayoutContext layoutContext) {
        float startOffset = 0.0f;
        float spacing = 0.0f;
        // The indent widens the content before it is compared with the cell.
        this.contentWidth += layoutContext.getIndent();
        if (this.isUnderlined()) {
            // Underlined text spans the whole cell. cellWidth / dpi * 72 converts pixels to
            // points: 96 px at 96 dpi gives 72.
            this.contentWidth = this.cellWidth / this.dpi * 72.0f;
        }
        final float targetHeight = this.cellHeight / this.dpi * 72.0f;
        // The test reduces to contentHeight - target < contentHeight / 6, so short content always
        // qualifies. For 3 lines of total height 60 and a target of 72: -12 < 10, spacing = 12 / 2
        // = 6, and contentHeight becomes 72. A single line is centred by half the gap instead.
        if ((this.baseAlignment == 807 || this.baseAlignment == 1821) && this.lines.size() > 0) {
            final float threshold = this.lines.size() / 6.0f;
            if (this.contentHeight - targetHeight < threshold * this.contentHeight / this.lines.size()) {
                if (this.lines.size() > 1) {
                    spacing = (targetHeight - this.contentHeight) / (this.lines.size() - 1);
                }
                else if (this.lines.size() == 1) {
                    startOffset += (targetHeight - this.contentHeight) / 2.0f;
                }
                this.contentHeight = targetHeight;
            }
        }
        float position = startOffset;
        // Walks from the last line to the first. Each line's leftMargin is reduced by the
        // rightMargin plus spacing of the lines after it, plus startOffset.
        for (int i = this.lines.size() - 1; i >= 0; --i) {
            final AbstractTextMeasurer line = (AbstractTextMeasurer) this.lines.get(i);
            line.leftMargin -= position;
            position += line.rightMargin + spacing;
            switch (this.alignment) {
                // Spreads spare width over the gaps between items, for lines not marked dirty:
                // width 100, topMargin 58 and 5 items give (100 - 2 - 58) / 4 = 10. The loop runs
                // in reverse, so the last line is handled first, and it has its non-negative
                // height reset to 0.
                case 1821: {
                    line.bottomMargin = 1.0f;
                    this.contentWidth = this.cellWidth / this.dpi * 72.0f;
                    if (line.items.size() >= 2 && !line.dirty) {
                        line.height = (this.contentWidth - 2.0f - line.topMargin) / (line.items.size() - 1);
                    }
                    if (line.height < 0.0f || i != this.lines.size() - 1) {
                        break;
                    }
                    line.height = 0.0f;
                    break;
                }
                case 807: {
                    line.bottomMargin = 1.0f;
                    this.contentWidth = this.cellWidth / this.dpi * 72.0f;
                    if (line.items.size() >= 2) {
                        int gaps;
                        // Distributed justification (see isJustifyDistributed2) also counts the
                        // two outer edges, so 4 items give 5 gaps instead of 3.
                        if (this.isJustifyDistributed2()) {
                            gaps = line.items.size() + 1;
                        }
                        else {
                            gaps = line.items.size() - 1;
                        }
                        line.height = (this.contentWidth - 2.0f - line.topMargin) / gaps;
                        break;
                    }
                    if (line.items.size() == 1) {
                        // A single item is centred in the cell width.
                        line.bottomMargin = (this.contentWidth - line.topMargin) / 2.0f;
                        break;
                    }
                    break;
                }
                case 1286:
                case 1802: {
                    // Centres the line: width 100 and topMargin 60 give 20. Codes not listed leave
                    // bottomMargin unchanged.
                    line.bottomMargin = (this.contentWidth - line.topMargin) / 2.0f;
                    break;
                }
                case 257: {
                    if (layoutContext.isReversed()) {
                        // Reversed layout measures from the far side, mirroring the 1 + indent
                        // used otherwise.
                        line.bottomMargin = this.contentWidth - line.topMargin - 1.0f - layoutContext.getIndent();
                        break;
                    }
                    line.bottomMargin = 1.0f + layoutContext.getIndent();
                    break;
                }
                case 259: {
                    // alignToEdge pins the line at 1 before reversal or indent are considered;
                    // otherwise this branch mirrors 257.
                    if (this.alignToEdge) {
                        line.bottomMargin = 1.0f;
                        break;
                    }
                    if (layoutContext.isReversed()) {
                        line.bottomMargin = 1.0f + layoutContext.getIndent();
                        break;
                    }
                    line.bottomMargin = this.contentWidth - line.topMargin - 1.0f - layoutContext.getIndent();
                    break;
                }
            }
        }
    }
    
    @Override
    protected void measure() {
        for (final AbstractTextMeasurer line : (ArrayList<AbstractTextMeasurer>) this.lines) {
            if (this.contentWidth < line.topMargin) {
                this.contentWidth = line.topMargin;
            }
            this.contentHeight += line.rightMargin;
        }
    }
    
    /**
     * False when there are no lines or the value, style or font is missing. True only for
     * underline codes 3 or 4 when the cell kind is not 4.
     */
    protected boolean isUnderlined() {
        if (this.lines.size() == 0) {
            return false;
        }
        if (this.cellContext.getValue() == null || this.cellContext.getStyle() == null || this.cellContext.getStyle().getFont() == null) {
            return false;
        }
        final Font font = this.cellContext.getStyle().getFont();
        return (font.getUnderline() == 3 || font.getUnderline() == 4) && this.cellContext.getKind() != 4;
    }
    
    protected boolean isJustifyDistributed2() {
        // Null settings gives false, but getStyle is not null-checked here.
        return this.cellContext.getStyle().isJustifyDistributed() && this.settings != null && this.settings.getDefaultEditLanguage() == 2;
    }
}
