package com.belvovio.signature.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents the auto shape type.
 */
@Public
public final class TextShapeType {

	/**
	 * Rectangle.
	 */
	public static final int Rectangle = 1;

	/**
	 * Rounded Rectangle.
	 */
	public static final int RoundedRectangle = 2;

	/**
	 * Oval.
	 */
	public static final int Oval = 3;

	/**
	 * Diamond.
	 */
	public static final int Diamond = 4;

	/**
	 * Isosceles Triangle.
	 */
	public static final int IsoscelesTriangle = 5;

	/**
	 * Right Triangle.
	 */
	public static final int RightTriangle = 6;

	/**
	 * Parallelogram.
	 */
	public static final int Parallelogram = 7;

	/**
	 * Trapezoid.
	 */
	public static final int Trapezoid = 8;

	/**
	 * Hexagon.
	 */
	public static final int Hexagon = 9;

	/**
	 * Octagon.
	 */
	public static final int Octagon = 10;

	/**
	 * Cross.
	 */
	public static final int Cross = 11;

	/**
	 * 5 point Star.
	 */
	public static final int Star5 = 12;

	/**
	 * Right Arrow.
	 */
	public static final int RightArrow = 13;

	/**
	 * Home Plate.
	 */
	public static final int HomePlate = 15;

	/**
	 * Cube.
	 */
	public static final int Cube = 16;

	/**
	 * Balloon.
	 */
	public static final int Balloon = 17;

	/**
	 * Seal.
	 */
	public static final int Seal = 18;

	/**
	 * Arc.
	 */
	public static final int Arc = 19;

	/**
	 * Line.
	 */
	public static final int Line = 20;

	/**
	 * Plaque.
	 */
	public static final int Plaque = 21;

	/**
	 * Can.
	 */
	public static final int Can = 22;

	/**
	 * Donut.
	 */
	public static final int Donut = 23;

	/**
	 * Simple Text.
	 */
	public static final int TextSimple = 24;

	/**
	 * Octagon Text.
	 */
	public static final int TextOctagon = 25;

	/**
	 * Hexagon Text.
	 */
	public static final int TextHexagon = 26;

	/**
	 * Curve Text.
	 */
	public static final int TextCurve = 27;

	/**
	 * Wave Text.
	 */
	public static final int TextWave = 28;

	/**
	 * Ring Text.
	 */
	public static final int TextRing = 29;

	/**
	 * On Curve Text.
	 */
	public static final int TextOnCurve = 30;

	/**
	 * On Ring Text.
	 */
	public static final int msosptTextOnRing = 31;

	/**
	 * Straight Connector.
	 */
	public static final int StraightConnector = 32;

	/**
	 * Bent Connector 2.
	 */
	public static final int BentConnector2 = 33;

	/**
	 * Elbow Connector.
	 */
	public static final int ElbowConnector = 34;

	/**
	 * Bent Connector 4.
	 */
	public static final int BentConnector4 = 35;

	/**
	 * Bent Connector 5.
	 */
	public static final int BentConnector5 = 36;

	/**
	 * Curved Connector 2.
	 */
	public static final int CurvedConnector2 = 37;

	/**
	 * Curved Connector.
	 */
	public static final int CurvedConnector = 38;

	/**
	 * Curved Connector 4.
	 */
	public static final int CurvedConnector4 = 39;

	/**
	 * Curved Connector 5.
	 */
	public static final int CurvedConnector5 = 40;

	/**
	 * Callout without border 2.
	 */
	public static final int LineCalloutNoBorder2 = 41;

	/**
	 * Callout without border 3.
	 */
	public static final int LineCalloutNoBorder3 = 42;

	/**
	 * Callout without border 4.
	 */
	public static final int LineCalloutNoBorder4 = 43;

	/**
	 * Callout with accent bar 2.
	 */
	public static final int LineCalloutWithAccentBar2 = 44;

	/**
	 * Callout with accent bar 3.
	 */
	public static final int LineCalloutWithAccentBar3 = 45;

	/**
	 * Callout with accent bar 4.
	 */
	public static final int LineCalloutWithAccentBar4 = 46;

	/**
	 * Callout with border 2.
	 */
	public static final int LineCalloutWithBorder2 = 47;

	/**
	 * Callout with border 3.
	 */
	public static final int LineCalloutWithBorder3 = 48;

	/**
	 * Callout with border 4.
	 */
	public static final int LineCalloutWithBorder4 = 49;

	/**
	 * Callout with border and accent bar 2.
	 */
	public static final int LineCalloutWithBorderAndAccentBar2 = 50;

	/**
	 * Callout with border and accent bar 3.
	 */
	public static final int LineCalloutWithBorderAndAccentBar3 = 51;

	/**
	 * Callout with border and accent bar 4.
	 */
	public static final int LineCalloutWithBorderAndAccentBar4 = 52;

