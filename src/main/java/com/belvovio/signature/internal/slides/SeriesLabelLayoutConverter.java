/*
 * Converts a series' parent-label layout code in both directions: writeSeries reads the markup
 * value into the series, and writeSeriesSettings builds a new layout element from the series.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartDataLayout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParentLabelLayout;

class SeriesLabelLayoutConverter extends SeriesWriter
{
    @Override
    void writeSeries(ChartSeries series, ChartDataLayout parentSerie)
    {
        if (parentSerie.getParentLabelLayout() != null)
        {
            // Markup values 0 and 3 both map to 2, 1 stays 1, and 2 maps to 0. Any other value
            // leaves the series unchanged.
            switch (parentSerie.getParentLabelLayout().getValue())
            {
                case 0:
                case 3:
                    series.setParentLabelLayout(2);
                    break;
                case 1:
                    series.setParentLabelLayout(1);
                    break;
                case 2:
                    series.setParentLabelLayout(0);
                    break;
            }
        }
    }

    @Override
    void writeSeriesSettings(ChartSeries series, ChartSeries5 newSerie)
    {
        ChartDataLayout layoutPr = new ChartDataLayout();
        ParentLabelLayout childLayout = new ParentLabelLayout();

        // The reverse map sends 0 to 2, 1 to 1 and 2 to 3. A series value therefore survives
        // export and reimport, for example 2 goes to 3 and back to 2, while a markup 0 comes back
        // as 3. Any other series value leaves childLayout without a value set.
        switch (series.getParentLabelLayout())
        {
            case 0:
                childLayout.setValue(2);
                break;
            case 1:
                childLayout.setValue(1);
                break;
            case 2:
                childLayout.setValue(3);
                break;
        }
        layoutPr.setParentLabelLayout(childLayout);
        newSerie.setLayoutPr(layoutPr);
    }
}
