// Stand-in for the word-processing engine's ShapeType (internal.layout5): Office drawing shape types, with the DrawingML preset geometry that the stand-in writes for each.
package com.belvovio.signature.internal.layout5;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shape types, numbered as the Office drawing shape types. Image, TextPlainText (VML WordArt)
 * and TextBox are what the library reads; the other constants are the geometries the stand-in
 * can write as DrawingML preset shapes (the library maps its own shape names onto these by name).
 */
public final class ShapeType {
    public static final int NonPrimitive = 0;
    public static final int Rectangle = 1;
    public static final int RoundedRectangle = 2;
    public static final int Oval = 3;
    public static final int Diamond = 4;
    public static final int IsoscelesTriangle = 5;
    public static final int RightTriangle = 6;
    public static final int Parallelogram = 7;
    public static final int Trapezoid = 8;
    public static final int Hexagon = 9;
    public static final int Octagon = 10;
    public static final int Cross = 11;
    public static final int Star5 = 12;
    public static final int RightArrow = 13;
    public static final int HomePlate = 15;
    public static final int Cube = 16;
    public static final int Balloon = 17;
    public static final int Seal = 18;
    public static final int Arc = 19;
    public static final int Line = 20;
    public static final int Plaque = 21;
    public static final int Can = 22;
    public static final int Donut = 23;
    public static final int Chevron = 55;
    public static final int RegularPentagon = 56;
    public static final int NoSymbol = 57;
    public static final int Star8 = 58;
    public static final int Star16 = 59;
    public static final int Star32 = 60;
    public static final int RectangularCallout = 61;
    public static final int RoundedRectangularCallout = 62;
    public static final int OvalCallout = 63;
    public static final int Wave = 64;
    public static final int FoldedCorner = 65;
    public static final int LeftArrow = 66;
    public static final int DownArrow = 67;
    public static final int UpArrow = 68;
    public static final int LeftRightArrow = 69;
    public static final int UpDownArrow = 70;
    public static final int Explosion1 = 71;
    public static final int Explosion2 = 72;
    public static final int LightningBolt = 73;
    public static final int Heart = 74;
    public static final int Image = 75;
    public static final int Bevel = 84;
    public static final int Star24 = 92;
    public static final int SmileyFace = 96;
    public static final int CloudCallout = 106;
    public static final int FlowChartProcess = 109;
    public static final int FlowChartDecision = 110;
    public static final int FlowChartTerminator = 116;
    public static final int TextPlainText = 136;
    public static final int Sun = 183;
    public static final int Moon = 184;
    public static final int Star4 = 187;
    public static final int TextBox = 202;
    public static final int Heptagon = 2049;
    public static final int Decagon = 2050;
    public static final int Dodecagon = 2051;
    public static final int Star6 = 2052;
    public static final int Star7 = 2053;
    public static final int Star10 = 2054;
    public static final int Star12 = 2055;
    public static final int Teardrop = 2063;
    public static final int Pie = 2064;
    public static final int Cloud = 2070;
    public static final int Frame = 2112;

    private static final Map<Integer, String> PRESETS = new LinkedHashMap<Integer, String>();

    static {
        Object[] table = {Rectangle, "rect", RoundedRectangle, "roundRect", Oval, "ellipse", Diamond, "diamond", IsoscelesTriangle, "triangle",
                RightTriangle, "rtTriangle", Parallelogram, "parallelogram", Trapezoid, "trapezoid", Hexagon, "hexagon", Octagon, "octagon",
                Cross, "plus", Star5, "star5", RightArrow, "rightArrow", HomePlate, "homePlate", Cube, "cube", Balloon, "wedgeRoundRectCallout",
                Seal, "star16", Arc, "arc", Line, "line", Plaque, "plaque", Can, "can", Donut, "donut", Chevron, "chevron",
                RegularPentagon, "pentagon", NoSymbol, "noSmoking", Star8, "star8", Star16, "star16", Star32, "star32",
                RectangularCallout, "wedgeRectCallout", RoundedRectangularCallout, "wedgeRoundRectCallout", OvalCallout, "wedgeEllipseCallout",
                Wave, "wave", FoldedCorner, "foldedCorner", LeftArrow, "leftArrow", DownArrow, "downArrow", UpArrow, "upArrow",
                LeftRightArrow, "leftRightArrow", UpDownArrow, "upDownArrow", Explosion1, "irregularSeal1", Explosion2, "irregularSeal2",
                LightningBolt, "lightningBolt", Heart, "heart", Bevel, "bevel", Star24, "star24", SmileyFace, "smileyFace",
                CloudCallout, "cloudCallout", FlowChartProcess, "flowChartProcess", FlowChartDecision, "flowChartDecision",
                FlowChartTerminator, "flowChartTerminator", Sun, "sun", Moon, "moon", Star4, "star4", Heptagon, "heptagon",
                Decagon, "decagon", Dodecagon, "dodecagon", Star6, "star6", Star7, "star7", Star10, "star10", Star12, "star12",
                Teardrop, "teardrop", Pie, "pie", Cloud, "cloud", Frame, "frame"};
        for (int i = 0; i < table.length; i += 2) {
            PRESETS.put((Integer) table[i], (String) table[i + 1]);
        }
    }

    private ShapeType() {
    }

    /** The DrawingML preset geometry of a shape type; a rectangle when there is none. */
    static String toPreset(int shapeType) {
        String preset = PRESETS.get(shapeType);
        return preset != null ? preset : "rect";
    }

    /**
     * The shape type of a DrawingML preset geometry (the last listed when several share it); 0
     * (non-primitive) when unknown.
     */
    static int fromPreset(String preset) {
        int result = NonPrimitive;
        for (Map.Entry<Integer, String> e : PRESETS.entrySet()) {
            if (e.getValue().equals(preset)) {
                result = e.getKey();
            }
        }
        return result;
    }
}
