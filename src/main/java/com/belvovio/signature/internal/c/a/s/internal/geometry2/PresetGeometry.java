/*
 * Provides the base type for preset shape geometries and the factory that turns an integer kind
 * into one of them. create switches on the kind and returns a new subclass instance bound to the
 * given ShapeContext. Subclasses then produce their outline through buildPath; the ones shown here
 * read the size through the inherited getStyle. Kind 46 and any value outside 1 to 187 raise
 * exceptions instead of returning a geometry.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * The class is abstract, so instances come from create or a subclass constructor. The
 * initAdjustValues hook that subclasses override is not declared here but in ShapeGeometry5 or its
 * supertypes.
 */
public abstract class PresetGeometry extends ShapeGeometry5 {
	
	private final static KeywordTable presetNames = new KeywordTable(
			"accentBorderCallout1",
			"accentBorderCallout2",
			"accentBorderCallout3",
			"accentCallout1",
			"accentCallout2",
			"accentCallout3",
			"actionButtonBackPrevious",
			"actionButtonBeginning",
			"actionButtonBlank",
			"actionButtonDocument",
			"actionButtonEnd",
			"actionButtonForwardNext",
			"actionButtonHelp",
			"actionButtonHome",
			"actionButtonInformation",
			"actionButtonMovie",
			"actionButtonReturn",
			"actionButtonSound",
			"arc",
			"bentArrow",
			"bentConnector2",
			"bentConnector3",
			"bentConnector4",
			"bentConnector5",
			"bentUpArrow",
			"bevel",
			"blockArc",
			"borderCallout1",
			"borderCallout2",
			"borderCallout3",
			"bracePair",
			"bracketPair",
			"callout1",
			"callout2",
			"callout3",
			"can",
			"chartPlus",
			"chartStar",
			"chartX",
			"chevron",
			"chord",
			"circularArrow",
			"cloud",
			"cloudCallout",
			"corner",
			"cornerTabs",
			"cube",
			"curvedConnector2",
			"curvedConnector3",
			"curvedConnector4",
			"curvedConnector5",
			"curvedDownArrow",
			"curvedLeftArrow",
			"curvedRightArrow",
			"curvedUpArrow",
			"decagon",
			"diagStripe",
			"diamond",
			"dodecagon",
			"donut",
			"doubleWave",
			"downArrow",
			"downArrowCallout",
			"ellipse",
			"ellipseRibbon",
			"ellipseRibbon2",
			"flowChartAlternateProcess",
			"flowChartCollate",
			"flowChartConnector",
			"flowChartDecision",
			"flowChartDelay",
			"flowChartDisplay",
			"flowChartDocument",
			"flowChartExtract",
			"flowChartInputOutput",
			"flowChartInternalStorage",
			"flowChartMagneticDisk",
			"flowChartMagneticDrum",
			"flowChartMagneticTape",
			"flowChartManualInput",
			"flowChartManualOperation",
			"flowChartMerge",
			"flowChartMultidocument",
			"flowChartOfflineStorage",
			"flowChartOffpageConnector",
			"flowChartOnlineStorage",
			"flowChartOr",
			"flowChartPredefinedProcess",
			"flowChartPreparation",
			"flowChartProcess",
			"flowChartPunchedCard",
			"flowChartPunchedTape",
			"flowChartSort",
			"flowChartSummingJunction",
			"flowChartTerminator",
			"foldedCorner",
			"frame",
			"funnel",
			"gear6",
			"gear9",
			"halfFrame",
			"heart",
			"heptagon",
			"hexagon",
			"homePlate",
			"horizontalScroll",
			"irregularSeal1",
			"irregularSeal2",
			"leftArrow",
			"leftArrowCallout",
			"leftBrace",
			"leftBracket",
			"leftCircularArrow",
			"leftRightArrow",
			"leftRightArrowCallout",
			"leftRightCircularArrow",
			"leftRightRibbon",
			"leftRightUpArrow",
			"leftUpArrow",
			"lightningBolt",
			"line",
			"lineInv",
			"mathDivide",
			"mathEqual",
			"mathMinus",
			"mathMultiply",
			"mathNotEqual",
			"mathPlus",
			"moon",
			"nonIsoscelesTrapezoid",
			"noSmoking",
			"notchedRightArrow",
			"octagon",
			"parallelogram",
			"pentagon",
			"pie",
			"pieWedge",
			"plaque",
			"plaqueTabs",
			"plus",
			"quadArrow",
			"quadArrowCallout",
			"rect",
			"ribbon",
			"ribbon2",
			"rightArrow",
			"rightArrowCallout",
			"rightBrace",
			"rightBracket",
			"round1Rect",
			"round2DiagRect",
			"round2SameRect",
			"roundRect",
			"rtTriangle",
			"smileyFace",
			"snip1Rect",
			"snip2DiagRect",
			"snip2SameRect",
			"snipRoundRect",
			"squareTabs",
			"star10",
			"star12",
			"star16",
			"star24",
			"star32",
			"star4",
			"star5",
			"star6",
			"star7",
			"star8",
			"straightConnector1",
			"stripedRightArrow",
			"sun",
			"swooshArrow",
			"teardrop",
			"trapezoid",
			"triangle",
			"upArrow",
			"upArrowCallout",
			"upDownArrow",
			"upDownArrowCallout",
			"uturnArrow",
			"verticalScroll",
			"wave",
			"wedgeEllipseCallout",
			"wedgeRectCallout",
			"wedgeRoundRectCallout");
			
