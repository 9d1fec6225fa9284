package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Enum SlidesTextShapeType - representation of shape types used as slides text signature container.
 */
@Public
public final class SlidesTextShapeType {

    /**
     * Line.
     */
    public final static int Line = 1;

    /**
     * Line Inverse.
     */
    public final static int LineInverse = 2;

    /**
     * Triangle.
     */
    public final static int Triangle = 3;

    /**
     * Right Triangle.
     */
    public final static int RightTriangle = 4;

    /**
     * Rectangle.
     */
    public final static int Rectangle = 5;

    /**
     * Diamond.
     */
    public final static int Diamond = 6;

    /**
     * Parallelogram.
     */
    public final static int Parallelogram = 7;

    /**
     * Trapezoid.
     */
    public final static int Trapezoid = 8;

    /**
     * Non isosceles trapezoid.
     */
    public final static int NonIsoscelesTrapezoid = 9;

    /**
     * Pentagon.
     */
    public final static int Pentagon = 10;

    /**
     * Hexagon.
     */
    public final static int Hexagon = 11;

    /**
     * Heptagon.
     */
    public final static int Heptagon = 12;

    /**
     * Octagon.
     */
    public final static int Octagon = 13;

    /**
     * Decagon.
     */
    public final static int Decagon = 14;

    /**
     * Dodecagon.
     */
    public final static int Dodecagon = 15;

    /**
     * 4 Pointed Star.
     */
    public final static int FourPointedStar = 16;

    /**
     * 5 Pointed Star.
     */
    public final static int FivePointedStar = 17;

    /**
     * 6 Pointed Star.
     */
    public final static int SixPointedStar = 18;

    /**
     * 7 Pointed Star.
     */
    public final static int SevenPointedStar = 19;

    /**
     * 8 Pointed Star.
     */
    public final static int EightPointedStar = 20;

    /**
     * 10 Pointed Star.
     */
    public final static int TenPointedStar = 21;

    /**
     * 12 Pointed Star.
     */
    public final static int TwelvePointedStar = 22;

    /**
     * 16 Pointed Star.
     */
    public final static int SixteenPointedStar = 23;

    /**
     * 24 Pointed Star.
     */
    public final static int TwentyFourPointedStar = 24;

    /**
     * 32 Pointed Star.
     */
    public final static int ThirtyTwoPointedStar = 25;

    /**
     * Round Corner Rectangle.
     */
    public final static int RoundCornerRectangle = 26;

    /**
     * One Round Corner Rectangle.
     */
    public final static int OneRoundCornerRectangle = 27;

    /**
     * Two Same Side Round Corner Rectangle.
     */
    public final static int TwoSamesideRoundCornerRectangle = 28;

    /**
     * Two Diagonal Round Corner Rectangle.
     */
    public final static int TwoDiagonalRoundCornerRectangle = 29;

    /**
     * One Snip One Round Corner Rectangle.
     */
    public final static int OneSnipOneRoundCornerRectangle = 30;

    /**
     * One Snip Corner Rectangle.
     */
    public final static int OneSnipCornerRectangle = 31;

    /**
     * Two Same Side Snip Corner Rectangle.
     */
    public final static int TwoSamesideSnipCornerRectangle = 32;

    /**
     * Two Diagonal Snip Corner Rectangle.
     */
    public final static int TwoDiagonalSnipCornerRectangle = 33;

    /**
     * Plaque.
     */
    public final static int Plaque = 34;

    /**
     * Ellipse.
     */
    public final static int Ellipse = 35;

    /**
     * Teardrop.
     */
    public final static int Teardrop = 36;

    /**
     * HomePlate.
     */
    public final static int HomePlate = 37;

    /**
     * Chevron.
     */
    public final static int Chevron = 38;

    /**
     * Pie Wedge.
     */
    public final static int PieWedge = 39;

    /**
     * Pie.
     */
    public final static int Pie = 40;

    /**
     * Block Arc.
     */
    public final static int BlockArc = 41;

