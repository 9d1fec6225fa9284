// Stand-in for the embedded presentation engine's ShapeType (internal.c.a.s), the preset geometries of
// auto shapes, numbered as Apache POI numbers the DrawingML presets (org.apache.poi.sl.usermodel.ShapeType
// ooxmlId), which is what slides' addAutoShape and addPictureFrame take.
package com.belvovio.signature.internal.c.a.s;

/**
 * Preset geometries of auto shapes. The library finds a constant by the name of its own
 * TextShapeType (TextFillUtils.parseLegacyShapeType), so the constants carry those names; a shape
 * type without a DrawingML preset has no constant here, and the caller falls back to Rectangle.
 */
public final class ShapeType {
    private ShapeType() {
    }

    /** The "rect" preset. */
    public static final int Rectangle = 5;

    /** The "roundRect" preset. */
    public static final int RoundedRectangle = 26;

    /** The "ellipse" preset. */
    public static final int Oval = 35;

    /** The "diamond" preset. */
    public static final int Diamond = 6;

    /** The "triangle" preset. */
    public static final int IsoscelesTriangle = 3;

    /** The "rtTriangle" preset. */
    public static final int RightTriangle = 4;

    /** The "parallelogram" preset. */
    public static final int Parallelogram = 7;

    /** The "trapezoid" preset. */
    public static final int Trapezoid = 8;

    /** The "hexagon" preset. */
    public static final int Hexagon = 11;

    /** The "octagon" preset. */
    public static final int Octagon = 13;

    /** The "plus" preset. */
    public static final int Cross = 131;

    /** The "star5" preset. */
    public static final int Star5 = 17;

    /** The "rightArrow" preset. */
    public static final int RightArrow = 44;

    /** The "homePlate" preset. */
    public static final int HomePlate = 37;

    /** The "cube" preset. */
    public static final int Cube = 73;

    /** The "star16" preset. */
    public static final int Seal = 23;

    /** The "arc" preset. */
    public static final int Arc = 89;

    /** The "line" preset. */
    public static final int Line = 1;

    /** The "plaque" preset. */
    public static final int Plaque = 34;

    /** The "can" preset. */
    public static final int Can = 74;

    /** The "donut" preset. */
    public static final int Donut = 42;

    /** The "straightConnector1" preset. */
    public static final int StraightConnector = 96;

    /** The "bentConnector2" preset. */
    public static final int BentConnector2 = 97;

    /** The "bentConnector3" preset. */
    public static final int ElbowConnector = 98;

    /** The "bentConnector4" preset. */
    public static final int BentConnector4 = 99;

    /** The "bentConnector5" preset. */
    public static final int BentConnector5 = 100;

    /** The "curvedConnector2" preset. */
    public static final int CurvedConnector2 = 101;

    /** The "curvedConnector3" preset. */
    public static final int CurvedConnector = 102;

    /** The "curvedConnector4" preset. */
    public static final int CurvedConnector4 = 103;

    /** The "curvedConnector5" preset. */
    public static final int CurvedConnector5 = 104;

    /** The "callout1" preset. */
    public static final int LineCalloutNoBorder2 = 105;

    /** The "callout2" preset. */
    public static final int LineCalloutNoBorder3 = 106;

    /** The "callout3" preset. */
    public static final int LineCalloutNoBorder4 = 107;

    /** The "accentCallout1" preset. */
    public static final int LineCalloutWithAccentBar2 = 108;

    /** The "accentCallout2" preset. */
    public static final int LineCalloutWithAccentBar3 = 109;

    /** The "accentCallout3" preset. */
    public static final int LineCalloutWithAccentBar4 = 110;

    /** The "borderCallout1" preset. */
    public static final int LineCalloutWithBorder2 = 111;

    /** The "borderCallout2" preset. */
    public static final int LineCalloutWithBorder3 = 112;

    /** The "borderCallout3" preset. */
    public static final int LineCalloutWithBorder4 = 113;

    /** The "accentBorderCallout1" preset. */
    public static final int LineCalloutWithBorderAndAccentBar2 = 114;

    /** The "accentBorderCallout2" preset. */
    public static final int LineCalloutWithBorderAndAccentBar3 = 115;

    /** The "accentBorderCallout3" preset. */
    public static final int LineCalloutWithBorderAndAccentBar4 = 116;

