/*
 * Reads and writes a chart part's XML through the base adapter's reader and writer. readChart
 * scans the part for chartSpace elements and parses each one into a ChartExContainer. It takes the
 * target chart as either the given chart or a new chart added to the shape collection, then
 * applies the parsed format to it. writeChart fills an empty container from an existing chart and
 * writes it out under the chartSpace element name. Both methods wrap their work in the base
 * class's begin and end calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartExContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ChartPartReader extends AbstractPortionAdapter
{
    ////////////////////////////////////////////////////////////////
    // Constructors

    public ChartPartReader( RelationshipPart part, PresentationContext4 context )
    {
        super( part, context );
    }

    public ChartPartReader( RelationshipPart part, PptxExportContext exportContext )
    {
        super( part, exportContext );
    }

    ////////////////////////////////////////////////////////////////
    // Methods

    final IChart readChart( IShapeCollection shapes, IChart chart, GraphicFrame graphicFrame, SlideComponentRegistry context4 )
    {
        // Wraps the registry so the format applier gets a series holder.
        final ChartSeriesHolder context = new ChartSeriesHolder( context4 );

        beginRead();

        IChart chart2 = null;

        // Reads every node to the end of the part. Only nodes of type 1 are checked for the
        // chartSpace local name.
        while( getReader().read() )
        {
            if( getReader().getNodeType() == 1 )
            {
                if( "chartSpace".equals( getReader().getLocalName() ) )
                {
                    ChartExContainer chartPart = new ChartExContainer( getReader() );
                    // shapes must be a ShapeCollection or null. If the part holds several
                    // chartSpace elements, each one is resolved, and chart2 keeps the last result.
                    chart2 = resolveChart( (ShapeCollection)shapes, chart, chartPart );

                    if( chart2 != null )
                    {
                        // Formatting is skipped when resolveChart returned null because the plot
                        // area has no chart groups.
                        ChartFormatApplier.applyChartFormat( chart2, graphicFrame, chartPart, context );
                    }
                }
            }
        }

        // endRead runs only after the loop has consumed the whole part. An exception thrown inside
        // the loop skips it.
        endRead();

        // Null when no chartSpace element was found, or when the last one had an empty plot area.
        return chart2;
    }

    private IChart resolveChart( ShapeCollection shapes, IChart chart, ChartExContainer chartPart )
    {
        // Exactly one of shapes and chart must be non-null. Passing both, or neither, throws.
        if( ( shapes != null && chart != null ) || ( shapes == null && chart == null ) )
        {
            throw new com.belvovio.signature.internal.slides.exceptions.Exception( StringHelper.concat( new String[] { "Wrong use of ChartPartParser.ReadPart() - ", "only parameter 'chartOfTemplateTo' or only paramenter 'shapes' must be not null." } ) );
        }

        IChart chart2;

        if( chart != null )
        {
            // An existing chart is reused as it is; nothing is added to shapes.
            chart2 = chart;
        }
        else
        {
            // With no chart groups nothing is added to shapes, and the caller gets null.
            if( chartPart.getChart().getPlotArea().getChartGroups().toArray().length == 0 )
            {
                return null;
            }

            // The type of the new chart comes from the first chart group alone, via
            // seriesTypeToCode.
            chart2 = shapes.addChart( ChartFormatApplier.seriesTypeToCode( chartPart.getChart().getPlotArea(), chartPart.getChart().getPlotArea().getChartGroups().toArray()[0] ) );
        }

        return chart2;
    }

    final void writeChart( IChart chart, GraphicFrame graphicFrame, ChartIdContext context )
    {
        // Allocator built from the id context and passed to writeChartFormat for use while filling
        // the container.
        IdAllocator manager = new IdAllocator( context );

        beginWrite();

        ChartExContainer chartPart = new ChartExContainer();

        ChartFormatApplier.writeChartFormat( chart, chartPart, graphicFrame, manager );
        // Serializes only after writeChartFormat has filled the container.
        chartPart.write( null, getWriter(), "chartSpace" );

        endWrite();
    }
}