    /**
     * Donut.
     */
    public final static int Donut = 42;

    /**
     * No Smoking.
     */
    public final static int NoSmoking = 43;

    /**
     * Right Arrow.
     */
    public final static int RightArrow = 44;

    /**
     * Left Arrow.
     */
    public final static int LeftArrow = 45;

    /**
     * Up Arrow.
     */
    public final static int UpArrow = 46;

    /**
     * Down Arrow.
     */
    public final static int DownArrow = 47;

    /**
     * Striped Right Arrow.
     */
    public final static int StripedRightArrow = 48;

    /**
     * Notched Right Arrow.
     */
    public final static int NotchedRightArrow = 49;

    /**
     * Bent Up Arrow.
     */
    public final static int BentUpArrow = 50;

    /**
     * Left Right Arrow.
     */
    public final static int LeftRightArrow = 51;

    /**
     * Up DownArrow.
     */
    public final static int UpDownArrow = 52;

    /**
     * Left Up Arrow.
     */
    public final static int LeftUpArrow = 53;

    /**
     * Left Right Up Arrow.
     */
    public final static int LeftRightUpArrow = 54;

    /**
     * Quad Arrow.
     */
    public final static int QuadArrow = 55;

    /**
     * Callout Left Arrow.
     */
    public final static int CalloutLeftArrow = 56;

    /**
     * Callout Right Arrow.
     */
    public final static int CalloutRightArrow = 57;

    /**
     * Callout Up Arrow.
     */
    public final static int CalloutUpArrow = 58;

    /**
     * Callout Down Arrow.
     */
    public final static int CalloutDownArrow = 59;

    /**
     * Callout Left Right Arrow.
     */
    public final static int CalloutLeftRightArrow = 60;

    /**
     * Callout Up DownArrow.
     */
    public final static int CalloutUpDownArrow = 61;

    /**
     * Callout Quad Arrow.
     */
    public final static int CalloutQuadArrow = 62;

    /**
     * Bent Arrow.
     */
    public final static int BentArrow = 63;

    /**
     * U Turn Arrow.
     */
    public final static int UTurnArrow = 64;

    /**
     * Circular Arrow.
     */
    public final static int CircularArrow = 65;

    /**
     * Left Circular Arrow.
     */
    public final static int LeftCircularArrow = 66;

    /**
     * Left Right Circular Arrow.
     */
    public final static int LeftRightCircularArrow = 67;

    /**
     * Curved Right Arrow.
     */
    public final static int CurvedRightArrow = 68;

    /**
     * Curved Left Arrow.
     */
    public final static int CurvedLeftArrow = 69;

    /**
     * Curved UpArrow.
     */
    public final static int CurvedUpArrow = 70;

    /**
     * Curved Down Arrow.
     */
    public final static int CurvedDownArrow = 71;

    /**
     * Swoosh Arrow.
     */
    public final static int SwooshArrow = 72;

    /**
     * Cube.
     */
    public final static int Cube = 73;

    /**
     * Can.
     */
    public final static int Can = 74;

    /**
     * Lightning Bolt.
     */
    public final static int LightningBolt = 75;

    /**
     * Heart.
     */
    public final static int Heart = 76;

    /**
     * Sun.
     */
    public final static int Sun = 77;

    /**
     * Moon.
     */
    public final static int Moon = 78;

    /**
     * Smiley Face.
     */
    public final static int SmileyFace = 79;

    /**
     * Irregular Seal 1.
     */
    public final static int IrregularSeal1 = 80;

    /**
     * Irregular Seal 2.
     */
    public final static int IrregularSeal2 = 81;

    /**
     * Folded Corner.
     */
    public final static int FoldedCorner = 82;

    /**
     * Bevel.
     */
    public final static int Bevel = 83;

    /**
     * Frame.
     */
    public final static int Frame = 84;

    /**
     * Half Frame.
     */
    public final static int HalfFrame = 85;