	/**
	 * Down Ribbon.
	 */
	public static final int DownRibbon = 53;

	/**
	 * Up Ribbon.
	 */
	public static final int UpRibbon = 54;

	/**
	 * Chevron.
	 */
	public static final int Chevron = 55;

	/**
	 * Pentagon.
	 */
	public static final int RegularPentagon = 56;

	/**
	 * No Symbol.
	 */
	public static final int NoSymbol = 57;

	/**
	 * 8 point Star.
	 */
	public static final int Star8 = 58;

	/**
	 * 16 point Star.
	 */
	public static final int Star16 = 59;

	/**
	 * 32 point Star.
	 */
	public static final int Star32 = 60;

	/**
	 * Rectangle Callout.
	 */
	public static final int RectangularCallout = 61;

	/**
	 * Rounded Rectangle Callout.
	 */
	public static final int RoundedRectangularCallout = 62;

	/**
	 * Oval Callout.
	 */
	public static final int OvalCallout = 63;

	/**
	 * Wave.
	 */
	public static final int Wave = 64;

	/**
	 * Folded Corner.
	 */
	public static final int FoldedCorner = 65;

	/**
	 * Left Arrow.
	 */
	public static final int LeftArrow = 66;

	/**
	 * Down Arrow.
	 */
	public static final int DownArrow = 67;

	/**
	 * Up Arrow.
	 */
	public static final int UpArrow = 68;

	/**
	 * Left Right Arrow.
	 */
	public static final int LeftRightArrow = 69;

	/**
	 * Up Down Arrow.
	 */
	public static final int UpDownArrow = 70;

	/**
	 * Explosion 1.
	 */
	public static final int Explosion1 = 71;

	/**
	 * Explosion 2.
	 */
	public static final int Explosion2 = 72;

	/**
	 * Lightning Bolt.
	 */
	public static final int LightningBolt = 73;

	/**
	 * Heart.
	 */
	public static final int Heart = 74;

	/**
	 * Picture Frame.
	 */
	public static final int PictureFrame = 75;

	/**
	 * Quad Arrow.
	 */
	public static final int QuadArrow = 76;

	/**
	 * Left Arrow Callout.
	 */
	public static final int LeftArrowCallout = 77;

	/**
	 * Right Arrow Callout.
	 */
	public static final int RightArrowCallout = 78;

	/**
	 * Up Arrow Callout.
	 */
	public static final int UpArrowCallout = 79;

	/**
	 * Down Arrow Callout.
	 */
	public static final int DownArrowCallout = 80;

	/**
	 * Left Right Arrow Callout.
	 */
	public static final int LeftRightArrowCallout = 81;

	/**
	 * Up Down Arrow Callout.
	 */
	public static final int UpDownArrowCallout = 82;

	/**
	 * Quad Arrow Callout.
	 */
	public static final int QuadArrowCallout = 83;

	/**
	 * Bevel.
	 */
	public static final int Bevel = 84;

	/**
	 * Left Bracket.
	 */
	public static final int LeftBracket = 85;

	/**
	 * Right Bracket.
	 */
	public static final int RightBracket = 86;

	/**
	 * Left Brace.
	 */
	public static final int LeftBrace = 87;

	/**
	 * Right Brace.
	 */
	public static final int RightBrace = 88;

	/**
	 * Left Up Arrow.
	 */
	public static final int LeftUpArrow = 89;

	/**
	 * Bent Up Arrow.
	 */
	public static final int BentUpArrow = 90;

	/**
	 * Bent Arrow.
	 */
	public static final int BentArrow = 91;

	/**
	 * 24 point star - Seal24.
	 */
	public static final int Star24 = 92;

	/**
	 * Striped Right Arrow.
	 */
	public static final int StripedRightArrow = 93;

	/**
	 * Notched Right Arrow.
	 */
	public static final int NotchedRightArrow = 94;

	/**
	 * Block Arc.
	 */
	public static final int BlockArc = 95;

	/**
	 * SmileyFace.
	 */
	public static final int SmileyFace = 96;

	/**
	 * Vertical Scroll.
	 */
	public static final int VerticalScroll = 97;

	/**
	 * Horizontal Scroll.
	 */
	public static final int HorizontalScroll = 98;

	/**
	 * Circular Arrow.
	 */
	public static final int CircularArrow = 99;

	/**
	 * Notched Circular Arrow.
	 */
	public static final int NotchedCircularArrow = 100;

	/**
	 * U-Turn Arrow.
	 */
	public static final int UTurnArrow = 101;

	/**
	 * Curved Right Arrow.
	 */
	public static final int CurvedRightArrow = 102;

	/**
	 * Curved Left Arrow.
	 */
	public static final int CurvedLeftArrow = 103;

	/**
	 * Curved Up Arrow.
	 */
	public static final int CurvedUpArrow = 104;

