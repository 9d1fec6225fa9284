/*
 * Lays out the text runs and drawings of one header or footer section as lines inside a box
 * derived from the page size and margins. The constructor creates the first line and computes the
 * box. addText and addDrawing append to the last line, and addText may open a new line when an
 * item does not fit. Both recompute usedSize after each change. alignLines then drops trailing
 * spaces and positions every line inside the box according to the two alignment codes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.FontVisitor;
import com.belvovio.signature.internal.shapes4.core.rendering.StyleSheet;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;
import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.platform.system.io.ByteStream;

import java.util.ArrayList;

class HeaderFooterLayout {
    protected ArrayList lines;
    protected StyleSheet styleSheet;
    protected LayoutStyle layoutStyle;
    /**
     * Holds the width of the widest line and the summed heights of all lines, rebuilt by
     * computeSize after each change.
     */
    protected SizeF3 usedSize = new SizeF3();
    protected RectangleF2 bounds = new RectangleF2();
    double[] widthScales;
    float scaleFactor;
    int horizontalAlign;
    int verticalAlign;
    FontVisitor fontCache;
    WorkbookPageRenderer sourceInfo;

    public HeaderFooterLayout(DataValue source, LayoutStyle layoutStyle, ScaleInfo scaleInfo, PageSetup pageSetup, int horizontalAlign, int verticalAlign, Workbook workbook, double pageWidthInch, double pageHeightInch, FontVisitor fontCache) {
        float width;
        this.fontCache = fontCache;
        this.lines = new ArrayList();
        // An empty line exists from the start, so addText and addDrawing can always take the last
        // element of lines.
        addLine();
        this.styleSheet = source.styleSheet;
        this.sourceInfo = source.renderer;
        this.layoutStyle = layoutStyle;
        this.horizontalAlign = horizontalAlign;
        this.verticalAlign = verticalAlign;
        // When headers scale with the document, the scaled widths and the real scale are used;
        // otherwise the unscaled widths with a factor of 1.
        if (pageSetup.isHFScaleWithDoc()) {
            this.widthScales = scaleInfo.scaledWidths;
            this.scaleFactor = scaleInfo.getScale();
        } else {
            this.widthScales = scaleInfo.unscaledWidths;
            this.scaleFactor = 1.0f;
        }
        // Margins in inches are converted to points at 72 per inch. Without margin alignment, each
        // side uses a fixed 54 points. Top and bottom are never below 1 point.
        float left = pageSetup.isHFAlignMargins() ? ((float) pageSetup.getLeftMarginInch()) * 72.0f : 54.0f;
        float top = Math.max(((float) pageSetup.getHeaderMarginInch()) * 72.0f, 1.0f);
        float bottom = Math.max(((float) pageSetup.getFooterMarginInch()) * 72.0f, 1.0f);
        if (pageSetup.isHFAlignMargins()) {
            width = ((float) pageSetup.getRightMarginInch()) * 72.0f;
        } else {
            width = 54.0f;
        }
        PointF2 leftTop = new PointF2(left, top);
        // Example: an 8.5 by 11 inch page without margin alignment, with 0.5 inch header and
        // footer margins, gives a box at (54, 36) that is 612-54-54 = 504 points wide and
        // 792-36-36 = 720 points tall.
        SizeF3 outerSize = new SizeF3((float) ((pageWidthInch * 72.0d) - left - width), (float) ((pageHeightInch * 72.0d) - top - bottom));
        this.bounds = new RectangleF2(leftTop, outerSize);
    }

    public ItemStack addLine() {
        ItemStack line = new ItemStack();
        ListUtil.add(this.lines, line);
        return line;
    }

    /**
     * Width is the largest totalExtent of any line; height adds each line's maxWidth, which serves
     * as that line's height here and in alignLines.
     */
    private SizeF3 computeSize() {
        SizeF3 size = SizeF3.empty();
        for (ItemStack line : (ArrayList<ItemStack>) this.lines) {
            if (size.getWidth() < line.totalExtent) {
                size.setWidth(line.totalExtent);
            }
            size.setHeight(size.getHeight() + line.maxWidth);
        }
        return size;
    }

    public void addText(TextRun textRun, boolean noWrap) throws Exception {
        ItemStack line = (ItemStack) this.lines.get(this.lines.size() - 1);
        boolean isBreak = SpecialText.isBreak(textRun.text);
        // Break or special text is split into several runs, each given a fixed font name, and all
        // are added to the current line with no width check.
        if (isBreak || SpecialText.isSpecial(textRun.text)) {
            for (TextRun rc : (ArrayList<TextRun>) new ChartElement().splitText(textRun, isBreak)) {
                rc.font.setName("Times New Roman");
                line.addItem(new TextItemRenderer(rc, this.fontCache, this.scaleFactor, this.widthScales));
            }
            this.usedSize = computeSize();
            return;
        }
        TextItemRenderer textItem = new TextItemRenderer(textRun, this.fontCache, this.scaleFactor, this.widthScales);
        // A new line opens only when wrapping is allowed, the current line already has items, and
        // this item would overflow the box width. A single item wider than the box therefore still
        // lands on an empty line.
        if (!noWrap && line.hasItems() && line.totalExtent + textItem.width > this.bounds.getWidth()) {
            line = addLine();
            // On the new line, leading spaces are trimmed from the caller's run itself and the
            // item is re-measured, because its width changes.
            if (textRun.text != null && textRun.text.startsWith(" ")) {
                textRun.text = StringUtil.trimLeft(textRun.text);
                textItem = new TextItemRenderer(textRun, this.fontCache, this.scaleFactor, this.widthScales);
            }
        }
        line.addItem(textItem);
        this.usedSize = computeSize();
    }

    public void addDrawing(ByteStream stream, RectangleF2 bounds, SizeF3 size) {
        ((ItemStack) this.lines.get(this.lines.size() - 1)).addItem(new ShapeRenderer6(stream, bounds, size));
        this.usedSize = computeSize();
    }

    public void alignLines() throws Exception {
        // Drop trailing spaces before positioning the lines.
        if (hasTrailingSpace()) {
            removeTrailingSpaces();
        }
        float left = 0.0f;
        float top = 0.0f;
        // Code 512 places the block at the box top, and 528 places it so it ends at the box
        // bottom; any other code leaves top at 0.
        switch (this.verticalAlign) {
            case 512:
                top = this.bounds.getY();
                break;
            case 528:
                top = this.bounds.getBottom() - this.usedSize.getHeight();
                break;
        }
        for (ItemStack line : (ArrayList<ItemStack>) this.lines) {
            // Left is chosen per line. With box x 54, width 504 and line extent 100, the centred
            // case gives 54 + 252 - 50 = 256. An unmatched code keeps the left of the previous
            // line, starting from 0.
            switch (this.horizontalAlign) {
                case 257:
                    left = this.bounds.getX();
                    break;
                case 259:
                    left = this.bounds.getRight() - line.totalExtent;
                    break;
                case 1802:
                    left = this.bounds.getX() + ((this.bounds.getWidth() / 2.0f) - (line.totalExtent / 2.0f));
                    break;
            }
            line.layoutItems(this.styleSheet, new PointF2(left, top));
            // Lines stack downward by each line's maxWidth, matching the height summed in
            // computeSize.
            top += line.maxWidth;
        }
    }

    /**
     * Scans lines from last to first, and within each line with non-zero extent scans items from
     * last to first. Blank or single-space text items are removed and their widths subtracted from
     * totalExtent. A non-blank text item ends the scan of that line. A non-text item returns from
     * the method at once, before usedSize is recomputed.
     */
    private void removeTrailingSpaces() {
        BaseShapeRenderer element;
        TextItemRenderer tr;
        for (int i = this.lines.size() - 1; i >= 0; i--) {
            ItemStack currentLine = (ItemStack) this.lines.get(i);
            if (currentLine.totalExtent != 0.0f) {
                for (int m = currentLine.getItems().size() - 1; m >= 0; m--) {
                    element = (BaseShapeRenderer) currentLine.getItems().get(m);
                    if (element instanceof TextItemRenderer) {
                        tr = (TextItemRenderer) element;
                        String str = tr.textRun.text;
                        if (!StringUtil.isBlank(str)) {
                            if (!str.equals(" ")) {
                                break;
                            }
                        }
                        currentLine.getItems().remove(m);
                        currentLine.totalExtent = (float) (currentLine.totalExtent - tr.width);
                    } else {
                        return;
                    }
                }
            }
        }
        this.usedSize = computeSize();
    }

    /**
     * Requires the last item of the last line to be a text item equal to a single space. With more
     * than one line, that is enough. With a single line, scanning backwards must find a text item
     * whose font differs from the space's font under isSameFont. If a non-text item comes first,
     * or no font differs, the result is false.
     */
    private boolean hasTrailingSpace() {
        if (this.lines != null) {
            if (this.lines.size() != 0) {
                ItemStack lastLine = (ItemStack) this.lines.get(this.lines.size() - 1);
                if (!lastLine.hasItems()) {
                    return false;
                }
                BaseShapeRenderer lastItem = (BaseShapeRenderer) lastLine.getItems().get(lastLine.getItems().size() - 1);
                if (!(lastItem instanceof TextItemRenderer)) {
                    return false;
                }
                TextItemRenderer tr1 = (TextItemRenderer) lastItem;
                if (!tr1.textRun.text.equals(" ")) {
                    return false;
                }
                if (this.lines.size() > 1) {
                    return true;
                }
                Font spaceFont = tr1.textRun.font;
                for (int j = this.lines.size() - 1; j >= 0; j--) {
                    ItemStack firstLine = (ItemStack) this.lines.get(this.lines.size() - 1);
                    for (int m = firstLine.getItems().size() - 1; m >= 0; m--) {
                        BaseShapeRenderer firstItem = (BaseShapeRenderer) firstLine.getItems().get(m);
                        if (!(firstItem instanceof TextItemRenderer)) {
                            return false;
                        }
                        TextItemRenderer tr2 = (TextItemRenderer) firstItem;
                        if (!isSameFont(tr2.textRun.font, spaceFont)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Fonts count as equal only when name, double size, the o() value and ARGB colour all match.
     */
    private static boolean isSameFont(Font f1, Font f2) {
        return f1.getName().equals(f2.getName()) && f1.getDoubleSize() == f2.getDoubleSize() && f1.o() == f2.o() && f1.getArgbColor() == f2.getArgbColor();
    }

    /**
     * Releases the lines, style sheet and renderer references; the add and align methods rely on
     * lines, so they are not usable afterwards.
     */
    void clear() {
        this.lines = null;
        this.styleSheet = null;
        this.sourceInfo = null;
    }
}
