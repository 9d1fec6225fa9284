/*
 * Builds the label view of a chart trendline. At construction it takes text properties from the
 * chart style and the trendline text format, plus the label font, the rotation and the text from
 * the trendline's overriding text frame. It also keeps the parent element's name for default
 * labels. buildTrendlineLabel returns the trendline's own name or a default built from its type,
 * and setVisible passes visibility changes on to the parent element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.slides.ms.System.ByteHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemInfo;

class ErrorBarSeries {
    private Trendline trendline;
    private String seriesName;
    private TextFont labelFormat;
    private String labelText;
    /**
     * NaN only until the constructor ends; afterwards it is never NaN.
     */
    private float rotation = Float.NaN;
    private ChartModel parentElement;
    private ColorValue properties = new ColorValue();
    private boolean visible = true;
    PointF2 defaultStyle = PointF2.LayoutOptionsDefaults.getDefault();

    public ErrorBarSeries(Trendline trendline, ChartModel parentElement) {
        this.trendline = trendline;
        final ChartContext chartContext = parentElement.getChart();
        final Chart chart = chartContext.getChart();
        this.parentElement = parentElement;
        final TextFrame textFrame = (TextFrame) trendline.getTextFrameForOverriding();
        // Chart style 39 or lower picks text variant 0 and style 40 or higher picks 1, since style
        // + 1 is compared with 40.
        this.setProperties(chart.getTextProperties((byte)((chartContext.getChart().getStyle() + 1 <= 40) ? 0 : 1)).deepCopy());
        // The trendline's text format is applied over a copy of the base properties.
        this.setProperties(chart.getTextProperties(trendline.getTextFormat(), this.getProperties().deepCopy()).deepCopy());
        this.seriesName = parentElement.getName();
        this.labelFormat = chart.getTextFont(trendline.getTextFormat());
        if (SingleUtils.isNaN(this.rotation) && textFrame != null) {
            this.rotation = ((TextFrameFormat) textFrame.getTextFrameFormat()).getRotationAngle();
        }
        // The angle's sign is flipped, so 30 becomes -30; a missing frame or NaN angle gives 0.
        this.rotation = SingleUtils.isNaN(this.rotation)? 0.0f : (this.rotation * -1);
        // Carriage returns become the system separator; the text is empty when there is no frame
        // or its text is empty.
        this.labelText = ((textFrame != null && !"".equals(textFrame.getText())) ? StringHelper.replace(textFrame.getPlainText(), "\r", SystemInfo.getSeparator()) : "");
    }

    final ChartModel getParentElement() {
        return this.parentElement;
    }

    /**
     * Copies are made in both directions, so callers never share the stored instance.
     */
    public final ColorValue getProperties() {
        return properties.deepCopy();
    }

    public final void setProperties(ColorValue value) {
        this.properties = value.deepCopy();
    }

    public final Trendline getTrendline() {
        return this.trendline;
    }

    /**
     * With no name set, the label comes from the type: type 1 with series "Sales" gives
     * "Linear(Sales)", and type 3 puts the formatted period first. Unknown types give an empty
     * string.
     */
    public final String buildTrendlineLabel() {
        String result;
        if (StringHelper.isNullOrEmpty(this.trendline.getTrendlineName())) {
            switch (this.trendline.getTrendlineType()) {
			case 5:
                result = StringHelper.concat(new String[]{ "Power(", this.seriesName, ")" });
                break;
            case 0:
                result = StringHelper.concat(new String[]{ "Expon.(", this.seriesName, ")" });
                break;
            case 1:
                result = StringHelper.concat(new String[]{ "Linear(", this.seriesName, ")" });
                break;
            case 2:
                result = StringHelper.concat(new String[]{ "Log.(", this.seriesName, ")" });
                break;
            case 3:
                result = StringHelper.concat(new String[]{ ByteHelper.formatByte(this.trendline.getPeriod()), " per. Mov. Avg.(", this.seriesName, ")" });
                break;
            case 4:
                result = StringHelper.concat(new String[]{ "Poly.(", this.seriesName, ")" });
                break;
            default:
                result = "";
            }
        }
        else {
            result = this.trendline.getTrendlineName();
        }
        return result;
    }

    /**
     * Acts only on a real change, and updates the parent only when its visibility differs.
     */
    final void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (this.getParentElement() != null && this.getParentElement().getVisible() != visible) {
                this.getParentElement().setVisible(visible);
            }
        }
    }

    public final TextFont getLabelFormat() {
        return this.labelFormat;
    }

    public final float getRotation() {
        return this.rotation;
    }
}