	/**
	 * Curved Down Arrow.
	 */
	public static final int CurvedDownArrow = 105;

	/**
	 * Cloud Callout.
	 */
	public static final int CloudCallout = 106;

	/**
	 * Curved Ribbon.
	 */
	public static final int CurvedDownRibbon = 107;

	/**
	 * Curved Up Ribbon.
	 */
	public static final int CurvedUpRibbon = 108;

	/**
	 * Flow Chart: Process.
	 */
	public static final int FlowChartProcess = 109;

	/**
	 * Flow Chart: Decision.
	 */
	public static final int FlowChartDecision = 110;

	/**
	 * Flow Chart: Data.
	 */
	public static final int FlowChartData = 111;

	/**
	 * Flow Chart: Predefined Process.
	 */
	public static final int FlowChartPredefinedProcess = 112;

	/**
	 * Flow Chart: Internal Storage.
	 */
	public static final int FlowChartInternalStorage = 113;

	/**
	 * Flow Chart: Document.
	 */
	public static final int FlowChartDocument = 114;

	/**
	 * Flow Chart: Multidocument.
	 */
	public static final int FlowChartMultidocument = 115;

	/**
	 * Flow Chart: Terminator.
	 */
	public static final int FlowChartTerminator = 116;

	/**
	 * Flow Chart: Preparation.
	 */
	public static final int FlowChartPreparation = 117;

	/**
	 * Flow Chart: Manual Input.
	 */
	public static final int FlowChartManualInput = 118;

	/**
	 * Flow Chart: Manual Operation.
	 */
	public static final int FlowChartManualOperation = 119;

	/**
	 * Flow Chart: Connector.
	 */
	public static final int FlowChartConnector = 120;

	/**
	 * Flow Chart: Card.
	 */
	public static final int FlowChartCard = 121;

	/**
	 * Flow Chart: Punched Tape.
	 */
	public static final int FlowChartPunchedTape = 122;

	/**
	 * Flow Chart: Summing Junction.
	 */
	public static final int FlowChartSummingJunction = 123;

	/**
	 * Flow Chart: Or.
	 */
	public static final int FlowChartOr = 124;

	/**
	 * Flow Chart: Collate.
	 */
	public static final int FlowChartCollate = 125;

	/**
	 * Flow Chart: Sort.
	 */
	public static final int FlowChartSort = 126;

	/**
	 * Flow Chart: Extract.
	 */
	public static final int FlowChartExtract = 127;

	/**
	 * Flow Chart: Merge.
	 */
	public static final int FlowChartMerge = 128;

	/**
	 * Flow Chart: OfflineStorage.
	 */
	public static final int FlowChartOfflineStorage = 129;

	/**
	 * Flow Chart: Stored Data.
	 */
	public static final int FlowChartStoredData = 130;

	/**
	 * Flow Chart: Sequential Access Storage.
	 */
	public static final int FlowChartSequentialAccessStorage = 131;

	/**
	 * Flow Chart: Magnetic Disk.
	 */
	public static final int FlowChartMagneticDisk = 132;

	/**
	 * Flow Chart: Direct Access Storage.
	 */
	public static final int FlowChartDirectAccessStorage = 133;

	/**
	 * Flow Chart: Display.
	 */
	public static final int FlowChartDisplay = 134;

	/**
	 * Flow Chart: Delay.
	 */
	public static final int FlowChartDelay = 135;

	/**
	 * PlainText.
	 */
	public static final int TextPlainText = 136;

	/**
	 * Stop Text.
	 */
	public static final int TextStop = 137;

	/**
	 * Triangle Text.
	 */
	public static final int TextTriangle = 138;

	/**
	 * Inverted Triangle Text.
	 */
	public static final int TextTriangleInverted = 139;

	/**
	 * Chevron Text.
	 */
	public static final int TextChevron = 140;

	/**
	 * Inverted Chevron Text.
	 */
	public static final int TextChevronInverted = 141;

	/**
	 * Ring Inside Text.
	 */
	public static final int TextRingInside = 142;

	/**
	 * Ring Outside Text.
	 */
	public static final int TextRingOutside = 143;

	/**
	 * Up Arch Text.
	 */
	public static final int TextArchUpCurve = 144;

	/**
	 * Down Arch Text.
	 */
	public static final int TextArchDownCurve = 145;

	/**
	 * Circle Text.
	 */
	public static final int TextCircleCurve = 146;

	/**
	 * Button Text.
	 */
	public static final int TextButtonCurve = 147;

	/**
	 *Arch Up Pour Text.
	 */
	public static final int TextArchUpPour = 148;

	/**
	 * Arch Down Pour Text.
	 */
	public static final int TextArchDownPour = 149;

	/**
	 * Circle Pour Text.
	 */
	public static final int TextCirclePour = 150;

	/**
	 * Button Pour Text.
	 */
	public static final int TextButtonPour = 151;

