/*
 * Draws a slicer-style box onto the graphics. It draws a bordered, filled frame, then an optional
 * header that is cut with an ellipsis and underlined. Below that it lays out a grid of rounded
 * item buttons, starting at the view's first visible index. A scroll bar with arrows and a thumb
 * appears when the rows overflow the box. Each item's name is first fitted chunk by chunk using a
 * one-character width estimate, then trimmed with an ellipsis until it fits inside the padding.
 * The graphics state is saved after the layout check and restored on both exit paths.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.common.StringUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.shapes4.platform.common.drawing.paths.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.platform.common.drawing.paths.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class TextBlockPainter extends ShapeTextRenderer3
{
    TextBlockPainter(RenderingContext dc, float x, float y, ShapeProperties4 shape) throws Exception {
        super(dc, x, y, shape);
    }
    
    /**
     * Every pen is made here, so flag 4 on the graphics is set again each time a pen is created.
     */
    private Pen2 createPen(Color color, float width) {
        Pen2 pen = new Pen2(color, width);
        graphics.setFlag(4, true);
        return pen;
    }
    
    @Override
    void drawShape() throws Exception {
        final CellBlock layout = this.shape.element.getLayout();
        // Without a layout nothing is drawn. This return comes before the state is saved, so
        // nothing needs restoring.
        if (layout == null) {
            return;
        }
        final GraphicsState state = graphics.saveState();
        graphics.setFlag(4, true);
        // The origin comes from the shape's content bounds and the size from the layout. The width
        // is then cut by half the left inset's width, so an inset of 2 makes the box 1 unit
        // narrower.
        final RectangleF2 bounds = new RectangleF2(this.shape.getContentBounds().getX(), this.shape.getContentBounds().getY(), layout.width, layout.height);
        bounds.setWidth(bounds.getWidth() - this.shape.getInsetLeft().getWidth() / 2.0f);
        final GraphicsPath2 outline = new GraphicsPath2();
        outline.addRectangle(bounds);
        // The border color comes from border type 1 and the stroke width from the left inset. This
        // pen is reused for the header underline.
        final Pen2 borderPen = this.createPen(layout.cell.getBorders().getByBorderType(1).getColor(), this.shape.getInsetLeft().getWidth());
        graphics.drawPath(borderPen, outline);
        // The fill comes after the stroke, so it paints over the inner half of the border line.
        graphics.fillPath(new SolidBrush2(layout.cell.getBackgroundColor()), outline);
        final float padding = layout.padding;
        final float topMargin = 5.0f;
        final float bottomMargin = 6.0f;
        float left = bounds.getX() + padding;
        float top = bounds.getY() + topMargin;
        if (layout.hasText) {
            Font font = layout.textHolder.getFont();
            final Font2 headerFont = new Font2(font.getName(), (float) font.getDoubleSize(), font.getDrawingStyle());
            String header = layout.text;
            SizeF3 headerSize = graphics.measureString(header, headerFont, Integer.MAX_VALUE, StringFormat2.getGenericTypographic());
            // The header may use the box width minus padding on both sides minus a further 68
            // units. With width 200 and padding 5, that leaves 122.
            float maxWidth = bounds.getWidth() - 2.0f * padding - 68.0f;
            String trimmed = header;
            // shorten the header until it fits, marking the cut with an ellipsis
            for (; headerSize.getWidth() > maxWidth && trimmed.length() != 0; headerSize = graphics.measureString(header, headerFont, Integer.MAX_VALUE, StringFormat2.getGenericTypographic())) {
                // Each pass drops one char from the base text and re-measures it with "..."
                // appended. The loop ends once the text fits or the base is empty, and in the
                // empty case the header is just "...".
                trimmed = trimmed.substring(0, 0 + (trimmed.length() - 1));
                header = trimmed + "...";
            }
            graphics.drawString(header, headerFont, new SolidBrush2(font.getColor()), left, top);
            // The underline sits below the header at its measured height plus the top margin.
            top += headerSize.getHeight() + topMargin;
            graphics.drawLine(borderPen, left, top, bounds.getRight() - padding, top);
        }
        float itemsTop = top + 5.0f;
        float x = left;
        float y = itemsTop;
        final int count = layout.items.size();
        final int columns = layout.columns;
        // The row count is the ceiling of count / columns, so 7 items in 3 columns make 3 rows.
        // Columns must be positive, or the division throws.
        final int rows = count / columns + ((count % columns == 0) ? 0 : 1);
        // Spare width is spread evenly between the columns. For example, width 200, padding 5,
        // item width 60 and 3 columns give (200 − 10 − 180) / 2 = 5.
        final float columnGap = (columns > 1) ? ((bounds.getWidth() - 2.0f * padding - layout.itemWidth * columns) / (columns - 1)) : 0.0f;
        final float rowGap = 3.0f;
        // The bottom of all the rows, counting gaps only between rows. For example, 3 rows of
        // height 20 with gap 3 end 69 below y.
        final float contentBottom = y + (layout.itemHeight + rowGap) * rows - rowGap;
        final float scrollBarWidth = 18.0f;
        final boolean hasScrollBar = contentBottom > bounds.getBottom() - bottomMargin;
        // The first visible index sets both where the item loop starts and where the scroll thumb
        // sits.
        final int firstIndex = ((SlicerShape) this.shape.element).getViewState().getFirstVisibleIndex();
        if (hasScrollBar) {
            final float barX = bounds.getRight() - scrollBarWidth - padding;
            float barHeight = bounds.getBottom() - itemsTop - bottomMargin;
            float arrowSize = 18.0f;
            // This counts how many rows fit above the bottom margin, with one extra gap added
            // because the last row needs none. For example, 100 units of space with rows of 20 and
            // gap 3 give (100 + 3) / 23 = 4.
            int visibleRows = (int)((bounds.getBottom() - itemsTop - bottomMargin + rowGap) / (layout.itemHeight + rowGap));
            // Arrows shrink when two of them plus 2 would not fit in the bar. A bar 30 tall gives
            // arrowSize 14.
            if (2.0f * arrowSize + 2.0f >= barHeight) {
                arrowSize = barHeight / 2.0f - 1.0f;
            }
            if (barHeight > 0.0f && barX > 0.0f) {
                graphics.fillRect(new SolidBrush2(Color.getLightGray()), barX, itemsTop, scrollBarWidth, barHeight);
                // Arrows are drawn only when larger than 5 units. At the full size of 18, each
                // chevron is 8 wide and 4 tall.
                if (arrowSize > 5.0f) {
                    // up and down arrows at both ends of the scroll bar
                    final GraphicsPath2 arrows = new GraphicsPath2();
                    final float arrowHalf = 4.0f * arrowSize / 18.0f;
                    float arrowLeft = barX + scrollBarWidth / 2.0f - arrowHalf;
                    float upBase = itemsTop + arrowSize - 6.0f * arrowSize / 18.0f;
                    float arrowMid = arrowLeft + arrowHalf;
                    float upTip = upBase - arrowHalf;
                    float arrowRight = arrowMid + arrowHalf;
                    arrows.addLine(arrowLeft, upBase, arrowMid, upTip);
                    arrows.addLine(arrowMid, upTip, arrowRight, upBase);
                    float downBase = bounds.getBottom() - bottomMargin - 12.0f * arrowSize / 18.0f;
                    float downTip = downBase + arrowHalf;
                    // Starting a new figure keeps the down chevron from being joined to the up
                    // one.
                    arrows.startFigure();
                    arrows.addLine(arrowLeft, downBase, arrowMid, downTip);
                    arrows.addLine(arrowMid, downTip, arrowRight, downBase);
                    graphics.drawPath(this.createPen(Color.getBlack(), 1.5f), arrows);
                }
                // The thumb height is the track times visibleRows / rows, but never less than 8.
                // Its offset is the track scaled by the first visible row, which uses integer
                // division. For example, a track of 64 with 4 of 8 rows visible gives a thumb 32
                // tall. With firstIndex 6 in 3 columns the first row is 2, so the thumb starts 16
                // below the top arrow.
                float trackHeight = barHeight - 2.0f * arrowSize;
                final float thumbHeight = Math.max(8.0f, trackHeight * visibleRows / rows);
                final float thumbY = itemsTop + arrowSize + trackHeight * (firstIndex / columns) / rows;
                // The thumb is drawn only when it fits between the arrows. Failing that, a 2-unit
                // white strip is drawn below the top arrow if the arrows alone fit.
                if (thumbHeight + 2.0f * arrowSize < barHeight) {
                    graphics.fillRect(new SolidBrush2(Color.getDarkGray()), barX, thumbY, scrollBarWidth, thumbHeight);
                }
                else if (2.0f * arrowSize < barHeight) {
                    graphics.fillRect(new SolidBrush2(Color.getWhite()), barX, itemsTop + arrowSize, scrollBarWidth, 2.0f);
                }
            }
            // When the bar starts left of the items' left edge, no items are drawn. The state is
            // restored before returning.
            if (barX < x) {
                graphics.restoreState(state);
                return;
            }
        }
        // Drawing stops when the items run out or the next row would start at or below the bottom
        // margin.
        for (int index = firstIndex; index < count && !(y >= bounds.getBottom() - bottomMargin); ++index) {
            float itemWidth = layout.itemWidth;
            float itemHeight = layout.itemHeight;
            // An item with zero or negative size is not drawn, but the position still advances.
            if (itemWidth > 0.0f && itemHeight > 0.0f) {
                final NamedStyle item = (NamedStyle) layout.items.get(index);
                final GraphicsPath2 itemPath = new GraphicsPath2();
                boolean clipped = false;
                if (hasScrollBar) {
                    // With a scroll bar, every item gives up an equal share of the bar width plus
                    // 6. For 3 columns that is 24 / 3 = 8 units each.
                    itemWidth = layout.itemWidth - (scrollBarWidth + 6.0f) / columns;
                    // Only a row that runs past the bottom margin is shortened, and the shortened
                    // row is then marked as clipped.
                    if (y + itemHeight + bottomMargin > bounds.getBottom()) {
                        itemHeight = bounds.getBottom() - y - bottomMargin;
                        clipped = true;
                    }
                }
                final float radius = 4.0f;
                if (clipped) {
                    // the last visible row is cut off, so its bottom corners are left open
                    final RectangleF2 corner = new RectangleF2(x, y, radius, radius);
                    // The clipped shape starts at the bottom-left and goes up, round the top-left
                    // arc, across the top, round the top-right arc and down. The figure is left
                    // unclosed.
                    itemPath.addLine(x, y + itemHeight, x, y + radius);
                    itemPath.addArc(corner, 180.0f, 90.0f);
                    itemPath.addLine(x + radius, y, x + itemWidth - radius, corner.getY());
                    corner.setX(x + itemWidth - radius);
                    itemPath.addArc(corner, 270.0f, 90.0f);
                    itemPath.addLine(x + itemWidth, y + radius, x + itemWidth, y + itemHeight);
                }
                else {
                    final RectangleF2 corner = new RectangleF2(x, y, radius, radius);
                    // Four 4×4 arcs run clockwise from the top-left corner, and closeFigure joins
                    // the last arc back to the first.
                    itemPath.addArc(corner, 180.0f, 90.0f);
                    corner.setX(x + itemWidth - radius);
                    itemPath.addArc(corner, 270.0f, 90.0f);
                    corner.setY(y + itemHeight - radius);
                    itemPath.addArc(corner, 0.0f, 90.0f);
                    corner.setX(x);
                    itemPath.addArc(corner, 90.0f, 90.0f);
                    itemPath.closeFigure();
                }
                ArrowGeometryHelper.applyDecorations(this.shape.getName(), outline);
                graphics.fillPath(new SolidBrush2(item.style.getBackgroundColor()), itemPath);
                // The item background is always filled. A border is stroked only when the item's
                // style has borders, using border type 1's color and the left inset's width.
                if (item.style.hasBorders()) {
                    graphics.drawPath(this.createPen(item.style.getBorders().getByBorderType(1).getColor(), this.shape.getInsetLeft().getWidth()), itemPath);
                }
                Font font = item.style.getFont();
                if (!StringUtil.isNullOrEmpty(item.name)) {
                    final Font2 itemFont = new Font2(font.getName(), (float) font.getDoubleSize(), font.getDrawingStyle());
                    final StringFormat2 format = new StringFormat2(StringFormat2.getGenericTypographic());
                    int start = 0;
                    int length = 0;
                    String fitted = "";
                    String chunk = "";
                    float chunkWidth = 0.0f;
                    float fittedWidth = 0.0f;
                    // The width of "H" serves as a per-char estimate for how many chars to try
                    // next.
                    final SizeF3 charSize = graphics.measureString("H", itemFont, Integer.MAX_VALUE, format);
                    // take as much of the name as fits into the item width, chunk by chunk
                    while (true) {
                        // This is reached once the measured text reaches the item width. The last
                        // measured chunk is added, or the whole name is taken when it was already
                        // consumed. For example, with item width 60 and "H" 8 wide, a 7-char chunk
                        // measuring 49 is taken first. Then a 1-char chunk measuring 6 brings the
                        // total to 55. The next estimate is 5 / 8 = 0 chars, so 8 chars are kept.
                        if (!(fittedWidth + chunkWidth < itemWidth)) {
                            if (start + length < item.name.length()) {
                                int end = start + length;
                                fitted = fitted + chunk;
                                fittedWidth += chunkWidth;
                            }
                            else {
                                item.name.length();
                                fitted = item.name;
                                fittedWidth += chunkWidth;
                            }
                            break;
                        }
                        if (start + length >= item.name.length()) {
                            item.name.length();
                            fitted = item.name;
                            fittedWidth += chunkWidth;
                            break;
                        }
                        start += length;
                        int scanned = 0;
                        fitted = fitted + chunk;
                        String pending = "";
                        fittedWidth += chunkWidth;
                        float pendingWidth = 0.0f;
                        // This estimates how many more chars fit in the remaining width. An
                        // estimate of zero ends fitting with what has been collected so far.
                        length = (int)((itemWidth - fittedWidth) / charSize.getWidth());
                        if (length == 0) {
                            break;
                        }
                        if (start + length <= item.name.length()) {
                            chunk = item.name.substring(start, start + length);
                            chunkWidth = graphics.measureString(chunk, itemFont, Integer.MAX_VALUE, format).getWidth();
                            continue;
                        }
                        // When the first estimate already runs past the end, the whole name is
                        // used and measured. A later overrun ends with the chunks already
                        // collected, and that chunk is not added.
                        if (start == 0) {
                            item.name.length();
                            fitted = item.name;
                            fittedWidth = graphics.measureString(fitted, itemFont, Integer.MAX_VALUE, format).getWidth();
                        }
                        break;
                    }
                    String label = fitted;
                    String truncated = fitted;
                    SizeF3 labelSize;
                    // A label fits when its width plus 2 is at most the item width minus both
                    // paddings. Each pass drops one char and appends "..." while the label is not
                    // yet only dots. After that it shrinks through "..", "." and finally to empty.
                    for (labelSize = new SizeF3(fittedWidth, charSize.getHeight()); truncated.length() > 0 && labelSize.getWidth() + 2.0f > itemWidth - 2.0f * padding; labelSize = graphics.measureString(label, itemFont, Integer.MAX_VALUE, format)) {
                        truncated = truncated.substring(0, 0 + (truncated.length() - 1));
                        if (label.length() > 0 && !".".equals(label) && !"..".equals(label) && !"...".equals(label)) {
                            label = truncated + "...";
                        }
                        else {
                            label = truncated;
                        }
                        if ("...".equals(label)) {
                            truncated = "...";
                        }
                    }
                    // The label is centred in the unclipped item height and never placed above the
                    // item's top.
                    final float textY = y + Math.max(0.0f, (layout.itemHeight - labelSize.getHeight()) / 2.0f);
                    // The text rectangle is never smaller than the measured label in either
                    // direction.
                    final RectangleF2 textRect = new RectangleF2(x + padding, textY, Math.max(labelSize.getWidth(), itemWidth), Math.max(itemHeight - (textY - y), labelSize.getHeight()));
                    // Empty labels, and labels starting at or below the bottom margin, are not
                    // drawn.
                    if (label.length() > 0 && textRect.getY() < bounds.getBottom() - bottomMargin) {
                        graphics.drawStringInRect(label, itemFont, new SolidBrush2(font.getColor()), textRect);
                    }
                }
            }
            // After the last column of a row, x returns to the left edge and y drops by the item
            // height plus the row gap. Otherwise x moves right by the item width plus the column
            // gap.
            if ((index + 1) % layout.columns == 0) {
                x = left;
                y += itemHeight + rowGap;
            }
            else {
                x += itemWidth + columnGap;
            }
        }
        // Restores the state saved at the start, undoing the flag changes made while drawing.
        graphics.restoreState(state);
    }
}
