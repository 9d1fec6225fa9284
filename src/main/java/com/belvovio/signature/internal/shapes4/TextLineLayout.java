/*
 * Breaks a paragraph's runs into lines, optionally drops lines that overflow the box width, then
 * places each line by its line and text alignment codes. layoutLines fills the lines list.
 * fitLines records the tallest top margin in extent and the summed right margins in totalWidth,
 * and alignLines uses both for spacing. Box sizes are in device units and are converted to points
 * as size / dpi × 72.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.base.common.collections.ListUtil;

class TextLineLayout extends WrappedLineLayout {
    TextLineLayout(LayoutContext context, float left, float top, float length, double[] textWidthCollector) {
        super(context, left, top, length, textWidthCollector);
    }

    @Override
    protected void layoutLines(double[] textWidthCollector) throws Exception {

        // The loop ends only when the TextLineLayout3 instances have consumed every run. Only the
        // first line gets the first-line flag, and the available height loses the paragraph indent
        // converted from points to device units.
        while (this.paragraph.getRuns().size() > 0) {
            TextLineLayout3 line = new TextLineLayout3(this.lines.size() == 0, this.style, this.boxHeight - this.paragraph.getIndent() * dpi / 72.0F, this.boxWidth, this.paragraph, this.options, textWidthCollector);
            line.layoutLines();
            ListUtil.add(this.lines, line);
        }

    }

    @Override
    protected void fitLines() {
        // Example: a 192-unit box at 96 dpi gives 144 points.
        float maxWidth = this.boxWidth / dpi * 72.0F;
        int index = 0;

        while (index < this.lines.size()) {
            AbstractTextMeasurer line = (AbstractTextMeasurer) this.lines.get(index);
            if (this.extent < line.topMargin) {
                this.extent = line.topMargin;
            }

            this.totalWidth = this.totalWidth + line.rightMargin;
            // With clipping, the first line is always kept even if it alone overflows. Any later
            // line that pushes the total past the limit has its width taken back and, together
            // with every line after it, is removed below.
            if (this.paragraph.clip && this.totalWidth > maxWidth) {
                if (index == 0) {
                    ++index;
                } else {
                    this.totalWidth = this.totalWidth - line.rightMargin;
                }
                break;
            }
            ++index;
        }

        if (this.paragraph.clip && index < this.lines.size()) {
            ListUtil.removeRange(this.lines, index, this.lines.size() - index);
        }

    }

    @Override
    protected float measureSize(double inch, float transform) {
        return NodeRef.measure(inch, transform);
    }

    @Override
    protected void alignLines(LayoutContext context) {
        float offset = 0.0F;
        float gap = 0.0F;
        this.extent += context.getPadding();
        if (this.lineAlignment == 807) {
            float width = this.boxWidth / dpi * 72.0F;
            if (this.lines.size() > 1) {
                // Spreads the lines evenly: 3 lines totalling 100 points in a 144-point box get
                // gaps of (144 - 100 - 2) / 2 = 21. A single line is instead centred with an
                // offset.
                gap = (width - this.totalWidth - 2.0F) / (float) (this.lines.size() - 1);
            } else if (this.lines.size() == 1) {
                offset += (width - this.totalWidth - 2.0F) / 2.0F;
            }

            this.totalWidth = width;
        }

        float position = offset;
        int index = this.lines.size() - 1;

        // Lines are walked from last to first, so the last line receives the starting offset and
        // each earlier line is shifted further by the widths and gaps already placed.
        while (index >= 0) {
            AbstractTextMeasurer line = (AbstractTextMeasurer) this.lines.get(index);
            line.leftMargin = line.leftMargin - position;
            position += line.rightMargin + gap;
            // Codes 257, 259, 1286 and 1802 set each line's bottom margin from padding and extent;
            // 807 and 1821 reset extent to the box height and spread the line's items. Example for
            // 807: an extent of 100, a top margin of 10 and 4 items give a height of (100 - 2 -
            // 10) / 3 ≈ 29.3.
            switch (this.textAlignment) {
                case 257:
                    line.bottomMargin = context.getPadding();
                    break;
                case 259:
                    if (this.anchored) {
                        line.bottomMargin = 0.0F;
                    } else {
                        line.bottomMargin = this.extent - line.topMargin - context.getPadding();
                    }
                    break;
                case 807:
                    line.bottomMargin = 1.0F;
                    this.extent = this.boxHeight / dpi * 72.0F;
                    if (line.items.size() >= 2) {
                        line.height = (this.extent - 2.0F - line.topMargin) / (float) (line.items.size() - 1);
                    } else if (line.items.size() == 1) {
                        line.bottomMargin = (this.extent - line.topMargin) / 2.0F;
                    }

                    if (line.height < 0.0F) {
                        line.height = 0.0F;
                    }
                    break;
                case 1286:
                case 1802:
                    line.bottomMargin = (this.extent - line.topMargin) / 2.0F;
                    break;
                case 1821:
                    line.bottomMargin = 1.0F;
                    this.extent = this.boxHeight / dpi * 72.0F;
                    // Lines marked dirty keep their existing height.
                    if (line.items.size() >= 2 && !line.dirty) {
                        line.height = (this.extent - 2.0F - line.topMargin) / (float) (line.items.size() - 1);
                    }

                    if (!(line.height < 0.0F) && index == this.lines.size() - 1) {
                        line.height = 0.0F;
                    }
            }


            --index;
        }

    }

    /**
     * Nothing is trimmed after alignment in this layout.
     */
    @Override
    protected void trimTrailingLines(LayoutContext context) {
    }
}