    /** The "ribbon" preset. */
    public static final int DownRibbon = 122;

    /** The "ribbon2" preset. */
    public static final int UpRibbon = 123;

    /** The "chevron" preset. */
    public static final int Chevron = 38;

    /** The "pentagon" preset. */
    public static final int RegularPentagon = 10;

    /** The "noSmoking" preset. */
    public static final int NoSymbol = 43;

    /** The "star8" preset. */
    public static final int Star8 = 20;

    /** The "star16" preset. */
    public static final int Star16 = 23;

    /** The "star32" preset. */
    public static final int Star32 = 25;

    /** The "wedgeRectCallout" preset. */
    public static final int RectangularCallout = 117;

    /** The "wedgeRoundRectCallout" preset. */
    public static final int RoundedRectangularCallout = 118;

    /** The "wedgeEllipseCallout" preset. */
    public static final int OvalCallout = 119;

    /** The "wave" preset. */
    public static final int Wave = 129;

    /** The "foldedCorner" preset. */
    public static final int FoldedCorner = 82;

    /** The "leftArrow" preset. */
    public static final int LeftArrow = 45;

    /** The "downArrow" preset. */
    public static final int DownArrow = 47;

    /** The "upArrow" preset. */
    public static final int UpArrow = 46;

    /** The "leftRightArrow" preset. */
    public static final int LeftRightArrow = 51;

    /** The "upDownArrow" preset. */
    public static final int UpDownArrow = 52;

    /** The "irregularSeal1" preset. */
    public static final int Explosion1 = 80;

    /** The "irregularSeal2" preset. */
    public static final int Explosion2 = 81;

    /** The "lightningBolt" preset. */
    public static final int LightningBolt = 75;

    /** The "heart" preset. */
    public static final int Heart = 76;

    /** The "frame" preset. */
    public static final int PictureFrame = 84;

    /** The "quadArrow" preset. */
    public static final int QuadArrow = 55;

    /** The "leftArrowCallout" preset. */
    public static final int LeftArrowCallout = 56;

    /** The "rightArrowCallout" preset. */
    public static final int RightArrowCallout = 57;

    /** The "upArrowCallout" preset. */
    public static final int UpArrowCallout = 58;

    /** The "downArrowCallout" preset. */
    public static final int DownArrowCallout = 59;

    /** The "leftRightArrowCallout" preset. */
    public static final int LeftRightArrowCallout = 60;

    /** The "upDownArrowCallout" preset. */
    public static final int UpDownArrowCallout = 61;

    /** The "quadArrowCallout" preset. */
    public static final int QuadArrowCallout = 62;

    /** The "bevel" preset. */
    public static final int Bevel = 83;

    /** The "leftBracket" preset. */
    public static final int LeftBracket = 90;

    /** The "rightBracket" preset. */
    public static final int RightBracket = 91;

    /** The "leftBrace" preset. */
    public static final int LeftBrace = 92;

    /** The "rightBrace" preset. */
    public static final int RightBrace = 93;

    /** The "leftUpArrow" preset. */
    public static final int LeftUpArrow = 53;

    /** The "bentUpArrow" preset. */
    public static final int BentUpArrow = 50;

    /** The "bentArrow" preset. */
    public static final int BentArrow = 63;

    /** The "star24" preset. */
    public static final int Star24 = 24;

    /** The "stripedRightArrow" preset. */
    public static final int StripedRightArrow = 48;

    /** The "notchedRightArrow" preset. */
    public static final int NotchedRightArrow = 49;

    /** The "blockArc" preset. */
    public static final int BlockArc = 41;

    /** The "smileyFace" preset. */
    public static final int SmileyFace = 79;

    /** The "verticalScroll" preset. */
    public static final int VerticalScroll = 127;

    /** The "horizontalScroll" preset. */
    public static final int HorizontalScroll = 128;

    /** The "circularArrow" preset. */
    public static final int CircularArrow = 65;

    /** The "uturnArrow" preset. */
    public static final int UTurnArrow = 64;

    /** The "curvedRightArrow" preset. */
    public static final int CurvedRightArrow = 68;

    /** The "curvedLeftArrow" preset. */
    public static final int CurvedLeftArrow = 69;

    /** The "curvedUpArrow" preset. */
    public static final int CurvedUpArrow = 70;

