/*
 * Reads a chart from a chartSpace XML part into a chart object, and writes a chart back out as one
 * chartSpace element, using the inherited reader and writer. Reading fills a series holder from
 * the parsed document, picks the target chart, then passes everything to
 * ChartSpaceHelper.loadChart. Writing fills a new ChartSpace through ChartSpaceHelper.saveChart.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSpace;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ChartWriter extends PresentationPartLoader
{
	/// <summary>
	/// Чтение данных из chartSpace-файла
	/// </summary>
	/// <param name="shapes">Shape-контекст с информацией о диаграммах</param>
	/// <param name="chartOfTemplate">Диаграмма шаблона (заполнитель)</param>
	/// <param name="graphicFrame">Информация фрейма</param>
	/// <param name="componentRegistry">Реестр компонентов</param>
	/// <returns>Шаблон диаграммы (chartOfTemplate) в случае, если параметр <paramref name="chartOfTemplate"/> не NULL
	/// или новая диаграмма, если <paramref name="chartOfTemplate"/> равен NULL</returns>
	IChart readChart(IShapeCollection shapes, IChart chartOfTemplate, GraphicFrame graphicFrame, SlideComponentRegistry componentRegistry)
	{
		ChartSeriesHolder series = new ChartSeriesHolder(componentRegistry);

		IChart chart = null;

		// beginRead and endRead bracket the scan. Each chartSpace element found replaces chart, so
		// the last one wins; if there is none, null is returned.
		beginRead();
		while (getReader().hasNext())
		{
			if (getReader().getNodeType() == 1)
			{
				if (getReader().getLocalName().equals("chartSpace"))
				{
					ChartSpace document = new ChartSpace(getReader());
					series.setSeries(document.getChart().getSeriesList());

					chart = resolveChart((ShapeCollection)shapes, chartOfTemplate, document);

					ChartSpaceHelper.loadChart(chart, graphicFrame, document, series);
				}
			}
		}
		endRead();

		return chart;
	}
	private IChart resolveChart(ShapeCollection shapes, IChart chartOfTemplate, ChartSpace document)
	{
		// Exactly one of shapes and chartOfTemplate may be non-null; both or neither throws.
		if ((shapes != null && chartOfTemplate != null) || (shapes == null && chartOfTemplate == null))
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
					StringHelper.concat(new String[]{"Wrong use of ChartPartParser.ReadPart() - ", "only parameter 'chartOfTemplateTo' or only paramenter 'shapes' must be not null."})
			);
		IChart chart;

		if (chartOfTemplate != null)
			chart = chartOfTemplate;
		else
		{
			int row = 0;
			// A one-element array carries the row out of findChartIndex, which writes it back;
			// index and row then pick the chart from the collection.
			int[] tempRef_row = {row};
			int index = ChartSpaceHelper.findChartIndex(document.getChart().getSeriesList(), 0, tempRef_row);
			row = tempRef_row[0];

			chart = shapes.getChartAt(index, row);
		}

		return chart;
	}

	void writeChart(IChart chart, GraphicFrame graphic, SlideRenderContext slideRenderContext)
	{
		IdAllocator idAllocator = new IdAllocator(slideRenderContext);

		{
			// The element is written between beginWrite and endWrite, using the id allocator built
			// from the render context.
			beginWrite();
			ChartSpace document = new ChartSpace();

			ChartSpaceHelper.saveChart(chart, document, graphic, idAllocator);

			document.writeElement(null, getWriter(), "chartSpace");
			endWrite();
		}
	}

	public ChartWriter(RelationshipPart part, ConversionContext2 context)
	{
		super(part, context);
	}

	public ChartWriter(RelationshipPart part, ExportContext context)
	{
	    super(part, context);
    }
}
