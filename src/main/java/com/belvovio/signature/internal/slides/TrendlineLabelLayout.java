/*
 * Lays out a trendline's R-squared label as three text elements side by side: "R", then "2" in a
 * ScaledFontProvider, then " = " followed by the formatted value. onLayout builds the texts,
 * creates, attaches and lays out the three children, and sizes this element. onPositionUpdate then
 * sets their x offsets from left to right.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class TrendlineLabelLayout extends ChartElement3 {
    /**
     * The three pieces in display order; onLayout and onPositionUpdate read indices 0 to 2.
     */
    private List<AbstractTextShape> labels;
    private ChartContext context;

    TrendlineLabelLayout(ChartContext context) {
        labels = new List<AbstractTextShape>();

        this.context = context;
    }

    @Override
    protected void onLayout(SizeF2 minSize) {
        List<String> labelParts = buildLabelParts();

        labels.addItem(new NamedChartElement(context,
                labelParts.get_Item(0)));
        labels.addItem(new ScaledFontProvider(context,
                labelParts.get_Item(1)));
        labels.addItem(new NamedChartElement(context,
                labelParts.get_Item(2)));
        this.addChild(labels.get_Item(0));
        this.addChild(labels.get_Item(1));
        this.addChild(labels.get_Item(2));

        labels.get_Item(0).layout(minSize);
        labels.get_Item(1).layout(minSize);
        labels.get_Item(2).layout(minSize);

        // The height ignores the middle piece, and the width is the sum of all three, so widths 8,
        // 5 and 30 give 43.
        this.setHeight(MathUtil.max(labels.get_Item(0).getHeight31(),
                labels.get_Item(2).getHeight31()));
        this.setWidth(labels.get_Item(0).getWidth32()
                + labels.get_Item(1).getWidth32() +
                labels.get_Item(2).getWidth32());
    }

    @Override
    protected void onPositionUpdate(SizeF2 minSize) {
        // Offsets are 0, w0 and w0 + w1, so with widths 8 and 5 the pieces start at 0, 8 and 13.
        labels.get_Item(1).setOffsetX(labels.get_Item(0).getWidth32());
        labels.get_Item(2).setOffsetX(labels.get_Item(1).getOffsetX() +
                labels.get_Item(1).getWidth32());

        for (ChartElement3 lbl : this.getChildren()) {
            lbl.invalidatePosition();
        }
    }

    @Override
    protected void onSizeUpdate(SizeF2 minSize) {
    }

    private List<String> buildLabelParts() {
        List<String> parts = new List<String>();
        if (context.getTrendlineInfo().getTrendline().getDisplayRSquaredValue()) {
            parts.addItem(StringHelper.concat("", "R"));
            parts.addItem("2");
            // trailing zeros are trimmed only when the default number format is used
            boolean dp = true;
            // Four decimals by default. Any format code other than empty or "General" replaces it
            // and turns trimming off.
            String format = "0.0000";
            if (!"".equals(context.getTrendlineInfo().getTrendline().getLabel().
                    getNumberFormat().getFormatCode()) &&
                    !"General".equals(context.getTrendlineInfo().
                            getTrendline().
                            getLabel().
                            getNumberFormat().
                            getFormatCode())) {
                format = context.getTrendlineInfo().getTrendline().getLabel().
                        getNumberFormat().getFormatCode();
                dp = false;
            }

            String ss = " = ";

            // When trimming is on, a nonzero value goes through trimTrailingZeros. A value that
            // parses as zero is rewritten only in exponent form: the part before 'E' is trimmed
            // and the rest appended, so a plain zero string is kept as is.
            String valueStr = DoubleUtils.format(context.getRSquaredValue(), format);
            if (dp) {
                if (DoubleUtils.parse(valueStr) == 0) {
                    String[] exps = StringHelper.split(valueStr, 'E');
                    if (exps.length > 1) {
                        valueStr = StringHelper.concatAll(new String[]{ChartSlideView.trimTrailingZeros(exps[0]),
                                "E"});
                        for (int i = 1; i < exps.length; i++) {
                            valueStr = StringHelper.concat(valueStr, exps[i]);
                        }
                    }
                } else {
                    valueStr = ChartSlideView.trimTrailingZeros(valueStr);
                }

            }

            // The third piece is " = " followed by the value string.
            parts.addItem(StringHelper.concat(ss, valueStr));
        }

        return parts;
    }
}