	/**
	 * Curve Up Text.
	 */
	public static final int TextCurveUp = 152;

	/**
	 * Curve Down Text.
	 */
	public static final int TextCurveDown = 153;

	/**
	 * Cascade Up Text.
	 */
	public static final int TextCascadeUp = 154;

	/**
	 * Cascade Down Text.
	 */
	public static final int TextCascadeDown = 155;

	/**
	 * Wave 1 Text.
	 */
	public static final int TextWave1 = 156;

	/**
	 * Wave 2 Text.
	 */
	public static final int TextWave2 = 157;

	/**
	 * Double Wave 1 Text.
	 */
	public static final int TextDoubleWave1 = 158;

	/**
	 * Double Wave 2 Text.
	 */
	public static final int TextDoubleWave2 = 159;

	/**
	 * Text Inflate.
	 */
	public static final int TextInflate = 160;

	/**
	 * Deflate Text.
	 */
	public static final int TextDeflate = 161;

	/**
	 * Text Inflate Bottom.
	 */
	public static final int TextInflateBottom = 162;

	/**
	 * Text Deflate Bottom.
	 */
	public static final int TextDeflateBottom = 163;

	/**
	 * Text Inflate Top.
	 */
	public static final int TextInflateTop = 164;

	/**
	 * Text Deflate Top.
	 */
	public static final int TextDeflateTop = 165;

	/**
	 * Text Deflate Inflate.
	 */
	public static final int TextDeflateInflate = 166;

	/**
	 * Text Deflate Inflate Deflate.
	 */
	public static final int TextDeflateInflateDeflate = 167;

	/**
	 * Text Fade Right.
	 */
	public static final int TextFadeRight = 168;

	/**
	 * Text Fade Left.
	 */
	public static final int TextFadeLeft = 169;

	/**
	 * Text Fade Up.
	 */
	public static final int TextFadeUp = 170;

	/**
	 * Text Fade Down.
	 */
	public static final int TextFadeDown = 171;

	/**
	 * Text Slant Up.
	 */
	public static final int TextSlantUp = 172;

	/**
	 * Text Slant Down.
	 */
	public static final int TextSlantDown = 173;

	/**
	 * Text Can Up.
	 */
	public static final int TextCanUp = 174;

	/**
	 * Text Can Down.
	 */
	public static final int TextCanDown = 175;

	/**
	 * Flow Chart: Alternate Process.
	 */
	public static final int FlowChartAlternateProcess = 176;

	/**
	 * Flow Chart: Off-page Connector.
	 */
	public static final int FlowChartOffpageConnector = 177;

	/**
	 * Callout without border 1.
	 */
	public static final int LineCalloutNoBorder1 = 178;

	/**
	 * Callout with accent bar 1.
	 */
	public static final int LineCalloutWithAccentBar1 = 179;

	/**
	 * Callout with border 1.
	 */
	public static final int LineCalloutWithBorder1 = 180;

	/**
	 * Callout with border and accent bar 1.
	 */
	public static final int LineCalloutWithBorderAndAccentBar1 = 181;

	/**
	 * Left Right Up Arrow.
	 */
	public static final int LeftRightUpArrow = 182;

	/**
	 * Sun.
	 */
	public static final int Sun = 183;

	/**
	 * Moon.
	 */
	public static final int Moon = 184;

	/**
	 * Double Bracket.
	 */
	public static final int DoubleBracket = 185;

	/**
	 * Double Brace.
	 */
	public static final int DoubleBrace = 186;

	/**
	 * 4 point Star.
	 */
	public static final int Star4 = 187;

	/**
	 * Double Wave.
	 */
	public static final int DoubleWave = 188;

	/**
	 * Blank Action Button.
	 */
	public static final int BlankActionButton = 189;

	/**
	 * Home Action Button.
	 */
	public static final int HomeActionButton = 190;

	/**
	 * Help Action Button.
	 */
	public static final int HelpActionButton = 191;

	/**
	 * Information Action Button.
	 */
	public static final int InformationActionButton = 192;

	/**
	 * Forward or Next Action Button.
	 */
	public static final int ForwardNextActionButton = 193;

	/**
	 * Back or Previous Action Button.
	 */
	public static final int BackPreviousActionButton = 194;

	/**
	 * End Action Button.
	 */
	public static final int EndActionButton = 195;

	/**
	 * Beginning Action Button.
	 */
	public static final int BeginningActionButton = 196;

	/**
	 * Return Action Button.
	 */
	public static final int ReturnActionButton = 197;

	/**
	 * Document Action Button.
	 */
	public static final int DocumentActionButton = 198;

	/**
	 * Sound Action Button.
	 */
	public static final int SoundActionButton = 199;

	/**
	 * Movie Action Button.
	 */
	public static final int MovieActionButton = 200;

	/**
	 * Host Control.
	 */
	public static final int HostControl = 201;