    /**
     * Corner.
     */
    public final static int Corner = 86;

    /**
     * DiagonalStripe.
     */
    public final static int DiagonalStripe = 87;

    /**
     * Chord.
     */
    public final static int Chord = 88;

    /**
     * CurvedArc.
     */
    public final static int CurvedArc = 89;

    /**
     * Left Bracket.
     */
    public final static int LeftBracket = 90;

    /**
     * Right Bracket.
     */
    public final static int RightBracket = 91;

    /**
     * Left Brace.
     */
    public final static int LeftBrace = 92;

    /**
     * Right Brace.
     */
    public final static int RightBrace = 93;

    /**
     * Bracket Pair.
     */
    public final static int BracketPair = 94;

    /**
     * Brace Pair.
     */
    public final static int BracePair = 95;

    /**
     * Straight Connector 1.
     */
    public final static int StraightConnector1 = 96;

    /**
     * Bent Connector 2.
     */
    public final static int BentConnector2 = 97;

    /**
     * Bent Connector 3.
     */
    public final static int BentConnector3 = 98;

    /**
     * Bent Connector 4.
     */
    public final static int BentConnector4 = 99;

    /**
     * Bent Connector 5.
     */
    public final static int BentConnector5 = 100;

    /**
     * Curved Connector 2.
     */
    public final static int CurvedConnector2 = 101;

    /**
     * Curved Connector 3.
     */
    public final static int CurvedConnector3 = 102;

    /**
     * Curved Connector 4.
     */
    public final static int CurvedConnector4 = 103;

    /**
     * Curved Connector 5.
     */
    public final static int CurvedConnector5 = 104;

    /**
     * Callout 1.
     */
    public final static int Callout1 = 105;

    /**
     * Callout 2.
     */
    public final static int Callout2 = 106;

    /**
     * Callout 3.
     */
    public final static int Callout3 = 107;

    /**
     * Callout 1 With Accent.
     */
    public final static int Callout1WithAccent = 108;

    /**
     * Callout 2 With Accent.
     */
    public final static int Callout2WithAccent = 109;

    /**
     * Callout 3 With Accent.
     */
    public final static int Callout3WithAccent = 110;

    /**
     * Callout 1 With Border.
     */
    public final static int Callout1WithBorder = 111;

    /**
     * Callout 2 With Border.
     */
    public final static int Callout2WithBorder = 112;

    /**
     * Callout 3 With Border.
     */
    public final static int Callout3WithBorder = 113;

    /**
     * Callout 1 With Border And Accent.
     */
    public final static int Callout1WithBorderAndAccent = 114;

    /**
     * Callout 2 With Border And Accent.
     */
    public final static int Callout2WithBorderAndAccent = 115;

    /**
     * Callout 3 With Border And Accent.
     */
    public final static int Callout3WithBorderAndAccent = 116;

    /**
     * Callout Wedge Rectangle.
     */
    public final static int CalloutWedgeRectangle = 117;

    /**
     * Callout Wedge Round Rectangle.
     */
    public final static int CalloutWedgeRoundRectangle = 118;

    /**
     * Callout Wedge Ellipse.
     */
    public final static int CalloutWedgeEllipse = 119;

    /**
     * Callout Cloud.
     */
    public final static int CalloutCloud = 120;

    /**
     * Cloud.
     */
    public final static int Cloud = 121;

    /**
     * Ribbon.
     */
    public final static int Ribbon = 122;

    /**
     * Ribbon 2.
     */
    public final static int Ribbon2 = 123;

    /**
     * Ellipse Ribbon.
     */
    public final static int EllipseRibbon = 124;

    /**
     * Ellipse Ribbon 2.
     */
    public final static int EllipseRibbon2 = 125;

    /**
     * Left Right Ribbon.
     */
    public final static int LeftRightRibbon = 126;

    /**
     * Vertical Scroll.
     */
    public final static int VerticalScroll = 127;

    /**
     * Horizontal Scroll.
     */
    public final static int HorizontalScroll = 128;

