/*
 * Copies chart title settings between a ChartTitle3 markup element and the chart's title model, in
 * both directions. applyChartTitle reads markup into the model: it turns the chart's title on and
 * copies overlay, shape format and text. It also stores position and alignment in the title
 * layout's start row and start column. applyChartTitleText writes the model back the same way.
 * Both methods cast the title to ChartTitle to reach its layout.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartTitle3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;

class ChartTitleApplier
{
	public static void applyChartTitle(IChartTitle chartTitle, ChartTitle3 title, ConversionContext2 context)
	{
		// A null title returns before the chart's title flag is set, so the chart is left
		// unchanged.
		if (title == null)
		{
			return;
		}

		chartTitle.getChart().setTitle(true);

		ChartSeriesFormat layoutTitle = ((ChartTitle)chartTitle).getLayout();

		chartTitle.setOverlay(title.isOverlay());
		ShapeFormatSerializer.readFormat(chartTitle.getFormat(), title.getShapeProperties(), context);
		TitleTextConverter.applyText(chartTitle, title.getText(), title.getTextProperties(), context);
		// Position and alignment are kept in the layout's start row and column;
		// applyChartTitleText reads them back from these same fields.
		layoutTitle.setStartRow(title.getPos());
		layoutTitle.setStartColumn(title.getAlign());
		layoutTitle.setExtensionList(title.getExtensionList());
	}

	public static void applyChartTitleText(IChartTitle chartTitle, final ChartTitle3 title, final ExportContext exportContext)
	{
		ChartSeriesFormat layoutTitle = ((ChartTitle)chartTitle).getLayout();

		// Shape properties are added to the title only inside the provider's invoke, so the
		// element is created only if the writer calls it; the delegate id pairs the title's
		// identity hash with a fixed suffix.
		ShapeFormatSerializer.writeFormat(chartTitle.getFormat(), new ValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(title) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_ChartTitleElementData.AddSpPr()";
			}

			public ShapeProperties5 buildShapeProperties()
			{
				return title.addShapeProperties();
			}

			@Override
			public Object invoke()
			{
				return buildShapeProperties();
			}
		}, exportContext, null, false);

		ITextFrame textFrame = chartTitle.getTextFrameForOverriding();
		// Rich text is written only for a non-null override frame with at least one paragraph;
		// otherwise no text element is added to the title.
		if (textFrame != null && textFrame.getParagraphs().getCount() != 0)
		{
			TextFrameSerializer.captureTextFrame(textFrame, (TextBody)title.addText().getItem("rich").getElement(), exportContext);
		}

		ChartTextFormatConverter.applyOverridableTextFormat(chartTitle.getTextFormat(), new ValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(title) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_ChartTitleElementData.AddTxPr()";
			}

			public TextBody buildTextBody()
			{
				return title.addTextProperties();
			}

			@Override
			public Object invoke()
			{
				return buildTextBody();
			}
		}, exportContext, chartTitle);

		title.setOverlay(chartTitle.getOverlay());
		title.setPos(layoutTitle.getStartRow());
		title.setAlign(layoutTitle.getStartColumn());
	}
}
