/*
 * Holds chart-wide formatting for one Chart. It keeps a ChartModel with a loaded style, a
 * ColorModifierList used as the color palette, and one ChartFormats per chart part plus a
 * ShapeFormatResolver for series, each built with a back-reference to this formatter.
 * loadColorPalette fills the palette from a catalog entry. applyStyle sets the model and then
 * hands this formatter to ChartStyleWriter, so anything needing colors should come after the
 * palette is loaded. buildColorFormat turns a series index and count into a ColorFormat, either by
 * cycling palette items with variation transforms or by shading the first item with a per-series
 * percentage.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.io.StringReader;
import com.belvovio.signature.internal.c.a.s.internal.pptx.ChartModel;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorModifierList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorTransforms2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Глобальное форматирование диаграммы.
 */
class ChartFormatter {
    
    private final Chart chart;
    
    private ChartModel chartModel;
    /**
     * Null until loadColorPalette or setColorPalette assigns it; buildColorFormat reads it without
     * a check, so calling that method first throws NullPointerException.
     */
    private ColorModifierList colorModifierList;
    
    public final ChartModel getChartModel()
    {
        return chartModel;
    }
    
    public final void setChartModel(ChartModel value)
    {
        chartModel = value;
    }
    
    public final ColorModifierList getColorPalette()
    {
        return colorModifierList;
    }
    
    public final void setColorPalette(ColorModifierList value)
    {
        colorModifierList = value;
    }
    
    public final boolean isConfigured()
    {
        return chartModel != null && colorModifierList != null;
    }
    
    public final Chart getChart()
    {
        return chart;
    }
    
    /**
     * Every part format is created here, before any model or palette exists, so the getters below
     * never return null even while isConfigured is false.
     */
    public ChartFormatter(Chart chart)
    {
        this.chart = chart;
        
        fillFormat = new ChartFormats(this);
        lineFormat = new ChartFormats(this);
        shadowFormat = new ChartFormats(this);
        glowFormat = new ChartFormats(this);
        textFormat = new ChartFormats(this);
        seriesFormats = new ShapeFormatResolver(this);
        softEdgeFormat = new ChartFormats(this);
        reflectionFormat = new ChartFormats(this);
        outlineFormat = new ChartFormats(this);
        hyperlinkFormat = new ChartFormats(this);
        scene3dFormat = new ChartFormats(this);
        trendlineFormat = new ChartFormats(this);
        chartTextFormat = new ChartFormats(this);
        pictureFormat = new ChartFormats(this);
        shape3dFormat = new ChartFormats(this);
        textBoxFormat = new ChartFormats(this);
        bevelFormat = new ChartFormats(this);
        effectFormat = new ChartFormats(this);
        errorBarFormat = new ChartFormats(this);
        markerFormat = new ChartFormats(this);
        dataLabelFormat = new ChartFormats(this);
        gridlineFormat = new ChartFormats(this);
        axisFormat = new ChartFormats(this);
        legendFormat = new ChartFormats(this);
        titleFormat = new ChartFormats(this);
        plotAreaFormat = new ChartFormats(this);
        wallFormat = new ChartFormats(this);
        floorFormat = new ChartFormats(this);
        backWallFormat = new ChartFormats(this);
        sideWallFormat = new ChartFormats(this);
    }
    
    private final ChartFormats fillFormat;
    private final ChartFormats lineFormat;
    private final ChartFormats shadowFormat;
    private final ChartFormats glowFormat;
    private final ChartFormats textFormat;
    private final ShapeFormatResolver seriesFormats;
    private final ChartFormats softEdgeFormat;
    private final ChartFormats reflectionFormat;
    private final ChartFormats outlineFormat;
    private final ChartFormats hyperlinkFormat;
    private final ChartFormats scene3dFormat;
    private final ChartFormats trendlineFormat;
    private final ChartFormats chartTextFormat;
    private final ChartFormats pictureFormat;
    private final ChartFormats shape3dFormat;
    private final ChartFormats textBoxFormat;
    private final ChartFormats bevelFormat;
    private final ChartFormats effectFormat;
    private final ChartFormats errorBarFormat;
    private final ChartFormats markerFormat;
    private final ChartFormats dataLabelFormat;
    private final ChartFormats gridlineFormat;
    private final ChartFormats axisFormat;
    private final ChartFormats legendFormat;
    private final ChartFormats titleFormat;
    private final ChartFormats plotAreaFormat;
    private final ChartFormats wallFormat;
    private final ChartFormats floorFormat;
    private final ChartFormats backWallFormat;
    private final ChartFormats sideWallFormat;
    