    /**
     * Wave.
     */
    public final static int Wave = 129;

    /**
     * Double Wave.
     */
    public final static int DoubleWave = 130;

    /**
     * Plus.
     */
    public final static int Plus = 131;

    /**
     * Process Flow.
     */
    public final static int ProcessFlow = 132;

    /**
     * Decision Flow.
     */
    public final static int DecisionFlow = 133;

    /**
     * Input Output Flow.
     */
    public final static int InputOutputFlow = 134;

    /**
     * Predefined Process Flow.
     */
    public final static int PredefinedProcessFlow = 135;

    /**
     * Internal Storage Flow.
     */
    public final static int InternalStorageFlow = 136;

    /**
     * Document Flow.
     */
    public final static int DocumentFlow = 137;

    /**
     * Multi Document Flow.
     */
    public final static int MultiDocumentFlow = 138;

    /**
     * Terminator Flow.
     */
    public final static int TerminatorFlow = 139;

    /**
     * Preparation Flow.
     */
    public final static int PreparationFlow = 140;

    /**
     * Manual Input Flow.
     */
    public final static int ManualInputFlow = 141;

    /**
     * Manual Operation Flow.
     */
    public final static int ManualOperationFlow = 142;

    /**
     * Connector Flow.
     */
    public final static int ConnectorFlow = 143;

    /**
     * Punched Card Flow.
     */
    public final static int PunchedCardFlow = 144;

    /**
     * Punched Tape Flow.
     */
    public final static int PunchedTapeFlow = 145;

    /**
     * Summing Junction Flow.
     */
    public final static int SummingJunctionFlow = 146;

    /**
     * Or Flow.
     */
    public final static int OrFlow = 147;

    /**
     * Collate Flow.
     */
    public final static int CollateFlow = 148;

    /**
     * Sort Flow.
     */
    public final static int SortFlow = 149;

    /**
     * Extract Flow.
     */
    public final static int ExtractFlow = 150;

    /**
     * Merge Flow.
     */
    public final static int MergeFlow = 151;

    /**
     * Offline Storage Flow.
     */
    public final static int OfflineStorageFlow = 152;

    /**
     * Online Storage Flow.
     */
    public final static int OnlineStorageFlow = 153;

    /**
     * Magnetic Tape Flow.
     */
    public final static int MagneticTapeFlow = 154;

    /**
     * Magnetic Disk Flow.
     */
    public final static int MagneticDiskFlow = 155;

    /**
     * Magnetic Drum Flow.
     */
    public final static int MagneticDrumFlow = 156;

    /**
     * Display Flow.
     */
    public final static int DisplayFlow = 157;

    /**
     * Delay Flow.
     */
    public final static int DelayFlow = 158;

    /**
     * Alternate Process Flow.
     */
    public final static int AlternateProcessFlow = 159;

    /**
     * Off Page Connector Flow.
     */
    public final static int OffPageConnectorFlow = 160;

    /**
     * Blank Button.
     */
    public final static int BlankButton = 161;

    /**
     * Home Button.
     */
    public final static int HomeButton = 162;

    /**
     * Help Button.
     */
    public final static int HelpButton = 163;

    /**
     * Information Button.
     */
    public final static int InformationButton = 164;

    /**
     * Forward Or Next Button.
     */
    public final static int ForwardOrNextButton = 165;

    /**
     * Back Or Previous Button.
     */
    public final static int BackOrPreviousButton = 166;

    /**
     * End Button.
     */
    public final static int EndButton = 167;

    /**
     * Beginning Button.
     */
    public final static int BeginningButton = 168;

    /**
     * Return Button.
     */
    public final static int ReturnButton = 169;

    /**
     * Document Button.
     */
    public final static int DocumentButton = 170;

    /**
     * Sound Button.
     */
    public final static int SoundButton = 171;

    /**
     * Movie Button.
     */
    public final static int MovieButton = 172;

