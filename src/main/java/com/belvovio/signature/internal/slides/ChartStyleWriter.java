/*
 * Reads a chartStyle element from a chart part into a ChartFormatter, copies its style references
 * onto the formatter's per-element chart formats, and can write the stored element back out.
 * readChartStyle walks the reader node by node between startReading and endReading; on a matching
 * node it stores a new ChartStyleElement and then calls applyChartStyle. applyChartStyle pairs 30
 * formatter formats with the same-named entries of that element. applyStyleReference fills each
 * pair in turn, and parseColorIndex turns the color transforms of each reference into an integer.
 * writeChartStyle serializes whatever element the formatter holds between startWriting and
 * endWriting.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartStyleElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorTransforms;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleReference2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

class ChartStyleWriter extends PresentationPartLoader {
	/**
	 * Every node of type 1 named chartStyle replaces the formatter's element and is applied at
	 * once, so if a part holds two such nodes, the later one's values overwrite those written by
	 * the first.
	 */
	final void readChartStyle(ChartFormatter formatter) {
		startReading();
		while (getReader().read()) {
			if (getReader().getNodeType() == 1 && "chartStyle".equals(getReader().getLocalName())) {
				formatter.setChartStyle(new ChartStyleElement(getReader()));
				applyChartStyle(formatter, getTextFrame2());
			}
		}
		endReading();
	}

	/**
	 * Requires formatter.getChartStyle() to be set, and every one of the 30 references it returns
	 * to be non-null, because applyStyleReference dereferences its styleRef without checking.
	 */
	static void applyChartStyle(ChartFormatter formatter, ConversionContext2 context) {
		applyStyleReference(formatter.getAxisTitleFormat(), formatter.getChartStyle().getAxisTitle(), context);
		applyStyleReference(formatter.getCategoryAxisFormat(), formatter.getChartStyle().getCategoryAxis(), context);
		applyStyleReference(formatter.getChartAreaFormat(), formatter.getChartStyle().getChartArea(), context);
		applyStyleReference(formatter.getDataLabelFormat(), formatter.getChartStyle().getDataLabel(), context);
		applyStyleReference(formatter.getDataLabelCalloutFormat(), formatter.getChartStyle().getDataLabelCallout(), context);
		applyStyleReference(formatter.getDataPointFormat(), formatter.getChartStyle().getDataPoint(), context);
		applyStyleReference(formatter.getDataPoint3DFormat(), formatter.getChartStyle().getDataPoint3D(), context);
		applyStyleReference(formatter.getDataPointLineFormat(), formatter.getChartStyle().getDataPointLine(), context);
		applyStyleReference(formatter.getDataPointMarkerFormat(), formatter.getChartStyle().getDataPointMarker(), context);
		applyStyleReference(formatter.getDataPointWireframeFormat(), formatter.getChartStyle().getDataPointWireframe(), context);
		applyStyleReference(formatter.getDataTableFormat(), formatter.getChartStyle().getDataTable(), context);
		applyStyleReference(formatter.getDownBarFormat(), formatter.getChartStyle().getDownBar(), context);
		applyStyleReference(formatter.getDropLineFormat(), formatter.getChartStyle().getDropLine(), context);
		applyStyleReference(formatter.getErrorBarFormat(), formatter.getChartStyle().getErrorBar(), context);
		applyStyleReference(formatter.getFloorFormat(), formatter.getChartStyle().getFloor(), context);
		applyStyleReference(formatter.getGridlineMajorFormat(), formatter.getChartStyle().getGridlineMajor(), context);
		applyStyleReference(formatter.getGridlineMinorFormat(), formatter.getChartStyle().getGridlineMinor(), context);
		applyStyleReference(formatter.getHiLoLineFormat(), formatter.getChartStyle().getHiLoLine(), context);
		applyStyleReference(formatter.getLeaderLineFormat(), formatter.getChartStyle().getLeaderLine(), context);
		applyStyleReference(formatter.getLegendFormat(), formatter.getChartStyle().getLegend(), context);
		applyStyleReference(formatter.getPlotAreaFormat(), formatter.getChartStyle().getPlotArea(), context);
		applyStyleReference(formatter.getPlotArea3DFormat(), formatter.getChartStyle().getPlotArea3D(), context);
		applyStyleReference(formatter.getSeriesAxisFormat(), formatter.getChartStyle().getSeriesAxis(), context);
		applyStyleReference(formatter.getSeriesLineFormat(), formatter.getChartStyle().getSeriesLine(), context);
		applyStyleReference(formatter.getTitleFormat(), formatter.getChartStyle().getTitle(), context);
		applyStyleReference(formatter.getTrendlineFormat(), formatter.getChartStyle().getTrendline(), context);
		applyStyleReference(formatter.getTrendlineLabelFormat(), formatter.getChartStyle().getTrendlineLabel(), context);
		applyStyleReference(formatter.getUpBarFormat(), formatter.getChartStyle().getUpBar(), context);
		applyStyleReference(formatter.getValueAxisFormat(), formatter.getChartStyle().getValueAxis(), context);
		applyStyleReference(formatter.getWallFormat(), formatter.getChartStyle().getWall(), context);
	}

	/**
	 * Text run properties, body properties and shape properties are copied only when present. The
	 * line, fill and effect references are always read, so they must be non-null, and their
	 * colors, indices and parsed transforms overwrite the target's shape style and its first three
	 * boxes.
	 */
	private static void applyStyleReference(ChartFormats s1Format, StyleReference2 styleRef, ConversionContext2 context) {
		if (styleRef.getDefaultRunProperties() != null) {
			ChartTextFormatConverter.applyPortionFormat(s1Format.getTextFormat().getPortionFormat(), styleRef.getDefaultRunProperties(), null);
		}

		if (styleRef.getBodyProperties() != null) {
			ChartTextFormatConverter.applyTextBlockFormat(s1Format.getTextFormat().getTextBlockFormat(), styleRef.getBodyProperties());
		}

		ShapeProperties5 sp = styleRef.getShapeProperties();
		if (sp != null) {
			ShapeFormatSerializer.writeFormat(s1Format.getNumberFormat(), sp, context);
		}
		ColorFormatHelper.applyColor(s1Format.getShapeStyle().getLineColor(), styleRef.getLineReference().getColor());
		// The mask keeps only the low 16 bits of the line index: an index of 0x10003 becomes 3.
		s1Format.getShapeStyle().setLineStyleIndex((int) (styleRef.getLineReference().getIndex() & 0xFFFFL));
		s1Format.getBoxOne().setValue(parseColorIndex(styleRef.getLineReference().getColorTransforms()));

		ColorFormatHelper.applyColor(s1Format.getShapeStyle().getFillColor(), styleRef.getFillReference().getColor());
		// The fill index is narrowed through int to short, so values above 32767 wrap: 40000
		// becomes -25536.
		s1Format.getShapeStyle().setFillStyleIndex((short) (int) (styleRef.getFillReference().getIndex()));
		s1Format.getBoxTwo().setValue(parseColorIndex(styleRef.getFillReference().getColorTransforms()));

		ColorFormatHelper.applyColor(s1Format.getShapeStyle().getEffectColor(), styleRef.getEffectReference().getColor());
		// The effect index is passed on unchanged, unlike the masked line index and the narrowed
		// fill index.
		s1Format.getShapeStyle().setEffectStyleIndex(styleRef.getEffectReference().getIndex());
		s1Format.getBoxThree().setValue(parseColorIndex(styleRef.getEffectReference().getColorTransforms()));

		// Text fill, the font collection index and the fourth box are touched only when the font
		// reference carries a color; otherwise they keep what the earlier steps or defaults left.
		if (styleRef.getFontReference().getColor() != null) {
			s1Format.getTextFormat().getPortionFormat().getFillFormat().setFillType((byte) 1);
			ColorFormatHelper.applyColor(s1Format.getTextFormat().getPortionFormat().getFillFormat().getSolidFillColor(), styleRef.getFontReference().getColor());
			s1Format.getShapeStyle().setFontCollectionIndex(styleRef.getFontReference().getIndex());
			s1Format.getBoxFour().setValue(parseColorIndex(styleRef.getFontReference().getColorTransforms()));
		}
	}

	// -2 when nothing is given, -1 for "auto" or a value that is not a number
	private static int parseColorIndex(ColorTransforms colorTransforms) {
		if (colorTransforms == null) {
			return -2;
		}
		if ("auto".equals(colorTransforms.getValue())) {
			return -1;
		}

        // The one-element array serves as the out parameter that tryParse writes into. "12" gives
        // 12, and a value that fails to parse, such as "x", gives -1. A literal "-1" therefore
        // yields the same result as "auto".
        int[] out = new int[]{0};
        boolean parsed = Int32Helper.tryParse(colorTransforms.getValue(), out);
        int right = out[0];
        if (parsed) {
			return right;
		}
		return -1;
	}

	/**
	 * With no chartStyle on the formatter, the part is still started and ended, with nothing
	 * written between.
	 */
	final void writeChartStyle(ChartFormatter formatter) {
		startWriting();
		ChartStyleElement chartStyle = formatter.getChartStyle();
		if (chartStyle != null) {
			chartStyle.writeTo(null, getWriter(), "chartStyle");
		}
		endWriting();
	}

	/**
	 * The two constructors differ only in which context object is handed to
	 * PresentationPartLoader.
	 */
	public ChartStyleWriter(RelationshipPart relationshipPart, ConversionContext2 context) {
		super(relationshipPart, context);
	}

	public ChartStyleWriter(RelationshipPart relationshipPart, ExportContext exportContext) {
		super(relationshipPart, exportContext);
	}
}
