/*
 * Maps chart data points between their markup element and the in-memory point, in both directions.
 * applyDataPoint copies bubble, explosion, shape format, marker and invert-if-negative values from
 * a DataPointElementData onto the point. saveDataPoint writes them back only when
 * hasDataPointChanges finds something set on the point itself. Picture options and the extension
 * list are parked in the point's ShapeElementData on read and copied out of it on save, so both
 * directions carry them through unchanged. Child elements are supplied as ValueProvider and
 * ElementData.Factory callbacks whose invoke or create adds the child to its parent element.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup.DataPointElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup.ElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkerElement;
import com.belvovio.signature.internal.c.a.s.internal.markup.Scene3DElement;
import com.belvovio.signature.internal.c.a.s.internal.markup.Shape3DElement;
import com.belvovio.signature.internal.c.a.s.internal.markup.ShapePropertiesElement;

class DataPointSerializer {
	/**
	 * A null element leaves the point untouched. Otherwise scalar values are set first, then
	 * format, marker, and finally invert-if-negative with the extra properties.
	 */
	public static void applyDataPoint(IChartDataPoint point, DataPointElementData d, ImportContext context) {
		if (d == null)
			return;

		if (d.getBubble3D() != null)
			point.setBubble3D(d.getBubble3D().getValue());
		if (d.getExplosion() != null)
			point.setExplosion((int) d.getExplosion().getValue());

		ShapeFormatSerializer.writeFormat(point.getFormat(), d.getShapeProperties(), context);
		MarkerHelper.applyMarkerData(point.getMarker(), d.getMarker(), context);
		applyDataPointInvert(point, d, context);
	}

	private static void applyDataPointInvert(IChartDataPoint point, DataPointElementData d, ImportContext context) {
		ShapeElementData e = ((ChartDataPoint) point).getElementData();

		// When the element omits invertIfNegative, the default depends on the context: a legacy
		// app version yields false, any other yields true.
		if (d.getInvertIfNegative() != null)
			point.setInvertIfNegative(d.getInvertIfNegative().getValue());
		else point.setInvertIfNegative(!ChartSeriesSerializer.isLegacyAppVersion(context));

		// Kept raw in the point's element data so savePointProperties can copy them back as they
		// were read.
		e.setEffects(d.getPictureOptions());
		e.setOutline(d.getExtensionList());
	}

	/**
	 * r is invoked only when it is non-null and the point has changes, so an untouched point gets
	 * no element at all; index becomes the element's index value.
	 */
	public static void saveDataPoint(IChartDataPoint point, ValueProvider<DataPointElementData> r, long index, long parentIndex, ExportContext context) {
		ChartDataPoint dataPoint = (ChartDataPoint) point;
		if (r != null && hasDataPointChanges(dataPoint)) {
			DataPointElementData series = r.invoke();
			series.getIndex().setValue(index);
			if (point.isBubble3D())
				series.addBubble3D();
			if (point.getExplosion() != -1)
				series.addExplosion().setValue(point.getExplosion() & 0xFFFFFFFFl);
			// With labels, applyShapeProperties resolves each part of the format against the
			// point's default format; otherwise the point's own format goes through applyFormat
			// alone.
			if (dataPoint.hasLabels()) {
				applyShapeProperties(dataPoint, new ValueProvider() {
					@Override
					public String getDelegateId() {
						// Pairs the new element's identity hash with a fixed method text, so ids
						// differ by element instance and by kind of child added.
						return System.identityHashCode(series)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DPtElementData.AddSpPr()";
					}

					public ShapePropertiesElement createShapeProperties() {
						return series.addShapeProperties();
					}

					@Override
					public Object invoke() {
						return createShapeProperties();
					}
				}, context);
			} else {
				ShapeFormatSerializer.applyFormat(point.getFormat(), new ValueProvider() {
					@Override
					public String getDelegateId() {
						return System.identityHashCode(series)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DPtElementData.AddSpPr()";
					}

					public ShapePropertiesElement createShapeProperties() {
						return series.addShapeProperties();
					}

					@Override
					public Object invoke() {
						return createShapeProperties();
					}
				}, context, null, false);
			}
			MarkerHelper.applyMarkerProvider(point.getMarker(), new ValueProvider() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(series)
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DPtElementData.AddMarker()";
				}

				public MarkerElement createMarker() {
					return series.addMarker();
				}

				@Override
				public Object invoke() {
					return createMarker();
				}
			}, context);
			// Runs last and always writes invertIfNegative explicitly, even when it equals the
			// default.
			savePointProperties(point, series);
		}
	}

	/**
	 * Each part falls back to the default format when the point's own is unset: fill type -1, a
	 * line not defined, no effects, or no 3D effects. r.invoke() runs at once, so the shape
	 * properties element is always created here, while the line, scene and 3D children are added
	 * through providers.
	 */
	private static void applyShapeProperties(ChartDataPoint point, ValueProvider<ShapePropertiesElement> r, ExportContext context) {
		IFormat defaultFormat = point.getDefaultFormat();
		IFormat format = point.getFormat();
		IFillFormat fill = (format.getFill().getFillType() == -1) ? defaultFormat.getFill()
				: format.getFill();
		ILineFormat line = format.getLine().isFormatNotDefined() ? defaultFormat.getLine() : format.getLine();
		IEffectFormat effect = format.getEffect().isNoEffects() ? defaultFormat.getEffect() : format.getEffect();
		IThreeDFormat effect3D = ThreeDFormatHelper.hasThreeDEffects(format.getEffect3D(), true) ? format.getEffect3D() : defaultFormat.getEffect3D();
		ShapePropertiesElement shapeProperties = r.invoke();
		FillFormatSerializer.writeFill(fill, new ElementData.Factory() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddFillProperties(System.String)";
			}

			@Override
			public ElementData create(String s) {
				return shapeProperties.addFillProperties(s);
			}
		}, context);
		LineFormatSerializer.readLinePropertiesLazy(line, new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
			}

			public LineProperties createLine() {
				return shapeProperties.addLine();
			}

			@Override
			public Object invoke() {
				return createLine();
			}
		});
		EffectListConverter.applyEffects(effect, new ElementData.Factory() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
			}

			@Override
			public ElementData create(String s) {
				return shapeProperties.addEffectProperties(s);
			}
		}, context);
		ThreeDFormatHelper.applyFormat(effect3D, new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddScene3d()";
			}

			public Scene3DElement createScene3d() {
				return shapeProperties.addScene3d();
			}

			@Override
			public Object invoke() {
				return createScene3d();
			}
		}, new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddSp3d()";
			}

			public Shape3DElement createShape3d() {
				return shapeProperties.addShape3d();
			}

			@Override
			public Object invoke() {
				return createShape3d();
			}
		}, null);
		// Requires point.getFormat() to be a Format, since the geometry comes from its extra
		// format.
		shapeProperties.setGeometry(((Format) point.getFormat()).getExtraFormat().getValue());
	}

	private static void savePointProperties(IChartDataPoint point, DataPointElementData d) {
		ShapeElementData e = ((ChartDataPoint) point).getElementData();
		// The child must be added before it is set; on read getInvertIfNegative can be null when
		// the element omits it.
		d.addInvertIfNegative();
		d.getInvertIfNegative().setValue(point.getInvertIfNegative());
		d.setPictureOptions(e.getEffects());
		d.setExtensionList(e.getOutline());
	}

	/**
	 * Any one of these makes the point worth writing. InvertIfNegative counts only when it differs
	 * from the value held by the point's series.
	 */
	private static boolean hasDataPointChanges(ChartDataPoint point) {
		ShapeElementData e = point.getElementData();
		ChartSeries series = (ChartSeries) point.getSeries();
		// Format and marker count only when the point has its own format or marker data and that
		// data is non-empty.
		return (point.isBubble3D() || point.getExplosion() != -1
				|| (point.getFormatData() != null && ShapeFormatSerializer.hasFormat(point.getFormat(), null))
				|| point.hasLabels() || (point.getMarkerData() != null && MarkerHelper.hasMarkerData(point.getMarker()))
				|| point.getInvertIfNegative() != series.getInvertIfNegative() || e.getEffects() != null
				|| e.getOutline() != null);
	}
}
