/*
 * Reads a chartStyle element into a FormatProperties: readChartStyle returns null unless the
 * reader is on chartStyle, then takes its id attribute and walks its children. Each child named in
 * childElements is read by readSeries into a ShapeProperties, stored under that child's number;
 * dataPointMarkerLayout and extLst have their own readers. readSeries reads lnRef, fillRef,
 * effectRef and fontRef references, whose helpers collect an index, optional mods and a list of
 * colors. All helpers share the OoxmlAttributeReader from docReader.getOptions(), so each one
 * relies on being called while the reader is on its own element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ChartStyleReader extends ShapeXmlHelper
{
	/**
	 * The numbers are the keys passed to FormatProperties.setAttribute, so changing a number
	 * changes the slot where that child's properties are stored.
	 */
	private static StringKeyDictionary childElements;
	
	static {
		ChartStyleReader.childElements = new StringKeyDictionary();
		ChartStyleReader.childElements.add("axisTitle", 0);
		ChartStyleReader.childElements.add("categoryAxis", 1);
		ChartStyleReader.childElements.add("chartArea", 2);
		ChartStyleReader.childElements.add("dataLabel", 3);
		ChartStyleReader.childElements.add("dataLabelCallout", 4);
		ChartStyleReader.childElements.add("dataPoint", 5);
		ChartStyleReader.childElements.add("dataPoint3D", 6);
		ChartStyleReader.childElements.add("dataPointLine", 7);
		ChartStyleReader.childElements.add("dataPointMarker", 8);
		ChartStyleReader.childElements.add("dataPointWireframe", 9);
		ChartStyleReader.childElements.add("dataTable", 10);
		ChartStyleReader.childElements.add("downBar", 11);
		ChartStyleReader.childElements.add("dropLine", 12);
		ChartStyleReader.childElements.add("errorBar", 13);
		ChartStyleReader.childElements.add("floor", 14);
		ChartStyleReader.childElements.add("gridlineMajor", 15);
		ChartStyleReader.childElements.add("gridlineMinor", 16);
		ChartStyleReader.childElements.add("hiLoLine", 17);
		ChartStyleReader.childElements.add("leaderLine", 18);
		ChartStyleReader.childElements.add("legend", 19);
		ChartStyleReader.childElements.add("plotArea", 20);
		ChartStyleReader.childElements.add("plotArea3D", 21);
		ChartStyleReader.childElements.add("seriesAxis", 22);
		ChartStyleReader.childElements.add("seriesLine", 23);
		ChartStyleReader.childElements.add("title", 24);
		ChartStyleReader.childElements.add("trendline", 25);
		ChartStyleReader.childElements.add("trendlineLabel", 26);
		ChartStyleReader.childElements.add("upBar", 27);
		ChartStyleReader.childElements.add("valueAxis", 28);
		ChartStyleReader.childElements.add("wall", 29);
	}
	/**
	 * One table serves attributes and child elements alike: index 0 is the id attribute, 3 is the
	 * mods attribute, and the rest are child element names that readStyleChildren and readSeries
	 * switch on.
	 */
	private static final KeywordTable attrNames = new KeywordTable("id", "dataPointMarkerLayout", "extLst", "mods", "lnRef", "lineWidthScale", "fillRef", "effectRef", "fontRef", "spPr", "defRPr", "bodyPr");
	
	static FormatProperties readChartStyle(final WordmlDocumentReader docReader) throws Exception {
		if (!"chartStyle".equals(docReader.getOptions().getLocalName())) {
			return null;
		}
		final FormatProperties format = new FormatProperties();
		readStyleAttributes(docReader.getOptions(), format);
		readStyleChildren(docReader, format);
		return format;
	}
	
	/**
	 * Only id is kept; every other attribute is reported and passed over. closeElement runs after
	 * the last attribute, before readStyleChildren reads the children.
	 */
	private static void readStyleAttributes(OoxmlAttributeReader attrReader, final FormatProperties format) {
		while (attrReader.moveNext()) {
			switch (ChartStyleReader.attrNames.indexOf(attrReader.getLocalName())) {
				case 0: {
					format.setId(attrReader.getValue());
					continue;
				}
				default: {
					reportUnexpectedTag(attrReader);
					continue;
				}
			}
		}
		attrReader.closeElement();
	}
	
	/**
	 * Names found in attrNames are tried before childElements, so dataPointMarkerLayout and extLst
	 * never reach the generic lookup; names found in neither are skipped.
	 */
	private static void readStyleChildren(final WordmlDocumentReader docReader, final FormatProperties format) throws Exception {
	    OoxmlAttributeReader attrReader = docReader.getOptions();
		while (attrReader.isElementNamed("chartStyle")) {
			switch (ChartStyleReader.attrNames.indexOf(attrReader.getLocalName())) {
				case 1: {
					format.setFrameFormat(readSymbolFont(attrReader));
					continue;
				}
				case 2: {
					format.setExtensions(ExtensionListReader.read(docReader));
					continue;
				}
				default: {
					if (ChartStyleReader.childElements.containsKey(attrReader.getLocalName())) {
						format.setAttribute(ChartStyleReader.childElements.get(attrReader.getLocalName()), readSeries(docReader));
						continue;
					}
					skipUnexpectedTag(attrReader);
					continue;
				}
			}
		}
	}
	
	private static ShapeProperties readSeries(final WordmlDocumentReader docReader) throws Exception {
		OoxmlAttributeReader attrReader = docReader.getOptions();
		final ShapeProperties shape = new ShapeProperties();
		// The name is captured before the attributes are consumed because the child loop below is
		// bounded by this element's name.
		final String localName = attrReader.getLocalName();
		while (attrReader.moveNext()) {
			switch (ChartStyleReader.attrNames.indexOf(attrReader.getLocalName())) {
				case 3: {
					// The mods attribute is split on spaces into the extension name list.
					shape.setExtensionNames(StringUtil.split(attrReader.getValue(), ' '));
					continue;
				}
				default: {
					reportUnexpectedTag(attrReader);
					continue;
				}
			}
		}
		attrReader.closeElement();
		while (attrReader.isElementNamed(localName)) {
			switch (ChartStyleReader.attrNames.indexOf(attrReader.getLocalName())) {
				case 2: {
					shape.setExtensions(ExtensionListReader.read(docReader));
					continue;
				}
				case 4: {
					// lnRef, fillRef and effectRef all go through readDataPointRef, which reads
					// idx as an integer; fontRef alone uses readDataPointMarker, which parses idx
					// from text.
					shape.setLineRef(readDataPointRef(docReader));
					continue;
				}
				case 5: {
					final double value;
					// Text that does not parse gives NaN, and in that case opacity is left unset.
					if (!Double.isNaN(value = com.belvovio.signature.internal.document.layout.internal.NumberParser.parseDouble(attrReader.getText()))) {
						shape.setOpacity(value);
					}
					continue;
				}
				case 6: {
					shape.setLineFormat(readDataPointRef(docReader));
					continue;
				}
				case 7: {
					shape.setShadowFormat(readDataPointRef(docReader));
					continue;
				}
				case 8: {
					shape.setGlow(readDataPointMarker(docReader));
					continue;
				}
				case 9: {
					// The new object is stored first and then filled in place through
					// getReflection, so the reader writes into the instance held by shape; the two
					// branches below follow the same pattern.
					shape.setReflection(new ShapeProperties5());
					ShapeReader2.readGroupProperties(docReader, shape.getReflection());
					continue;
				}
				case 10: {
					shape.setSoftEdge(new DataLabelList());
					ChartTextReader.readDataLabelList(shape.getSoftEdge(), docReader);
					continue;
				}
				case 11: {
					shape.setScene3D(new AxisDisplay());
					ChartTextReader.readAxisDisplay(docReader, shape.getScene3D(), docReader.getComplianceSettings());
					continue;
				}
				default: {
					skipUnexpectedTag(attrReader);
					continue;
				}
			}
		}
		return shape;
	}
	
	/**
	 * Reads idx (0 when absent) and mods before readColorList moves on to the nested color
	 * elements.
	 */
	private static StringArrayOption readDataPointRef(final WordmlDocumentReader docReader) {
		OoxmlAttributeReader attrReader = docReader.getOptions();
		StringArrayOption option;
		(option = new StringArrayOption()).setIndex(attrReader.getIntAttributeOrDefault("idx", 0));
		option.setValues(readMods(attrReader));
		readColorList(docReader, option);
		return option;
	}
	
	/**
	 * Returns null, not an empty array, when mods is missing or empty; otherwise it splits the
	 * value on spaces.
	 */
	private static String[] readMods(final OoxmlAttributeReader attrReader) {
		final String s;
		if (StringUtil2.isNotEmpty(s = attrReader.getAttributeOrDefault("mods", ""))) {
			return StringUtil.split(s, ' ');
		}
		return null;
	}
	
	private static void readColorList(final WordmlDocumentReader docReader, final ColorContainer colors) {
		OoxmlAttributeReader attrReader;
		// The reference element's name is taken on entry and bounds the loop below.
		final String localName = (attrReader = docReader.getOptions()).getLocalName();
		while (attrReader.isElementNamed(localName)) {
			// styleClr entries are kept as style colors through readStyleColor; any other child
			// goes to ColorReader.parseColor.
			if ("styleClr".equals(attrReader.getLocalName())) {
				colors.addStyleColor(readStyleColor(docReader));
				continue;
			}
			ColorSpec color;
			// unrecognised color elements yield null and are not added
			if ((color = ColorReader.parseColor(attrReader, docReader.getComplianceSettings())) != null) {
				colors.add(color);
			}
		}
	}
	
	private static StringValueNode2 readStyleColor(final WordmlDocumentReader docReader) {
	    StringValueNode2 alias = new  StringValueNode2();
	    StringValueNode2 node;
		final StringValueNode2 wordmlShapeStyleColorValueNode = node= alias;
		final OoxmlAttributeReader attrReader = docReader.getOptions();
		final String s = "";
		final OoxmlAttributeReader attrReader1 = attrReader;
        final StringValueNode2 setValue = node;
		// Stores val, or an empty string when it is absent, then attaches the color transforms
		// that ColorReader reads at this position.
		setValue.setValue(attrReader.getAttributeOrDefault("val", s));
		wordmlShapeStyleColorValueNode.setTransforms(ColorReader.readColorTransforms(docReader.getOptions(), docReader.getComplianceSettings()));
		return wordmlShapeStyleColorValueNode;
	}
	
	private static StringArrayOption2 readDataPointMarker(final WordmlDocumentReader docReader) {
		final StringArrayOption2 option = new StringArrayOption2();
		// idx is read as text with an empty default and converted by
		// AttributeFormatter.parseIndex, not read as an integer as in readDataPointRef.
		option.setIndex(AttributeFormatter.parseIndex(docReader.getOptions().getAttributeOrDefault("idx", "")));
		option.setValues(readMods(docReader.getOptions()));
		readColorList(docReader, option);
		return option;
	}
	
	/**
	 * Takes the symbol and size attributes of dataPointMarkerLayout, with an empty name and size 0
	 * as defaults.
	 */
	private static FontSpec2 readSymbolFont(final OoxmlAttributeReader attrReader) {
		final FontSpec2 font = new FontSpec2();
		font.setName(attrReader.getAttributeOrDefault("symbol", ""));
		font.setSize(attrReader.getIntAttributeOrDefault("size", 0));
		return font;
	}
}