    /**
     * Gear 6.
     */
    public final static int Gear6 = 173;

    /**
     * Gear 9.
     */
    public final static int Gear9 = 174;

    /**
     * Funnel.
     */
    public final static int Funnel = 175;

    /**
     * Plus Math.
     */
    public final static int PlusMath = 176;

    /**
     * Minus Math.
     */
    public final static int MinusMath = 177;

    /**
     * Multiply Math.
     */
    public final static int MultiplyMath = 178;

    /**
     * Divide Math.
     */
    public final static int DivideMath = 179;

    /**
     * Equal Math.
     */
    public final static int EqualMath = 180;

    /**
     * Not Equal Math.
     */
    public final static int NotEqualMath = 181;

    /**
     * Corner Tabs.
     */
    public final static int CornerTabs = 182;

    /**
     * Square Tabs.
     */
    public final static int SquareTabs = 183;

    /**
     * Plaque Tabs.
     */
    public final static int PlaqueTabs = 184;

    /**
     * Chart X.
     */
    public final static int ChartX = 185;

    /**
     * Chart Star.
     */
    public final static int ChartStar = 186;

    /**
     * Chart Plus.
     */
    public final static int ChartPlus = 187;

    // Registers the value names so the constants can be converted by name.
    static {
        // Class initialization runs this block once. Reading a constant such as Line does not run
        // it, because Java inlines compile-time int constants into the caller's code, so the
        // mapping exists only once something else initializes the class.
        com.belvovio.signature.internal.c.a.ms.System.Enum.register(new EnumMapping(SlidesTextShapeType.class, Integer.class));
    }

    /**
     * Empty private constructor.
     */
    private SlidesTextShapeType() {
    }

