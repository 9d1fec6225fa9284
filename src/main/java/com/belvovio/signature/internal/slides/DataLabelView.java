/*
 * Resolves how one chart data label is drawn: its font, text color, rotation, text content and
 * fill, line and effect formats. The constructor does all the color and rotation work once. It
 * reads the label's own format, its series' default label format and an optional overriding text
 * frame, so the style, color and rotation getters only return stored results. The text, fill,
 * line, effect and wrap getters instead recompute on each call. Each prefers the label's own
 * setting and falls back to the series default when that setting is marked unset. buildTextFrame
 * copies the overriding text and replaces field portions with values from the label, series and
 * chart layout.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

///<summary>
///The internal class to keep the data label's properties for the drawing
///</summary>
class DataLabelView
{
    com.belvovio.signature.internal.slides.internal.drawing.PointF2 originPoint = com.belvovio.signature.internal.slides.internal.drawing.PointF2.EMPTY.copy(); 
    com.belvovio.signature.internal.slides.internal.drawing.PointF2 originPointCopy = com.belvovio.signature.internal.slides.internal.drawing.PointF2.EMPTY.copy(); 
    /**
     * Built last in the constructor, from the label's own shape format, the layout and the label.
     */
    ShapeFormatter labelFormatter;

    ///<summary>
    ///A chart layout object which is created internally for the data labels
    ///</summary>
    ChartLayout chartContext;

    ///<summary>
    ///Gets the owner of the data label view.
    ///</summary>
    public final ChartLayout getOwner()
    {
        return chartContext;
    }

    /**
     * Resolved once in the constructor from the label's own text format; getScaledStyle derives a
     * resized font from it on each call.
     */
    private com.belvovio.signature.internal.drawing8.TextFont textStyle;

    ///<summary>
    ///Gets the style.
    ///</summary>
    public final com.belvovio.signature.internal.drawing8.TextFont getStyle()
    {
        return textStyle;
    }

    ///<summary>
    ///Gets the scaled style.
    ///</summary>
    public final com.belvovio.signature.internal.drawing8.TextFont getScaledStyle()
    {
        // Example: a 16-point style with a LineRenderer scale of 2 gives 16 * 0.75 / 2 = 6. Family
        // and style flags are carried over unchanged.
        float fontSize = getStyle().getSize() * 0.75f / LineRenderer.getScale();
        return com.belvovio.signature.internal.drawing8.TextFont.fromFamily(getStyle().getFamily(), fontSize, getStyle().getStyle());
    }

    /**
     * The constructor writes the resolved text color into this one instance with copyTo. The
     * getter hands out the same instance rather than a copy, so a caller that changes it changes
     * the view's color.
     */
    private com.belvovio.signature.internal.drawing8.ColorValue colorCollector = new com.belvovio.signature.internal.drawing8.ColorValue();

    ///<summary>
    ///Gets the color collector.
    ///</summary>
    public final com.belvovio.signature.internal.drawing8.ColorValue getColorCollector()
    {
        return colorCollector;
    }

    private DataLabel dataLabel;

    ///<summary>
    ///Gets the data label.
    ///</summary>
    public final DataLabel getDataLabel()
    {
        return dataLabel;
    }

    /**
     * Stored already negated, with 0 meaning no rotation; see the last of the constructor's
     * rotation steps.
     */
    private float rotation;

    ///<summary>
    ///Gets the rotation.
    ///</summary>
    public final float getRotation()
    {
        return rotation;
    }

    ///<summary>
    ///Gets the position16.
    ///</summary>
    public final int getPosition16()
    {
        // Position -1 marks an unset position. For non-3D charts it is replaced by the default for
        // the series type, while 3D charts get -1 itself back.
        if (dataLabel.getDataLabelFormat().getPosition() == (byte)((-1)) && !ChartTypeCharacterizer.is3DChart(getOwner().getChart().getType()))
        {
            return LabelFormatter.getDefaultPosition(getDataLabel().getSeries().getType());
        }

        return dataLabel.getDataLabelFormat().getPosition();
    }

    ///<summary>
    ///Checks the data label is atOrigin.
    ///</summary>
    ///<returns>Returns boolean - True if the data label is atOrigin else returns False</returns>
    public final boolean isAtOrigin()
    {
        // True only when both X and Y are NaN; one set coordinate is enough to make it false.
        return com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(getDataLabel().getX()) && com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(getDataLabel().getY());
    }

    private boolean autoPosition = true;


    ///<summary>
    ///Constructor for DataLabelView class for an internal usage
    ///</summary>
    ///<param name="label">The data label</param>
    ///<param name="context">The chart layout</param>
    public DataLabelView(DataLabel label, ChartLayout context)
    {
        Chart chart = context.getChart();
        this.dataLabel = label;
        this.chartContext = context;

        // May be null; it is consulted below only as a rotation fallback.
        TextFrame textFrameForOverriding = (TextFrame)label.getTextFrameForOverriding();
        DataLabelFormat dfmts = (DataLabelFormat)label.getSeries().getLabels().getDefaultDataLabelFormat();
        textStyle = chart.getTextFont(((DataLabelFormat)label.getDataLabelFormat()).getTextFormat());

        //copy the default rotation into the local rotation so differentation can be made if the user has set a rotation angle for the text box
        float r = dfmts.getTextFormat().getTextBlockFormat().getRotationAngle();
        // The series default angle is resolved into r first but used only as the last fallback
        // below. Vertical types -1, 0 and 3 leave the angle as it is; type 1 adds 90 and type 2
        // adds 270, and a NaN angle becomes exactly 90 or 270. Example: a default angle of 30 with
        // type 1 gives r = 120.
        switch (dfmts.getTextFormat().getTextBlockFormat().getTextVerticalType())
        {
            case -1:
            case 0:
            case 3:
                break;
            case 1:
                if (com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(r))
                {
                    r = 90f;
                }
                else
                {
                    r = r + 90f;
                }
                break;
            case 2:
                if (com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(r))
                {
                    r = 270f;
                }
                else
                {
                    r = r + 270f;
                }
                break;
        }
        // The label's own text block is tried first, with the same vertical-type adjustment as the
        // default above.
        rotation = ((TextFrameFormat)label.getTextFormat().getTextBlockFormat()).getRotationAngle();
        switch (((TextFrameFormat)label.getTextFormat().getTextBlockFormat()).getTextVerticalType())
        {
            case -1:
            case 0:
            case 3:
                break;
            case 1:
                if (com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(rotation))
                {
                    rotation = 90f;
                }
                else
                {
                    rotation = rotation + 90f;
                }
                break;
            case 2:
                if (com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(rotation))
                {
                    rotation = 270f;
                }
                else
                {
                    rotation = rotation + 270f;
                }
                break;
        }


        // The overriding frame's angle, adjusted the same way, is used only when the label's own
        // angle is still NaN.
        if ((com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(rotation)) && (textFrameForOverriding != null))
        {
            rotation = ((TextFrameFormat)textFrameForOverriding.getTextFrameFormat()).getRotationAngle();
            switch (((TextFrameFormat)textFrameForOverriding.getTextFrameFormat()).getTextVerticalType())
            {
                case -1:
                case 0:
                case 3:
                    break;
                case 1:
                    if (com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(rotation))
                    {
                        rotation = 90f;
                    }
                    else
                    {
                        rotation = rotation + 90f;
                    }
                    break;
                case 2:
                    if (com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(rotation))
                    {
                        rotation = 270f;
                    }
                    else
                    {
                        rotation = rotation + 270f;
                    }
                    break;
            }
        }

        // The series default held in r is the last source; if every source is NaN, the rotation
        // ends up 0.
        if ((com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(rotation)) && (!com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(r)))
        {
            rotation = r;
        }
        // Non-NaN angles are negated. Example: an own angle of NaN with vertical type 1 becomes 90
        // and is stored as -90.
        rotation = (com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(rotation)) ? 0f : -1 * rotation;

        // The chart style plus one picks the default text color variant: style 40 gives 41, which
        // is above 40, so variant 1; style 39 gives 40, so variant 0. The branches below start
        // from this color.
        int num1 = chart.getStyle() + 1;
        chart.getDefaultTextColor(num1 > 40 ? (byte)1 : (byte)0).copyTo(colorCollector);

        // For series types 80 and 75 with label position 2, 3, 4 or unset (-1), the text color
        // depends on the fill of the point the label belongs to. Chart type 74 and every other
        // case take the branches further down.
        if ((label.getSeries().getType() == 80 || label.getSeries().getType() == 75) && (((DataLabelFormat)label.getDataLabelFormat()).getPosition() == 2 ||
                ((DataLabelFormat)label.getDataLabelFormat()).getPosition() == 3 || ((DataLabelFormat)label.getDataLabelFormat()).getPosition() == 4 ||
                ((DataLabelFormat)label.getDataLabelFormat()).getPosition() == (byte)((-1))))
        {
            com.belvovio.signature.internal.drawing8.ColorValue colorValue = new com.belvovio.signature.internal.drawing8.ColorValue();

            // If the label's immediate parent is a ChartDataPointLevel, its solid fill color is
            // taken. Otherwise the parent is cast to ChartDataPoint, which gives its solid fill
            // color when its fill type is 1 and its computed fill color in all other cases.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(com.belvovio.signature.internal.util2.TypeHelper.castTo(label, IParentElement.class).getParent_Immediate(), ChartDataPointLevel.class))
            {
                ((ColorFormat)com.belvovio.signature.internal.util2.TypeHelper.castTo(com.belvovio.signature.internal.util2.TypeHelper.castTo(label, IParentElement.class).getParent_Immediate(), ChartDataPointLevel.class).getFillFormat().getSolidFillColor()).getColorValue().copyTo(colorValue);
            }
            else
            {
                ChartDataPoint category = com.belvovio.signature.internal.util2.TypeHelper.castTo(com.belvovio.signature.internal.util2.TypeHelper.castTo(label, IParentElement.class).getParent_Immediate(), ChartDataPoint.class);
                {
                    if (category.getFormat().getFill().getFillType() == 1)
                    {
                        ((ColorFormat)category.getFormat().getFill().getSolidFillColor()).getColorValue().copyTo(colorValue);
                    }
                    else
                    {
                        category.getFillColor().copyTo(colorValue);
                    }
                }
            }
            // perceived brightness of the point's fill color
            double d = 299 * (colorValue.getRed() & 0xFF) + 587 * (colorValue.getGreen() & 0xFF) + 114 * (colorValue.getBlue() & 0xFF);
            // Dividing by 1000 brings the weighted sum back into the 0 to 255 range. Example:
            // white (255, 255, 255) gives 255 and keeps the style-based color; pure red (255, 0,
            // 0) gives 76.245, below 190, so default variant 1 is used.
            d /= 1000f;
            if (d < 190)
            {
                chart.getDefaultTextColor((byte)1).copyTo(colorCollector);
            }

            // When the label's portion fill is explicit (type other than -1), getTextColor is
            // called with the color chosen so far, and its result replaces that color.
            if (((DataLabelFormat)label.getDataLabelFormat()).getTextFormat().getPortionFormat().getFillFormat().getFillType() != -1)
            {
                chart.getTextColor(((DataLabelFormat)label.getDataLabelFormat()).getTextFormat(), colorCollector.toChartColor()).copyTo(colorCollector);
            }

        }

        else if (chart.getType() == 74)
        {
            // Chart type 74 always starts from default variant 1 whatever the style-based choice
            // was, then applies an explicit portion fill the same way.
            chart.getDefaultTextColor((byte)1).copyTo(colorCollector);

            if (((DataLabelFormat)label.getDataLabelFormat()).getTextFormat().getPortionFormat().getFillFormat().getFillType() != -1)
            {
                chart.getTextColor(((DataLabelFormat)label.getDataLabelFormat()).getTextFormat(), colorCollector.toChartColor()).copyTo(colorCollector);
            }
        }

        else
        {
            // The series default label text format is applied first and the label's own text
            // format second. Each call receives the previous result, so the label's own settings
            // are applied last.
            chart.getTextColor(dfmts.getTextFormat(), colorCollector.toChartColor()).copyTo(colorCollector);

            chart.getTextColor(((DataLabelFormat)label.getDataLabelFormat()).getTextFormat(), colorCollector.toChartColor()).copyTo(colorCollector);
        }
        labelFormatter = new ShapeFormatter((Format)label.getDataLabelFormat().getFormat(), context, label);
    }


    ///<summary>
    ///List of data label's text overriding and replacing the text acoording to the field value
    ///</summary>
    ///<returns>Returns a text frame internal object</returns>
    public final TextFrame buildTextFrame()
    {
        // num is 1 unless the chart data source type is 2. It only decides whether a series name
        // comes from getNameValue or from getName().toString().
        int num = ((ChartData)dataLabel.getSeries().getChart().getChartData()).getDataSource().getSourceType() != 2 ? 1 : 0;

        // This frame, built from the label alone, is returned unchanged when there is no
        // overriding frame or its text is empty.
        TextFrame textFrame = new TextFrame(getDataLabel());

        TextFrame textFrameForOverriding = (TextFrame)dataLabel.getTextFrameForOverriding();

        if (textFrameForOverriding != null &&
                !"".equals(textFrameForOverriding.getText()))
        {
            textFrame.copyFrom2(dataLabel.getTextFrameForOverriding());


            // Each portion with a field is rewritten in place. The checks run one after another on
            // the same portion, so the bracketed placeholders are matched against the portion's
            // current text, which an earlier replacement in the same pass may already have
            // changed.
            for (int i1 = 0; i1 < textFrame.getParagraphs().getCount(); i1++)
            {
                for (int i2 = 0; i2 < textFrame.getParagraphs().get_Item(i1).getPortions().getCount(); i2++)
                {
                    IPortion portion = textFrame.getParagraphs().get_Item(i1).getPortions().get_Item(i2);

                    if (portion.getField() != null)
                    {
                        String fieldType = portion.getField().getType().getInternalString();
                        if ("SERIESNAME".equals(fieldType))
                        {
                            portion.setText((num == 1) ? dataLabel.getSeries().getNameValue() : dataLabel.getSeries().getName().toString());
                        }

                        if ("CATEGORYNAME".equals(fieldType))
                        {
                            // The category list is taken from the secondary or the primary axis,
                            // to match the series. The label's index among its series' labels
                            // selects the category.
                            List<CategoryNode> categories = dataLabel.getSeries().getPlotOnSecondAxis() ? chartContext.getSecondaryCategories() : chartContext.getPrimaryCategories();
                            int index = dataLabel.getSeries().getLabels().indexOf(dataLabel);
                            if (dataLabel.getSeries().getLabels().indexOf(dataLabel) < categories.size())
                            {
                                portion.setText(categories.get_Item(index).getValue().toString());
                            }
                            else
                            {

                                // When the index runs past the category list, the one-based label
                                // number is shown instead. Example: the third label (index 2) with
                                // two categories shows 3.
                                portion.setText(com.belvovio.signature.internal.slides.ms.System.Int32Helper.format(index + 1));
                            }
                        }
                        if ("PERCENTAGE".equals(fieldType))
                        {
                            portion.setText(dataLabel.getPercentageText());
                        }
                        // These placeholders are recognised by the portion's text rather than by
                        // its field type; a null or empty replacement becomes an empty string.
                        if ("[CELLRANGE]".equals(portion.getText()))
                        {

                            portion.setText(!com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(dataLabel.getLabelText()) ? dataLabel.getLabelText() : "");
                        }
                        if ("[BUBBLE SIZE]".equals(portion.getText()))
                        {
                            String customText = dataLabel.getBubbleSizeText();
                            portion.setText((!com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(customText)) ? customText : "");
                        }
                        // The portion is cleared, then every cache entry value is appended for
                        // fields whose type matches the cached field's context.
                        if ("[CELLREF]".equals(portion.getText()) && dataLabel.getLabelData().getFieldCache() != null)
                        {
                            portion.setText("");
                            // The field is read at the same paragraph and portion position in the
                            // overriding frame, which relies on the copy above keeping that
                            // frame's structure.
                            Field cachedField = (Field)dataLabel.getTextFrameForOverriding().getParagraphs().get_Item(i1).getPortions().get_Item(i2).getField();

                            for (com.belvovio.signature.internal.slides.internal.markup.TextField cat : dataLabel.getLabelData().getFieldCache().getFields())
                            {
                                if (com.belvovio.signature.internal.slides.ms.System.ClassType.isSameType(new com.belvovio.signature.internal.slides.ms.System.ClassType(cat.getGuid()), cachedField.getContext()))
                                {
                                    for (com.belvovio.signature.internal.slides.internal.markup.IndexedValue indexedValue : cat.getFieldTableCache().getEntries())
                                    {
                                        portion.setText(com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(new String[]{portion.getText(), indexedValue.getValue()}));
                                    }
                                }

                            }
                        }
                        if ("VALUE".equals(fieldType) ||
                                "YVALUE".equals(fieldType))
                        {
                            portion.setText(dataLabel.getValueText());
                        }
                    }
                }
            }
        }
        return textFrame;
    }


    ///<summary>
    ///Gets the Has visible text of the data label view.
    ///</summary>
    public final boolean hasVisibleText()
    {
        // Short-circuits: the text frame, with all its field replacement, is built only when the
        // label itself is not visible.
        return getDataLabel().isVisible() || !com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(buildTextFrame().getText());
    }

    ///<summary>
    ///Returns a fill format
    ///</summary>
    public final FillFormat getFillFormat2()
    {
        IDataLabelFormat fmt = dataLabel.getDataLabelFormat();
        IDataLabelFormat dfmt = dataLabel.getSeries().getLabels().getDefaultDataLabelFormat();

        // Fill type -1 marks the label's fill as unset, so the series default label fill is used
        // instead.
        return (fmt.getFormat().getFill().getFillType() == -1) ? (FillFormat)dfmt.getFormat().getFill() : (FillFormat)fmt.getFormat().getFill();
    }

    ///<summary>
    ///Returns a line format
    ///</summary>
    public final LineFormat getLineFormat()
    {
        IDataLabelFormat fmt = dataLabel.getDataLabelFormat();
        IDataLabelFormat dfmt = dataLabel.getSeries().getLabels().getDefaultDataLabelFormat();

        // A label line whose format is not defined falls back to the series default label line.
        return fmt.getFormat().getLine().isFormatNotDefined() ? (LineFormat)dfmt.getFormat().getLine() : (LineFormat)fmt.getFormat().getLine();
    }

    ///<summary>
    ///Returns an effect format
    ///</summary>
    public final IEffectFormat getEffectFormat()
    {
        IDataLabelFormat fmt = dataLabel.getDataLabelFormat();
        IDataLabelFormat dfmt = dataLabel.getSeries().getLabels().getDefaultDataLabelFormat();

        // When the label's own effect reports no effects, the series default label effect is
        // returned instead.
        return fmt.getFormat().getEffect().isNoEffects() ? dfmt.getFormat().getEffect() : fmt.getFormat().getEffect();

    }

    ///<summary>
    ///Returns a status of the wrap text
    ///</summary>
    ///<returns>Returns a boolean information if wrapping of text is on or off</returns>
    public final boolean isWrapText()
    {
        boolean defaultWrapText = dataLabel.getSeries().getLabels().getDefaultDataLabelFormat().getTextFormat().getTextBlockFormat().getWrapText() != 0;
        boolean overridenWrapText = dataLabel.getDataLabelFormat().getTextFormat().getTextBlockFormat().getWrapText() != 0;
        // A wrap value of -1 means the label takes the default; any other value turns wrapping on
        // when nonzero. Example: label -1 with default 0 gives false; label 1 gives true whatever
        // the default is.
        return (dataLabel.getDataLabelFormat().getTextFormat().getTextBlockFormat().getWrapText() == (byte)((-1))) ? defaultWrapText : overridenWrapText;
    }
}
