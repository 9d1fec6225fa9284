/*
 * Draws an auto-shape whose outline comes from fixed formula tables in a 21600 by 21600 space and
 * depends on three adjustment values. paint saves the current graphics state entry and takes the
 * three values from the shape's adjustment list, or uses the defaults 13000, 19400 and 7200. It
 * passes them with the static tables to ShapeGeometry4. That geometry is wrapped in an
 * AutoShapeGeometry of kind 103 sized to the shape's bounds and rendered. The shape's text is then
 * drawn and the saved entry is added back. All instances share the tables; only the adjustment
 * array belongs to an instance.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.base.util.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.cells.engine.core.base.util.drawing.graphics.GraphicsState;

class PageSetupRenderer extends ShapeBase
{
    static final PathSource[] pageBorderPoints;
    static final AxisFormat[] headerFooterMargins;
    /**
     * Three adjustment values in the order ShapeGeometry4 takes them. The constructor sets the
     * defaults, and paint replaces them only when the shape carries adjustments, so an instance
     * keeps its last override across paints whose list is empty.
     */
    private int[] defaultRowHeights;
    static final PathSegment3[] cellRangeTokens;
    static final int[] defaultColumnWidths;
    static final PathSource[] pageMarginPoints;
    
    PageSetupRenderer(final RenderContext3 context, final float offsetX, final float offsetY, final DrawableShape shape) {
        super(context, offsetX, offsetY, shape);
        this.defaultRowHeights = new int[] { 13000, 19400, 7200 };
    }
    
    @Override
    void paint() throws Exception {
        // Bounds are truncated to int before building the clip rectangle and the geometry, so
        // fractions are dropped; e.g. an x of 10.9 becomes 10.
        final int x = (int)super.shape.getX();
        final int y = (int)super.shape.getY();
        final int width = (int)super.shape.getWidth();
        final int height = (int)super.shape.getHeight();
        final RectangleF2 clipRectangle = new RectangleF2(x, y, width, height);
        // Taken before any drawing so that the same entry can be handed back to performContext at
        // the end of paint.
        final GraphicsState entry = performContext.getEntry();
        performContext.setVisible(4, true);
        int firstAdjust = 0;
        int secondAdjust = 0;
        int thirdAdjust = 0;
        // Adjustment values override the defaults; a single value is matched to its slot by code (327, 328, 329)
        if (super.shape.textLayout.adjustments.size() > 0) {
            switch (super.shape.textLayout.adjustments.size()) {
                // With one value, code 327 fills the first slot and 328 the second; any other code
                // goes to the third. E.g. a single 328 adjustment gives {13000, toAngle(value),
                // 7200}.
                case 1: {
                    if (((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getCode() == 327) {
                        firstAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getValue());
                        secondAdjust = 19400;
                        thirdAdjust = 7200;
                        break;
                    }
                    if (((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getCode() == 328) {
                        firstAdjust = 13000;
                        secondAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getValue());
                        thirdAdjust = 7200;
                        break;
                    }
                    firstAdjust = 13000;
                    secondAdjust = 19400;
                    thirdAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getValue());
                    break;
                }
                // With two values, each recognised ascending pair of codes fills its two slots,
                // and the missing slot takes its default.
                case 2: {
                    if (((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getCode() == 327 && ((ShapeAdjustment)super.shape.textLayout.adjustments.get(1)).getCode() == 328) {
                        firstAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getValue());
                        secondAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(1)).getValue());
                        thirdAdjust = 7200;
                        break;
                    }
                    if (((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getCode() == 327 && ((ShapeAdjustment)super.shape.textLayout.adjustments.get(1)).getCode() == 329) {
                        firstAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getValue());
                        secondAdjust = 19400;
                        thirdAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(1)).getValue());
                        break;
                    }
                    if (((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getCode() == 328 && ((ShapeAdjustment)super.shape.textLayout.adjustments.get(1)).getCode() == 329) {
                        firstAdjust = 13000;
                        secondAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getValue());
                        thirdAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(1)).getValue());
                        break;
                    }
                    break;
                }
                // Three values are taken by position, without checking their codes.
                case 3: {
                    firstAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(0)).getValue());
                    secondAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(1)).getValue());
                    thirdAdjust = AngleConverter.toAngle(((ShapeAdjustment)super.shape.textLayout.adjustments.get(2)).getValue());
                    break;
                }
                // With more than three values, every one is ignored and the defaults are used.
                default: {
                    firstAdjust = 13000;
                    secondAdjust = 19400;
                    thirdAdjust = 7200;
                    break;
                }
            }
            this.defaultRowHeights = new int[] { firstAdjust, secondAdjust, thirdAdjust };
        }
        // The two 21600 arguments match the extent used throughout the static tables, for example
        // the 21600 entries in pageMarginPoints.
        ShapeGeometry4 geometry = new ShapeGeometry4(PageSetupRenderer.pageMarginPoints, PageSetupRenderer.defaultColumnWidths, PageSetupRenderer.cellRangeTokens, this.defaultRowHeights, PageSetupRenderer.headerFooterMargins, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, PageSetupRenderer.pageBorderPoints);
        // A visible outline is set to white before the geometry object is built and rendered.
        if (super.shape.getLineFormat().isVisible()) {
            super.shape.getLineFormat().setColor(Color.getWhite());
        }
        // Shadow and opacity come from the fill format and the width from the line format; the
        // geometry built above supplies the path.
        final AutoShapeGeometry autoShapeGeometry = new AutoShapeGeometry(103, x, y, width, height, super.shape.getFillFormat().getShadow(), super.shape.getFillFormat().getOpacity(), super.shape.getLineFormat().getWidth(), geometry);
        autoShapeGeometry.setOpacity(super.shape.getRotation());
        autoShapeGeometry.render(super.performContext, super.shape, clipRectangle);
        // Text is drawn only after the shape has been rendered.
        super.drawText();
        // Hands the entry captured at the start back to performContext, pairing with the getEntry
        // call above.
        super.performContext.addEntry(entry);
    }
    
    static {
        // Built once when the class loads and shared by every instance; the raw values are passed
        // unchanged to ShapeGeometry4 and are not interpreted in this class.
        pageBorderPoints = new PathSource[] { new PathSource(0, -2147483626), new PathSource(-2147483646, -2147483631), new PathSource(0, -2147483629), new PathSource(-2147483646, -2147483630), new PathSource(21600, -2147483633) };
        headerFooterMargins = new AxisFormat[] { new AxisFormat(2900, -2147483628, 18700, -2147483627) };
        // Several entries carry 327, 328 and 329, the same codes that paint matches adjustments
        // against.
        cellRangeTokens = new PathSegment3[] { new PathSegment3(8192, 327, 0, 0), new PathSegment3(8192, 328, 0, 0), new PathSegment3(8192, 329, 0, 0), new PathSegment3(32768, 21600, 0, 328), new PathSegment3(8192, 329, 0, 0), new PathSegment3(24576, 327, 1027, 0), new PathSegment3(57344, 328, 328, 1031), new PathSegment3(8192, 327, 21600, 0), new PathSegment3(24576, 1033, 1030, 0), new PathSegment3(8193, 1029, 1, 2), new PathSegment3(40975, 1028, 21600, 1033), new PathSegment3(24576, 1034, 1033, 0), new PathSegment3(24591, 1030, 1029, 21600), new PathSegment3(32768, 21600, 0, 1036), new PathSegment3(24576, 1029, 1030, 0), new PathSegment3(8193, 1038, 1, 2), new PathSegment3(24576, 1035, 1030, 0), new PathSegment3(40960, 1035, 0, 1027), new PathSegment3(24576, 1040, 1027, 0), new PathSegment3(24576, 1039, 1033, 0), new PathSegment3(8193, 327, 2, 7), new PathSegment3(40960, 328, 0, 1044), new PathSegment3(8193, 1030, 1, 2) };
        defaultColumnWidths = new int[] { 42244, 1, 41732, 1, 24576, 32770, 42244, 4, 41732, 24576, 32768 };
        pageMarginPoints = new PathSource[] { new PathSource(-21600, 0), new PathSource(21600, -2147483643), new PathSource(0, 0), new PathSource(21600, -2147483639), new PathSource(21600, -2147483640), new PathSource(-21600, -2147483642), new PathSource(21600, -2147483634), new PathSource(21600, -2147483640), new PathSource(0, -2147483642), new PathSource(0, 0), new PathSource(-21600, 0), new PathSource(21600, -2147483643), new PathSource(-2147483636, -2147483633), new PathSource(-2147483646, -2147483637), new PathSource(-2147483646, -2147483631), new PathSource(0, -2147483629), new PathSource(-2147483646, -2147483630), new PathSource(-2147483646, -2147483632), new PathSource(-21600, -2147483642), new PathSource(21600, -2147483634), new PathSource(-2147483646, -2147483632), new PathSource(-2147483636, -2147483633) };
    }
}
