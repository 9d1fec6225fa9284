/*
 * Converts chart data-label settings in both directions between a data-label collection and its
 * markup element. applyDataLabelSettings reads a DataLabels2 element into the collection's default
 * format, then into per-point labels resolved by findLabelForPoint. applyDelegatedDataLabels
 * writes the default format into an element obtained from a provider, then calls
 * writeSeriesLabels, which walks the series and hands each label to writeDataLabel. Both
 * directions share one index layout per series type: type 76 indexes yw() entries, type 78 gives
 * each yw() point a window of getCount() + 4 indices, types 74 and 75 go through data point
 * levels, and other types index data points directly. Position codes pass through two switch
 * tables that mirror each other.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.chartxml.DataLabelElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;

class DataLabelsConverter {

	/**
	 * Returns unchanged when dataLabels is null; each optional child is applied only when present,
	 * so absent parts leave the default format as it was.
	 */
	public static void applyDataLabelSettings(IDataLabelCollection defaultDataLabels, DataLabels2 dataLabels,
			PresentationContext4 context) {
		if (dataLabels == null) {
			return;
		}

		// The extension list, if present, is stored on this holder rather than on the label
		// format.
		ShapeElementHolder defLabelEh = ((DataLabelCollection) defaultDataLabels).ql();

		if (dataLabels.getShapeProperties() != null) {
			ShapeFormatSerializer.writeFormat(defaultDataLabels.getDefaultDataLabelFormat().getFormat(),
					dataLabels.getShapeProperties(), context);
		}

		if (dataLabels.getTextProperties() != null) {
			ChartTextFormatConverter.applyTextFormat(defaultDataLabels.getDefaultDataLabelFormat().getTextFormat(),
					dataLabels.getTextProperties(), context);
		}

		// map the element's position code to the label format's position value
		switch (dataLabels.getPosition()) {
		// Element code 0 becomes -1, which applyDelegatedDataLabels does not write back; code 1
		// stays 1, code 2 becomes 0, and codes 3 to 9 become 2 to 8. For example, code 5 maps to 4
		// and back to 5 on export, and unknown codes leave the position untouched.
		case 0:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(-1);
			break;
		case 1:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(1);
			break;
		case 2:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(0);
			break;
		case 3:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(2);
			break;
		case 4:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(3);
			break;
		case 5:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(4);
			break;
		case 6:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(5);
			break;
		case 7:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(6);
			break;
		case 8:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(7);
			break;
		case 9:
			((DataLabelFormat) defaultDataLabels.getDefaultDataLabelFormat()).l0(8);
			break;
		default:
			break;
		}

		// Source linking is true only for the exact value 1.
		if (dataLabels.getNumberFormat() != null) {
			defaultDataLabels.getDefaultDataLabelFormat().setNumberFormat(dataLabels.getNumberFormat().getFormatCode());
			defaultDataLabels.getDefaultDataLabelFormat()
					.setNumberFormatLinkedToSource(dataLabels.getNumberFormat().getSourceLinked() == 1);
		}

		if (dataLabels.getExtensionList() != null) {
			defLabelEh.setProps(dataLabels.getExtensionList());
		}

		if (dataLabels.getSeparator() != null) {
			defaultDataLabels.getDefaultDataLabelFormat().setSeparator(dataLabels.getSeparator());
		}

		IDataLabelFormat labelFormat = defaultDataLabels.getDefaultDataLabelFormat();
		// With a visibility element each flag is true only when its value is 1; without one only
		// showValue is set, and the category and series name flags keep their current values.
		if (dataLabels.getVisibility() != null) {
			labelFormat.setShowCategoryName(dataLabels.getVisibility().getCategoryName() == 1);
			labelFormat.setShowSeriesName(dataLabels.getVisibility().getSeriesName() == 1);
			labelFormat.setShowValue(dataLabels.getVisibility().getValue() == 1);
		} else {
			labelFormat.setShowValue(true);
		}

		// Per-point labels are written after the default format is complete, and indices that
		// findLabelForPoint cannot resolve are skipped.
		if (dataLabels.getDataLabels() != null) {
			for (DataLabelElement label : dataLabels.getDataLabels()) {
				IDataLabel elementLabel = findLabelForPoint(defaultDataLabels.getParentSeries(), label.getIdx());
				if (elementLabel != null) {
					DataLabelWriter.write(elementLabel, label, context);
				}
			}
		}

		// Hidden indices are applied last, so a label listed both as an element and as a hidden
		// index ends up hidden.
		if (dataLabels.getDataLabelsHidden() != null) {
			for (IndexElement2 indexElement : dataLabels.getDataLabelsHidden()) {
				IDataLabel elementLabel = findLabelForPoint(defaultDataLabels.getParentSeries(),
						indexElement.getIndex());
				if (elementLabel != null) {
					elementLabel.hide();
				}
			}
		}
	}

	/**
	 * Resolves a markup label index using the layout writeSeriesLabels produces; every comparison
	 * masks the index to its low 32 bits as an unsigned value.
	 */
	private static IDataLabel findLabelForPoint(IChartSeries parentSeries, long index) {
		if (parentSeries.getType() == 76) {
			// For type 76 the index maps straight to a yw() entry, and the method returns null
			// past its end.
			if ((index & 0xFFFFFFFFL) >= ((ChartSeries) parentSeries).yw().size()) {
				return null;
			}
			return ((ChartSeries) parentSeries).yw().get((int) index).getLabel();
		}

		if (parentSeries.getType() == 78) {
			// each aggregated point occupies getCount() + 4 label indices
			int pos = 0;
			for (int i = 0; i < ((ChartSeries) parentSeries).yw().size(); i++) {
				BoxPlotPoint point = ((ChartSeries) parentSeries).yw().get(i);
				// nextPos is the last index of this point's window. For pos 0 and count 3 the
				// window is 0 to 6: 0 Q3, 2 max, 3 median, 4 upper, 5 Q1, 6 lower, and 1 goes to a
				// data point. The next point starts at 7.
				int nextPos = pos + (int) point.getCount() + 3;
				if ((index & 0xFFFFFFFFL) < pos || (index & 0xFFFFFFFFL) > nextPos) {
					// The index lies outside this window, so pos moves just past it to where the
					// next point's window begins.
					pos = nextPos + 1;
					continue;
				}

				if ((index & 0xFFFFFFFFL) == pos) {
					return point.getQ3Label();
				}

				if ((index & 0xFFFFFFFFL) == pos + (int) point.getCount() - 1) {
					return point.getMaxLabel();
				}

				if ((index & 0xFFFFFFFFL) == pos + (int) point.getCount()) {
					return point.getMedianLabel();
				}

				if ((index & 0xFFFFFFFFL) == pos + (int) point.getCount() + 1) {
					return point.getUpperLabel();
				}

				if ((index & 0xFFFFFFFFL) == pos + (int) point.getCount() + 2) {
					return point.getQ1Label();
				}

				if ((index & 0xFFFFFFFFL) == pos + (int) point.getCount() + 3) {
					return point.getLowerLabel();
				}

				// Indices inside a window that match no named slot go to data points, which may be
				// created here.
				return parentSeries.getDataPoints().getOrCreateDataPointByIdx(index).getLabel();
			}
		}

		// these series types keep their labels on the data point levels
		if (parentSeries.getType() == 74 || parentSeries.getType() == 75) {
			// l0 may return null, and then no label is returned.
			IChartDataPointLevel level = ((ChartDataPointCollection) parentSeries.getDataPoints())
					.l0((int) index);
			return level == null ? null : level.getLabel();
		}

		// Other types, and type 78 indices beyond every window, index data points directly. An
		// empty collection makes size - 1 equal -1, so every index yields null.
		return parentSeries.getDataPoints().size() - 1 >= (index & 0xFFFFFFFFL)
				? parentSeries.getDataPoints().get_Item((int) index).getLabel()
				: null;
	}

	public static void applyDelegatedDataLabels(IDataLabelCollection chartDataLabels,
			ValueProvider<DataLabels2> getDataLabels, PptxExportContext context) {
		// The provider is invoked only after validation passes, so no element is requested for a
		// rejected collection.
		if (!DataLabelValidator.isValid(chartDataLabels)) {
			return;
		}

		DataLabels2 dataLabels = getDataLabels.invoke();
		ShapeElementHolder defLabelEh = ((DataLabelCollection) chartDataLabels).ql();
		// The shape and text providers add their elements only when invoked. Each delegate id
		// joins the identity hash of dataLabels with a fixed method path, tying the id to this
		// element instance.
		ShapeFormatSerializer.applyFormat(chartDataLabels.getDefaultDataLabelFormat().getFormat(),
				new ValueProvider<ShapeProperties5>() {

					@Override
					public ShapeProperties5 invoke() {
						return dataLabels.addShapeProperties();
					}

					@Override
					public String getDelegateId() {
						return System.identityHashCode(dataLabels)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_DataLabelsElementData.AddSpPr()";
					}
				}, context, null, false);
		ChartTextFormatConverter.applyTextFormatLazy(chartDataLabels.getDefaultDataLabelFormat().getTextFormat(),
				new ValueProvider<TextBody>() {
					public TextBody invoke() {
						return dataLabels.addTextProperties();
					}

					@Override
					public String getDelegateId() {
						return System.identityHashCode(dataLabels)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_DataLabelsElementData.AddTxPr()";
					}
				}, context);

		IDataLabelFormat labelFormat = chartDataLabels.getDefaultDataLabelFormat();

		// Position -1 writes nothing. Values 0 and 1 become codes 2 and 1, values 2 to 8 become
		// codes 3 to 9, and other values are skipped, reversing the table in
		// applyDataLabelSettings.
		if (labelFormat.getPosition() != -1) {
			// map the label format's position value to the element's position code
			switch (labelFormat.getPosition()) {
			case 0:
				dataLabels.setPosition(2);
				break;
			case 1:
				dataLabels.setPosition(1);
				break;
			case 2:
				dataLabels.setPosition(3);
				break;
			case 3:
				dataLabels.setPosition(4);
				break;
			case 4:
				dataLabels.setPosition(5);
				break;
			case 5:
				dataLabels.setPosition(6);
				break;
			case 6:
				dataLabels.setPosition(7);
				break;
			case 7:
				dataLabels.setPosition(8);
				break;
			case 8:
				dataLabels.setPosition(9);
				break;
			default:
				break;
			}
		}

		// An empty number format string adds no element; otherwise source linking is stored as
		// byte 1 or 0.
		if (!"".equals(labelFormat.getNumberFormat())) {
			NumberFormat6 numFormat = dataLabels.addNumberFormat();
			numFormat.setFormatCode(labelFormat.getNumberFormat());
			numFormat.setSourceLinked(labelFormat.isNumberFormatLinkedToSource() ? (byte) 1 : (byte) 0);
		}

		// Visibility is always added with all three flags, unlike number format and separator,
		// which are omitted when empty.
		DataLabels visibility = dataLabels.addVisibility();
		visibility.setCategoryName(labelFormat.getShowCategoryName() ? (byte) 1 : (byte) 0);
		visibility.setSeriesName(labelFormat.getShowSeriesName() ? (byte) 1 : (byte) 0);
		visibility.setValue(labelFormat.getShowValue() ? (byte) 1 : (byte) 0);

		if (!"".equals(labelFormat.getSeparator())) {
			dataLabels.setSeparator(labelFormat.getSeparator());
		}

		// Per-point labels are written before the extension list is copied.
		writeSeriesLabels(chartDataLabels.getParentSeries(), dataLabels, context);

		if (defLabelEh.getProps() != null) {
			dataLabels.setExtensionList(defLabelEh.getProps());
		}
	}

	/**
	 * Follows the same index layout that findLabelForPoint reads, so labels written here are found
	 * again on import.
	 */
	private static void writeSeriesLabels(IChartSeries series, DataLabels2 dataLabels, PptxExportContext context) {
		if (series.getType() == 78) {
			int pos = 0;
			for (int j = 0; j < ((ChartSeries) series).yw().size(); j++) {
				BoxPlotPoint point = ((ChartSeries) series).yw().get(j);
				// Each type 78 point writes six labels. With pos 7 and count 3 the indices are 7
				// Q3, 9 max, 10 median, 11 upper, 12 Q1 and 13 lower, with the masks keeping each
				// sum in unsigned 32-bit range.
				writeDataLabel(dataLabels, point.getQ3Label(), pos & 0xFFFFFFFFL, series.getLabels(), context);
				writeDataLabel(dataLabels, point.getMaxLabel(),
						((pos & 0xFFFFFFFFL) + (point.getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL,
						series.getLabels(), context);
				writeDataLabel(dataLabels, point.getMedianLabel(),
						(pos & 0xFFFFFFFFL) + (point.getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL, series.getLabels(),
						context);
				writeDataLabel(dataLabels, point.getUpperLabel(),
						((pos & 0xFFFFFFFFL) + (point.getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL) + 1 & 0xFFFFFFFFL,
						series.getLabels(), context);
				writeDataLabel(dataLabels, point.getQ1Label(),
						((pos & 0xFFFFFFFFL) + (point.getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL,
						series.getLabels(), context);
				writeDataLabel(dataLabels, point.getLowerLabel(),
						((pos & 0xFFFFFFFFL) + (point.getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL) + 3 & 0xFFFFFFFFL,
						series.getLabels(), context);

				// Advancing by count + 4 starts the next window right after this one's lower
				// label, matching nextPos + 1 in findLabelForPoint.
				pos += (int) point.getCount() + 4;
			}
		} else if (series.getType() == 76) {
			for (int j = 0; j < ((ChartSeries) series).yw().size(); j++) {
				BoxPlotPoint point = ((ChartSeries) series).yw().get(j);
				writeDataLabel(dataLabels, point.getLabel(), j & 0xFFFFFFFFL, series.getLabels(), context);
			}
		} else if (series.getType() == 74 || series.getType() == 75) {
			writeCategoryLabels(series, dataLabels, context);
		} else {
			for (int j = 0; j < series.getDataPoints().size(); j++) {
				IChartDataPoint point = series.getDataPoints().get_Item(j);
				writeDataLabel(dataLabels, point.getLabel(), j & 0xFFFFFFFFL, series.getLabels(), context);
			}
		}
	}

	private static void writeCategoryLabels(IChartSeries series, DataLabels2 dataLabels, PptxExportContext context) {
		ChartCategoryCollection cats = (ChartCategoryCollection) series.getChart().getChartData().getCategories();
		// For each category, grouping levels are visited from the highest level index down to 0.
		// Categories past the last data point are skipped, a level whose yw() is -1 writes
		// nothing, and otherwise yw() becomes the label index.
		for (int j = 0; j < cats.size(); j++) {
			for (int k = cats.getGroupingLevelCount() - 1; k >= 0; k--) {
				if (j <= series.getDataPoints().size() - 1) {
					ChartDataPointLevel pointLevel = com.belvovio.signature.internal.util2.TypeHelper
							.cast(series.getDataPoints().get_Item(j).getDataPointLevels().get_Item(k),
									ChartDataPointLevel.class);
					if (pointLevel.yw() != -1) {
						writeDataLabel(dataLabels, pointLevel.getLabel(), pointLevel.yw() & 0xFFFFFFFFL,
								series.getLabels(), context);
					}
				}
			}
		}
	}

	private static void writeDataLabel(DataLabels2 dataLabels, IDataLabel dataLabel, long idx,
			IDataLabelCollection parentCollection, PptxExportContext context) {
		// When isDataLabelEquivalent returns true, the label goes to DataLabelWriter.writeLazy,
		// whose provider adds a data-label element only when invoked.
		if (DataLabelUtil.isDataLabelEquivalent(dataLabel, parentCollection.getDefaultDataLabelFormat())) {
			DataLabelWriter.writeLazy(dataLabel, new ValueProvider<DataLabelElement>() {
				@Override
				public DataLabelElement invoke() {
					return dataLabels.addDataLabel();
				}

				@Override
				public String getDelegateId() {
					return System.identityHashCode(dataLabels)
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_DataLabelsElementData.AddDataLabel()";
				}
			}, idx, parentCollection.getDefaultDataLabelFormat(), context);
		} else if (parentCollection.getDefaultDataLabelFormat().getShowValue()
				|| parentCollection.getDefaultDataLabelFormat().getShowSeriesName()
				|| parentCollection.getDefaultDataLabelFormat().getShowCategoryName()) {
			// This branch runs only when the default format shows the value, series name or
			// category name, and it records only an invisible label, as a hidden index. With all
			// three flags off, nothing is written for this index.
			if (!dataLabel.isVisible()) {
				IndexElement2 hiddenElement = dataLabels.addDataLabelHidden();
				hiddenElement.setIndex(idx & 0xFFFFFFFFL);
			}
		}
	}
}
