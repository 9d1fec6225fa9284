/*
 * Draws one auto shape from fixed geometry tables plus up to three adjustable values. paint reads
 * the shape's bounds and turns the adjustment list into three values, which it stores in
 * columnWidths. It passes them with the static tables to ShapeGeometry4. An AutoShapeGeometry
 * built from that geometry and the shape's line and fill settings is fitted to the rotation and
 * rendered, and then the base class draws the text. The graphics entry taken at the start is
 * handed back to graphics.addEntry at the end.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.c.a.c.b.a.b.a.GraphicsState;
import com.belvovio.signature.internal.c.a.c.b.a.AngleConverter;

class PageLayout extends ShapeBase {
    /**
     * Four fixed points passed as the last argument to ShapeGeometry4; the large negative values
     * go through unchanged and are read only by the geometry code.
     */
    static final PathSource[] cornerPoints = new PathSource[] {
            new PathSource(10800, -2147483552),
            new PathSource(2700, -2147483560),
            new PathSource(10800, 21600),
            new PathSource(18900, -2147483560)
    };
    /**
     * Single entry handed to ShapeGeometry4; unlike the other tables it is not final, so the array
     * reference shared by every PageLayout can be replaced.
     */
    static AxisFormat[] cornerSet = new AxisFormat[] {
            new AxisFormat(-2147483643, -2147483564, -2147483632, -2147483555)
    };
    /**
     * Three values the geometry is built from; they start at 5400, 5400, 18900, the same numbers
     * paint falls back to. paint replaces the array whenever the shape has any adjustments.
     * Because the field belongs to the instance, a later paint with no adjustments reuses whatever
     * the previous call stored.
     */
    private int[] columnWidths = new int[] {
            5400, 5400, 18900
    };
    /**
     * Operand table shared by every instance and passed unchanged to ShapeGeometry4; several
     * entries name 327, 328 and 329, the same kinds paint checks on the adjustments.
     */
    static final PathSegment3[] symbolTable = new PathSegment3[] {
            new PathSegment3(24576, 1103, 1061, 0),
            new PathSegment3(8193, 327, 1, 3),
            new PathSegment3(24576, 1024, 1063, 0),
            new PathSegment3(8193, 327, 2, 3),
            new PathSegment3(40960, 1030, 0, 1072),
            new PathSegment3(8192, 327, 0, 0),
            new PathSegment3(24576, 1053, 1061, 0),
            new PathSegment3(24576, 1053, 1102, 0),
            new PathSegment3(8192, 327, 2700, 0),
            new PathSegment3(24576, 1081, 1102, 0),
            new PathSegment3(40960, 1033, 0, 1082),
            new PathSegment3(8192, 1063, 21600, 0),
            new PathSegment3(57345, 1086, 1086, 1071),
            new PathSegment3(24576, 1042, 1088, 0),
            new PathSegment3(32768, 21600, 0, 1025),
            new PathSegment3(32768, 21600, 0, 1027),
            new PathSegment3(32768, 21600, 0, 327),
            new PathSegment3(32768, 21600, 0, 1032),
            new PathSegment3(24576, 1036, 1061, 0),
            new PathSegment3(8192, 327, 900, 0),
            new PathSegment3(24576, 1031, 1093, 0),
            new PathSegment3(8192, 327, 1800, 0),
            new PathSegment3(24576, 1048, 1100, 0),
            new PathSegment3(8192, 327, 2700, 0),
            new PathSegment3(24576, 1097, 1102, 0),
            new PathSegment3(24576, 1048, 1061, 0),
            new PathSegment3(32768, 21600, 0, 1043),
            new PathSegment3(32768, 21600, 0, 1045),
            new PathSegment3(32768, 21600, 0, 1047),
            new PathSegment3(57345, 1069, 1069, 1071),
            new PathSegment3(8193, 1091, 2, 3),
            new PathSegment3(24576, 1053, 1094, 0),
            new PathSegment3(8193, 1092, 1, 3),
            new PathSegment3(32768, 21600, 0, 1056),
            new PathSegment3(32768, 21600, 0, 1054),
            new PathSegment3(24576, 1102, 1055, 0),
            new PathSegment3(8192, 1102, 0, 0),
            new PathSegment3(32768, 21600, 0, 1062),
            new PathSegment3(24576, 1102, 1103, 0),
            new PathSegment3(24577, 1064, 1065, 1),
            new PathSegment3(16385, 10800, 1066, 1),
            new PathSegment3(8192, 1067, 0, 1),
            new PathSegment3(24577, 1103, 1, 5400),
            new PathSegment3(32768, 1, 0, 1068),
            new PathSegment3(8193, 1025, 1, 10800),
            new PathSegment3(32768, 1, 0, 1070),
            new PathSegment3(8193, 327, 1, 10800),
            new PathSegment3(32769, 1, 1, 1103),
            new PathSegment3(24577, 1073, 1074, 1),
            new PathSegment3(24577, 1075, 1066, 1),
            new PathSegment3(40960, 1069, 0, 1076),
            new PathSegment3(32768, 10800, 0, 327),
            new PathSegment3(32768, 1, 0, 1077),
            new PathSegment3(8193, 1027, 1, 10800),
            new PathSegment3(57345, 1079, 1079, 1071),
            new PathSegment3(32768, 1, 0, 1080),
            new PathSegment3(8193, 1032, 1, 10800),
            new PathSegment3(24576, 1078, 1061, 0),
            new PathSegment3(24577, 1083, 1084, 1),
            new PathSegment3(24577, 1085, 1066, 1),
            new PathSegment3(40960, 1079, 0, 1069),
            new PathSegment3(32768, 10800, 0, 1032),
            new PathSegment3(32768, 1, 0, 1087),
            new PathSegment3(1, 2700, 1, 10800),
            new PathSegment3(8193, 1102, 1, 2),
            new PathSegment3(32768, 1, 0, 1090),
            new PathSegment3(8193, 1054, 1, 10800),
            new PathSegment3(8192, 327, 5400, 0),
            new PathSegment3(8192, 327, 21600, 0),
            new PathSegment3(24577, 1073, 1, -12),
            new PathSegment3(24577, 1073, 1095, 1),
            new PathSegment3(40960, 1089, 0, 1069),
            new PathSegment3(8193, 1043, 1, 10800),
            new PathSegment3(57345, 1098, 1098, 1071),
            new PathSegment3(32768, 1, 0, 1099),
            new PathSegment3(8193, 1047, 1, 10800),
            new PathSegment3(24577, 1101, 1066, -12),
            new PathSegment3(32768, 10800, 0, 1047),
            new PathSegment3(32768, 21600, 0, 328),
            new PathSegment3(32768, 21600, 0, 329),
            new PathSegment3(32768, 21600, 0, 1024),
            new PathSegment3(32768, 21600, 0, 1026),
            new PathSegment3(32768, 21600, 0, 1028),
            new PathSegment3(32768, 21600, 0, 1030),
            new PathSegment3(32768, 21600, 0, 1031),
            new PathSegment3(32768, 21600, 0, 1033),
            new PathSegment3(32768, 21600, 0, 1034),
            new PathSegment3(32768, 21600, 0, 1035),
            new PathSegment3(32768, 21600, 0, 1037),
            new PathSegment3(32768, 21600, 0, 1044),
            new PathSegment3(32768, 21600, 0, 1046),
            new PathSegment3(32768, 21600, 0, 1048),
            new PathSegment3(32768, 21600, 0, 1049),
            new PathSegment3(32768, 21600, 0, 1053),
            new PathSegment3(32768, 21600, 0, 1055),
            new PathSegment3(32768, 21600, 0, 1059),
            new PathSegment3(32768, 21600, 0, 1060)
    };
    /**
     * Both tables are assigned in the static block at the end of the class, which runs once during
     * class initialization, before any instance exists to call paint.
     */
    static final int[] symbolCodes;
    static final PathSource[] pointPairs;

    /**
     * Only forwards its arguments to the base class; all drawing work happens in paint.
     */
    PageLayout(RenderingContext renderingContext, float nLeft, float nTop, DrawableShape autoShape) {
        super(renderingContext, nLeft, nTop, autoShape);
    }

    @Override
    void paint() throws Exception {
        // Bounds are truncated to int, so an x of 10.7 becomes 10; the same truncated values feed
        // both the rectangle passed to render and AutoShapeGeometry.
        int outputLeft = (int)shape.getX();
        int outputTop = (int)shape.getY();
        int outputWidth = (int)shape.getWidth();
        int outputHeight = (int)shape.getHeight();
        RectangleF2 rectangle = new RectangleF2(outputLeft, outputTop, outputWidth, outputHeight);
        // Keep the current graphics entry from before setVisible runs; it is passed back to
        // addEntry only after shape and text are drawn, so an exception thrown in between skips
        // that step.
        GraphicsState state = graphics.getEntry();
        graphics.setVisible(4, true);
        int height = 0;
        int height2 = 0;
        int height3 = 0;

        // For an empty adjustment list none of this runs, and columnWidths keeps its current
        // contents.
        if (shape.adjustments.items.size() > 0) {
            // The list size decides how values map to the three slots, and each value taken passes
            // through AngleConverter.toAngle before being stored.
            switch (shape.adjustments.items.size()) {
                // A single adjustment fills the slot chosen by its kind: 327 the first, 328 the
                // second, any other kind the third, and the other two keep their defaults. For
                // example, one kind-328 value gives {5400, converted, 18900}.
                case 1: {
                    if (((AdjustValue2)shape.adjustments.items.get(0)).getKind() == 327) {
                        height = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(0)).getValue());
                        height2 = 5400;
                        height3 = 18900;
                    }
                    else if (((AdjustValue2)shape.adjustments.items.get(0)).getKind() == 328) {
                        height = 5400;
                        height2 = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(0)).getValue());
                        height3 = 18900;
                    }
                    else {
                        height = 5400;
                        height2 = 5400;
                        height3 = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(0)).getValue());
                    }
                    break;
                }

                // Two adjustments are matched only as the ordered kind pairs 327/328, 327/329 or
                // 328/329, with the unnamed slot taking its default. Any other pair matches no
                // branch, so all three stay 0 and those zeros are still stored below.
                case 2: {
                    if (((AdjustValue2)shape.adjustments.items.get(0)).getKind() == 327 && ((AdjustValue2)shape.adjustments.items.get(1)).getKind() == 328) {
                        height = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(0)).getValue());
                        height2 = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(1)).getValue());
                        height3 = 18900;
                    }
                    else if (((AdjustValue2)shape.adjustments.items.get(0)).getKind() == 327 && ((AdjustValue2)shape.adjustments.items.get(1)).getKind() == 329) {
                        height = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(0)).getValue());
                        height2 = 5400;
                        height3 = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(1)).getValue());
                    }
                    else if (((AdjustValue2)shape.adjustments.items.get(0)).getKind() == 328 && ((AdjustValue2)shape.adjustments.items.get(1)).getKind() == 329) {
                        height = 5400;
                        height2 = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(0)).getValue());
                        height3 = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(1)).getValue());
                    }
                    break;
                }

                // With three adjustments the kinds are not checked; position alone decides the
                // slot.
                case 3: {
                    height = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(0)).getValue());
                    height2 = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(1)).getValue());
                    height3 = AngleConverter.toAngle(((AdjustValue2)shape.adjustments.items.get(2)).getValue());
                    break;
                }

                // With four or more adjustments none of the values is read, and the defaults are
                // used.
                default: {
                    height = 5400;
                    height2 = 5400;
                    height3 = 18900;
                    break;
                }
            }

            // A new array is assigned rather than filled in place, so the geometry receives
            // exactly the three values just computed.
            columnWidths = new int[] { height, height2, height3 };
        }

        // Combines the static tables with this instance's three values; every other argument is a
        // fixed number.
        ShapeGeometry4 geometry = new ShapeGeometry4(pointPairs, symbolCodes, symbolTable, columnWidths, cornerSet, 21600, 21600, 10800, 10800, PageLayout.cornerPoints);

        // When the fill format reports a shadow, its color is set to white on the shape itself.
        // The change therefore lasts after paint returns, and white is the fill color passed to
        // AutoShapeGeometry below.
        if (shape.getFillFormat().hasShadow()) {
            shape.getFillFormat().setColor(Color.getWhite());
        }
        // Line weight, line color and fill color are read here, after the white override above, so
        // swapping these two steps would pass the old fill color.
        AutoShapeGeometry autoShape = new AutoShapeGeometry(107, outputLeft, outputTop, outputWidth, outputHeight, shape.getLineFormat().getWeight(), shape.getLineFormat().getColor(), shape.getFillFormat().getColor(), geometry);
        autoShape.fitToBounds(shape.getRotation());
        autoShape.render(graphics, shape, rectangle);
        // Text is drawn after the geometry has rendered and before the saved graphics entry is
        // handed back.
        super.drawText();
        graphics.addEntry(state);
    }

    static {
        // Both tables are built once here and passed as given to every ShapeGeometry4 this class
        // creates, alongside symbolTable.
        symbolCodes = new int[] { 8193, 2, 8193, 2, 24576, 32768, 8193, 2, 8193, 2, 24576, 32768, 8193, 2, 24576, 32770, 8193, 2, 24576, 32770, 8194, 1, 8194, 1, 24576, 32768 };
        pointPairs = new PathSource[] {
                new PathSource(0, -2147483568),
                new PathSource(-2147483647, -2147483567),
                new PathSource(-2147483645, -2147483566),
                new PathSource(-2147483643, -2147483565),
                new PathSource(-2147483643, -2147483564),
                new PathSource(-2147483640, -2147483563),
                new PathSource(-2147483643, -2147483562),
                new PathSource(-2147483647, -2147483561),
                new PathSource(0, 0),
                new PathSource(2700, -2147483560),
                new PathSource(0, -2147483568),
                new PathSource(21600, -2147483568),
                new PathSource(-2147483634, -2147483567),
                new PathSource(-2147483633, -2147483566),
                new PathSource(-2147483632, -2147483565),
                new PathSource(-2147483632, -2147483564),
                new PathSource(-2147483631, -2147483563),
                new PathSource(-2147483632, -2147483562),
                new PathSource(-2147483634, -2147483561),
                new PathSource(21600, 0),
                new PathSource(18900, -2147483560),
                new PathSource(21600, -2147483568),
                new PathSource(-2147483643, -2147483564),
                new PathSource(-2147483629, -2147483559),
                new PathSource(-2147483627, -2147483558),
                new PathSource(-2147483625, -2147483557),
                new PathSource(-2147483625, -2147483556),
                new PathSource(-2147483643, -2147483564),
                new PathSource(-2147483632, -2147483564),
                new PathSource(-2147483622, -2147483559),
                new PathSource(-2147483621, -2147483558),
                new PathSource(-2147483620, -2147483557),
                new PathSource(-2147483620, -2147483556),
                new PathSource(-2147483632, -2147483564),
                new PathSource(-2147483643, -2147483555),
                new PathSource(-2147483618, -2147483554),
                new PathSource(-2147483616, 21600),
                new PathSource(10800, 21600),
                new PathSource(-2147483615, 21600),
                new PathSource(-2147483614, -2147483554),
                new PathSource(-2147483632, -2147483555),
                new PathSource(-2147483632, -2147483564),
                new PathSource(-2147483614, -2147483553),
                new PathSource(-2147483615, -2147483552),
                new PathSource(10800, -2147483552),
                new PathSource(-2147483616, -2147483552),
                new PathSource(-2147483618, -2147483553),
                new PathSource(-2147483643, -2147483564),
                new PathSource(-2147483643, -2147483555) };
    }
}
