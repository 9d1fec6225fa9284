/*
 * Reads sparkline markup into a worksheet. readSparklines walks the sparkline-group children.
 * readSparklineGroup creates and registers a SparklineGroup, applies its attributes and walks the
 * sparklines children. readSparklineEntry turns each sparkline's cell-address and data-range into
 * an entry in the group's collection. Names are matched through NAMES, and the static parse
 * methods map value names to the integer codes stored on the group.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.cells.common.xml.names.ElementName;

class SparklineReader { 
	private OdsLoadContext context; 
	private XmlPullReader reader; 
	private Worksheet worksheet; 
	/**
	 * The switch cases in this class go by a name's position in this list, from 0 for "column" to
	 * 34 for "data-range", so inserting or reordering a name shifts every case after it.
	 */
	private static final ElementName NAMES = new ElementName("column",
			"stacked", "line", "gap", "zero", "span", "group", "custom", "individual", "manual-max", "manual-min",
			"type", "line-width", "display-empty-cells-as", "markers", "high", "low", "first", "last", "negative",
			"display-x-axis", "display-hidden", "min-axis-type", "max-axis-type", "right-to-left", "color-series",
			"color-negative", "color-axis", "color-markers", "color-first", "color-last", "color-high", "color-low",
			"cell-address", "data-range");
	SparklineReader(OdsLoadContext params, Worksheet worksheet, XmlPullReader pullReader) {
		this.context = params; 
		this.worksheet = worksheet; 
		this.reader = pullReader; 
	}
	void readSparklines() throws Exception {
		// An empty element has no children to read, so it is skipped before readStartElement.
		if (reader.isEmptyElement())/*empty element*/ {
			reader.skip();
			return; 
		}

		reader.readStartElement();
		while (XmlReaderUtil.readNextElement(reader)) {
			if ("sparkline-group".equals(reader.getLocalName())) {
				readSparklineGroup();
			} else {
				// Any child other than sparkline-group is skipped whole.
				reader.skip();
			}
		}
	}
	private void readSparklineGroup() throws Exception {
		if (reader.isEmptyElement())/*empty element*/ {
			reader.skip();
			return; 
		}

		// The group is added to the worksheet before its attributes are read, so it stays in the
		// collection even if no sparklines follow.
		SparklineGroup sparklineGroup = new SparklineGroup(this.worksheet.getSparklineGroups());
		worksheet.getSparklineGroups().addGroup(sparklineGroup); 

		// These defaults hold when the type or display-empty-cells-as attribute is absent; the 1
		// matches the fallback code of parseEmptyCellsType.
		sparklineGroup.setType(0);
		sparklineGroup.setPlotEmptyCellsType(1);

		if (reader.moveToFirstAttribute()) {
			do {
			    switch (NAMES.getEnumValue(reader.getLocalName())) {
			    // manual-max and manual-min are read as doubles with 0.0 as the fallback, and each
			    // boolean attribute falls back to false.
			    case 9:
	                sparklineGroup.manualMax = reader.readDouble(0.0);
			        break;
			    case 10:
	                sparklineGroup.manualMin = reader.readDouble(0.0);
			        break;
			    case 11:
			        sparklineGroup.setType(parseSparklineType(reader.getTokenValue()));
			        break;
			    case 12:
			        // line-width is parsed as a length against the DPI from CellsHelper.
			        sparklineGroup.setLineWeight(ColumnLabels.parseLength(CellsHelper.getDPI(), reader.getValue()));
			        break;
			    case 13:
			        sparklineGroup.setPlotEmptyCellsType(parseEmptyCellsType(reader.getValue()));
			        break;
			    case 14:
			        sparklineGroup.setShowMarkers(reader.readBoolean(false));
			        break;
			    case 15:
			        sparklineGroup.setShowHighPoint(reader.readBoolean(false));
			        break;
			    case 16:
			        sparklineGroup.setShowLowPoint(reader.readBoolean(false));
			        break;
			    case 17:
			        sparklineGroup.setShowFirstPoint(reader.readBoolean(false));
			        break;
			    case 18:
			        sparklineGroup.setShowLastPoint(reader.readBoolean(false));
			        break;
			    case 19:
			        sparklineGroup.setShowNegativePoints(reader.readBoolean(false));
			        break;
			    case 20:
			        sparklineGroup.setShowHorizontalAxis(reader.readBoolean(false));
			        break;
			    case 21:
			        sparklineGroup.setDisplayHidden(reader.readBoolean(false));
			        break;
			    case 22:
			        sparklineGroup.setVerticalAxisMinValueType(parseAxisType(reader.getTokenValue()));
			        break;
			    case 23:
			        sparklineGroup.setVerticalAxisMaxValueType(parseAxisType(reader.getTokenValue()));
			        break;
			    case 24:
			        sparklineGroup.setPlotRightToLeft(reader.readBoolean(false));
			        break;
			    // Each color attribute from color-series to color-low is parsed, turned into ARGB,
			    // and wrapped in a LineFormat2 and a CellsColor owned by the load context's owner.
			    case 25:
	    			sparklineGroup.setSeriesColor(new CellsColor(this.context.owner, new LineFormat2(false, 2, ColumnLabels.parseColor(reader.getValue()).toArgb())));
			        break;
			    case 26:
			        sparklineGroup.setNegativePointsColor(new CellsColor(this.context.owner, new LineFormat2(false, 2, ColumnLabels.parseColor(reader.getValue()).toArgb())));
			        break;
			    case 27:
			        sparklineGroup.setHorizontalAxisColor(new CellsColor(this.context.owner, new LineFormat2(false, 2, ColumnLabels.parseColor(reader.getValue()).toArgb())));
			        break;
			    case 28:
			        sparklineGroup.setMarkersColor(new CellsColor(this.context.owner, new LineFormat2(false, 2, ColumnLabels.parseColor(reader.getValue()).toArgb())));
			        break;
			    case 29:
			        sparklineGroup.setFirstPointColor(new CellsColor(this.context.owner, new LineFormat2(false, 2, ColumnLabels.parseColor(reader.getValue()).toArgb())));
			        break;
			    case 30:
			        sparklineGroup.setLastPointColor(new CellsColor(this.context.owner, new LineFormat2(false, 2, ColumnLabels.parseColor(reader.getValue()).toArgb())));
			        break;
			    case 31:
			        sparklineGroup.setHighPointColor(new CellsColor(this.context.owner, new LineFormat2(false, 2, ColumnLabels.parseColor(reader.getValue()).toArgb())));
			        break;
			    case 32:
			        sparklineGroup.setLowPointColor(new CellsColor(this.context.owner, new LineFormat2(false, 2, ColumnLabels.parseColor(reader.getValue()).toArgb())));
			        break;
			        default:
			            break;
			    }
		    } while (reader.moveToNextAttribute());
			// Returns from the attributes to the element so that readStartElement can step into
			// its children.
			reader.moveToElement();
		}

		reader.readStartElement();
		while (XmlReaderUtil.readNextElement(reader)) {
			if ("sparklines".equals(reader.getLocalName())) {
				readSparklineList(sparklineGroup);
			} else {
				reader.skip();
			}
		}	
	}
	private void readSparklineList(SparklineGroup sparklineGroup) throws Exception {
		if (reader.isEmptyElement())/*empty element*/ {
			reader.skip();
			return; 
		}

		reader.readStartElement();
		while (XmlReaderUtil.readNextElement(reader)) {
			if ("sparkline".equals(reader.getLocalName())) {
				readSparklineEntry(sparklineGroup.getSparklines());
			} else {
				reader.skip();
			}
		}	
	}
	private void readSparklineEntry(SparklineCollection sparklineCollection) throws Exception {
        // Only cell-address and data-range are kept; other attributes are ignored.
        String cellAddress = null, dataRange = null;
        if (reader.moveToFirstAttribute()) {
            do {
                switch (NAMES.getEnumValue(reader.getLocalName())) {
                case 33:
                    cellAddress = reader.getValue();
                    break;
                case 34:
                    dataRange = reader.getValue();
                    break;
                default:
                    break;
                }
            } while (reader.moveToNextAttribute());

            reader.moveToElement();
        }

        // The element is skipped after its attributes are read, so any content inside a sparkline
        // is not read.
        reader.skip();
        //add sparkline, create range and set its value
        Range[] rc = ColumnLabels.parseRanges(cellAddress, this.context, null, null);
        Range[] n = ColumnLabels.parseRanges(dataRange, this.context, null, null);
        // A sparkline is added only when both addresses parse, and only the first range of each is
        // used. The data range is qualified with the quoted sheet name; if getAddress gives A1:D1
        // on sheet Data, the string is 'Data'!A1:D1. The location comes from the first row and
        // column of the cell-address range.
        if (rc != null && n != null) {
            sparklineCollection.add('\'' + this.worksheet.getName() + '\'' + '!' + n[0].getAddress(), rc[0].getFirstRow(), rc[0].getFirstColumn());
        }
	}

    /**
     * "column" maps to 1 and "stacked" to 2; "line" and any other name map to 0, the same as the
     * group's default type.
     */
    static int parseSparklineType(String value) {
        switch (NAMES.getEnumValue(value)) {
        case 0:
            return 1;
        case 1:
            return 2;
        default:
            return 0;
        }
    }	

    /**
     * gap maps to 0, zero to 1 and span to 2; any other value also maps to 1.
     */
    static int parseEmptyCellsType(String value) {
        switch (NAMES.getEnumValue(value)) {
        case 3:
            return 0;
        case 4:
            return 1;
        case 5:
            return 2;
        default:
            return 1;
        }
    }

    /**
     * group maps to 1 and custom to 2; individual and any other value map to 0.
     */
    static int parseAxisType(String value) {
        switch (NAMES.getEnumValue(value)) {
        case 6:
            return 1;
        case 7:
            return 2;
        default:
            return 0;
        }
    }
}