    /** The "curvedDownArrow" preset. */
    public static final int CurvedDownArrow = 71;

    /** The "cloudCallout" preset. */
    public static final int CloudCallout = 120;

    /** The "ellipseRibbon" preset. */
    public static final int CurvedDownRibbon = 124;

    /** The "ellipseRibbon2" preset. */
    public static final int CurvedUpRibbon = 125;

    /** The "flowChartProcess" preset. */
    public static final int FlowChartProcess = 132;

    /** The "flowChartDecision" preset. */
    public static final int FlowChartDecision = 133;

    /** The "flowChartInputOutput" preset. */
    public static final int FlowChartData = 134;

    /** The "flowChartPredefinedProcess" preset. */
    public static final int FlowChartPredefinedProcess = 135;

    /** The "flowChartInternalStorage" preset. */
    public static final int FlowChartInternalStorage = 136;

    /** The "flowChartDocument" preset. */
    public static final int FlowChartDocument = 137;

    /** The "flowChartMultidocument" preset. */
    public static final int FlowChartMultidocument = 138;

    /** The "flowChartTerminator" preset. */
    public static final int FlowChartTerminator = 139;

    /** The "flowChartPreparation" preset. */
    public static final int FlowChartPreparation = 140;

    /** The "flowChartManualInput" preset. */
    public static final int FlowChartManualInput = 141;

    /** The "flowChartManualOperation" preset. */
    public static final int FlowChartManualOperation = 142;

    /** The "flowChartConnector" preset. */
    public static final int FlowChartConnector = 143;

    /** The "flowChartPunchedCard" preset. */
    public static final int FlowChartCard = 144;

    /** The "flowChartPunchedTape" preset. */
    public static final int FlowChartPunchedTape = 145;

    /** The "flowChartSummingJunction" preset. */
    public static final int FlowChartSummingJunction = 146;

    /** The "flowChartOr" preset. */
    public static final int FlowChartOr = 147;

    /** The "flowChartCollate" preset. */
    public static final int FlowChartCollate = 148;

    /** The "flowChartSort" preset. */
    public static final int FlowChartSort = 149;

    /** The "flowChartExtract" preset. */
    public static final int FlowChartExtract = 150;

    /** The "flowChartMerge" preset. */
    public static final int FlowChartMerge = 151;

    /** The "flowChartOfflineStorage" preset. */
    public static final int FlowChartOfflineStorage = 152;

    /** The "flowChartOnlineStorage" preset. */
    public static final int FlowChartStoredData = 153;

    /** The "flowChartMagneticTape" preset. */
    public static final int FlowChartSequentialAccessStorage = 154;

    /** The "flowChartMagneticDisk" preset. */
    public static final int FlowChartMagneticDisk = 155;

    /** The "flowChartMagneticDrum" preset. */
    public static final int FlowChartDirectAccessStorage = 156;

    /** The "flowChartDisplay" preset. */
    public static final int FlowChartDisplay = 157;

    /** The "flowChartDelay" preset. */
    public static final int FlowChartDelay = 158;

    /** The "flowChartAlternateProcess" preset. */
    public static final int FlowChartAlternateProcess = 159;

    /** The "flowChartOffpageConnector" preset. */
    public static final int FlowChartOffpageConnector = 160;

    /** The "leftRightUpArrow" preset. */
    public static final int LeftRightUpArrow = 54;

    /** The "sun" preset. */
    public static final int Sun = 77;

    /** The "moon" preset. */
    public static final int Moon = 78;

    /** The "bracketPair" preset. */
    public static final int DoubleBracket = 94;

    /** The "bracePair" preset. */
    public static final int DoubleBrace = 95;

    /** The "star4" preset. */
    public static final int Star4 = 16;

    /** The "doubleWave" preset. */
    public static final int DoubleWave = 130;

    /** The "actionButtonBlank" preset. */
    public static final int BlankActionButton = 161;

    /** The "actionButtonHome" preset. */
    public static final int HomeActionButton = 162;

    /** The "actionButtonHelp" preset. */
    public static final int HelpActionButton = 163;

    /** The "actionButtonInformation" preset. */
    public static final int InformationActionButton = 164;

    /** The "actionButtonForwardNext" preset. */
    public static final int ForwardNextActionButton = 165;

