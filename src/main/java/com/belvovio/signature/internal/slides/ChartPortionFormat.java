/*
 * Supplies text formatting for a portion that belongs to a chart element. The owning chart
 * component is found at construction and used to compute a combined version. That version adds the
 * format's own version to the versions of the first paragraph's default portion format and first
 * portion format in the component's overriding text frame. The realised format object is created
 * on demand. Effective chart formatting is computed lazily.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ChartPortionFormat extends BasePortionFormat implements IChartPortionFormat {
    private IChartComponent component;

    ChartPortionFormat(ParentNode textChartComponent) {
        super(textChartComponent);
        // Resolves the owning chart component through an out-array.
        IChartComponent[] components = new IChartComponent[] { component };
        ComponentFactory.findAncestor(IChartComponent.class, textChartComponent, components);
        component = components[0];
    }

    @Override
    Object createRealObject() {
        return new ShapeStyle2(getParent_Immediate(), getFillFormatData(), getLineFormatData(), getEffectFormatData(),
                getHighlightColorData(), getUnderlineFillData(), getUnderlineLineData(), getFontData());
    }

    final ShapeStyle2 getFormatSnapshot() {
        return (ShapeStyle2) getRealObject();
    }

    final IChartComponent getComponent() {
        return component;
    }

    @Override
    public long getVersion()
    {
        // Before the real object exists, the format's own contribution is fixed at 1.
        long nestVersion = 1;
        if (isRealObjectCreated())
        nestVersion = ((IVersioned)getRealObject()).getVersion();

        long desChart = 0;
        TextFrame t = null;
        // Only a chart title, a trendline, or a data label format whose parent is a data label
        // supplies a text frame; any other component adds 0.
        if (TypeHelper.is(getComponent(), ChartTitle.class))
            t = (com.belvovio.signature.internal.slides.TextFrame)TypeHelper.as(getComponent(), ChartTitle.class).getTextFrameForOverriding();
        else if (TypeHelper.is(getComponent(), Trendline.class))
            t = (com.belvovio.signature.internal.slides.TextFrame)TypeHelper.as(getComponent(), Trendline.class).getTextFrameForOverriding();
        else if (TypeHelper.is(getComponent(), DataLabelFormat.class) && TypeHelper.is(((DataLabelFormat)getComponent()).getParent_Immediate(), DataLabel.class))
            t = (com.belvovio.signature.internal.slides.TextFrame)TypeHelper.as(((DataLabelFormat)getComponent()).getParent_Immediate(), DataLabel.class).getTextFrameForOverriding();

        if ((t != null) && (t.getParagraphs().getCount() > 0)) {
            desChart = ((com.belvovio.signature.internal.slides.PortionFormat)t.getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat()).getVersion();
            // Both additions wrap at 32 bits. For example, 0xFFFFFFFF plus 2 gives 1.
            if (t.getParagraphs().get_Item(0).getPortions().getCount() > 0)
                desChart = ((desChart & 0xFFFFFFFFl) + (((com.belvovio.signature.internal.slides.PortionFormat)t.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat()).getVersion() & 0xFFFFFFFFl)) & 0xFFFFFFFFl;
        }

        return ((nestVersion & 0xFFFFFFFFl) + (desChart & 0xFFFFFFFFl)) & 0xFFFFFFFFl;
    }

    final ChartPortionFormatEffectiveData getChartFormat() {
        // A non-null result from create is returned as is, without being cached or prepared. Only
        // the fallback instance is stored and prepared on later calls.
        if (chartFormat == null) {
            ChartPortionFormatEffectiveData chartFormat = ChartPortionFormatEffectiveData.create(this);
            if (chartFormat != null)
                return chartFormat;

            this.chartFormat = new ChartPortionFormatEffectiveData(this);
        }

        chartFormat.prepare(ChartPortionFormatEffectiveData.class);
        return chartFormat;
    }

    private ChartPortionFormatEffectiveData chartFormat;

    @Override
    AbstractPortionFormat getFormatOwner() {
        return getFormatSnapshot();
    }

    final boolean isVisible() {
        // With no real object yet, the portion counts as visible.
        if (isRealObjectCreated())
            return getFormatSnapshot().isVisible();

        return true;
    }

}
