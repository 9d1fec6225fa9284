/*
 * Parses one chart axis element into a ChartAxis. readAxis picks the axis kind from the element
 * name. When the element is in the namespace from lookupUri(28, false), it first reads a compact
 * id/hidden block. It then walks the child elements and routes each one, by its index in
 * AXIS_ELEMENTS, to a setter or a ChartElementParser call. Once the children are consumed, it
 * applies default text rotation and clears one rotation value on the text properties.
 * readTickLabels and readGridlines read their nested children from the same shared reader before
 * the outer loop continues.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ChartAxisReader extends ShapeXmlHelper
{
	private WordmlDocumentReader reader;

	private ChartAxisReader(WordmlDocumentReader reader) {
		this.reader = reader;
	}

	/**
	 * Expects the reader to be positioned on a catAx, dateAx, serAx, valAx or axis element; any
	 * other name makes getAxisType throw IllegalArgumentException before any child is read.
	 */
	public static ChartAxis readAxis(WordmlDocumentReader reader, ChartBase chart) throws Exception {
		ChartAxisReader axisImpl = new ChartAxisReader(reader);
		OoxmlAttributeReader options;
		String element = (options = reader.getOptions()).getLocalName();
		int type = getAxisType(element);
		ChartAxis axis;
		if ((axis = new ChartAxis(type, chart)).isCategoryType()) {
			// For category-type axes, property slot 2 records whether the element was dateAx,
			// since getAxisType maps catAx and dateAx alike to 0.
			axis.getPropertyBag().setProperty(2, "dateAx".equals(element));
		}
		if (StringUtil.equals(options.getNamespaceURI(),
				OoxmlNamespaces.lookupUri(28, false))) {
			// Compact form: only id (index 0) and hidden (index 1) are recognised; id becomes the
			// axis position and is also registered with the chart, and anything else goes to
			// reportUnexpectedTag.
			while (options.nextChild()) {
				switch (AXIS_ELEMENTS.indexOf(options.getLocalName())) {
				case 0:
					axis.setAxisPosition(options.readInt());
					chart.addAxis(axis.getAxisPosition());
					continue;
				case 1:
					axis.setHidden(options.isOn());
					continue;
				default:
					reportUnexpectedTag(options);
					continue;
				}
			}
			// Axes read through the compact form start with tick labels off; a later tickLabels
			// child (case 16) turns them back on.
			axis.setTickLabelsShown(false);
		}
		options.advance();
		while (options.hasElement(element)) {
			// Case numbers are indices into AXIS_ELEMENTS, e.g. 2 is axId, 18 is spPr and 37 is
			// extLst; reordering that table changes what every switch in this class handles.
			switch (AXIS_ELEMENTS.indexOf(options.getLocalName())) {
			case 2:
				axis.setAxisPosition(options.getIntAttribute("val", 0));
				break;
			case 3:
				// The scaling element sets the axis type before its contents are parsed:
				// catScaling sets 0 and valScaling sets 2.
				axis.setType(0);
				ChartElementParser.parse(options, axis.getScaling());
				break;
			case 4:
				axis.setType(2);
				ChartElementParser.parse(options, axis);
				break;
			case 5:
				ChartElementParser.parse(reader, axis.getScaling());
				break;
			case 6:
				// Boolean attributes default to true when val is absent, so a bare element with no
				// val counts as on.
				axis.setHidden(options.getBooleanAttribute("val", true));
				break;
			case 7:
				axis.setAxisGroup(ChartLayoutFormatter.parseAxisGroup(options.getStringAttribute("val", "")));
				break;
			case 8:
				axis.setMajorGridlines(axisImpl.readGridlines("majorGridlines"));
				break;
			case 9:
				axis.setMinorGridlines(axisImpl.readGridlines("minorGridlines"));
				break;
			case 10:
				ChartTitle title = ChartElementParser.parseTitle(axis, reader);
				axis.setTitle(title);
				break;
			case 11:
				axis.setNumberFormatProvider(ChartElementParser.parseNumberFormat(options));
				break;
			case 12:
				axis.setMajorTickMark(ChartLayoutFormatter.parseTickMark(options.getStringAttribute("val", "")));
				break;
			case 13:
				axis.setMinorTickMark(ChartLayoutFormatter.parseTickMark(options.getStringAttribute("val", "")));
				break;
			case 14:
				ChartElementParser.parse(reader, axis.getPropertyBag(), 16, 29);
				break;
			case 15:
				ChartElementParser.parse(reader, axis.getPropertyBag(), 17, 30);
				break;
			case 16:
				axis.setTickLabelsShown(true);
				readTickLabels(reader, axis);
				break;
			case 17:
				axis.setTickLabelPosition(ChartLayoutFormatter.parseTickLabelPosition(options.getStringAttribute("val", "")));
				break;
			case 18:
				ChartElementParser.parse(reader, axis.getShapeProperties());
				break;
			case 19:
				ChartElementParser.parse(reader, axis.getTextProperties());
				break;
			case 20:
				axis.setCrossAxisId(options.getIntAttribute("val", 0));
				break;
			case 21:
				axis.setCrosses(ChartLayoutFormatter.parseCrosses(options.getStringAttribute("val", "")));
				break;
			case 22:
				// crossesAt stores the explicit value and forces crosses mode 3; a crosses element
				// read after it would overwrite that mode, so element order matters.
				axis.setCrossesAt(options.getDoubleAttribute("val", 0.0));
				axis.setCrosses(3);
				break;
			case 23:
				axis.setBetweenCategoriesValue(ChartLayoutFormatter.parseCrossBetween(options.getStringAttribute("val", "")));
				break;
			case 24:
				// A missing val falls back to 1.0 for the major unit and 0.5 for the minor unit.
				axis.getMajorUnitSettings().setValue(options.getDoubleAttribute("val", 1.0));
				break;
			case 25:
				axis.getMinorUnitSettings().setValue(options.getDoubleAttribute("val", 0.5));
				break;
			case 26:
			case 27:
				axis.setChartGroups(ChartElementParser.parseChartGroups(axis, reader));
				break;
			case 28:
				// This flag can only reset the category type to 0; a false value leaves it
				// unchanged.
				if (options.getBooleanAttribute("val", true)) {
					axis.setCategoryType(0);
				}
				break;
			case 29:
				axis.setLabelLevel(ChartLayoutFormatter.parseLabelLevel((options.getStringAttribute("val", ""))));
				break;
			case 30:
				axis.getPropertyBag().setProperty(11, options.getIntAttribute("val", 100));
				break;
			case 31:
				// An explicit tick-label skip count also switches off automatic tick-label
				// spacing.
				axis.getPropertyBag().setProperty(25, options.getIntAttribute("val", 1));
				axis.setTickLabelSpacingIsAuto(false);
				break;
			case 32:
				axis.getPropertyBag().setProperty(28, options.getIntAttribute("val", 1));
				break;
			case 33:
				axis.setDeleted(options.getBooleanAttribute("val", true));
				break;
			case 34:
				axis.setBaseTimeUnit(ChartLayoutFormatter.parseTimeUnit(options.getStringAttribute("val", "")));
				break;
			case 35:
				axis.setMajorUnitScale(ChartLayoutFormatter.parseTimeUnit(options.getStringAttribute("val", "")));
				break;
			case 36:
				axis.setMinorUnitScale(ChartLayoutFormatter.parseTimeUnit(options.getStringAttribute("val", "")));
				break;
			case 37:
				axis.setExtensions(ExtensionListReader.read(reader));
				break;
			default:
				skipUnexpectedTag(options);
				break;
			}
		}
		// Both post-steps run after the loop because they read the title, display-unit label and
		// text properties that the children fill in.
		applyTextRotation(axis);
		clearDefaultOffset(axis);
		return axis;
	}

	/**
	 * Only an extLst child (index 37) is kept, and it is stored as the axis user shapes; every
	 * other child of tickLabels is skipped.
	 */
	private static void readTickLabels(WordmlDocumentReader reader, ChartAxis axis) throws Exception {
		OoxmlAttributeReader options = reader.getOptions();
		while (options.hasElement("tickLabels")) {
			switch (AXIS_ELEMENTS.indexOf(options.getLocalName())) {
			case 37:
				axis.setUserShapes(ExtensionListReader.read(reader));
				break;
			default:
				skipUnexpectedTag(options);
				break;
			}
		}
	}

	/**
	 * Numeric or date axes get a -90 degree rotation, and other axes get a default AxisDisplay;
	 * either one is applied to the title text and to the display-unit label text, each only when
	 * present.
	 */
	static void applyTextRotation(ChartAxis axis) {
		AxisDisplay display = new AxisDisplay();
		if (axis.isNumericOrDateAxis()) {
			display.setRotation(Angle.fromDegrees(-90.0));
		}
		if (axis.getTitle() != null) {
			axis.getTitle().getFormat().getTextBody().apply(display);
		}
		if (axis.getDisplayUnit().getLabel() != null) {
			axis.getDisplayUnit().getLabel().getFormat().getTextBody().apply(display);
		}
	}

	private static void clearDefaultOffset(ChartAxis axis) {
		// Only when the text-properties rotation is exactly -1000 degrees is property 8 removed
		// from the text body and auto-fit turned on; any other rotation is left as read.
		if (MathUtils.isExactValue(axis.getTextProperties().getTextBody().getRotation().toDegrees(), -1000.0)) {
			axis.getTextProperties().getTextBody().remove(8);
			axis.getTextProperties().getTextBody().setAutoFit(true);
		}
	}

	/**
	 * Collects spPr into the gridline properties and extLst into its extensions until the named
	 * element closes; major and minor gridlines share this path.
	 */
	private StyleCollection3 readGridlines(String element) throws Exception {
		StyleCollection3 gridlines = new StyleCollection3();
		while (reader.getOptions().hasElement(element)) {
			switch (AXIS_ELEMENTS.indexOf(reader.getOptions().getLocalName())) {
			case 18:
				ChartElementParser.parse(reader, gridlines.getProperties());
				break;
			case 37:
				gridlines.setExtensions(ExtensionListReader.read(reader));
				break;
			default:
				skipUnexpectedTag(reader.getOptions());
				break;
			}
		}
		return gridlines;
	}

	/**
	 * catAx and dateAx give 0, serAx gives 1, and valAx and the generic axis element give 2.
	 */
	private static int getAxisType(String element) {
		switch (AXIS_ELEMENTS.indexOf(element)) {
		case 38:
		case 39:
			return 0;

		case 40:
			return 1;

		case 41:
			return 2;

		case 42:
			return 2;

		default:
			throw new IllegalArgumentException("Unexpected axis type.");
		}
	}

	/**
	 * Order defines the indices used by every switch here: 0–37 are child element names and 38–42
	 * are the axis element names checked by getAxisType.
	 */
	private static final KeywordTable AXIS_ELEMENTS = new KeywordTable("id", "hidden", "axId", "catScaling", "valScaling", "scaling", "delete",
			"axPos", "majorGridlines", "minorGridlines", "title", "numFmt", "majorTickMark", "minorTickMark",
			"majorTickMarks", "minorTickMarks", "tickLabels", "tickLblPos", "spPr", "txPr", "crossAx", "crosses",
			"crossesAt", "crossBetween", "majorUnit", "minorUnit", "dispUnits", "units", "auto", "lblAlgn", "lblOffset",
			"tickLblSkip", "tickMarkSkip", "noMultiLvlLbl", "baseTimeUnit", "majorTimeUnit", "minorTimeUnit", "extLst",
			"catAx", "dateAx", "serAx", "valAx", "axis");
}