    /**
     * Mirror of the public fields as name/value pairs, built only by the static block above. Every
     * field needs one entry here with the identical name and number. A field added above without
     * an entry here, or a number changed in only one of the two places, leaves the lists out of
     * step.
     */
    private static class EnumMapping extends com.belvovio.signature.internal.c.a.ms.System.Enum.SimpleEnum {
        /**
         * valueType is Integer.class, matching the int fields, while the numbers below are written
         * as long literals; every one of them, 1 to 187, fits in an int.
         */
        protected EnumMapping(Class<?> enumClass, Class<? extends Number> valueType) {
            super(enumClass, valueType);
            // Entries run from 1 to 187 in field order, with no gaps and no duplicate name or
            // number. 0 is given to no shape, so an int left unset, which Java defaults to 0,
            // equals none of them. New shapes take 188 and up. Callers compiled against an old
            // number keep it until they are recompiled, because the constants are inlined.
            c("Line", 1L);
            c("LineInverse", 2L);
            c("Triangle", 3L);
            c("RightTriangle", 4L);
            c("Rectangle", 5L);
            c("Diamond", 6L);
            c("Parallelogram", 7L);
            c("Trapezoid", 8L);
            c("NonIsoscelesTrapezoid", 9L);
            c("Pentagon", 10L);
            c("Hexagon", 11L);
            c("Heptagon", 12L);
            c("Octagon", 13L);
            c("Decagon", 14L);
            c("Dodecagon", 15L);
            // 16 to 25 are the stars, ordered by point count 4, 5, 6, 7, 8, 10, 12, 16, 24 and 32.
            // The count is spelled out in words, for example TwentyFourPointedStar rather than a
            // digit.
            c("FourPointedStar", 16L);
            c("FivePointedStar", 17L);
            c("SixPointedStar", 18L);
            c("SevenPointedStar", 19L);
            c("EightPointedStar", 20L);
            c("TenPointedStar", 21L);
            c("TwelvePointedStar", 22L);
            c("SixteenPointedStar", 23L);
            c("TwentyFourPointedStar", 24L);
            c("ThirtyTwoPointedStar", 25L);
            // 26 to 33 are the rounded and snipped rectangles.
            c("RoundCornerRectangle", 26L);
            c("OneRoundCornerRectangle", 27L);
            // The string keeps the lowercase "side" of the field name
            // TwoSamesideRoundCornerRectangle, not the "Same Side" of its Javadoc; the same holds
            // at 32. A string spelled any other way no longer equals the field name.
            c("TwoSamesideRoundCornerRectangle", 28L);
            c("TwoDiagonalRoundCornerRectangle", 29L);
            c("OneSnipOneRoundCornerRectangle", 30L);
            c("OneSnipCornerRectangle", 31L);
            c("TwoSamesideSnipCornerRectangle", 32L);
            c("TwoDiagonalSnipCornerRectangle", 33L);
            c("Plaque", 34L);
            c("Ellipse", 35L);
            c("Teardrop", 36L);
            c("HomePlate", 37L);
            c("Chevron", 38L);
            c("PieWedge", 39L);
            c("Pie", 40L);
            c("BlockArc", 41L);
            c("Donut", 42L);
            c("NoSmoking", 43L);
            // 44 to 72 are the arrows, with the callout arrows at 56 to 62 among them.
            c("RightArrow", 44L);
            c("LeftArrow", 45L);
            c("UpArrow", 46L);
            c("DownArrow", 47L);
            c("StripedRightArrow", 48L);
            c("NotchedRightArrow", 49L);
            c("BentUpArrow", 50L);
            c("LeftRightArrow", 51L);
            c("UpDownArrow", 52L);
            c("LeftUpArrow", 53L);
            c("LeftRightUpArrow", 54L);
            c("QuadArrow", 55L);
            c("CalloutLeftArrow", 56L);
            c("CalloutRightArrow", 57L);
            c("CalloutUpArrow", 58L);
            c("CalloutDownArrow", 59L);
            c("CalloutLeftRightArrow", 60L);
            c("CalloutUpDownArrow", 61L);
            c("CalloutQuadArrow", 62L);
            c("BentArrow", 63L);
            c("UTurnArrow", 64L);
            c("CircularArrow", 65L);
            c("LeftCircularArrow", 66L);
            c("LeftRightCircularArrow", 67L);
            c("CurvedRightArrow", 68L);
            c("CurvedLeftArrow", 69L);
            c("CurvedUpArrow", 70L);
            c("CurvedDownArrow", 71L);
            c("SwooshArrow", 72L);
            c("Cube", 73L);
            c("Can", 74L);
            c("LightningBolt", 75L);
            c("Heart", 76L);
            c("Sun", 77L);
            c("Moon", 78L);
            c("SmileyFace", 79L);
            // A trailing digit stays joined to the name with no separator, as in IrregularSeal1,
            // StraightConnector1 and Gear6.
            c("IrregularSeal1", 80L);
            c("IrregularSeal2", 81L);
            c("FoldedCorner", 82L);
            c("Bevel", 83L);
            c("Frame", 84L);
            c("HalfFrame", 85L);
            c("Corner", 86L);
            c("DiagonalStripe", 87L);
            c("Chord", 88L);
            c("CurvedArc", 89L);
            c("LeftBracket", 90L);
            c("RightBracket", 91L);
            c("LeftBrace", 92L);
            c("RightBrace", 93L);
            c("BracketPair", 94L);
            c("BracePair", 95L);
            // 96 to 104 are connectors, and the digit belongs to the name. Straight has only 1,
            // while Bent and Curved run from 2 to 5, for example BentConnector4 is 99 and
            // CurvedConnector4 is 103.
            c("StraightConnector1", 96L);
            c("BentConnector2", 97L);
            c("BentConnector3", 98L);
            c("BentConnector4", 99L);
            c("BentConnector5", 100L);
            c("CurvedConnector2", 101L);
            c("CurvedConnector3", 102L);
            c("CurvedConnector4", 103L);
            c("CurvedConnector5", 104L);
            // 105 to 116 are the numbered callouts in four blocks of three: plain, WithAccent,
            // WithBorder and WithBorderAndAccent. Each name puts the digit 1 to 3 first. For
            // example, Callout2WithBorder is 105 + 3 * 2 + (2 - 1) = 112.
            c("Callout1", 105L);
            c("Callout2", 106L);
            c("Callout3", 107L);
            c("Callout1WithAccent", 108L);
            c("Callout2WithAccent", 109L);
            c("Callout3WithAccent", 110L);
            c("Callout1WithBorder", 111L);
            c("Callout2WithBorder", 112L);
            c("Callout3WithBorder", 113L);
            c("Callout1WithBorderAndAccent", 114L);
            c("Callout2WithBorderAndAccent", 115L);
            c("Callout3WithBorderAndAccent", 116L);
            c("CalloutWedgeRectangle", 117L);
            c("CalloutWedgeRoundRectangle", 118L);
            c("CalloutWedgeEllipse", 119L);
            c("CalloutCloud", 120L);
            c("Cloud", 121L);
            c("Ribbon", 122L);
            c("Ribbon2", 123L);
            c("EllipseRibbon", 124L);
            c("EllipseRibbon2", 125L);
            c("LeftRightRibbon", 126L);
            c("VerticalScroll", 127L);
            c("HorizontalScroll", 128L);
            c("Wave", 129L);
            c("DoubleWave", 130L);
            c("Plus", 131L);
            // 132 to 160 are the flowchart shapes, each name ending in Flow.
            c("ProcessFlow", 132L);
            c("DecisionFlow", 133L);
            c("InputOutputFlow", 134L);
            c("PredefinedProcessFlow", 135L);
            c("InternalStorageFlow", 136L);
            c("DocumentFlow", 137L);
            c("MultiDocumentFlow", 138L);
            c("TerminatorFlow", 139L);
            c("PreparationFlow", 140L);
            c("ManualInputFlow", 141L);
            c("ManualOperationFlow", 142L);
            c("ConnectorFlow", 143L);
            c("PunchedCardFlow", 144L);
            c("PunchedTapeFlow", 145L);
            c("SummingJunctionFlow", 146L);
            c("OrFlow", 147L);
            c("CollateFlow", 148L);
            c("SortFlow", 149L);
            c("ExtractFlow", 150L);
            c("MergeFlow", 151L);
            c("OfflineStorageFlow", 152L);
            c("OnlineStorageFlow", 153L);
            c("MagneticTapeFlow", 154L);
            c("MagneticDiskFlow", 155L);
            c("MagneticDrumFlow", 156L);
            c("DisplayFlow", 157L);
            c("DelayFlow", 158L);
            c("AlternateProcessFlow", 159L);
            c("OffPageConnectorFlow", 160L);
            // 161 to 172 are the buttons, each name ending in Button.
            c("BlankButton", 161L);
            c("HomeButton", 162L);
            c("HelpButton", 163L);
            c("InformationButton", 164L);
            c("ForwardOrNextButton", 165L);
            c("BackOrPreviousButton", 166L);
            c("EndButton", 167L);
            c("BeginningButton", 168L);
            c("ReturnButton", 169L);
            c("DocumentButton", 170L);
            c("SoundButton", 171L);
            c("MovieButton", 172L);
            c("Gear6", 173L);
            c("Gear9", 174L);
            c("Funnel", 175L);
            // 176 to 181 are math signs, each name ending in Math. Plus at 131 is a separate entry
            // from PlusMath at 176.
            c("PlusMath", 176L);
            c("MinusMath", 177L);
            c("MultiplyMath", 178L);
            c("DivideMath", 179L);
            c("EqualMath", 180L);
            c("NotEqualMath", 181L);
            c("CornerTabs", 182L);
            c("SquareTabs", 183L);
            c("PlaqueTabs", 184L);
            // ChartPlus at 187 is the highest value, so a shape added after it takes 188, both as
            // a field and as an entry here.
            c("ChartX", 185L);
            c("ChartStar", 186L);
            c("ChartPlus", 187L);
        }
    }
}
