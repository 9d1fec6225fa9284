/*
 * Moves legend settings between a chart model and a ChartTitle markup element in both directions.
 * convertLegend treats a missing element as no legend; otherwise it copies overlay, translates the
 * position code, converts shape and text formatting, and keeps alignment and extension list in the
 * legend's layout box. exportLegend writes the same data back, handing formatting targets to the
 * serializers through IValueProvider callbacks whose invoke creates shape or text properties on
 * the element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartTitle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.c.a.s.internal.delegates.IValueProvider;

class LegendConverter
{
	public static void convertLegend(IChart chart, ChartTitle chartTitle, PresentationContext4 context)
	{
		// A null element disables the legend and skips all further conversion.
		if (chartTitle == null)
		{
			chart.setLegend(false);
			return;
		}
		
		chart.setLegend(true);
		
		// The concrete Legend's layout box keeps the element's alignment and extension list so
		// that exportLegend can write them back.
		SeriesFormatHolder formatHolder = ((Legend)chart.getLegend()).getLayoutBox();
		
		ILegend legend = chart.getLegend();
		legend.setOverlay(chartTitle.isOverlay());

		// Maps element codes to legend codes: 1→1, 2→3, 4→0, and 3→4 when alignment is 1,
		// otherwise 3→2. Any other code throws NotImplementedException.
		switch (chartTitle.getPosition())
		{
			case 1:
				legend.setPosition(1);
				break;
			case 2:
				legend.setPosition(3);
				break;
			case 3:
				if (chartTitle.getAlignment() == 1)
					legend.setPosition(4);
				else
					legend.setPosition(2);
				break;
			case 4:
				legend.setPosition(0);
				break;
			default:
				throw new NotImplementedException();
		}

		ShapeFormatSerializer.writeFormat(legend.getFormat(), chartTitle.getShapeProperties(), context);
		ChartTextFormatConverter.applyTextFormat(legend.getTextFormat(), chartTitle.getTextProperties(), context);

		formatHolder.setAlignment(chartTitle.getAlignment());
		formatHolder.setExtensionList(chartTitle.getExtensionList());
	}
	
	public static void exportLegend(IChart chart, ChartTitle chartTitle, PptxExportContext exportContext)
	{
		SeriesFormatHolder formatHolder = ((Legend)chart.getLegend()).getLayoutBox();
		
		ILegend legend = chart.getLegend();
		
		// The delegate id prefixes a fixed string with the element's identity hash, so ids differ
		// between ChartTitle instances.
		ShapeFormatSerializer.applyFormat(legend.getFormat(), new IValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(chartTitle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_LegendElementData.AddSpPr()";
			}
			
			public ShapeProperties5 getShapeProperties()
			{
				// addShapeProperties runs only when the serializer calls invoke.
				return chartTitle.addShapeProperties();
			}
			
			@Override
			public Object invoke()
			{
				return getShapeProperties(); 
			} 
		},
		exportContext, null, false);
			
		ChartTextFormatConverter.applyTextFormatContent(legend.getTextFormat(), 
				
		new IValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(chartTitle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_LegendElementData.AddTxPr()";
			}
			
			public TextBody getTextBody()
			{
				return chartTitle.addTextProperties();
			}
			
			@Override
			public Object invoke()
			{
				return getTextBody(); 
			} 
		}, exportContext);

		// Alignment is written before the position switch so that case 4 can override it with 1.
		chartTitle.setAlignment(formatHolder.getAlignment());
		chartTitle.setOverlay(legend.getOverlay());

		// Reverses convertLegend: legend position 4 becomes element position 3 with alignment 1,
		// which converts back to 4. Position 2 also becomes 3, and it converts back to 2 only when
		// the stored alignment is not 1. Positions outside 0 to 4 leave the element's position
		// unchanged.
		switch (legend.getPosition())
		{
			case 0:
				chartTitle.setPosition(4);
				break;
			case 1:
				chartTitle.setPosition(1);
				break;
			case 2:
				chartTitle.setPosition(3);
				break;
			case 3:
				chartTitle.setPosition(2);
				break;
			case 4:
				chartTitle.setPosition(3);
				chartTitle.setAlignment(1);
				break;	
		}
		chartTitle.setExtensionList(formatHolder.getExtensionList());
	}
}