	/**
	 * Text Box.
	 */
	public static final int TextBox = 202;

	/**
	 * Heptagon.
	 */
	public static final int Heptagon = 2049;

	/**
	 * Decagon.
	 */
	public static final int Decagon = 2050;

	/**
	 * Dodecagon.
	 */
	public static final int Dodecagon = 2051;

	/**
	 * 6 point star.
	 */
	public static final int Star6 = 2052;

	/**
	 * 7 point star.
	 */
	public static final int Star7 = 2053;

	/**
	 * 10 point star.
	 */
	public static final int Star10 = 2054;

	/**
	 * 12 point star.
	 */
	public static final int Star12 = 2055;

	/**
	 * Round Single Corner Rectangle.
	 */
	public static final int RoundSingleCornerRectangle = 2056;

	/**
	 * Round Same Side Corner Rectangle.
	 */
	public static final int RoundSameSideCornerRectangle = 2057;

	/**
	 * Round Diagonal Corner Rectangle.
	 */
	public static final int RoundDiagonalCornerRectangle = 2058;

	/**
	 * Snip and Round Single Corner Rectangle.
	 */
	public static final int SnipRoundSingleCornerRectangle = 2059;

	/**
	 * Snip Single Corner Rectangle.
	 */
	public static final int SnipSingleCornerRectangle = 2060;

	/**
	 * Snip Same Side Corner Rectangle.
	 */
	public static final int SnipSameSideCornerRectangle = 2061;

	/**
	 * Snip Diagonal Corner Rectangle.
	 */
	public static final int SnipDiagonalCornerRectangle = 2062;

	/**
	 * Teardrop.
	 */
	public static final int Teardrop = 2063;

	/**
	 * Pie.
	 */
	public static final int Pie = 2064;

	/**
	 * Half Frame.
	 */
	public static final int HalfFrame = 2066;

	/**
	 * L Shape.
	 */
	public static final int L_Shape = 2067;

	/**
	 * Diagonal Stripe.
	 */
	public static final int DiagonalStripe = 2068;

	/**
	 * Chord.
	 */
	public static final int Chord = 2069;

	/**
	 * Cloud.
	 */
	public static final int Cloud = 2070;

	/**
	 * Math Plus.
	 */
	public static final int MathPlus = 2071;

	/**
	 * Math Minus.
	 */
	public static final int MathMinus = 2072;

	/**
	 * Math Multiply.
	 */
	public static final int MathMultiply = 2073;

	/**
	 * Math Divide.
	 */
	public static final int MathDivide = 2074;

	/**
	 * Math Equal.
	 */
	public static final int MathEqual = 2075;

	/**
	 * Math Not Equal.
	 */
	public static final int MathNotEqual = 2076;

	/**
	 * Non Primitive.
	 */
	public static final int LineInv = 2077;

	/**
	 * Non Isoceles Trapezoid.
	 */
	public static final int NonIsoscelesTrapezoid = 2078;

	/**
	 * Pie Wedge.
	 */
	public static final int PieWedge = 2079;

	/**
	 * Left Circular Arrow.
	 */
	public static final int LeftCircularArrow = 2080;

	/**
	 * Left Right Circular Arrow.
	 */
	public static final int LeftRightCircularArrow = 2081;

	/**
	 * Swoosh Arrow.
	 */
	public static final int SwooshArrow = 2082;

	/**
	 * Left Right Ribbon.
	 */
	public static final int LeftRightRibbon = 2083;

	/**
	 * Text - No Shape.
	 */
	public static final int TextNoShape = 2084;

	/**
	 * 6 point Gear.
	 */
	public static final int Gear6 = 2097;

	/**
	 * 9 point Gear.
	 */
	public static final int Gear9 = 2098;

	/**
	 * Funnel.
	 */
	public static final int Funnel = 2099;

	/**
	 * Corner Tabs.
	 */
	public static final int CornerTabs = 2100;

	/**
	 * Square Tabs.
	 */
	public static final int SquareTabs = 2101;

	/**
	 * Plaque Tabs.
	 */
	public static final int PlaqueTabs = 2102;

	/**
	 * X Chart.
	 */
	public static final int ChartX = 2103;

	/**
	 * Star Chart.
	 */
	public static final int ChartStar = 2104;

	/**
	 * Plus Chart.
	 */
	public static final int ChartPlus = 2105;

	/**
	 * Frame.
	 */
	public static final int Frame = 2112;

	/**
	 * Private so no instance is ever made; the class only holds int codes. The fields are
	 * compile-time constants, so code that reads them gets the number copied in when it is
	 * compiled. Changing a number therefore does not reach callers that are already compiled, and
	 * reading a field does not by itself load this class.
	 */
	private TextShapeType() {
	}

