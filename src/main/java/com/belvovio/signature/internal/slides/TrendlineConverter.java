/*
 * Copies a chart trendline to and from its markup element. readTrendline copies the name, shape
 * format and type, then each optional value present in the markup, then the label text and the
 * label's frame, line, fill and outline into the trendline's text format holder. writeTrendline
 * does the reverse: it writes values that are set, adds label markup only when there is label
 * content, and passes providers that create shape property, chart text and text body elements when
 * invoked. Both cast the ITrendline to Trendline to reach the holder, so they need that concrete
 * type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartText;
import com.belvovio.signature.internal.slides.internal.markup.ShapePropertiesElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.slides.internal.markup.TrendlineElement;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;

class TrendlineConverter
{
	public static void readTrendline(ITrendline trendline, TrendlineElement trendlineMarkup, final PptxImportContext context)
	{
		// Null markup leaves the trendline unchanged.
		if (trendlineMarkup == null)
			return;

		TextFormatHolder tf = ((Trendline) trendline).getTextFormatHolder();

		trendline.setTrendlineName(trendlineMarkup.getName());
		ShapeFormatSerializer.writeFormat(trendline.getFormat(), trendlineMarkup.getShapeProperties(), context);

		// The type is read without a null check, so the markup must carry it.
		trendline.setTrendlineType(trendlineMarkup.getTrendlineType().getValue());
		// Each optional value is copied only when its element is present; otherwise the trendline
		// keeps its current value.
		if (trendlineMarkup.getOrder() != null)
			trendline.setOrder(trendlineMarkup.getOrder().getValue());
		if (trendlineMarkup.getPeriod() != null)
			trendline.setPeriod(trendlineMarkup.getPeriod().getValue());
		if (trendlineMarkup.getForward() != null)
			trendline.setForward(trendlineMarkup.getForward().getValue());
		if (trendlineMarkup.getBackward() != null)
			trendline.setBackward(trendlineMarkup.getBackward().getValue());
		if (trendlineMarkup.getIntercept() != null)
			trendline.setIntercept(trendlineMarkup.getIntercept().getValue());
		if (trendlineMarkup.getDispRSqr() != null)
			trendline.setDisplayRSquaredValue(trendlineMarkup.getDispRSqr().getValue());
		if (trendlineMarkup.getDispEq() != null)
			trendline.setDisplayEquation(trendlineMarkup.getDispEq().getValue());

		// The label text goes through the label converter, and the frame, line, fill and outline
		// are kept as markup in the holder for writing back.
		if (trendlineMarkup.getTrendlineLbl() != null)
		{
			TrendlineLabelConverter.readLabel(trendline, trendlineMarkup.getTrendlineLbl().getChartText(), trendlineMarkup.getTrendlineLbl().getTextProperties(), context);
			tf.setTextFrame(trendlineMarkup.getTrendlineLbl().getTextFrame());
			tf.setLineFormat(trendlineMarkup.getTrendlineLbl().getLineFormat());
			tf.setFillFormat(trendlineMarkup.getTrendlineLbl().getFillFormat());
			tf.setOutline(trendlineMarkup.getTrendlineLbl().getOutline());
		}

		// The extension list is copied whether or not the markup has one.
		tf.setExtLst(trendlineMarkup.getExtLst());
	}

	public static void writeTrendline(ITrendline trendline, final TrendlineElement trendlineMarkup, final PptxExportContext context)
	{
		// A null trendline writes nothing and leaves the markup unchanged.
		if (trendline == null)
			return;

		TextFormatHolder tf = ((Trendline) trendline).getTextFormatHolder();

		trendlineMarkup.setName(trendline.getTrendlineName());
		// The id joins the markup's identity hash with fixed text, so it differs for each markup
		// object; invoking the provider adds the shape properties element.
		ShapeFormatSerializer.applyFormat(trendline.getFormat(), new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(trendlineMarkup) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_TrendlineElementData.AddSpPr()";
			}

			public ShapePropertiesElement getShapeProperties()
			{
				return trendlineMarkup.addShapeProperties();
			}

			@Override
			public Object invoke()
			{
				return getShapeProperties();
			}
		}, context, null, false);

		trendlineMarkup.getTrendlineType().setValue(trendline.getTrendlineType());
		// Order is written only for type 4 and period only for type 3.
		if (trendline.getTrendlineType() == 4)
			trendlineMarkup.addOrder().setValue(trendline.getOrder());
		if (trendline.getTrendlineType() == 3)
			trendlineMarkup.addPeriod().setValue(trendline.getPeriod());

		// NaN marks an unset value, and its element is left out.
		if (!DoubleUtils.isNaN(trendline.getForward()))
			trendlineMarkup.addForward().setValue(trendline.getForward());
		if (!DoubleUtils.isNaN(trendline.getBackward()))
			trendlineMarkup.addBackward().setValue(trendline.getBackward());
		if (!DoubleUtils.isNaN(trendline.getIntercept()))
			trendlineMarkup.addIntercept().setValue(trendline.getIntercept());

		// Both display flags are always written.
		trendlineMarkup.addDispRSqr().setValue(trendline.getDisplayRSquaredValue());
		trendlineMarkup.addDispEq().setValue(trendline.getDisplayEquation());

		// The && binds first: a label is written when the override frame has paragraphs, when the
		// text format has content, or when any held frame, line, fill or outline is non-null.
		if (trendline.getTextFrameForOverriding() != null &&
				trendline.getTextFrameForOverriding().getParagraphs().getCount() != 0 ||
				ChartTextFormatConverter.hasTextContent(trendline.getTextFormat()) ||
				tf.getTextFrame() != null || tf.getLineFormat() != null || tf.getFillFormat() != null || tf.getOutline(
				) != null)
		{
			// The label element must exist before the providers run, because they fetch it with
			// getTrendlineLbl each time.
			trendlineMarkup.addTrendlineLbl();
			TrendlineLabelConverter.writeLabel(
					trendline, new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider()
			{
				@Override
				public String getDelegateId()
				{
					return System.identityHashCode(trendlineMarkup.getTrendlineLbl()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_TrendlineLblElementData.AddTx()";
				}

				public ChartText getChartText()
				{
					return trendlineMarkup.getTrendlineLbl().addChartText();
				}

				@Override
				public Object invoke()
				{
					return getChartText();
				}
			}, new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(trendlineMarkup.getTrendlineLbl()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_TrendlineLblElementData.AddTxPr()";
			}

			public TextBody getTextBody()
		{
			return trendlineMarkup.getTrendlineLbl().addTextBody();
		}

			@Override
			public Object invoke()
			{
				return getTextBody();
			}
		}, context);

			// The held label parts are copied back unchanged, mirroring readTrendline.
			trendlineMarkup.getTrendlineLbl().setTextFrame(tf.getTextFrame());
			trendlineMarkup.getTrendlineLbl().setLineFormat(tf.getLineFormat());
			trendlineMarkup.getTrendlineLbl().setFillFormat(tf.getFillFormat());
			trendlineMarkup.getTrendlineLbl().setOutline(tf.getOutline());
		}

		// The extension list is written whether or not the holder has one, mirroring
		// readTrendline.
		trendlineMarkup.setExtLst(tf.getExtLst());
	}
}
