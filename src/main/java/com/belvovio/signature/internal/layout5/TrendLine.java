/*
 * Draws the equation and R-squared label for a chart trendline. draw lays the label text out into
 * a shape and takes its bounds, widened by the borders when needed. It places the label to the
 * left of, and vertically centred on, a packed anchor point, keeping it inside the chart. It then
 * attaches the canvas to renderer layer 25. The label text is built from the model's type and
 * coefficients, where coefficients[0][0] is the intercept and coefficients[1][0] the slope, fitted
 * in log space for exponential, logarithmic and power types.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class TrendLine {
    private EmptyRenderResult canvas;
    private RectF bounds;
    private RenderContext4 renderer;
    private GraphicsContext chartModel;
    /**
     * Anchor point packed as two floats: x in the low 32 bits and y in the high 32 bits.
     */
    private long position = 0L;
    private TrendlineModel settings;


    TrendLine(TrendlineModel settings, RenderContext4 renderer, long position, GraphicsContext chartModel) {

        this.settings = settings;
        this.canvas = new EmptyRenderResult();
        this.canvas.setTransform(new Transform3());
        this.renderer = renderer;
        this.position = position;
        this.chartModel = chartModel;
    }

    /**
     * bounds must be set before computePosition runs, because the placement reads the label's
     * width and height.
     */
    final void draw() throws Exception {

        ShapeLayout4 layout = this.buildLayout();
        canvas.setTransform(layout.getTransform());
        EmptyRenderResult cell = this.renderer.getLayer(25);
        this.bounds = layout.getBounds();

        if (this.settings.getLineFormat().hasBorderLeftOrRight()) {
            RectF textBounds = createBounds(this.renderer, this.settings.getLineFormat());
            // The bordered box is centred on the laid-out text: a 100-wide layout inside a
            // 120-wide border box starts 10 units further left.
            this.bounds = new RectF(layout.getBounds().getLeft() - (textBounds.getWidth() - layout.getBounds().getWidth()) / 2
                    , layout.getBounds().getTop() - (textBounds.getHeight() - layout.getBounds().getHeight()) / 2,
                    textBounds.getWidth(),
                    textBounds.getHeight()
            );
        }

        long computed = this.computePosition();
        // The low half of the packed result is x and the high half is y, matching how position is
        // read.
        this.addPoint(Float.intBitsToFloat((int) computed), FloatBits.unpackHigh(computed));

        if (this.canvas != null && cell != null) {
            cell.addChild(this.canvas);
        }
    }

    private long computePosition() {
        // position packs x and y as float bits in the low and high halves of the long
        float x = Float.intBitsToFloat((int) this.position);
        float y = FloatBits.unpackHigh(this.position);
        // The label is moved left by its own width plus a gap of 6, and up by half its height, so
        // it ends before the anchor and is centred on it.
        x -= this.bounds.getWidth() + ObjectUtil.toFloat(6);
        y -= this.bounds.getHeight() / 2.0F;
        x = this.clampX(x);
        // The top is held at least 6 below the plot area's top.
        y = Math.max(y, this.chartModel.getPlotArea().getTop() + ObjectUtil.toFloat(6));
        if (this.settings.getLineFormat().hasBorderTopOrBottom()) {
            RectF d = createBounds(this.renderer, this.settings.getLineFormat());
            x += d.getLeft();
            y += d.getTop();
            x = this.clampX(x);
            // After the border offset is added, y is kept no higher than the negated chart offset.
            y = Math.max(-this.chartModel.getBounds().getOffsetY(), y);
        }

        return FloatBits.pack(x, y);
    }


    private void addPoint(float x, float y) {

        Transform3 n = new Transform3();
        n.translate(x, y, 0);
        this.applyShape(n);
    }

    private void applyShape(Transform3 n) {

        if (this.canvas == null) {
            return;
        }

        // The translation is composed onto the layout transform, and the bounds are moved by the
        // same amount to stay in step with it.
        this.canvas.getTransform().multiply(n, 0);
        this.bounds = n.transformRect(this.bounds);
    }

    private LabelLines createStyle() {

        // Tabs on the line format, when present, replace the generated equation and R-squared text
        // entirely.
        if (settings.getLineFormat().getTabs() != null) {
            return this.settings.getLineFormat().getTabs();
        }

        LabelLines s = ChartCalculator.createLabel();
        if (this.settings.isDisplayEquation()) {
            this.applyChartType(s);
        }

        if (this.settings.isDisplayRSquared()) {
            String formattedR = this.computeRSquared();
            // The "2" run gets offset 30000, unlike the 3000 used for equation exponents.
            ChartCalculator.addRuns(s, new String[]{"R", "2", StringUtil.format(" = {0}", formattedR)}, new double[]{0.0D, 30000.0D, 0.0D});
        }

        return s;
    }

    private void applyChartType(LabelLines s) {

        // Type 0 is exponential, 1 linear, 2 logarithmic, 4 polynomial and 5 power. Type 3 and
        // unknown types add no equation.
        switch (this.settings.getType()) {
            case 0:
                this.applyExponential(s);
                return;
            case 1:
                this.applyLinear(s);
                return;
            case 2:
                this.applyLogarithmic(s);
                return;
            case 3:
            default:
                return;
            case 4:
                this.applyPolynomial(s);
                return;
            case 5:
                this.applyPower(s);
        }
    }

    private ShapeLayout4 buildLayout() throws Exception {
        RectF emptyBounds = RectF.EMPTY;
        // The default width is the low-half float of the renderer's encoded size.
        float width = Float.intBitsToFloat((int) this.renderer.getEncodedSize());
        if (this.settings.getLineFormat().hasBorderLeftOrRight()) {
            emptyBounds = createBounds(this.renderer, this.settings.getLineFormat());
            width = emptyBounds.getWidth();
        }

        RenderContext5 xdw = new RenderContext5(
                this.settings.getLineFormat().getNumbering(),
                this.settings.getLineFormat().getFrame(),
                this.renderer.getContext().getLayoutOptions().getFontSettings(),
                this.renderer.getContext().getLayoutOptions().getLocale(),
                this.renderer.getContext().getWarningCallback(),
                width);
        return ShapeLayout4.layoutWithMargins(this.createStyle(), xdw, this.renderer, emptyBounds, 38100.0F, 38100.0F, 19050.0F, 19050.0F);
    }

    private float clampX(float x) {
        // The right limit is the renderer width minus the chart's x offset, plus the chart width,
        // minus the label width, so the label's right edge cannot pass it.
        float f1 = Float.intBitsToFloat((int) this.renderer.getEncodedSize()) - this.chartModel.getBounds().getOffsetX();
        return Math.min(x, f1 + this.chartModel.getBounds().getWidth() - this.bounds.getWidth());
    }

    private void applyLinear(LabelLines s) {

        this.applyEquationLabel(s, "y = {0}x", false);
    }

    private void applyExponential(LabelLines s) {

        this.applyFormulaLabels(s, "y = {0}e", "{0}x");
    }

    private void applyPower(LabelLines s) {

        this.applyFormulaLabels(s, "y = {0}x", "{0}");
    }

    private void applyFormulaLabels(LabelLines s, String s1, String s2) {

        double d = this.settings.getCoefficients()[0][0];
        double d1 = this.settings.getCoefficients()[1][0];
        // The intercept was fitted on ln y, so exp(a) restores the multiplier: a = 0 shows as 1 in
        // "y = 1e" followed by the bx exponent run.
        double exp = Math.exp(d);
        ChartCalculator.addRuns(s, new String[]{StringUtil.format(s1, formatNumber(exp, false)), StringUtil.format(s2, formatNumber(d1, true))}, new double[]{0.0D, 3000.0D});
    }

    private void applyLogarithmic(LabelLines s) {

        this.applyEquationLabel(s, "y = {0}ln(x)", true);
    }

    private void applyEquationLabel(LabelLines s, String s1, boolean z) {

        StringBuilder s2 = new StringBuilder();
        double d1 = this.settings.getCoefficients()[1][0];
        double d2 = this.settings.getCoefficients()[0][0];
        // Built as "y = bx" then " + a" or " - a". With slope 2 and intercept -3 this gives "y =
        // 2x - 3", and a zero intercept is omitted.
        ObjectUtil.append(s2, StringUtil.format(s1, formatNumber(d1, z)));
        if (!MathUtils.isZero(d2)) {
            String s3 = d2 > 0.0D ? "+" : "-";
            d2 = Math.abs(d2);
            ObjectUtil.append(s2, StringUtil.format(" {0} {1}", s3, formatNumber(d2, false)));
        }

        ChartCalculator.addRun(s, s2.toString());
    }

    private void applyPolynomial(LabelLines s) {

        // Addition binds tighter than the shift, so the size is twice the coefficient count: 3
        // coefficients give 6 slots.
        String[] ss = new String[this.settings.getCoefficients().length - 1 + 1 << 1];
        double[] ds = new double[this.settings.getCoefficients().length - 1 + 1 << 1];
        int i = 0;

        for (int c = this.settings.getCoefficients().length - 1; c >= 0; --c) {
            String sign;
            String number;
            String pattern;
            double h;
            // The leading term keeps its sign inside the number, since the pattern uses only {1}.
            // Later terms show a separate sign and an absolute value.
            if (c == this.settings.getCoefficients().length - 1) {
                h = this.settings.getCoefficients()[c][0];
                sign = h > 0.0D ? "+" : "-";
                number = formatNumber(h, false);
                pattern = "y = {1}x";
            } else {
                h = this.settings.getCoefficients()[c][0];
                sign = h > 0.0D ? "+" : "-";
                h = Math.abs(h);
                number = formatNumber(h, false);
                String suffix = c == 0 ? "" : "x";
                pattern = (new StringBuilder(" {0} {1}")).append(suffix).toString();
            }

            ss[i] = StringUtil.format(pattern, sign, number);
            ++i;
            // Powers above 1 add a separate exponent run with offset 3000. For coefficients {-1,
            // 3, 2} this yields "y = 2x", "2", " + 3x", " - 1".
            if (c > 1) {
                ss[i] = Integer.toString(c);
                ds[i] = 3000.0D;
                ++i;
            }
        }

        ChartCalculator.addRuns(s, ss, ds);
    }

    private String computeRSquared() {
        double mean = 0.0D;
        double[] originalX = new double[Math.min(this.settings.getSeries().getXValues().getCache().getCount(),
                this.settings.getSeries().getYValues().getCache().getCount())];
        double[] originalY = new double[originalX.length];
        int index = 0;

        for (int i = 0; i < this.settings.getSeries().getPointCount(); ++i) {
            NumericValue3 xvalue = this.settings.getSeries().getXValues().getPoint(i);
            NumericValue3 yvalue = this.settings.getSeries().getYValues().getPoint(i);
            // Only points whose x and y are both numbers are used; index counts them.
            if (!NumericValue3.isNaNValue(xvalue) && !NumericValue3.isNaNValue(yvalue)) {
                originalX[index] = this.transformX(xvalue.getValue());
                originalY[index] = this.transformY(yvalue.getValue());
                mean += originalY[index];
                ++index;
            }
        }

        // Residuals are measured in the fitted space, after the log transforms for the chosen
        // type.
        mean /= (double) index;
        double ssres = 0.0D;
        double sstot = 0.0D;

        for (int i = 0; i < index; ++i) {
            double v = originalY[i] - this.predictY(originalX[i]);
            ssres += v * v;
            v = originalY[i] - mean;
            sstot += v * v;
        }

        // With observed y 1, 2, 3 and exact predictions, ssres is 0 and R-squared is 1.
        double r2 = 1.0D - ssres / sstot;
        return StringUtil.format(formatNumber(r2, false));
    }

    private double transformX(double x) {

        switch (this.settings.getType()) {
            case 2:
            case 5:
                // Logarithmic and power fits regress against ln x.
                return Math.log(x);
            default:
                return x;
        }
    }

    private double transformY(double y) {

        switch (this.settings.getType()) {
            case 0:
            case 5:
                // Exponential and power fits regress ln y.
                return Math.log(y);
            case 1:
            case 2:
            case 4:
                return y;
            case 3:
            default:
                return Double.NaN;
        }
    }

    private double predictY(double x) {
        double b = this.settings.getCoefficients()[1][0];
        double a = this.settings.getCoefficients()[0][0];
        switch (this.settings.getType()) {
            case 0:
            case 1:
            case 2:
            case 5:
                // These types all predict a straight line in the transformed space: b times x plus
                // a.
                return b * x + a;
            case 3:
            default:
                return Double.NaN;
            case 4:
                float powerResult = 0.0F;

                for (int i = 0; i < this.settings.getCoefficients().length; ++i) {
                    // Polynomial coefficients are indexed by power, so index i multiplies x to the
                    // power i. The sum is kept in float precision.
                    powerResult += (float) (this.settings.getCoefficients()[i][0] * Math.pow(x, (double) i));
                }

                return (double) powerResult;
        }
    }

    private static String formatNumber(double d, boolean forcePrecision) {
        // The digit budget is 5, or 4 for negative values when forcePrecision is set. Whole digits
        // use up that budget: 123.456789 has 3, so it is rounded to 2 decimals, giving 123.46.
        int digits = d < 0.0D && forcePrecision ? 4 : 5;
        int wholeNumberLength = countDigits(d);
        return NumberParser.format(MathUtil.round(d, Math.max(0, digits - wholeNumberLength)),
                wholeNumberLength < 7 ? "" : "G1");
    }

    private static int countDigits(double x) {
        // Values under 1, including 0 (whose log10 is negative infinity and casts to
        // Integer.MIN_VALUE), count as 1 whole digit.
        return Math.max(0, (int) Math.floor(Math.log10(Math.abs(x)))) + 1;
    }

    private static RectF createBounds(RenderContext4 renderer1, StyleProperties properties) {
        // A rectangle at the origin with the renderer's encoded size, grown by the format's
        // borders.
        RectF rect = new RectF(0L, renderer1.getEncodedSize());
        return ChartCalculator.inflateByBorders(rect, properties.getBorders(), renderer1);
    }
}