	/**
	 * Nested subclass of SimpleEnum, built once by the static block below. Its constructor pairs
	 * each textual name with the public field that has that same name, in the order the fields are
	 * declared above.
	 */
	private static class ShapeTypeEnum extends com.belvovio.signature.internal.c.a.ms.System.Enum.SimpleEnum {
		/**
		 * type is the outer class and valueType the boxed type of the codes. The static block
		 * passes TextShapeType.class and Integer.class, which matches the int fields.
		 */
		protected ShapeTypeEnum(final Class<?> type, final Class<? extends Number> valueType) {
			super(type, valueType);

			// Each string must spell its field name exactly, including irregular ones such as
			// msosptTextOnRing and L_Shape, and each line must pass that same field. A constant
			// added above but not listed here is not part of this name set.
			c("Rectangle", Rectangle);
			c("RoundedRectangle", RoundedRectangle);
			c("Oval", Oval);
			c("Diamond", Diamond);
			c("IsoscelesTriangle", IsoscelesTriangle);
			c("RightTriangle", RightTriangle);
			c("Parallelogram", Parallelogram);
			c("Trapezoid", Trapezoid);
			c("Hexagon", Hexagon);
			c("Octagon", Octagon);
			c("Cross", Cross);
			c("Star5", Star5);
			c("RightArrow", RightArrow);
			// Code 14 is not defined, so HomePlate (15) follows RightArrow (13) here just as it
			// does among the fields.
			c("HomePlate", HomePlate);
			c("Cube", Cube);
			c("Balloon", Balloon);
			c("Seal", Seal);
			c("Arc", Arc);
			c("Line", Line);
			c("Plaque", Plaque);
			c("Can", Can);
			c("Donut", Donut);
			c("TextSimple", TextSimple);
			c("TextOctagon", TextOctagon);
			c("TextHexagon", TextHexagon);
			c("TextCurve", TextCurve);
			c("TextWave", TextWave);
			c("TextRing", TextRing);
			c("TextOnCurve", TextOnCurve);
			// Unlike its neighbours, this name keeps the msospt prefix. The string follows the
			// field as declared, not the javadoc wording.
			c("msosptTextOnRing", msosptTextOnRing);
			c("StraightConnector", StraightConnector);
			c("BentConnector2", BentConnector2);
			c("ElbowConnector", ElbowConnector);
			c("BentConnector4", BentConnector4);
			c("BentConnector5", BentConnector5);
			c("CurvedConnector2", CurvedConnector2);
			c("CurvedConnector", CurvedConnector);
			c("CurvedConnector4", CurvedConnector4);
			c("CurvedConnector5", CurvedConnector5);
			c("LineCalloutNoBorder2", LineCalloutNoBorder2);
			c("LineCalloutNoBorder3", LineCalloutNoBorder3);
			c("LineCalloutNoBorder4", LineCalloutNoBorder4);
			c("LineCalloutWithAccentBar2", LineCalloutWithAccentBar2);
			c("LineCalloutWithAccentBar3", LineCalloutWithAccentBar3);
			c("LineCalloutWithAccentBar4", LineCalloutWithAccentBar4);
			c("LineCalloutWithBorder2", LineCalloutWithBorder2);
			c("LineCalloutWithBorder3", LineCalloutWithBorder3);
			c("LineCalloutWithBorder4", LineCalloutWithBorder4);
			c("LineCalloutWithBorderAndAccentBar2", LineCalloutWithBorderAndAccentBar2);
			c("LineCalloutWithBorderAndAccentBar3", LineCalloutWithBorderAndAccentBar3);
			c("LineCalloutWithBorderAndAccentBar4", LineCalloutWithBorderAndAccentBar4);
			c("DownRibbon", DownRibbon);
			c("UpRibbon", UpRibbon);
			c("Chevron", Chevron);
			c("RegularPentagon", RegularPentagon);
			c("NoSymbol", NoSymbol);
			c("Star8", Star8);
			c("Star16", Star16);
			c("Star32", Star32);
			c("RectangularCallout", RectangularCallout);
			c("RoundedRectangularCallout", RoundedRectangularCallout);
			c("OvalCallout", OvalCallout);
			c("Wave", Wave);
			c("FoldedCorner", FoldedCorner);
			c("LeftArrow", LeftArrow);
			c("DownArrow", DownArrow);
			c("UpArrow", UpArrow);
			c("LeftRightArrow", LeftRightArrow);
			c("UpDownArrow", UpDownArrow);
			c("Explosion1", Explosion1);
			c("Explosion2", Explosion2);
			c("LightningBolt", LightningBolt);
			c("Heart", Heart);
			c("PictureFrame", PictureFrame);
			c("QuadArrow", QuadArrow);
			c("LeftArrowCallout", LeftArrowCallout);
			c("RightArrowCallout", RightArrowCallout);
			c("UpArrowCallout", UpArrowCallout);
			c("DownArrowCallout", DownArrowCallout);
			c("LeftRightArrowCallout", LeftRightArrowCallout);
			c("UpDownArrowCallout", UpDownArrowCallout);
			c("QuadArrowCallout", QuadArrowCallout);
			c("Bevel", Bevel);
			c("LeftBracket", LeftBracket);
			c("RightBracket", RightBracket);
			c("LeftBrace", LeftBrace);
			c("RightBrace", RightBrace);
			c("LeftUpArrow", LeftUpArrow);
			c("BentUpArrow", BentUpArrow);
			c("BentArrow", BentArrow);
			c("Star24", Star24);
			c("StripedRightArrow", StripedRightArrow);
			c("NotchedRightArrow", NotchedRightArrow);
			c("BlockArc", BlockArc);
			c("SmileyFace", SmileyFace);
			c("VerticalScroll", VerticalScroll);
			c("HorizontalScroll", HorizontalScroll);
			c("CircularArrow", CircularArrow);
			c("NotchedCircularArrow", NotchedCircularArrow);
			c("UTurnArrow", UTurnArrow);
			c("CurvedRightArrow", CurvedRightArrow);
			c("CurvedLeftArrow", CurvedLeftArrow);
			c("CurvedUpArrow", CurvedUpArrow);
			c("CurvedDownArrow", CurvedDownArrow);
			c("CloudCallout", CloudCallout);
			c("CurvedDownRibbon", CurvedDownRibbon);
			c("CurvedUpRibbon", CurvedUpRibbon);
			c("FlowChartProcess", FlowChartProcess);
			c("FlowChartDecision", FlowChartDecision);
			c("FlowChartData", FlowChartData);
			c("FlowChartPredefinedProcess", FlowChartPredefinedProcess);
			c("FlowChartInternalStorage", FlowChartInternalStorage);
			c("FlowChartDocument", FlowChartDocument);
			c("FlowChartMultidocument", FlowChartMultidocument);
			c("FlowChartTerminator", FlowChartTerminator);
			c("FlowChartPreparation", FlowChartPreparation);
			c("FlowChartManualInput", FlowChartManualInput);
			c("FlowChartManualOperation", FlowChartManualOperation);
			c("FlowChartConnector", FlowChartConnector);
			c("FlowChartCard", FlowChartCard);
			c("FlowChartPunchedTape", FlowChartPunchedTape);
			c("FlowChartSummingJunction", FlowChartSummingJunction);
			c("FlowChartOr", FlowChartOr);
			c("FlowChartCollate", FlowChartCollate);
			c("FlowChartSort", FlowChartSort);
			c("FlowChartExtract", FlowChartExtract);
			c("FlowChartMerge", FlowChartMerge);
			c("FlowChartOfflineStorage", FlowChartOfflineStorage);
			c("FlowChartStoredData", FlowChartStoredData);
			c("FlowChartSequentialAccessStorage", FlowChartSequentialAccessStorage);
			c("FlowChartMagneticDisk", FlowChartMagneticDisk);
			c("FlowChartDirectAccessStorage", FlowChartDirectAccessStorage);
			c("FlowChartDisplay", FlowChartDisplay);
			c("FlowChartDelay", FlowChartDelay);
			c("TextPlainText", TextPlainText);
			c("TextStop", TextStop);
			c("TextTriangle", TextTriangle);
			c("TextTriangleInverted", TextTriangleInverted);
			c("TextChevron", TextChevron);
			c("TextChevronInverted", TextChevronInverted);
			c("TextRingInside", TextRingInside);
			c("TextRingOutside", TextRingOutside);
			c("TextArchUpCurve", TextArchUpCurve);
			c("TextArchDownCurve", TextArchDownCurve);
			c("TextCircleCurve", TextCircleCurve);
			c("TextButtonCurve", TextButtonCurve);
			c("TextArchUpPour", TextArchUpPour);
			c("TextArchDownPour", TextArchDownPour);
			c("TextCirclePour", TextCirclePour);
			c("TextButtonPour", TextButtonPour);
			c("TextCurveUp", TextCurveUp);
			c("TextCurveDown", TextCurveDown);
			c("TextCascadeUp", TextCascadeUp);
			c("TextCascadeDown", TextCascadeDown);
			c("TextWave1", TextWave1);
			c("TextWave2", TextWave2);
			c("TextDoubleWave1", TextDoubleWave1);
			c("TextDoubleWave2", TextDoubleWave2);
			c("TextInflate", TextInflate);
			c("TextDeflate", TextDeflate);
			c("TextInflateBottom", TextInflateBottom);
			c("TextDeflateBottom", TextDeflateBottom);
			c("TextInflateTop", TextInflateTop);
			c("TextDeflateTop", TextDeflateTop);
			c("TextDeflateInflate", TextDeflateInflate);
			c("TextDeflateInflateDeflate", TextDeflateInflateDeflate);
			c("TextFadeRight", TextFadeRight);
			c("TextFadeLeft", TextFadeLeft);
			c("TextFadeUp", TextFadeUp);
			c("TextFadeDown", TextFadeDown);
			c("TextSlantUp", TextSlantUp);
			c("TextSlantDown", TextSlantDown);
			c("TextCanUp", TextCanUp);
			c("TextCanDown", TextCanDown);
			c("FlowChartAlternateProcess", FlowChartAlternateProcess);
			c("FlowChartOffpageConnector", FlowChartOffpageConnector);
			c("LineCalloutNoBorder1", LineCalloutNoBorder1);
			c("LineCalloutWithAccentBar1", LineCalloutWithAccentBar1);
			c("LineCalloutWithBorder1", LineCalloutWithBorder1);
			c("LineCalloutWithBorderAndAccentBar1", LineCalloutWithBorderAndAccentBar1);
			c("LeftRightUpArrow", LeftRightUpArrow);
			c("Sun", Sun);
			c("Moon", Moon);
			c("DoubleBracket", DoubleBracket);
			c("DoubleBrace", DoubleBrace);
			c("Star4", Star4);
			c("DoubleWave", DoubleWave);
			c("BlankActionButton", BlankActionButton);
			c("HomeActionButton", HomeActionButton);
			c("HelpActionButton", HelpActionButton);
			c("InformationActionButton", InformationActionButton);
			c("ForwardNextActionButton", ForwardNextActionButton);
			c("BackPreviousActionButton", BackPreviousActionButton);
			c("EndActionButton", EndActionButton);
			c("BeginningActionButton", BeginningActionButton);
			c("ReturnActionButton", ReturnActionButton);
			c("DocumentActionButton", DocumentActionButton);
			c("SoundActionButton", SoundActionButton);
			c("MovieActionButton", MovieActionButton);
			c("HostControl", HostControl);
			c("TextBox", TextBox);
			// The codes jump from TextBox (202) to Heptagon (2049), and nothing in between is
			// defined.
			c("Heptagon", Heptagon);
			c("Decagon", Decagon);
			c("Dodecagon", Dodecagon);
			c("Star6", Star6);
			c("Star7", Star7);
			c("Star10", Star10);
			c("Star12", Star12);
			c("RoundSingleCornerRectangle", RoundSingleCornerRectangle);
			c("RoundSameSideCornerRectangle", RoundSameSideCornerRectangle);
			c("RoundDiagonalCornerRectangle", RoundDiagonalCornerRectangle);
			c("SnipRoundSingleCornerRectangle", SnipRoundSingleCornerRectangle);
			c("SnipSingleCornerRectangle", SnipSingleCornerRectangle);
			c("SnipSameSideCornerRectangle", SnipSameSideCornerRectangle);
			c("SnipDiagonalCornerRectangle", SnipDiagonalCornerRectangle);
			c("Teardrop", Teardrop);
			c("Pie", Pie);
			// 2065 is skipped, so HalfFrame is 2066 and comes right after Pie at 2064.
			c("HalfFrame", HalfFrame);
			c("L_Shape", L_Shape);
			c("DiagonalStripe", DiagonalStripe);
			c("Chord", Chord);
			c("Cloud", Cloud);
			c("MathPlus", MathPlus);
			c("MathMinus", MathMinus);
			c("MathMultiply", MathMultiply);
			c("MathDivide", MathDivide);
			c("MathEqual", MathEqual);
			c("MathNotEqual", MathNotEqual);
			// The field is named LineInv although its javadoc reads Non Primitive; the string
			// follows the field name.
			c("LineInv", LineInv);
			c("NonIsoscelesTrapezoid", NonIsoscelesTrapezoid);
			c("PieWedge", PieWedge);
			c("LeftCircularArrow", LeftCircularArrow);
			c("LeftRightCircularArrow", LeftRightCircularArrow);
			c("SwooshArrow", SwooshArrow);
			c("LeftRightRibbon", LeftRightRibbon);
			c("TextNoShape", TextNoShape);
			// 2085 through 2096 are unused, so Gear6 (2097) follows TextNoShape (2084).
			c("Gear6", Gear6);
			c("Gear9", Gear9);
			c("Funnel", Funnel);
			c("CornerTabs", CornerTabs);
			c("SquareTabs", SquareTabs);
			c("PlaqueTabs", PlaqueTabs);
			c("ChartX", ChartX);
			c("ChartStar", ChartStar);
			c("ChartPlus", ChartPlus);
			// 2106 through 2111 are unused. Frame, at 2112, is the highest code in the list.
			c("Frame", Frame);
		}
	}

	static {
		// Runs once, when the JVM initializes TextShapeType. Reading one of the constants
		// does not trigger this, because their values are inlined at compile time. Registration
		// only happens once something else causes the class to be initialized.
		com.belvovio.signature.internal.c.a.ms.System.Enum.register(new ShapeTypeEnum(TextShapeType.class, Integer.class));
	}
}
