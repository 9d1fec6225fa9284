/*
 * Models one chart axis element and its optional children. The reading constructor sorts child
 * elements into fields by their position in axisChildNames. The parameterless constructor creates
 * only the four children that writeTo emits without a null check. The create methods (getColorRef,
 * getBottomMargin and the others that assign a new object) each add one optional child and throw
 * if it is already set. The plain getters return the stored child, or null when it is absent.
 * writeTo then emits the children in the table's order under the "c" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartAxis3 extends ElementProperties implements StyledElement, IFontSet {
	private IntValue3 axId;
	private ChartScaling scaling;
	private OnOffValue delete;
	private IntValueElement2 axPos;
	private ShapeProperties3 majorGridlines;
	private ShapeProperties3 minorGridlines;
	private Title title;
	private NumberFormat2 numFmt;
	private AxisCrossing majorTickMark;
	private AxisCrossing minorTickMark;
	private NumericValue tickLblPos;
	private ShapeProperties5 spPr;
	private TextBody txPr;
	private IntValue3 crossAx;
	// holds either <crosses> or <crossesAt>, never both
	private NamedValue crossing;
	private OnOffValue auto;
	private ValElement lblAlgn;
	private PercentageValue lblOffset;
	private IntegerValue2 tickLblSkip;
	private IntegerValue2 tickMarkSkip;
	private OnOffValue noMultiLvlLbl;
	private ExtensionList3 extLst;
	/**
	 * The position of each name is the case number used by the switches in the reading
	 * constructor, in writeTo and in findChild. Inserting or reordering a name shifts every later
	 * case, so all three switches must change with it.
	 */
	private static final KeywordTable axisChildNames = new KeywordTable("axId",
	                                                                    "scaling",
	                                                                    "delete",
	                                                                    "axPos",
	                                                                    "majorGridlines",
	                                                                    "minorGridlines",
	                                                                    "title",
	                                                                    "numFmt",
	                                                                    "majorTickMark",
	                                                                    "minorTickMark",
	                                                                    "tickLblPos",
	                                                                    "spPr",
	                                                                    "txPr",
	                                                                    "crossAx",
	                                                                    "crosses",
	                                                                    "crossesAt",
	                                                                    "auto",
	                                                                    "lblAlgn",
	                                                                    "lblOffset",
	                                                                    "tickLblSkip",
	                                                                    "tickMarkSkip",
	                                                                    "noMultiLvlLbl",
	                                                                    "extLst");

	/**
	 * Each child element is parsed into the field at its table index. A repeated child overwrites
	 * the earlier one. Because "crosses" (14) and "crossesAt" (15) both assign crossing, whichever
	 * appears last in the input is kept.
	 */
	public ChartAxis3(XmlReader reader) {
		readChildren(reader, new ElementBase.ChildHandler() {
			@Override
			public boolean handleChild(XmlReader child) {
				// The lookup uses the outer reader's current local name. The child parameter is
				// not used.
				switch (axisChildNames.indexOf(reader.getLocalName())) {
					case 0:
						axId = new IntValue3(reader);
						break;
					case 1:
						scaling = new ChartScaling(reader);
						break;
					case 2:
						delete = new OnOffValue(reader);
						break;
					case 3:
						axPos = new IntValueElement2(reader);
						break;
					case 4:
						majorGridlines = new ShapeProperties3(reader);
						break;
					case 5:
						minorGridlines = new ShapeProperties3(reader);
						break;
					case 6:
						title = new Title(reader);
						break;
					case 7:
						numFmt = new NumberFormat2(reader);
						break;
					case 8:
						majorTickMark = new AxisCrossing(reader);
						break;
					case 9:
						minorTickMark = new AxisCrossing(reader);
						break;
					case 10:
						tickLblPos = new NumericValue(reader);
						break;
					case 11:
						spPr = new ShapeProperties5(reader);
						break;
					case 12:
						txPr = new TextBody(reader);
						break;
					case 13:
						crossAx = new IntValue3(reader);
						break;
					case 14:
						// The name string is kept next to the value so that writeTo can recover
						// the concrete type. For example, "crosses" pairs with a ValueElement9 and
						// "crossesAt" with a DoubleValueElement2.
						crossing = new NamedValue("crosses", new ValueElement9(reader));
						break;
					case 15:
						crossing = new NamedValue("crossesAt", new DoubleValueElement2(reader));
						break;
					case 16:
						auto = new OnOffValue(reader);
						break;
					case 17:
						lblAlgn = new ValElement(reader);
						break;
					case 18:
						lblOffset = new PercentageValue(reader);
						break;
					case 19:
						tickLblSkip = new IntegerValue2(reader);
						break;
					case 20:
						tickMarkSkip = new IntegerValue2(reader);
						break;
					case 21:
						noMultiLvlLbl = new OnOffValue(reader);
						break;
					case 22:
						extLst = new ExtensionList3(reader);
						break;
					default:
						// Returns false for names outside the table, which reports the element as
						// not handled here.
						return false;
				}
				return true;
			}
		});
	}

	/**
	 * Creates axId, scaling, axPos and crossAx up front because writeTo dereferences them
	 * unconditionally. Every other child starts null until its create method is called.
	 */
	public ChartAxis3() {
		axId = new IntValue3();
		scaling = new ChartScaling();
		axPos = new IntValueElement2();
		crossAx = new IntValue3();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		// The prefix argument applies only to this wrapper element. Every child below is written
		// with the fixed "c" prefix.
		writer.writeStartElement(prefix, localName, null);

		// Children are written in axisChildNames order, so the output sequence is fixed no matter
		// in what order they were read or added.
		axId.writeElement("c", writer, "axId");
		scaling.writeTo("c", writer, "scaling");

		if (delete != null)
			delete.writeTo("c", writer, "delete");

		// axPos is written through writeContent, unlike the writeTo or writeElement calls used for
		// the other children.
		axPos.writeContent("c", writer, "axPos");

		if (majorGridlines != null)
			majorGridlines.writeTo("c", writer, "majorGridlines");
		if (minorGridlines != null)
			minorGridlines.writeTo("c", writer, "minorGridlines");

		if (title != null)
			title.writeTo("c", writer, "title");

		if (numFmt != null)
			numFmt.writeTo("c", writer, "numFmt");

		if (majorTickMark != null)
			majorTickMark.writeXml("c", writer, "majorTickMark");
		if (minorTickMark != null)
			minorTickMark.writeXml("c", writer, "minorTickMark");

		if (tickLblPos != null)
			tickLblPos.writeTo("c", writer, "tickLblPos");

		if (spPr != null)
			spPr.writeTo("c", writer, "spPr");

		if (txPr != null)
			txPr.writeElement("c", writer, "txPr");

		crossAx.writeElement("c", writer, "crossAx");

		// The stored name is looked up in the table again to choose the cast. "crosses" gives 14,
		// so the value is cast to ValueElement9; "crossesAt" gives 15, so it is cast to
		// DoubleValueElement2. Any other name matches no case and nothing is written.
		if (crossing != null) {
			switch (axisChildNames.indexOf(crossing.getName())) {
				case 14:
					((ValueElement9) crossing.getValue())
									.writeElement("c", writer, crossing.getName());
					break;
				case 15:
					((DoubleValueElement2) crossing.getValue())
									.writeTo("c", writer, crossing.getName());
					break;
			}
		}

		if (auto != null)
			auto.writeTo("c", writer, "auto");
		if (lblAlgn != null)
			lblAlgn.writeTo("c", writer, "lblAlgn");
		if (lblOffset != null)
			lblOffset.writeElement("c", writer, "lblOffset");

		if (tickLblSkip != null)
			tickLblSkip.writeTo("c", writer, "tickLblSkip");
		if (tickMarkSkip != null)
			tickMarkSkip.writeTo("c", writer, "tickMarkSkip");

		if (noMultiLvlLbl != null)
			noMultiLvlLbl.writeTo("c", writer, "noMultiLvlLbl");

		if (extLst != null)
			extLst.writeElement("c", writer, "extLst");

		writer.writeEndElement();
	}

	@Override
	public OnOffValue getColorRef() {
		// Creates the delete child on first call. A second call throws rather than replacing it,
		// and the same check-then-create pattern applies to each method below that assigns a new
		// object.
		if (delete != null)
			throw new Exception("Only one <delete> element can be added.");
		delete = new OnOffValue();
		return delete;
	}

	@Override
	public ShapeProperties3 getBottomMargin() {
		if (majorGridlines != null)
			throw new Exception("Only one <majorGridlines> element can be added.");
		majorGridlines = new ShapeProperties3();
		return majorGridlines;
	}

	@Override
	public ShapeProperties3 getRightMargin() {
		if (minorGridlines != null)
			throw new Exception("Only one <minorGridlines> element can be added.");
		minorGridlines = new ShapeProperties3();
		return minorGridlines;
	}

	@Override
	public Title getRightIndent() {
		if (title != null)
			throw new Exception("Only one <title> element can be added.");
		title = new Title();
		return title;
	}

	@Override
	public NumberFormat2 getHanging() {
		if (numFmt != null)
			throw new Exception("Only one <numFmt> element can be added.");
		numFmt = new NumberFormat2();
		return numFmt;
	}

	@Override
	public AxisCrossing getSpaceAfter() {
		if (majorTickMark != null)
			throw new Exception("Only one <majorTickMark> element can be added.");
		majorTickMark = new AxisCrossing();
		return majorTickMark;
	}

	@Override
	public AxisCrossing getWidth() {
		if (minorTickMark != null)
			throw new Exception("Only one <minorTickMark> element can be added.");
		minorTickMark = new AxisCrossing();
		return minorTickMark;
	}

	@Override
	public NumericValue getAlignment() {
		if (tickLblPos != null)
			throw new Exception("Only one <tickLblPos> element can be added.");
		tickLblPos = new NumericValue();
		return tickLblPos;
	}

	@Override
	public ShapeProperties5 getPadding() {
		if (spPr != null)
			throw new Exception("Only one <spPr> element can be added.");
		spPr = new ShapeProperties5();
		return spPr;
	}

	@Override
	public TextBody getTextDirection() {
		if (txPr != null)
			throw new Exception("Only one <txPr> element can be added.");
		txPr = new TextBody();
		return txPr;
	}

	@Override
	public final OnOffValue getStyle() {
		if (auto != null)
			throw new Exception("Only one <auto> element can be added.");
		auto = new OnOffValue();
		return auto;
	}

	@Override
	public ValElement getBorderOverride() {
		if (lblAlgn != null)
			throw new Exception("Only one <lblAlgn> element can be added.");
		lblAlgn = new ValElement();
		return lblAlgn;
	}

	@Override
	public PercentageValue getTabOverride() {
		if (lblOffset != null)
			throw new Exception("Only one <lblOffset> element can be added.");
		lblOffset = new PercentageValue();
		return lblOffset;
	}

	@Override
	public final IntegerValue2 getMajorFont() {
		if (tickLblSkip != null)
			throw new Exception("Only one <tickLblSkip> element can be added.");
		tickLblSkip = new IntegerValue2();
		return tickLblSkip;
	}

	@Override
	public final IntegerValue2 getMinorFont() {
		if (tickMarkSkip != null)
			throw new Exception("Only one <tickMarkSkip> element can be added.");
		tickMarkSkip = new IntegerValue2();
		return tickMarkSkip;
	}

	@Override
	public OnOffValue getFontStyleOverride() {
		if (noMultiLvlLbl != null)
			throw new Exception("Only one <noMultiLvlLbl> element can be added.");
		noMultiLvlLbl = new OnOffValue();
		return noMultiLvlLbl;
	}

	@Override
	public void applyContent(CopyableElement content) {
		// Unlike the create methods, this replaces any existing extLst without a check. The
		// argument must actually be an ExtensionList3, or the cast throws ClassCastException.
		extLst = (ExtensionList3) content;
	}

	@Override
	public NamedValue findChild(String localName) {
		// Only one of crosses or crossesAt may ever be created this way. A second call throws even
		// when it asks for the other name.
		if (crossing != null)
			throw new Exception("Crossing already is initialized.");

		// Only the two crossing names are accepted. For example, "crossesAt" maps to 15 and yields
		// an empty DoubleValueElement2, while "auto" maps to 16 and falls into default, throwing
		// "Wrong element: auto" even though the name is in the table.
		switch (axisChildNames.indexOf(localName)) {
			case 14:
				crossing = new NamedValue("crosses", new ValueElement9());
				break;
			case 15:
				crossing = new NamedValue("crossesAt", new DoubleValueElement2());
				break;
			default:
				throw new Exception(StringHelper.concat(new String[]{"Wrong element: ",
				                                                     localName}));
		}

		return crossing;
	}

	@Override
	public IntValue3 getStyleRef() {
		// These getters return the stored child without creating one. For optional children that
		// were never read or added, the result is null.
		return axId;
	}

	@Override
	public ChartScaling getTextRef() {
		return scaling;
	}

	@Override
	public OnOffValue getFontRef() {
		return delete;
	}

	@Override
	public IntValueElement2 getBorderRef() {
		return axPos;
	}

	@Override
	public ShapeProperties3 getTopMargin() {
		return majorGridlines;
	}

	@Override
	public ShapeProperties3 getLeftMargin() {
		return minorGridlines;
	}

	@Override
	public Title getLeftIndent() {
		return title;
	}

	@Override
	public NumberFormat2 getFirstLine() {
		return numFmt;
	}

	@Override
	public AxisCrossing getSpaceBefore() {
		return majorTickMark;
	}

	@Override
	public AxisCrossing getLineSpacing() {
		return minorTickMark;
	}

	@Override
	public NumericValue getHeight() {
		return tickLblPos;
	}

	@Override
	public ShapeProperties5 getShading() {
		return spPr;
	}

	@Override
	public TextBody getVerticalAlign() {
		return txPr;
	}

	@Override
	public IntValue3 getLastRun() {
		return crossAx;
	}

	@Override
	public NamedValue getLastChild() {
		// Returns the crossing pair; callers can tell crosses from crossesAt through its name.
		return crossing;
	}

	@Override
	public OnOffValue getFontOverride() {
		return auto;
	}

	@Override
	public ValElement getColorOverride() {
		return lblAlgn;
	}

	@Override
	public PercentageValue getNumberingOverride() {
		return lblOffset;
	}

	@Override
	public IntegerValue2 getShadingOverride() {
		return tickLblSkip;
	}

	@Override
	public IntegerValue2 getBorderSpacingOverride() {
		return tickMarkSkip;
	}

	@Override
	public OnOffValue getFontSizeOverride() {
		return noMultiLvlLbl;
	}

	@Override
	public CopyableElement getContentRef() {
		return extLst;
	}
}