    /** The "actionButtonBackPrevious" preset. */
    public static final int BackPreviousActionButton = 166;

    /** The "actionButtonEnd" preset. */
    public static final int EndActionButton = 167;

    /** The "actionButtonBeginning" preset. */
    public static final int BeginningActionButton = 168;

    /** The "actionButtonReturn" preset. */
    public static final int ReturnActionButton = 169;

    /** The "actionButtonDocument" preset. */
    public static final int DocumentActionButton = 170;

    /** The "actionButtonSound" preset. */
    public static final int SoundActionButton = 171;

    /** The "actionButtonMovie" preset. */
    public static final int MovieActionButton = 172;

    /** The "heptagon" preset. */
    public static final int Heptagon = 12;

    /** The "decagon" preset. */
    public static final int Decagon = 14;

    /** The "dodecagon" preset. */
    public static final int Dodecagon = 15;

    /** The "star6" preset. */
    public static final int Star6 = 18;

    /** The "star7" preset. */
    public static final int Star7 = 19;

    /** The "star10" preset. */
    public static final int Star10 = 21;

    /** The "star12" preset. */
    public static final int Star12 = 22;

    /** The "round1Rect" preset. */
    public static final int RoundSingleCornerRectangle = 27;

    /** The "round2SameRect" preset. */
    public static final int RoundSameSideCornerRectangle = 28;

    /** The "round2DiagRect" preset. */
    public static final int RoundDiagonalCornerRectangle = 29;

    /** The "snipRoundRect" preset. */
    public static final int SnipRoundSingleCornerRectangle = 30;

    /** The "snip1Rect" preset. */
    public static final int SnipSingleCornerRectangle = 31;

    /** The "snip2SameRect" preset. */
    public static final int SnipSameSideCornerRectangle = 32;

    /** The "snip2DiagRect" preset. */
    public static final int SnipDiagonalCornerRectangle = 33;

    /** The "teardrop" preset. */
    public static final int Teardrop = 36;

    /** The "pie" preset. */
    public static final int Pie = 40;

    /** The "halfFrame" preset. */
    public static final int HalfFrame = 85;

    /** The "corner" preset. */
    public static final int L_Shape = 86;

    /** The "diagStripe" preset. */
    public static final int DiagonalStripe = 87;

    /** The "chord" preset. */
    public static final int Chord = 88;

    /** The "cloud" preset. */
    public static final int Cloud = 121;

    /** The "mathPlus" preset. */
    public static final int MathPlus = 176;

    /** The "mathMinus" preset. */
    public static final int MathMinus = 177;

    /** The "mathMultiply" preset. */
    public static final int MathMultiply = 178;

    /** The "mathDivide" preset. */
    public static final int MathDivide = 179;

    /** The "mathEqual" preset. */
    public static final int MathEqual = 180;

    /** The "mathNotEqual" preset. */
    public static final int MathNotEqual = 181;

    /** The "lineInv" preset. */
    public static final int LineInv = 2;

    /** The "nonIsoscelesTrapezoid" preset. */
    public static final int NonIsoscelesTrapezoid = 9;

    /** The "pieWedge" preset. */
    public static final int PieWedge = 39;

    /** The "leftCircularArrow" preset. */
    public static final int LeftCircularArrow = 66;

    /** The "leftRightCircularArrow" preset. */
    public static final int LeftRightCircularArrow = 67;

    /** The "swooshArrow" preset. */
    public static final int SwooshArrow = 72;

    /** The "leftRightRibbon" preset. */
    public static final int LeftRightRibbon = 126;

    /** The "gear6" preset. */
    public static final int Gear6 = 173;

    /** The "gear9" preset. */
    public static final int Gear9 = 174;

    /** The "funnel" preset. */
    public static final int Funnel = 175;

    /** The "cornerTabs" preset. */
    public static final int CornerTabs = 182;

    /** The "squareTabs" preset. */
    public static final int SquareTabs = 183;

    /** The "plaqueTabs" preset. */
    public static final int PlaqueTabs = 184;

    /** The "chartX" preset. */
    public static final int ChartX = 185;

    /** The "chartStar" preset. */
    public static final int ChartStar = 186;

    /** The "chartPlus" preset. */
    public static final int ChartPlus = 187;

    /** The "frame" preset. */
    public static final int Frame = 84;
}