	/**
	 * The constructor is protected, so only subclasses and this package can construct one. Every
	 * subclass shown forwards its own context here unchanged.
	 */
	protected PresetGeometry(ShapeContext context) {
		super(context);
	}
	
	// Creates the geometry for the given preset geometry kind value.
	public static PresetGeometry create(int shapeType, ShapeContext shapeContext) {
		// Dispatch is a plain switch on the kind number. Each matching case builds a new object
		// around the same shapeContext, so two calls with equal arguments yield two distinct
		// geometries sharing one context. Most kinds map to the PresetKind class carrying the same
		// number. Kinds 135, 142, 144, 156 and 165 map instead to BevelShape2, TrapezoidShape2,
		// CornerShape, CubeShape3 and PlusShape.
		switch (shapeType) {
			// Numbering starts at 1; zero and negative kinds fall through to the default branch.
			case 1:
				return new PresetKind1Geometry(shapeContext);
			case 2:
				return new PresetKind2Geometry(shapeContext);
			case 3:
				return new PresetKind3Geometry(shapeContext);
			case 4:
				return new PresetKind4Geometry(shapeContext);
			case 5:
				return new PresetKind5Geometry(shapeContext);
			case 6:
				return new PresetKind6Geometry(shapeContext);
			case 7:
				return new PresetKind7Geometry(shapeContext);
			case 8:
				return new PresetKind8Geometry(shapeContext);
			case 9:
				return new PresetKind9Geometry(shapeContext);
			case 10:
				return new PresetKind10Geometry(shapeContext);
			case 11:
				return new PresetKind11Geometry(shapeContext);
			case 12:
				return new PresetKind12Geometry(shapeContext);
			case 13:
				return new PresetKind13Geometry(shapeContext);
			case 14:
				return new PresetKind14Geometry(shapeContext);
			case 15:
				return new PresetKind15Geometry(shapeContext);
			case 16:
				return new PresetKind16Geometry(shapeContext);
			case 17:
				return new PresetKind17Geometry(shapeContext);
			case 18:
				return new PresetKind18Geometry(shapeContext);
			case 19:
				return new PresetKind19Geometry(shapeContext);
			case 20:
				return new PresetKind20Geometry(shapeContext);
			case 21:
				return new PresetKind21Geometry(shapeContext);
			case 22:
				return new PresetKind22Geometry(shapeContext);
			case 23:
				return new PresetKind23Geometry(shapeContext);
			case 24:
				return new PresetKind24Geometry(shapeContext);
			case 25:
				return new PresetKind25Geometry(shapeContext);
			case 26:
				return new PresetKind26Geometry(shapeContext);
			case 27:
				return new PresetKind27Geometry(shapeContext);
			case 28:
				return new PresetKind28Geometry(shapeContext);
			case 29:
				return new PresetKind29Geometry(shapeContext);
			case 30:
				return new PresetKind30Geometry(shapeContext);
			case 31:
				return new PresetKind31Geometry(shapeContext);
			case 32:
				return new PresetKind32Geometry(shapeContext);
			case 33:
				return new PresetKind33Geometry(shapeContext);
			case 34:
				return new PresetKind34Geometry(shapeContext);
			case 35:
				return new PresetKind35Geometry(shapeContext);
			case 36:
				return new PresetKind36Geometry(shapeContext);
			case 37:
				return new PresetKind37Geometry(shapeContext);
			case 38:
				return new PresetKind38Geometry(shapeContext);
			case 39:
				return new PresetKind39Geometry(shapeContext);
			case 40:
				return new PresetKind40Geometry(shapeContext);
			case 41:
				return new PresetKind41Geometry(shapeContext);
			case 42:
				return new PresetKind42Geometry(shapeContext);
			case 43:
				return new PresetKind43Geometry(shapeContext);
			case 44:
				return new PresetKind44Geometry(shapeContext);
			case 45:
				return new PresetKind45Geometry(shapeContext);
			case 46:
				// Kind 46 has no geometry class in this switch and always throws
				// NotImplementedException. A caller passing 46 therefore gets an exception rather
				// than a null or fallback shape.
				throw new NotImplementedException("PresetGeometryKind.UpArrow has not been found in XML template file.");
			case 47:
				// From 47 onward the same-number mapping resumes, interrupted only by the five
				// kinds that use the named shape classes.
				return new PresetKind47Geometry(shapeContext);
			case 48:
				return new PresetKind48Geometry(shapeContext);
			case 49:
				return new PresetKind49Geometry(shapeContext);
			case 50:
				return new PresetKind50Geometry(shapeContext);
			case 51:
				return new PresetKind51Geometry(shapeContext);
			case 52:
				return new PresetKind52Geometry(shapeContext);
			case 53:
				return new PresetKind53Geometry(shapeContext);
			case 54:
				return new PresetKind54Geometry(shapeContext);
			case 55:
				return new PresetKind55Geometry(shapeContext);
			case 56:
				return new PresetKind56Geometry(shapeContext);
			case 57:
				return new PresetKind57Geometry(shapeContext);
			case 58:
				return new PresetKind58Geometry(shapeContext);
			case 59:
				return new PresetKind59Geometry(shapeContext);
			case 60:
				return new PresetKind60Geometry(shapeContext);
			case 61:
				return new PresetKind61Geometry(shapeContext);
			case 62:
				return new PresetKind62Geometry(shapeContext);
			case 63:
				return new PresetKind63Geometry(shapeContext);
			case 64:
				return new PresetKind64Geometry(shapeContext);
			case 65:
				return new PresetKind65Geometry(shapeContext);
			case 66:
				return new PresetKind66Geometry(shapeContext);
			case 67:
				return new PresetKind67Geometry(shapeContext);
			case 68:
				return new PresetKind68Geometry(shapeContext);
			case 69:
				return new PresetKind69Geometry(shapeContext);
			case 70:
				return new PresetKind70Geometry(shapeContext);
			case 71:
				return new PresetKind71Geometry(shapeContext);
			case 72:
				return new PresetKind72Geometry(shapeContext);
			case 73:
				return new PresetKind73Geometry(shapeContext);
			case 74:
				return new PresetKind74Geometry(shapeContext);
			case 75:
				return new PresetKind75Geometry(shapeContext);
			case 76:
				return new PresetKind76Geometry(shapeContext);
			case 77:
				return new PresetKind77Geometry(shapeContext);
			case 78:
				return new PresetKind78Geometry(shapeContext);
			case 79:
				return new PresetKind79Geometry(shapeContext);
			case 80:
				return new PresetKind80Geometry(shapeContext);
			case 81:
				return new PresetKind81Geometry(shapeContext);
			case 82:
				return new PresetKind82Geometry(shapeContext);
			case 83:
				return new PresetKind83Geometry(shapeContext);
			case 84:
				return new PresetKind84Geometry(shapeContext);
			case 85:
				return new PresetKind85Geometry(shapeContext);
			case 86:
				return new PresetKind86Geometry(shapeContext);
			case 87:
				return new PresetKind87Geometry(shapeContext);
			case 88:
				return new PresetKind88Geometry(shapeContext);
			case 89:
				return new PresetKind89Geometry(shapeContext);
			case 90:
				return new PresetKind90Geometry(shapeContext);
			case 91:
				return new PresetKind91Geometry(shapeContext);
			case 92:
				return new PresetKind92Geometry(shapeContext);
			case 93:
				return new PresetKind93Geometry(shapeContext);
			case 94:
				return new PresetKind94Geometry(shapeContext);
			case 95:
				return new PresetKind95Geometry(shapeContext);
			case 96:
				return new PresetKind96Geometry(shapeContext);
			case 97:
				return new PresetKind97Geometry(shapeContext);
			case 98:
				return new PresetKind98Geometry(shapeContext);
			case 99:
				return new PresetKind99Geometry(shapeContext);
			case 100:
				return new PresetKind100Geometry(shapeContext);
			case 101:
				return new PresetKind101Geometry(shapeContext);
			case 102:
				return new PresetKind102Geometry(shapeContext);
			case 103:
				return new PresetKind103Geometry(shapeContext);
			case 104:
				return new PresetKind104Geometry(shapeContext);
			case 105:
				return new PresetKind105Geometry(shapeContext);
			case 106:
				return new PresetKind106Geometry(shapeContext);
			case 107:
				return new PresetKind107Geometry(shapeContext);
			case 108:
				return new PresetKind108Geometry(shapeContext);
			case 109:
				return new PresetKind109Geometry(shapeContext);
			case 110:
				return new PresetKind110Geometry(shapeContext);
			case 111:
				return new PresetKind111Geometry(shapeContext);
			case 112:
				return new PresetKind112Geometry(shapeContext);
			case 113:
				return new PresetKind113Geometry(shapeContext);
			case 114:
				return new PresetKind114Geometry(shapeContext);
			case 115:
				return new PresetKind115Geometry(shapeContext);
			case 116:
				return new PresetKind116Geometry(shapeContext);
			case 117:
				return new PresetKind117Geometry(shapeContext);
			case 118:
				return new PresetKind118Geometry(shapeContext);
			case 119:
				return new PresetKind119Geometry(shapeContext);
			case 120:
				return new PresetKind120Geometry(shapeContext);
			case 121:
				return new PresetKind121Geometry(shapeContext);
			case 122:
				return new PresetKind122Geometry(shapeContext);
			case 123:
				return new PresetKind123Geometry(shapeContext);
			case 124:
				return new PresetKind124Geometry(shapeContext);
			case 125:
				return new PresetKind125Geometry(shapeContext);
			case 126:
				return new PresetKind126Geometry(shapeContext);
			case 127:
				return new PresetKind127Geometry(shapeContext);
			case 128:
				return new PresetKind128Geometry(shapeContext);
			case 129:
				return new PresetKind129Geometry(shapeContext);
			case 130:
				return new PresetKind130Geometry(shapeContext);
			case 131:
				return new PresetKind131Geometry(shapeContext);
			case 132:
				return new PresetKind132Geometry(shapeContext);
			case 133:
				return new PresetKind133Geometry(shapeContext);
			case 134:
				return new PresetKind134Geometry(shapeContext);
			case 135:
				// Kind 135 builds the bevel-style figure set whose left bound is one eighth of the
				// width.
				return new BevelShape2(shapeContext);
			case 136:
				// Between the named-shape kinds the numbered classes continue with no gaps, for
				// example 136 to 141 here and 143 below.
				return new PresetKind136Geometry(shapeContext);
			case 137:
				return new PresetKind137Geometry(shapeContext);
			case 138:
				return new PresetKind138Geometry(shapeContext);
			case 139:
				return new PresetKind139Geometry(shapeContext);
			case 140:
				return new PresetKind140Geometry(shapeContext);
			case 141:
				return new PresetKind141Geometry(shapeContext);
			case 142:
				// Kind 142 builds the single closed trapezoid figure on a 5-unit grid.
				return new TrapezoidShape2(shapeContext);
			case 143:
				return new PresetKind143Geometry(shapeContext);
			case 144:
				// Kind 144 builds the cut-corner square on a 5-unit grid.
				return new CornerShape(shapeContext);
			case 145:
				return new PresetKind145Geometry(shapeContext);
			case 146:
				return new PresetKind146Geometry(shapeContext);
			case 147:
				return new PresetKind147Geometry(shapeContext);
			case 148:
				return new PresetKind148Geometry(shapeContext);
			case 149:
				return new PresetKind149Geometry(shapeContext);
			case 150:
				return new PresetKind150Geometry(shapeContext);
			case 151:
				return new PresetKind151Geometry(shapeContext);
			case 152:
				return new PresetKind152Geometry(shapeContext);
			case 153:
				return new PresetKind153Geometry(shapeContext);
			case 154:
				return new PresetKind154Geometry(shapeContext);
			case 155:
				return new PresetKind155Geometry(shapeContext);
			case 156:
				// Kind 156 builds the repeated curved outline on a 6-unit grid.
				return new CubeShape3(shapeContext);
			case 157:
				return new PresetKind157Geometry(shapeContext);
			case 158:
				return new PresetKind158Geometry(shapeContext);
			case 159:
				return new PresetKind159Geometry(shapeContext);
			case 160:
				return new PresetKind160Geometry(shapeContext);
			case 161:
				return new PresetKind161Geometry(shapeContext);
			case 162:
				return new PresetKind162Geometry(shapeContext);
			case 163:
				return new PresetKind163Geometry(shapeContext);
			case 164:
				return new PresetKind164Geometry(shapeContext);
			case 165:
				// Kind 165 builds the rectangle-and-triangle figures sized from the smaller side.
				return new PlusShape(shapeContext);
			case 166:
				return new PresetKind166Geometry(shapeContext);
			case 167:
				return new PresetKind167Geometry(shapeContext);
			case 168:
				return new PresetKind168Geometry(shapeContext);
			case 169:
				return new PresetKind169Geometry(shapeContext);
			case 170:
				return new PresetKind170Geometry(shapeContext);
			case 171:
				return new PresetKind171Geometry(shapeContext);
			case 172:
				return new PresetKind172Geometry(shapeContext);
			case 173:
				return new PresetKind173Geometry(shapeContext);
			case 174:
				return new PresetKind174Geometry(shapeContext);
			case 175:
				return new PresetKind175Geometry(shapeContext);
			case 176:
				return new PresetKind176Geometry(shapeContext);
			case 177:
				return new PresetKind177Geometry(shapeContext);
			case 178:
				return new PresetKind178Geometry(shapeContext);
			case 179:
				return new PresetKind179Geometry(shapeContext);
			case 180:
				return new PresetKind180Geometry(shapeContext);
			case 181:
				return new PresetKind181Geometry(shapeContext);
			case 182:
				return new PresetKind182Geometry(shapeContext);
			case 183:
				return new PresetKind183Geometry(shapeContext);
			case 184:
				return new PresetKind184Geometry(shapeContext);
			case 185:
				return new PresetKind185Geometry(shapeContext);
			case 186:
				return new PresetKind186Geometry(shapeContext);
			case 187:
				return new PresetKind187Geometry(shapeContext);
			default:
				// Any kind above 187 or below 1 ends here with ArgumentOutOfRangeException
				// carrying the text "kind". The switch never returns null or a default shape.
				throw new ArgumentOutOfRangeException("kind");
		}
	}
	
	/**
	 * Packs the two floats into a Size2 in x, y order. The method reads no instance state, so any
	 * PresetGeometry gives the same kind of result for the same inputs.
	 */
	public Size2 newPoint(float x, float y) {
		return new Size2(x, y);
	}
	
	/**
	 * Each shown subclass implements this by creating a new PathGeometry on getStyle(), adding
	 * figures, calling setBounds and returning the path. Nothing is cached, so every call rebuilds
	 * the figures from the current size.
	 */
	abstract public PathGeometry buildPath();
}
