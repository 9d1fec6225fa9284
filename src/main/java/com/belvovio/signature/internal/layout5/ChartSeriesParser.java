/*
 * Builds a ChartSeries from the chart element the reader is on. If the element's namespace matches
 * the URI looked up with id 28, its attributes are read first; after that, each child element is
 * dispatched on its local name's position in tagTable. An owner index that points past the series
 * already in the chart is handed to invalidHandler together with the series. Once all children are
 * read, applyInvertIfNegative reconciles the per-point invert flags with the series value, and
 * finishReading runs before the series is returned.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.model.words.internal.PendingReferenceList;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ChartSeriesParser extends ShapeXmlHelper
{
	static ChartSeries parseSeries(WordmlDocumentReader document, ChartBase chart,
			PendingReferenceList<ChartSeries> invalidHandler) throws Exception
	{
		OoxmlAttributeReader reader = document.getOptions();
		ChartSeries series = new ChartSeries(chart);
		// The element name is captured before the attribute loop, because moveToNextAttribute
		// makes getLocalName return attribute names; readNextChild needs this element name to know
		// where the element ends.
		String name = reader.getLocalName();

		// Attributes are read only for series elements in this namespace.
		if (StringUtil.areEqual(reader.getNamespaceURI(), OoxmlNamespaces.lookupUri(28, false)))
		{
			while (reader.moveToNextAttribute())
			{
				// Cases 0 to 4 are the attribute names at the start of tagTable; any other index,
				// including a child-element name used as an attribute, is reported as unexpected.
				switch (tagTable.indexOf(reader.getLocalName()))
				{
					case 0:
						series.setLayoutId(ChartLayoutFormatter.parseLayoutId(reader.getValue()));
						break;
					case 1:
						series.setHidden(reader.isOn());
						break;
					case 2:
					{
						int idx = reader.getValueAsInt();

						// Example: with two series already in the chart, ownerIdx 1 links to the
						// second one at once, while ownerIdx 2 is deferred.
						if (idx < chart.getSeriesCollection().getCount())
						{
							series.setOwner(chart.getSeriesCollection().get(idx));
						}
						else
						{
							// The owner is not read yet; it is resolved later.
							invalidHandler.add(series, idx);
						}
					}
					break;
					case 3:
						series.setUniqueId(reader.getValue());
						break;
					case 4:
						series.setFormatIndex(reader.getValueAsInt());
						break;
					default:
						reportUnexpectedTag(reader);
						break;
				}
			}

			// Moves the reader back from the last attribute to the element, so that child reading
			// starts from the element itself.
			reader.moveToElement();
		}

		while (reader.readNextChild(name))
		{
			switch (tagTable.indexOf(reader.getLocalName()))
			{
				case 5:
					// Cases 5 to 11 read the "val" attribute; a missing "val" gives 0 for integers
					// and true for booleans.
					series.setIndex(reader.readIntAttribute("val", 0));
					break;
				case 6:
					series.setOrder(reader.readIntAttribute("val", 0));
					break;
				case 7:
					// The default data point stores its values by key: 1 explosion, 2
					// invertIfNegative, 3 bubble3D, 4 marker, 5 shape properties, 6 picture
					// options. applyInvertIfNegative relies on key 2.
					series.getDefaultDataPoint().getAttributes()
							.setValue(1, reader.readIntAttribute("val", 0));
					break;
				case 8:
					series.getDefaultDataPoint().getAttributes()
							.setValue(2, reader.readBoolAttribute("val", true));
					break;
				case 9:
					series.getDefaultDataPoint().getAttributes().setValue(3,
							reader.readBoolAttribute("val", true));
					break;
				case 10:
					series.setSmooth(reader.readBoolAttribute("val", true));
					break;
				case 11:
					series.setShape(ChartLayoutFormatter.parseShape(reader.readStringAttribute("val", "")));
					break;
				// Pairs of alternate tag names share one target: cat/xVal fill the X values,
				// val/yVal the Y values, and likewise dLbls/dataLabels and dPt/dataPt.
				case 12:
				case 13:
					ChartElementParser.readDataSource(document, series.getXValues().getDataSource());
					break;
				case 14:
				case 15:
					ChartElementParser.readDataSource(document, series.getYValues().getDataSource());
					break;
				case 16:
					ChartElementParser.readDataSource(document, series.getBubbleSizes().getDataSource());
					break;
				case 17:
					series.setErrorBars(ChartElementParser.readErrorBars(document));
					break;
				case 18:
				{
					ChartMarker marker = new ChartMarker(chart);
					ChartElementParser.readMarker(document, marker);
					series.getDefaultDataPoint().getAttributes().setValue(4, marker);
				}
				break;
				case 19:
				case 20:
					series.setDataLabels(ChartElementParser.readDataLabels(document, chart, series));
					break;
				case 21:
				case 22:
					series.getDataPoints().add(ChartElementParser.readDataPoint(document, chart));
					break;
				case 23:
					series.getDefaultDataPoint().getAttributes()
							.setValue(6, ChartElementParser.readPictureOptions(reader));
					break;
				case 24:
					series.setTrendline(ChartElementParser.readTrendline(document));
					break;
				case 25:
					series.setSeriesText(ChartElementParser.readSeriesText(document));
					break;
				case 26:
				{
					ShapeProperties10 properties = new ShapeProperties10();
					ChartElementParser.readShapeProperties(document, properties);
					series.getDefaultDataPoint().getAttributes().setValue(5, properties);
				}
				break;
				case 27:
					series.setValueColors(ChartElementParser.readValueColors(document));
					break;
				case 28:
					// dataId and axisId default to -1 when "val" is missing, unlike idx and order,
					// which default to 0.
					series.setDataId(reader.readIntAttribute("val", -1));
					break;
				case 29:
					series.setAxisId(reader.readIntAttribute("val", -1));
					break;
				case 30:
					ChartElementParser.readLayoutProperties(document, series.getLayoutProperties());
					break;
				case 31:
					series.setExtensions(ExtensionListReader.read(document));
					break;
				default:
					// Unknown child elements are skipped, whereas unknown attributes above are
					// reported.
					skipUnexpectedTag(reader);
					break;
			}
		}

		// This must run after every data point has been read, so that each point is compared, and
		// before finishReading.
		applyInvertIfNegative(series);
		series.finishReading();

		return series;
	}

	private static void applyInvertIfNegative(ChartSeries series)
	{
		Part attrs;

		// Nothing is done unless the default data point holds an explicit invertIfNegative value
		// under key 2.
		if (!(attrs = series.getDefaultDataPoint().getAttributes())
				.hasValue(2))
		{
			return;
		}

		boolean seriesValue = series.getInvertIfNegative();
		// The cast relies on key 2 holding a Boolean, as stored from readBoolAttribute in case 8.
		boolean defaultValue = (Boolean)attrs.getInheritedValue(2);

		// Point values equal to the series value are dropped; points without one get the default.
		for (ChartDataPoint point : series.getDataPoints().getAll())
		{
			Part pointAttrs;

			// Example: with series true and default false, a point set to true loses its value, a
			// point set to false keeps it, and a point with no value is set to false. When the
			// series value and the default agree, points without a value are left alone.
			if ((pointAttrs = point.getAttributes()).hasValue(2))
			{
				if (point.getInvertIfNegative() == seriesValue)
				{
					pointAttrs.removeValue(2);
				}
			}
			else if (seriesValue != defaultValue)
			{
				point.setInvertIfNegative(defaultValue);
			}
		}
	}

	/**
	 * The order of entries fixes every case number in parseSeries; inserting or reordering a name
	 * shifts all the cases after it.
	 */
	private static final KeywordTable tagTable = new KeywordTable("layoutId", "hidden", "ownerIdx", "uniqueId",
			"formatIdx", "idx", "order", "explosion", "invertIfNegative", "bubble3D", "smooth", "shape", "cat", "xVal",
			"val", "yVal", "bubbleSize", "errBars", "marker", "dLbls", "dataLabels", "dPt", "dataPt", "pictureOptions",
			"trendline", "tx", "spPr", "valueColors", "dataId", "axisId", "layoutPr", "extLst");
}