    public final ChartFormats getFillFormat()
    {
        return fillFormat;
    }
    
    public final ShapeFormatResolver getSeriesFormats()
    {
        return seriesFormats;
    }
    
    public final ChartFormats getLineFormat()
    {
        return lineFormat;
    }
    
    public final ChartFormats getShadowFormat()
    {
        return shadowFormat;
    }
    
    public final ChartFormats getGlowFormat()
    {
        return glowFormat;
    }
    
    public final ChartFormats getTextFormat()
    {
        return textFormat;
    }
    
    public final ChartFormats getSoftEdgeFormat()
    {
        return softEdgeFormat;
    }
    
    public final ChartFormats getReflectionFormat()
    {
        return reflectionFormat;
    }
    
    public final ChartFormats getOutlineFormat()
    {
        return outlineFormat;
    }
    
    public final ChartFormats getHyperlinkFormat()
    {
        return hyperlinkFormat;
    }
    
    public final ChartFormats getScene3dFormat()
    {
        return scene3dFormat;
    }
    
    public final ChartFormats getShape3dFormat()
    {
        return shape3dFormat;
    }
    
    public final ChartFormats getTextBoxFormat()
    {
        return textBoxFormat;
    }
    
    public final ChartFormats getBevelFormat()
    {
        return bevelFormat;
    }
    
    public final ChartFormats getEffectFormat()
    {
        return effectFormat;
    }
    
    public final ChartFormats getPictureFormat()
    {
        return pictureFormat;
    }

    public final ChartFormats getMarkerFormat()
    {
        return markerFormat;
    }
    
    public final ChartFormats getDataLabelFormat()
    {
        return dataLabelFormat;
    }
    
    public final ChartFormats getErrorBarFormat()
    {
        return errorBarFormat;
    }
    
    public final ChartFormats getTrendlineFormat()
    {
        return trendlineFormat;
    }
    
    public final ChartFormats getGridlineFormat()
    {
        return gridlineFormat;
    }
    
    public final ChartFormats getAxisFormat()
    {
        return axisFormat;
    }
    
    public final ChartFormats getLegendFormat()
    {
        return legendFormat;
    }
    
    public final ChartFormats getTitleFormat()
    {
        return titleFormat;
    }
    
    public final ChartFormats getPlotAreaFormat()
    {
        return plotAreaFormat;
    }
    
    public final ChartFormats getWallFormat()
    {
        return wallFormat;
    }
    
    public final ChartFormats getFloorFormat()
    {
        return floorFormat;
    }
    
    public final ChartFormats getBackWallFormat()
    {
        return backWallFormat;
    }
    
    public final ChartFormats getSideWallFormat()
    {
        return sideWallFormat;
    }
    
    public final ChartFormats getChartTextFormat()
    {
        return chartTextFormat;
    }
    
    /**
     * Picks the coloring rule from the palette level: level 0 cycles through palette items, levels
     * 1 and 2 shade the first item in normal order, and levels 3 and 4 shade it in inverse order.
     * Any other level returns a ColorFormat with no color applied. index is treated as zero-based
     * and count as the number of series.
     */
    public final ColorFormat buildColorFormat(IParentElement parent, int index, int count)
    {
        ColorFormat colorFormat = new ColorFormat(parent);
        
        switch (colorModifierList.getLevel())
        {
            case 0:
                applyPaletteColor(colorFormat, index, count);
                break;
            case 1:
                applyAlternatingColors(colorFormat, index, count, false);
                break;
            case 2:
                applyAlternatingColors(colorFormat, index, count, false);
                break;
            case 3:
                applyAlternatingColors(colorFormat, index, count, true);
                break;
            case 4:
                applyAlternatingColors(colorFormat, index, count, true);
                break;
        }
        return colorFormat;
    }
    
