/*
 * Defines a closed set of named shape-kind constants, numbered 0 through 202 with no gaps and no
 * repeated names. A static initializer registers them, together with this class, in the registry
 * of the base Enum helper. That runs once, when the class is first initialized, and records
 * Integer as the underlying value type. The private constructor means no instance is ever built,
 * so the registered name and number pairs are the only data the type carries. Code that converts
 * between a name and its number for this type depends on that registry entry existing.
 */
package com.belvovio.signature.internal.ppt.records;

public final class AutoShapeType2 extends com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Enum {

    static {
        // The double-brace form builds an anonymous PlainEnumInfo subclass whose instance
        // initializer runs every addConstant call before register receives the object.
        // Integer.class names the underlying type, yet each value is passed as a long cast, so
        // every number here must fit an int to match that declaration.
        register(new PlainEnumInfo(AutoShapeType2.class, Integer.class) {{
            // NotPrimitive holds value 0 and the named shapes start at 1 with Rectangle. Each
            // later entry is exactly one more than the one before it. A name appended after
            // TextBox would therefore take 203, and reusing a number already listed would give two
            // names for one value.
            addConstant("NotPrimitive", (long) 0);
            addConstant("Rectangle", (long) 1);
            addConstant("RoundRectangle", (long) 2);
            addConstant("Ellipse", (long) 3);
            addConstant("Diamond", (long) 4);
            addConstant("IsocelesTriangle", (long) 5);
            addConstant("RightTriangle", (long) 6);
            addConstant("Parallelogram", (long) 7);
            addConstant("Trapezoid", (long) 8);
            addConstant("Hexagon", (long) 9);
            addConstant("Octagon", (long) 10);
            addConstant("Plus", (long) 11);
            addConstant("Star", (long) 12);
            addConstant("Arrow", (long) 13);
            addConstant("ThickArrow", (long) 14);
            addConstant("HomePlate", (long) 15);
            addConstant("Cube", (long) 16);
            addConstant("Balloon", (long) 17);
            addConstant("Seal", (long) 18);
            addConstant("Arc", (long) 19);
            addConstant("Line", (long) 20);
            addConstant("Plaque", (long) 21);
            addConstant("Can", (long) 22);
            addConstant("Donut", (long) 23);
            // The Text-prefixed entries here run from 24 to 31. A second, larger run of Text names
            // sits at 136 through 175, so a prefix test on the name does not match a single
            // numeric range.
            addConstant("TextSimple", (long) 24);
            addConstant("TextOctagon", (long) 25);
            addConstant("TextHexagon", (long) 26);
            addConstant("TextCurve", (long) 27);
            addConstant("TextWave", (long) 28);
            addConstant("TextRing", (long) 29);
            addConstant("TextOnCurve", (long) 30);
            addConstant("TextOnRing", (long) 31);
            // Values 32 through 40 hold the straight, bent and curved connector names. Within each
            // family the numeric suffix climbs with the value: for example BentConnector2 is 33
            // and BentConnector5 is 36.
            addConstant("StraightConnector1", (long) 32);
            addConstant("BentConnector2", (long) 33);
            addConstant("BentConnector3", (long) 34);
            addConstant("BentConnector4", (long) 35);
            addConstant("BentConnector5", (long) 36);
            addConstant("CurvedConnector2", (long) 37);
            addConstant("CurvedConnector3", (long) 38);
            addConstant("CurvedConnector4", (long) 39);
            addConstant("CurvedConnector5", (long) 40);
            // Values 41 through 52 form four groups of three callouts: plain, Accent, Border and
            // AccentBorder, each with suffixes 1 to 3. Their 90 variants are not here but at 178
            // through 181, in the same group order.
            addConstant("Callout1", (long) 41);
            addConstant("Callout2", (long) 42);
            addConstant("Callout3", (long) 43);
            addConstant("AccentCallout1", (long) 44);
            addConstant("AccentCallout2", (long) 45);
            addConstant("AccentCallout3", (long) 46);
            addConstant("BorderCallout1", (long) 47);
            addConstant("BorderCallout2", (long) 48);
            addConstant("BorderCallout3", (long) 49);
            // Seal variants are scattered rather than grouped: Seal is 18, Seal8, Seal16 and
            // Seal32 are 58 to 60, Seal24 is 92 and Seal4 is 187. Ordering by value therefore does
            // not order them by the suffix.
            addConstant("AccentBorderCallout1", (long) 50);
            addConstant("AccentBorderCallout2", (long) 51);
            addConstant("AccentBorderCallout3", (long) 52);
            addConstant("Ribbon", (long) 53);
            addConstant("Ribbon2", (long) 54);
            addConstant("Chevron", (long) 55);
            addConstant("Pentagon", (long) 56);
            addConstant("NoSmoking", (long) 57);
            addConstant("Seal8", (long) 58);
            addConstant("Seal16", (long) 59);
            addConstant("Seal32", (long) 60);
            addConstant("WedgeRectCallout", (long) 61);
            addConstant("WedgeRRectCallout", (long) 62);
            addConstant("WedgeEllipseCallout", (long) 63);
            addConstant("Wave", (long) 64);
            addConstant("FoldedCorner", (long) 65);
            // The single-direction arrows are 66 to 70. Arrow and ThickArrow sit earlier at 13 and
            // 14, and the arrow callouts follow at 77 through 83.
            addConstant("LeftArrow", (long) 66);
            addConstant("DownArrow", (long) 67);
            addConstant("UpArrow", (long) 68);
            addConstant("LeftRightArrow", (long) 69);
            addConstant("UpDownArrow", (long) 70);
            addConstant("IrregularSeal1", (long) 71);
            addConstant("IrregularSeal2", (long) 72);
            addConstant("LightningBolt", (long) 73);
            addConstant("Heart", (long) 74);
            addConstant("PictureFrame", (long) 75);
            addConstant("QuadArrow", (long) 76);
            addConstant("LeftArrowCallout", (long) 77);
            addConstant("RightArrowCallout", (long) 78);
            addConstant("UpArrowCallout", (long) 79);
            addConstant("DownArrowCallout", (long) 80);
            addConstant("LeftRightArrowCallout", (long) 81);
            addConstant("UpDownArrowCallout", (long) 82);
            addConstant("QuadArrowCallout", (long) 83);
            addConstant("Bevel", (long) 84);
            addConstant("LeftBracket", (long) 85);
            addConstant("RightBracket", (long) 86);
            addConstant("LeftBrace", (long) 87);
            addConstant("RightBrace", (long) 88);
            addConstant("LeftUpArrow", (long) 89);
            addConstant("BentUpArrow", (long) 90);
            addConstant("BentArrow", (long) 91);
            addConstant("Seal24", (long) 92);
            addConstant("StripedRightArrow", (long) 93);
            addConstant("NotchedRightArrow", (long) 94);
            addConstant("BlockArc", (long) 95);
            addConstant("SmileyFace", (long) 96);
            addConstant("VerticalScroll", (long) 97);
            addConstant("HorizontalScroll", (long) 98);
            addConstant("CircularArrow", (long) 99);
            addConstant("NotchedCircularArrow", (long) 100);
            addConstant("UturnArrow", (long) 101);
            addConstant("CurvedRightArrow", (long) 102);
            addConstant("CurvedLeftArrow", (long) 103);
            addConstant("CurvedUpArrow", (long) 104);
            addConstant("CurvedDownArrow", (long) 105);
            addConstant("CloudCallout", (long) 106);
            addConstant("EllipseRibbon", (long) 107);
            addConstant("EllipseRibbon2", (long) 108);
            // FlowChart names occupy 109 through 135. Two more, FlowChartAlternateProcess at 176
            // and FlowChartOffpageConnector at 177, fall outside that run. A range check on
            // 109..135 alone would miss both of them.
            addConstant("FlowChartProcess", (long) 109);
            addConstant("FlowChartDecision", (long) 110);
            addConstant("FlowChartInputOutput", (long) 111);
            addConstant("FlowChartPredefinedProcess", (long) 112);
            addConstant("FlowChartInternalStorage", (long) 113);
            addConstant("FlowChartDocument", (long) 114);
            addConstant("FlowChartMultidocument", (long) 115);
            addConstant("FlowChartTerminator", (long) 116);
            addConstant("FlowChartPreparation", (long) 117);
            addConstant("FlowChartManualInput", (long) 118);
            addConstant("FlowChartManualOperation", (long) 119);
            addConstant("FlowChartConnector", (long) 120);
            addConstant("FlowChartPunchedCard", (long) 121);
            addConstant("FlowChartPunchedTape", (long) 122);
            addConstant("FlowChartSummingJunction", (long) 123);
            addConstant("FlowChartOr", (long) 124);
            addConstant("FlowChartCollate", (long) 125);
            addConstant("FlowChartSort", (long) 126);
            addConstant("FlowChartExtract", (long) 127);
            addConstant("FlowChartMerge", (long) 128);
            addConstant("FlowChartOfflineStorage", (long) 129);
            addConstant("FlowChartOnlineStorage", (long) 130);
            addConstant("FlowChartMagneticTape", (long) 131);
            addConstant("FlowChartMagneticDisk", (long) 132);
            addConstant("FlowChartMagneticDrum", (long) 133);
            addConstant("FlowChartDisplay", (long) 134);
            addConstant("FlowChartDelay", (long) 135);
            // Values 136 through 175 are one unbroken run of Text-prefixed names, ending with
            // TextCanDown at 175. The next value, 176, is a FlowChart name.
            addConstant("TextPlainText", (long) 136);
            addConstant("TextStop", (long) 137);
            addConstant("TextTriangle", (long) 138);
            addConstant("TextTriangleInverted", (long) 139);
            addConstant("TextChevron", (long) 140);
            addConstant("TextChevronInverted", (long) 141);
            addConstant("TextRingInside", (long) 142);
            addConstant("TextRingOutside", (long) 143);
            addConstant("TextArchUpCurve", (long) 144);
            addConstant("TextArchDownCurve", (long) 145);
            addConstant("TextCircleCurve", (long) 146);
            addConstant("TextButtonCurve", (long) 147);
            addConstant("TextArchUpPour", (long) 148);
            addConstant("TextArchDownPour", (long) 149);
            addConstant("TextCirclePour", (long) 150);
            addConstant("TextButtonPour", (long) 151);
            addConstant("TextCurveUp", (long) 152);
            addConstant("TextCurveDown", (long) 153);
            addConstant("TextCascadeUp", (long) 154);
            addConstant("TextCascadeDown", (long) 155);
            addConstant("TextWave1", (long) 156);
            addConstant("TextWave2", (long) 157);
            addConstant("TextWave3", (long) 158);
            addConstant("TextWave4", (long) 159);
            addConstant("TextInflate", (long) 160);
            addConstant("TextDeflate", (long) 161);
            addConstant("TextInflateBottom", (long) 162);
            addConstant("TextDeflateBottom", (long) 163);
            addConstant("TextInflateTop", (long) 164);
            addConstant("TextDeflateTop", (long) 165);
            addConstant("TextDeflateInflate", (long) 166);
            addConstant("TextDeflateInflateDeflate", (long) 167);
            addConstant("TextFadeRight", (long) 168);
            addConstant("TextFadeLeft", (long) 169);
            addConstant("TextFadeUp", (long) 170);
            addConstant("TextFadeDown", (long) 171);
            addConstant("TextSlantUp", (long) 172);
            addConstant("TextSlantDown", (long) 173);
            addConstant("TextCanUp", (long) 174);
            addConstant("TextCanDown", (long) 175);
            addConstant("FlowChartAlternateProcess", (long) 176);
            addConstant("FlowChartOffpageConnector", (long) 177);
            addConstant("Callout90", (long) 178);
            addConstant("AccentCallout90", (long) 179);
            addConstant("BorderCallout90", (long) 180);
            addConstant("AccentBorderCallout90", (long) 181);
            addConstant("LeftRightUpArrow", (long) 182);
            addConstant("Sun", (long) 183);
            addConstant("Moon", (long) 184);
            addConstant("BracketPair", (long) 185);
            addConstant("BracePair", (long) 186);
            addConstant("Seal4", (long) 187);
            addConstant("DoubleWave", (long) 188);
            // ActionButton names take the twelve consecutive values 189 through 200, starting with
            // ActionButtonBlank.
            addConstant("ActionButtonBlank", (long) 189);
            addConstant("ActionButtonHome", (long) 190);
            addConstant("ActionButtonHelp", (long) 191);
            addConstant("ActionButtonInformation", (long) 192);
            addConstant("ActionButtonForwardNext", (long) 193);
            addConstant("ActionButtonBackPrevious", (long) 194);
            addConstant("ActionButtonEnd", (long) 195);
            addConstant("ActionButtonBeginning", (long) 196);
            addConstant("ActionButtonReturn", (long) 197);
            addConstant("ActionButtonDocument", (long) 198);
            addConstant("ActionButtonSound", (long) 199);
            addConstant("ActionButtonMovie", (long) 200);
            // HostControl (201) and TextBox (202) close the list, so 202 is the largest registered
            // value.
            addConstant("HostControl", (long) 201);
            addConstant("TextBox", (long) 202);
        }});
    }

    /**
     * Private and empty, so nothing outside the class can create an instance; all use of this type
     * goes through the registered constants.
     */
    private AutoShapeType2() {
    }
}
