/*
 * Draws one preset shape from fixed geometry tables. Up to three adjustment values taken from the
 * shape's textLayout items can replace the defaults 13000, 19400 and 14400. paint saves the
 * graphics state and resolves the three values, then builds a ShapeGeometry4 from the static
 * tables plus those values. It renders that geometry through AutoShapeGeometry with the shape's
 * fill, line colour and rotation, draws the text via the base class, and re-adds the saved state.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.components.spreadsheet.core.platform.system.AngleConverter;
import com.belvovio.signature.internal.components.spreadsheet.core.platform.system.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.components.spreadsheet.core.platform.system.drawing.paths.GraphicsState;

class PlotAreaLayout2 extends ShapeRenderer2 {
    /**
     * Static and shared by every instance; passed unchanged as the first table to ShapeGeometry4.
     */
    static final PathSource[] primaryPoints = new PathSource[]{new PathSource(0, 0), new PathSource(43200, -2147483643), new PathSource(21600, 0), new PathSource(-2147483635, -2147483633), new PathSource(0, -2147483642), new PathSource(43200, -2147483634), new PathSource(-2147483635, -2147483633), new PathSource(21600, -2147483642), new PathSource(21600, 0), new PathSource(0, 0), new PathSource(43200, -2147483643), new PathSource(0, -2147483639), new PathSource(-2147483646, -2147483637), new PathSource(-2147483646, -2147483631), new PathSource(21600, -2147483629), new PathSource(-2147483646, -2147483630), new PathSource(-2147483646, -2147483632), new PathSource(0, -2147483642), new PathSource(43200, -2147483634), new PathSource(-2147483646, -2147483632), new PathSource(0, -2147483640), new PathSource(0, -2147483639)};
    static final int[] flags = new int[]{41732, 42244, 1, 24576, 32770, 41732, 4, 42244, 1, 24576, 32768};
    /**
     * Several entries use 327, 328 and 329, the same type codes that paint looks for in textLayout
     * items.
     */
    static final PathSegment3[] forms = new PathSegment3[]{new PathSegment3(8192, 327, 0, 0), new PathSegment3(8192, 328, 0, 0), new PathSegment3(8192, 329, 0, 0), new PathSegment3(32768, 21600, 0, 328), new PathSegment3(32768, 21600, 0, 329), new PathSegment3(24576, 327, 1027, 0), new PathSegment3(57344, 328, 328, 1031), new PathSegment3(8192, 327, 21600, 0), new PathSegment3(24576, 1033, 1030, 0), new PathSegment3(8193, 1029, 1, 2), new PathSegment3(40975, 1028, 21600, 1033), new PathSegment3(24576, 1034, 1033, 0), new PathSegment3(24591, 1030, 1029, 21600), new PathSegment3(32768, 21600, 0, 1036), new PathSegment3(24576, 1029, 1030, 0), new PathSegment3(8193, 1038, 1, 2), new PathSegment3(24576, 1035, 1030, 0), new PathSegment3(40960, 1035, 0, 1027), new PathSegment3(24576, 1040, 1027, 0), new PathSegment3(24576, 1039, 1033, 0), new PathSegment3(8193, 327, 2, 7), new PathSegment3(40960, 328, 0, 1044), new PathSegment3(8193, 1030, 1, 2)};
    /**
     * Per-instance adjustment values in the order of types 327, 328 and 329. paint replaces this
     * array whenever the shape has any textLayout items, and the replacement stays in place for
     * later paints.
     */
    private int[] defaultSizes = new int[]{13000, 19400, 14400};
    static final AxisFormat[] axisTable = new AxisFormat[]{new AxisFormat(2900, -2147483628, 18700, -2147483627)};
    static final PathSource[] secondaryPoints = new PathSource[]{new PathSource(0, -2147483633), new PathSource(-2147483646, -2147483630), new PathSource(21600, -2147483629), new PathSource(-2147483646, -2147483631), new PathSource(21600, -2147483626)};

    PlotAreaLayout2(RenderingContext fm, float x, float y, DrawableShape am) {
        super(fm, x, y, am);
    }

    @Override
    void paint() throws Exception {
        // Bounds are truncated to whole units, and the same integers feed both rect and
        // AutoShapeGeometry.
        int x = (int)this.shape.getX();
        int y = (int)this.shape.getY();
        int width = (int)this.shape.getWidth();
        int height = (int)this.shape.getHeight();
        RectangleF2 rect = new RectangleF2(x, y, width, height);
        // Saved here and re-added after drawing, so the visibility change below does not carry
        // into later painting.
        GraphicsState oldEntry = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        int firstAdjust = 0;
        int secondAdjust = 0;
        int thirdAdjust = 0;
        // With no items, defaultSizes is left as it is: the constructor values unless an earlier
        // paint replaced them.
        if(this.shape.textLayout.items.size() > 0) {
            switch(this.shape.textLayout.items.size()) {
                case 1:
                    // A single item replaces only the slot its type selects: 327 the first, 328
                    // the second, any other type the third. The other two slots keep their
                    // defaults.
                    if(((PathCommand)this.shape.textLayout.items.get(0)).getType() == 327) {
                        firstAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(0)).getValue());
                        secondAdjust = 19400;
                        thirdAdjust = 14400;
                        break;
                    } else if(((PathCommand)this.shape.textLayout.items.get(0)).getType() == 328) {
                        firstAdjust = 13000;
                        secondAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(0)).getValue());
                        thirdAdjust = 14400;
                        break;
                    } else {
                        firstAdjust = 13000;
                        secondAdjust = 19400;
                        thirdAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(0)).getValue());
                        break;
                    }
                // Two items are matched only as the ordered pairs 327/328, 327/329 and 328/329.
                // Each pair fills its two slots, and the remaining slot gets its default.
                case 2:
                    if(((PathCommand)this.shape.textLayout.items.get(0)).getType() == 327 && ((PathCommand)this.shape.textLayout.items.get(1)).getType() == 328) {
                        firstAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(0)).getValue());
                        secondAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(1)).getValue());
                        thirdAdjust = 14400;
                        break;
                    } else {
                        if(((PathCommand)this.shape.textLayout.items.get(0)).getType() == 327 && ((PathCommand)this.shape.textLayout.items.get(1)).getType() == 329) {
                            firstAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(0)).getValue());
                            secondAdjust = 19400;
                            thirdAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(1)).getValue());
                            break;
                        }

                        if(((PathCommand)this.shape.textLayout.items.get(0)).getType() == 328 && ((PathCommand)this.shape.textLayout.items.get(1)).getType() == 329) {
                            firstAdjust = 13000;
                            secondAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(0)).getValue());
                            thirdAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(1)).getValue());
                            break;
                        }
                        break;
                    }
                // Three items are taken in list order without checking their types.
                case 3:
                    firstAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(0)).getValue());
                    secondAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(1)).getValue());
                    thirdAdjust = AngleConverter.toInt(((PathCommand)this.shape.textLayout.items.get(2)).getValue());
                    break;
                // Four or more items fall back to all three defaults.
                default:
                    firstAdjust = 13000;
                    secondAdjust = 19400;
                    thirdAdjust = 14400;
                    break;
            }

            this.defaultSizes = new int[]{firstAdjust, secondAdjust, thirdAdjust};
        }

        // Rebuilt on every paint so it uses the current defaultSizes.
        ShapeGeometry4 gr = new ShapeGeometry4(primaryPoints, flags, forms, this.defaultSizes, axisTable, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, secondaryPoints);
        // Changes the shape's own line colour to white when its line format has a shadow, so the
        // change remains on the shape after this call.
        if(this.shape.getLineFormat().hasShadow()) {
            this.shape.getLineFormat().setColor(Color.getWhite());
        }

        // The line colour is read after the shadow check above, so a shadowed line is drawn white.
        AutoShapeGeometry shape = new AutoShapeGeometry(102, x, y, width, height, this.shape.getFillFormat().getShadow(), this.shape.getFillFormat().getForeColor(), this.shape.getLineFormat().getColor(), gr);
        shape.setRotation(this.shape.getRotation());
        shape.render(this.graphics, this.shape, rect);
        // Text is drawn after the shape, so it is painted over the geometry.
        super.drawText();
        this.graphics.addEntry(oldEntry);
    }
}