    /**
     * Walks the palette item by item and moves to the next variation after each full pass. For 6
     * items and 3 variations, index 8 gives variation 8 / 6 % 3 = 1 and item (8 - 6) % 6 = 2,
     * while index 20 wraps back to variation 0 with item 2. The item count is used as a divisor,
     * so the list must not be empty.
     */
    private void applyPaletteColor(ColorFormat colorFormat, int index, int count)
    {
        List items = colorModifierList.getItems();
        ColorTransforms2[] variations = colorModifierList.getVariations();
        int paletteItem = 0;
        // Without variations, paletteItem stays 0, so the item is index % size and no transform is
        // added.
        if (variations.length > 0)
        {
            paletteItem = ((index / items.size())) % variations.length;
        }
        HighlightColorFormatter.applyColorElement(colorFormat, (NamedValue) items.get_Item(((index - paletteItem * items.size())) % items.size()));
        if (variations.length > 0)
        {
            HighlightColorFormatter.applyColorTransforms(colorFormat, variations[paletteItem].getTransforms());
        }
    }
    
    /**
     * Always uses the first palette item and varies only one transform amount between 30 and 100,
     * rising toward the middle series and falling after it. With count 4, center is 2.5 and the
     * step is 70 / 2.5 = 28, so series 1 and 2 get 58 and 86 on one transform, and series 3 and 4
     * get 100 - 28 * 0.5 = 86 and 100 - 28 * 1.5 = 58 on the other. An empty palette leaves the
     * format uncolored.
     */
    private void applyAlternatingColors(ColorFormat colorFormat, int index, int count, boolean inverseOrder)
    {
        List items = colorModifierList.getItems();
        if (items.size() > 0)
        {
            HighlightColorFormatter.applyColorElement(colorFormat, (NamedValue) items.get_Item(0));
            int minTransformedAlpha = 30;
            int maxTransformedAlpha = 100;
            int transformRange = maxTransformedAlpha - minTransformedAlpha;
            
            double seriesCenterOffset = 0.5;
            // With an odd count the middle series lands in the first branch: count 3 gives center
            // 2.0 and step 35, so the amounts are 65, 100 and 65.
            double center = count / 2.0 + seriesCenterOffset;
            
            int alphaStep = TypeHelper.toInt(Double.valueOf(transformRange / center), 14);
            
            int seriesNumber = 1 + (index);
            if (seriesNumber <= center)
            {
                // inverseOrder swaps the transform ids: 1 for the first half and 0 for the second
                // normally, the reverse when it is true.
                addColorTransform(colorFormat, inverseOrder ? (0) : (1), minTransformedAlpha + (alphaStep * seriesNumber));
            }
            else
            {
                addColorTransform(colorFormat, inverseOrder ? (1) : (0), maxTransformedAlpha - (alphaStep * (seriesNumber - center)));
            }
        }
    }
    
    /**
     * Rounds the amount up to a whole percent and stores it as a fraction, so 58 becomes 0.58.
     * Exactly 100 adds nothing; with count 1 (center 1.0, step 70) the single series reaches 30 +
     * 70 = 100 and stays untransformed.
     */
    private static void addColorTransform(ColorFormat colorFormat, int transformName, double amount)
    {
        int amountInt = TypeHelper.toInt(Double.valueOf(MathUtil.ceiling(amount)), 14);
        if (amountInt != 100)
        {
            colorFormat.getColorTransform().add(transformName, amountInt / 100.0F);
        }
    }

    /**
     * chartModel is set from the style for this chart's type before ChartStyleWriter.write
     * receives this formatter. The write uses a fresh context over the chart's presentation with
     * no interruption token.
     */
    final void applyStyle(int StyleId)
    {
        ChartStyleLoader styleLoader = new ChartStyleLoader(chart.getType());
        setChartModel(styleLoader.loadStyle(StyleId));
        ChartStyleWriter.write(this, new PresentationContext4(chart.getPresentation(), InterruptionToken.getNone()));
    }

    /**
     * Parses the catalog text for styleId as XML. read() moves the reader onto its first node
     * before ColorModifierList consumes it, and the finally block disposes the reader even when
     * parsing throws.
     */
    final void loadColorPalette(int styleId)
    {
        ChartStyleCatalog styleCatalog = new ChartStyleCatalog();
        XmlReader reader = XmlReader.create(new StringReader(styleCatalog.getStyle(styleId)));
        try
        {
            reader.read();
            setColorPalette(new ColorModifierList(reader));
        }
        finally
        {
            if (reader != null)
                reader.dispose();
        }
    }
}
