/*
 * Works out the effective text-portion formatting for chart text elements by picking a base format
 * and laying explicit settings over it. fromComponentFormat dispatches on the kind of chart
 * component that owns a portion format. For category charts with context formatting enabled it
 * returns the chart context's shared format for that element; otherwise it falls back to the
 * chart, legend, axis or default data-label text format, and axes go through fromChartComponent.
 * loadFrom copies an inherited marker, applies the explicit format, then lets titles, trendlines
 * and data labels take font height, Latin font, boldness and fill from their overriding text
 * frame. hasExplicitFormat runs the same checks but only reports whether any such value is set,
 * and applySlide resolves theme font references before calling resolveFonts.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExt;
import com.belvovio.signature.internal.c.a.s.ms.System.Single;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExt;

/**
 * Effective portion data for chart text; on top of the inherited portion fields it keeps the
 * overridden flag, which guards the one-time scaling of a title's font height, and the chart found
 * while resolving fonts.
 */
final class ChartPortionFormatEffectiveData extends EffectivePortionFormat<ChartPortionFormat, ChartPortionFormatEffectiveData>
        implements EffectiveDataMarker
{
    /**
     * Built once by resetFields when the class loads; fromComponentFormat returns this same object
     * to every caller whose portion has no parent or belongs to the chart itself, so a change made
     * through one reference is seen by all of them.
     */
    private static final ChartPortionFormatEffectiveData EMPTY = resetFields();

    ChartPortionFormatEffectiveData(ChartPortionFormat owner)
    {
        super(owner);
        overridden = false;
    }

    /**
     * Copies the source's values into a new instance for owner and carries over its overridden
     * flag; createWith uses this to clone a cached empty instance.
     */
    ChartPortionFormatEffectiveData(ChartPortionFormat owner, ChartPortionFormatEffectiveData source)
    {
        super(owner);
        copyFrom(source);
        overridden = source.overridden;
    }

    /**
     * Owner-less constructor, used only by resetFields to build EMPTY.
     */
    ChartPortionFormatEffectiveData()
    {
        overridden = false;
    }

    /**
     * Becomes true when a title gets an explicit font height in applyFormat, when context
     * formatting is enabled for a title, or after loadFrom has scaled the height once; while it is
     * false, loadFrom scales a title placed directly on the chart.
     */
    boolean overridden;

    /**
     * Filled in by applySlide: chartOwner comes from getLocalData and chart is that node's nearest
     * Chart ancestor.
     */
    private Chart chart;
    private ParentNode chartOwner;

    /**
     * Returns EMPTY when the portion has no parent component; a parent that is not a chart
     * component, or a chart component kind that no branch handles, throws NotImplementedException.
     */
    static ChartPortionFormatEffectiveData fromComponentFormat(ChartPortionFormat portionFormat)
    {
        IPresentationComponent component = portionFormat.getParent_IPresentationComponent();

        if (component == null)
            return EMPTY;

        if (TypeHelper.isOfType(component, IChartComponent.class))
        {
            IChartComponent chartComponent = TypeHelper.castTo(component, IChartComponent.class);

            // Reads the first series, so it relies on the chart having at least one. If this block
            // matches none of its kinds (for example an Axis), control falls through to the
            // generic dispatch below.
            if (ChartTypeCharacterizer.isCategoryType(((Chart) chartComponent.getChart()).getChartData().getSeries().get_Item(0).getType()) &&
                    ((Chart) chartComponent.getChart()).getChartContext().isFormatEnabled())
            {
                Chart chart = (Chart) chartComponent.getChart();

                if (TypeHelper.isOfType(chartComponent, ChartTitle.class))
                {
                    // Only the chart's own title, compared by reference, uses the chart title
                    // format; every other ChartTitle uses the axis title format.
                    if (chartComponent.getChart().getChartTitle() == chartComponent)
                        return ((ChartPortionFormat) chart.getChartContext().getChartTitleFormat().getTextFormat().getPortionFormat()).getChartFormat();
                    else
                        return ((ChartPortionFormat) chart.getChartContext().getAxisTitleFormat().getTextFormat().getPortionFormat()).getChartFormat();
                }
                else if (TypeHelper.isOfType(component, LegendEntryProperties.class))
                {
                    // LegendEntryProperties is tested against the component before the Legend
                    // check, and it takes the legend's own text format rather than a context
                    // format.
                    return ((ChartPortionFormat) ((Legend) chartComponent.getChart().getLegend()).getTextFormat().getPortionFormat()).getChartFormat();
                }
                else if (TypeHelper.isOfType(chartComponent, Legend.class))
                {
                    return ((ChartPortionFormat) chart.getChartContext().getLegendFormat().getTextFormat().getPortionFormat()).getChartFormat();
                }
                else if (TypeHelper.isOfType(chartComponent, DataTable.class))
                {
                    return ((ChartPortionFormat) chart.getChartContext().getDataTableFormat().getTextFormat().getPortionFormat()).getChartFormat();
                }
                else if (TypeHelper.isOfType(chartComponent, Trendline.class))
                {
                    return ((ChartPortionFormat) chart.getChartContext().getTrendlineFormat().getTextFormat().getPortionFormat()).getChartFormat();
                }
                else if (TypeHelper.isOfType(component, DataLabel.class) ||
                        TypeHelper.isOfType(component, DataLabelFormat.class))
                {
                    return ((ChartPortionFormat) chart.getChartContext().getDataLabelFormat().getTextFormat().getPortionFormat()).getChartFormat();
                }
            }

            // Generic dispatch, reached when formatting is disabled, the chart is not a category
            // type, or the block above had no branch for the component.
            if (TypeHelper.isOfType(chartComponent, Axis.class))
            {
                return fromChartComponent(chartComponent);
            }
            else if (TypeHelper.isOfType(chartComponent, Legend.class) ||
                    TypeHelper.isOfType(chartComponent, DataTable.class) ||
                    TypeHelper.isOfType(chartComponent, ChartTitle.class) ||
                    TypeHelper.isOfType(chartComponent, Trendline.class))
            {
                // Legend, data table, title and trendline all inherit the chart-level text format
                // here.
                return ((ChartPortionFormat) ((Chart) chartComponent.getChart()).getTextFormat().getPortionFormat()).getChartFormat();
            }
            else if (TypeHelper.isOfType(component, LegendEntryProperties.class))
            {
                return ((ChartPortionFormat) ((Legend) chartComponent.getChart().getLegend()).getTextFormat().getPortionFormat()).getChartFormat();
            }
            else if (TypeHelper.isOfType(chartComponent, ChartAxis.class))
            {
                return ((ChartPortionFormat) ((ChartAxis)chartComponent).getAxis().getTextFormat().getPortionFormat()).getChartFormat();
            }
            else if (TypeHelper.isOfType(chartComponent, DataLabelFormat.class))
            {
                DataLabelFormat dataLabelFormat = TypeHelper.castTo(
                                chartComponent,
                                DataLabelFormat.class);

                // A collection-level label format inherits from the chart, a label-level one from
                // its series' default data label format; any other owner throws.
                if (TypeHelper.isOfType(dataLabelFormat.getOwner(), DataLabelCollection.class))
                    return ((ChartPortionFormat) ((Chart) dataLabelFormat.getOwner().getChart()).getTextFormat().getPortionFormat()).getChartFormat();
                else if (TypeHelper.isOfType(dataLabelFormat.getOwner(), DataLabel.class))
                    return ((ChartPortionFormat) ((DataLabelFormat) ((DataLabel) dataLabelFormat.getOwner())
                            .getSeries().getLabels().getDefaultDataLabelFormat()).getTextFormat().getPortionFormat()).getChartFormat();
                else
                    throw new NotImplementedException();
            }
            else if (TypeHelper.isOfType(chartComponent, Chart.class))
            {
                // The chart itself has no parent text format to inherit, so the shared defaults
                // are returned.
                return EMPTY;
            }
            else
            {
                throw new NotImplementedException();
            }
        }
        else
        {
            throw new NotImplementedException();
        }
    }

    /**
     * Resolves an axis's base format. With context formatting enabled, it picks a primary or
     * secondary context format from the first series' type category and applies the chart's text
     * format on top if there is one. Otherwise it returns the chart text format's effective data,
     * or throws ArgumentException when the chart has no text format.
     */
    private static ChartPortionFormatEffectiveData fromChartComponent(IChartComponent chartComponent)
    {
        Chart chart = (Chart) chartComponent.getChart();
        boolean isFormatEnabled = ((Chart) chartComponent.getChart()).getChartContext().isFormatEnabled();
        ChartPortionFormat portionFormat = null;

        if (chartComponent.getChart().getTextFormat() != null)
            portionFormat = (ChartPortionFormat) ((Chart) chartComponent.getChart()).getTextFormat().getPortionFormat();

        if (isFormatEnabled)
        {
            ChartPortionFormatEffectiveData effectiveFormat = null;
            int typeCategory = ChartTypeCharacterizer.getTypeCategory(
                    chartComponent.getChart().getChartData().getSeries().get_Item(0).getType());

            // Categories 2, 7 and 8 give horizontal axes (primary or secondary) the primary format
            // and other axes the secondary; category 4 is the reverse; 1 always uses primary; 3
            // and 5 always secondary. Any other category leaves effectiveFormat null and falls
            // through to the chart text format.
            switch (typeCategory)
            {
                case 2:
                case 7:
                case 8:
                    // Reference comparisons against the chart's horizontal axis objects decide
                    // which of the two context formats applies.
                    if (chartComponent == chartComponent.getChart().getAxes().getHorizontalAxis() ||
                            chartComponent == chartComponent.getChart().getAxes().getSecondaryHorizontalAxis())
                    {
                        effectiveFormat = ((ChartPortionFormat) chart.getChartContext().getPrimaryFormat().getTextFormat().getPortionFormat()).getChartFormat();
                    }
                    else
                    {
                        effectiveFormat = ((ChartPortionFormat) chart.getChartContext().getSecondaryFormat().getTextFormat().getPortionFormat()).getChartFormat();
                    }

                    break;
                case 1:
                    effectiveFormat = ((ChartPortionFormat) chart.getChartContext().getPrimaryFormat().getTextFormat().getPortionFormat()).getChartFormat();

                    break;
                case 4:
                    if (chartComponent == chartComponent.getChart().getAxes().getHorizontalAxis() ||
                            chartComponent == chartComponent.getChart().getAxes().getSecondaryHorizontalAxis())
                    {
                        effectiveFormat = ((ChartPortionFormat) chart.getChartContext().getSecondaryFormat().getTextFormat().getPortionFormat()).getChartFormat();
                    }
                    else
                    {
                        effectiveFormat = ((ChartPortionFormat) chart.getChartContext().getPrimaryFormat().getTextFormat().getPortionFormat()).getChartFormat();
                    }

                    break;
                case 3:
                case 5:
                    effectiveFormat = ((ChartPortionFormat) chart.getChartContext().getSecondaryFormat().getTextFormat().getPortionFormat()).getChartFormat();
                    break;
            }
            if (effectiveFormat != null)
            {
                // The chart-level text format, when present, is laid over the chosen context
                // format before it is returned.
                if (portionFormat != null)
                    effectiveFormat.applyFormat(portionFormat);

                return effectiveFormat;
            }
        }

        // Reached when context formatting is disabled or the type category matched no case.
        if (portionFormat == null)
            throw new ArgumentException("Chart Portion Format cannot be null.");

        return portionFormat.getChartFormat();
    }

    // Defaults used when a portion format has no parent component.
    private static ChartPortionFormatEffectiveData resetFields()
    {
        ChartPortionFormatEffectiveData effectiveFormat = new ChartPortionFormatEffectiveData();

        // EMPTY carries solid alternate-colour fills for text and underline, a font height of 10
        // and a minimal kerning size of 8.
        effectiveFormat.fillFormat = EffectiveFillFormat.createSolidAltColor();
        effectiveFormat.underlineFillFormat = EffectiveFillFormat.createSolidAltColor();
        effectiveFormat.fontHeight = 10F;
        effectiveFormat.kerningMinimalSize = 8F;

        return effectiveFormat;
    }

    /**
     * The marker must be a ChartPortionFormatEffectiveData, or the cast below throws
     * ClassCastException. Order matters: copy the inherited values, apply the explicit format,
     * then run title handling, then text-frame overrides, each overwriting what came before.
     */
    @Override
    void loadFrom(IMarker marker, ChartPortionFormat portionFormat)
    {
        copyFrom(marker);

        // overridden is copied on its own line so the inherited state decides whether the title
        // scaling below runs again.
        overridden = ((ChartPortionFormatEffectiveData) marker).overridden;

        // Applied before the title logic so an explicit title font height sets overridden and
        // blocks the 1.2 scaling.
        applyFormat(portionFormat);

        if (portionFormat.getComponent() != null)
        {
            ITextFrame textFrameForOverriding = null;

            if (TypeHelper.isOfType(portionFormat.getComponent(), ChartTitle.class))
            {
                boolean isFormatEnabled = TypeHelper.castTo(TypeHelper.castTo(portionFormat.getComponent(), ChartTitle.class).
                        getChart(), Chart.class).getChartContext().isFormatEnabled();

                // With context formatting enabled the title counts as overridden, so only the
                // unset-height default of 18 can still apply below.
                if (isFormatEnabled) this.overridden = true;

                if (TypeHelper.isOfType(TypeHelper.
                                castTo(portionFormat.getComponent(), ParentNode.class).
                                getParent_Immediate(), Chart.class))
                {
                    // For a title whose immediate parent is the chart, an unset height becomes 18;
                    // otherwise an inherited height is multiplied once, e.g. 10 becomes 12, and
                    // overridden is set so a later pass that inherits this flag skips the scaling.
                    if (fontHeightUnset)
                    {
                        this.fontHeight = 18F;
                    }
                    else if (!overridden)
                    {
                        // A title placed directly on the chart is scaled up unless the result is NaN.
                        float newFontHeight = this.fontHeight * 1.2F;
                        if (!ObjectExt.safeEquals(newFontHeight, Float.NaN))
                            this.fontHeight = newFontHeight;

                        // These flags change even when a NaN result left the height as it was.
                        this.overridden = true;
                        this.fontHeightUnset = false;
                    }
                }

                // Marking boldness as set for category charts stops the default bold below; other
                // titles with no explicit boldness get fontBold 1.
                if (ChartTypeCharacterizer.isCategoryType(
                        TypeHelper.castTo(portionFormat.getComponent(), ChartTitle.class).
                                getChart().getChartData().getSeries().get_Item(0).getType()))
                    this.fontBoldUnset = false;

                if (this.fontBoldUnset)
                    this.fontBold = 1;

                textFrameForOverriding = TypeHelper.castTo(portionFormat.getComponent(), ChartTitle.class).getTextFrameForOverriding();
            }
            else if (TypeHelper.isOfType(portionFormat.getComponent(), Trendline.class))
            {
                textFrameForOverriding = TypeHelper.castTo(portionFormat.getComponent(), Trendline.class).getTextFrameForOverriding();
            }
            else if (TypeHelper.isOfType(portionFormat.getComponent(), DataLabelFormat.class) &&
                    TypeHelper.isOfType(((DataLabelFormat) portionFormat.getComponent()).getParent_Immediate(), DataLabel.class))
            {
                // Data label formats take part only when their immediate parent is a DataLabel.
                textFrameForOverriding = TypeHelper.castTo(((DataLabelFormat) portionFormat.getComponent()).getParent_Immediate(), DataLabel.class).getTextFrameForOverriding();
            }

            // Values come from the first paragraph: its default portion format gives the base, and
            // its first portion, if any, replaces each value it sets (height not NaN, font not
            // null, bold not -1, fill type not -1). For example, a default height of 14 and a
            // first-portion height of NaN keep 14.
            if (textFrameForOverriding != null && textFrameForOverriding.getParagraphs().getCount() > 0)
            {
                IParagraph defaultParagraph = textFrameForOverriding.getParagraphs().get_Item(0);
                IPortionFormat defaultPortionFormat = defaultParagraph.getParagraphFormat().getDefaultPortionFormat();
                float defFontHeight = defaultPortionFormat.getFontHeight();
                IFontData defFontData = defaultPortionFormat.getLatinFont();
                byte defFontIsBold = defaultPortionFormat.getFontBold();
                IFillFormat defFillFormat = defaultPortionFormat.getFillFormat();
                IPortionFormat portion0Format;

                if (defaultParagraph.getPortions().getCount() > 0)
                {
                    portion0Format = defaultParagraph.getPortions().get_Item(0).getPortionFormat();

                    if (!Single.isNaN(portion0Format.getFontHeight()))
                        defFontHeight = portion0Format.getFontHeight();

                    if (portion0Format.getLatinFont() != null)
                        defFontData = portion0Format.getLatinFont();

                    if (portion0Format.getFontBold() != -1)
                        defFontIsBold = portion0Format.getFontBold();

                    if (portion0Format.getFillFormat().getFillType() != -1)
                        defFillFormat = portion0Format.getFillFormat();
                }

                // Each resolved value that is set is copied here and its unset flag cleared, so
                // later inheritance treats it as explicit.
                if (!Single.isNaN(defFontHeight))
                {
                    this.fontHeight = defFontHeight;
                    this.fontHeightUnset = false;
                }

                if (defFontData != null)
                {
                    this.latinFont = (FontData) (defFontData);
                    this.latinFontUnset = false;
                }

                if (defFontIsBold != -1)
                {
                    this.fontBold = defFontIsBold;
                    this.fontBoldUnset = false;
                }

                // The fill is merged as a solid fill into the existing fillFormat; the cast
                // requires a FillFormat instance, and no unset flag is involved.
                if (defFillFormat.getFillType() != -1)
                    this.fillFormat.applySolidFormat((FillFormat) defFillFormat);
            }
        }
    }

    /**
     * Returns without applying anything when isVisible is true; otherwise it lays the portion's
     * values on via applyPortionFormat and marks a title that has a non-NaN font height as
     * overridden.
     */
    final void applyFormat(ChartPortionFormat portionFormat)
    {
        if (portionFormat.isVisible())
            return;

        super.applyPortionFormat(portionFormat);

        if (TypeHelper.isOfType(portionFormat.getComponent(), ChartTitle.class) &&
                !Single.isNaN(portionFormat.getFontHeight()))
        {
            overridden = true;
        }
    }

    /**
     * Follows the same override checks as loadFrom but changes nothing. It is true for a title
     * directly under the chart when context formatting is disabled, or when the first paragraph of
     * an overriding text frame yields any set height, font, boldness or fill. It is false for a
     * null component or when nothing is set.
     */
    static boolean hasExplicitFormat(ChartPortionFormat portionFormat)
    {
        if (portionFormat.getComponent() != null)
        {
            ITextFrame textFrameForOverriding = null;

            if (TypeHelper.isOfType(portionFormat.getComponent(), ChartTitle.class))
            {
                boolean isFormatEnabled = TypeHelper.castTo(
                        TypeHelper.castTo(portionFormat.getComponent(), ChartTitle.class).getChart(),
                        Chart.class).getChartContext().isFormatEnabled();

                if (TypeHelper.isOfType(TypeHelper.
                        castTo(portionFormat.getComponent(), ParentNode.class).
                        getParent_Immediate(), Chart.class) &&!isFormatEnabled)
                {
                    return true;
                }

                textFrameForOverriding = TypeHelper.castTo(portionFormat.getComponent(), ChartTitle.class).getTextFrameForOverriding();
            }
            else if (TypeHelper.isOfType(portionFormat.getComponent(), Trendline.class))
            {
                textFrameForOverriding = TypeHelper.castTo(portionFormat.getComponent(), Trendline.class).getTextFrameForOverriding();
            }
            else if (TypeHelper.isOfType(portionFormat.getComponent(), DataLabelFormat.class) &&
                    TypeHelper.isOfType(((DataLabelFormat) portionFormat.getComponent()).getParent_Immediate(), DataLabel.class))
            {
                textFrameForOverriding = TypeHelper.castTo(((DataLabelFormat) portionFormat.getComponent()).getParent_Immediate(), DataLabel.class).getTextFrameForOverriding();
            }

            if (textFrameForOverriding != null && textFrameForOverriding.getParagraphs().getCount() > 0)
            {
                float defFontHeight = textFrameForOverriding.getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat().getFontHeight();
                IFontData defFontData = textFrameForOverriding.getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat().getLatinFont();
                byte defFontIsBold = textFrameForOverriding.getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat().getFontBold();
                IFillFormat defFillFormat = textFrameForOverriding.getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat().getFillFormat();

                if (textFrameForOverriding.getParagraphs().get_Item(0).getPortions().getCount() > 0)
                {
                    // The first portion, when present, replaces each base value it sets, exactly
                    // as in loadFrom.
                    if (!Single.isNaN(textFrameForOverriding.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat().getFontHeight()))
                        defFontHeight = textFrameForOverriding.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat().getFontHeight();

                    if (textFrameForOverriding.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat().getLatinFont() != null)
                        defFontData = textFrameForOverriding.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat().getLatinFont();

                    if (textFrameForOverriding.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat().getFontBold() != -1)
                        defFontIsBold = textFrameForOverriding.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat().getFontBold();

                    if (textFrameForOverriding.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat().getFillFormat().getFillType() != -1)
                        defFillFormat = textFrameForOverriding.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat().getFillFormat();
                }

                // Any single set value is enough to report an explicit format.
                if (!Single.isNaN(defFontHeight))
                    return true;

                if (defFontData != null)
                    return true;

                if (defFontIsBold != -1)
                    return true;

                if (defFillFormat.getFillType() != -1)
                    return true;
            }
        }

        return false;
    }

    /**
     * With a slide, this finds the owning chart above the local data and picks the Latin font: an
     * unset font uses the chart theme's minor Latin font, while a set font named "+mn" or "+mj"
     * becomes the slide theme's minor or major Latin font. Without a slide, resolveFonts gets
     * null.
     */
    @Override
    void applySlide(IBaseSlide slide)
    {
        IFontData latinFont = null;

        if (slide != null)
        {
            this.chartOwner = getLocalData();
            // findAncestor returns the Chart through this one-element array, which is then read
            // back into chart.
            Chart[] chartRef = new Chart[] {this.chart};
            ComponentFactory.findAncestor(Chart.class, this.chartOwner, chartRef);
            this.chart = chartRef[0];
            // Relies on findAncestor having found a Chart; chart is dereferenced right away.
            IFontSchemeEffectiveData fontScheme = this.chart.createThemeEffective().getFontScheme();

            if (this.latinFontUnset)
            {
                latinFont = fontScheme.getMinor().getLatinFont();
            }
            else
            {
                IFontSchemeEffectiveData slideFontScheme = slide.createThemeEffective().getFontScheme();
                latinFont = this.latinFont;
                String name = latinFont.getFontName();

                // Names starting with '+' refer to the theme's minor or major font.
                if (name.charAt(0) == '+')
                {
                    if (StringExt.equalsValue(name, "+mn"))
                        latinFont = slideFontScheme.getMinor().getLatinFont();

                    // Any other name starting with '+' keeps the set font unchanged.
                    if (StringExt.equalsValue(name, "+mj"))
                        latinFont = slideFontScheme.getMajor().getLatinFont();
                }
            }
        }


        resolveFonts(slide, latinFont);
    }

    @Override
    boolean isEqualTo(ChartPortionFormatEffectiveData data)
    {
        // Reference-equal objects short-circuit before the base class compares fields.
        if (ObjectExt.referenceEquals(this, data))
            return true;

        return super.isEqualTo(data);
    }

    /**
     * Titles get null instead of cached data, since loadFrom adjusts them per title; all other
     * portion formats go through getOrCreate, which builds instances with the delegate below.
     */
    static ChartPortionFormatEffectiveData create(ChartPortionFormat portionFormat)
    {
        if (portionFormat.getComponent() != null &&
                TypeHelper.isOfType(portionFormat.getComponent(), ChartTitle.class))
        {
            return null;
        }

        return getOrCreate(
                ChartPortionFormatEffectiveData.class,
                portionFormat,
                new Func2<ChartPortionFormat, ChartPortionFormatEffectiveData, ChartPortionFormatEffectiveData>()
                {
                    @Override
                    public String getDelegateId()
                    {
                        return "Aspose.Slides.ChartPortionFormatEffectiveData.CreateEmpty(Aspose.Slides.Charts.ChartPortionFormat,Aspose.Slides.ChartPortionFormatEffectiveData)";
                    }

                    @Override
                    public ChartPortionFormatEffectiveData invoke(ChartPortionFormat portionFormat, ChartPortionFormatEffectiveData portionFormatEffectiveData)
                    {
                        return createWith(portionFormat, portionFormatEffectiveData);
                    }
                });
    }

    /**
     * Clones the cached empty data for this owner through the copy constructor, overridden flag
     * included.
     */
    private static ChartPortionFormatEffectiveData createWith(ChartPortionFormat portionFormat, ChartPortionFormatEffectiveData cachedEmptyData)
    {
        return new ChartPortionFormatEffectiveData(
                portionFormat,
                cachedEmptyData);
    }
}
