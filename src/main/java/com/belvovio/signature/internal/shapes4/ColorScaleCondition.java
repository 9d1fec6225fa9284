/*
 * Turns a cell value into a colour from a two- or three-colour scale. The min, mid and max
 * thresholds come from evaluating the scale's Cfvo entries against a PathSource made by the base
 * class, the inherited scale value is placed between them, and each RGB channel is interpolated
 * linearly. The compute methods return only the Color, while render wraps it as a solid fill of
 * the given bounds inside a ShapeGroup and returns null on any exception.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.GraphicsObject;
import com.belvovio.signature.internal.spreadsheet.engine.core.render.css.ShapeGroup;
import com.belvovio.signature.internal.c.a.c.a.css.VectorPath;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import java.util.ArrayList;

class ColorScaleCondition extends SourceRenderer
{
    /**
     * Supplies the colours, the Cfvo thresholds, the two- or three-colour choice and the condition
     * reported by getCondition.
     */
    ColorScale colorScale;
    
    public ColorScaleCondition(final EvalContext evalContext, final double value, final ColorScale colorScale) {
        super(evalContext, value);
        this.colorScale = colorScale;
    }
    
    @Override
    FormatCondition getCondition() {
        return this.colorScale.formatCondition;
    }
    
    /**
     * At or above max the result is maxColor and below min it is minColor, both returned as
     * configured with their own alpha. In between, the ratio (scale - min) / (max - min) blends
     * each channel: min 0, max 100 and scale 25 give 0.25, so a red channel running from 0 to 200
     * becomes 50. If either threshold is not a number the ratio stays 0, giving minColor's
     * channels at full opacity.
     */
    Color computeTwoColor() {
        final PathSource source = this.createSource();
        double ratio = 0.0;
        final Color maxColor = this.colorScale.getMaxColor();
        final Color minColor = this.colorScale.getMinColor();
        final FormulaValue maxResult = this.colorScale.getMaxCfvo().evaluate(source);
        if (maxResult.isNumber()) {
            final double maxValue = ((NumberValue)maxResult).getValue();
            final FormulaValue minResult = this.colorScale.getMinCfvo().evaluate(source);
            if (minResult.isNumber()) {
                final double minValue = ((NumberValue)minResult).getValue();
                // Equal thresholds leave nothing to divide by, so the value picks an end: at or
                // above the threshold it takes maxColor's channels, otherwise minColor's.
                if (maxValue == minValue) {
                    if (this.scale >= maxValue) {
                        ratio = 1.0;
                    }
                    else {
                        ratio = 0.0;
                    }
                }
                else {
                    if (this.scale >= maxValue) {
                        return maxColor;
                    }
                    if (this.scale < minValue) {
                        return minColor;
                    }
                    ratio = (float)((this.scale - minValue) / (maxValue - minValue));
                }
            }
        }
        source.reset();
        // the interpolated alpha is not used; the result is always opaque
        final int alpha = (int)(((maxColor.getA() & 0xFF) - (minColor.getA() & 0xFF)) * ratio + (minColor.getA() & 0xFF));
        // After the early returns the ratio lies between 0 and 1, so each blended channel stays
        // between the two colours' values before clampChannel sees it.
        return Color.fromArgb(255, clampChannel((int)(((maxColor.getR() & 0xFF) - (minColor.getR() & 0xFF)) * ratio + (minColor.getR() & 0xFF))), clampChannel((int)(((maxColor.getG() & 0xFF) - (minColor.getG() & 0xFF)) * ratio + (minColor.getG() & 0xFF))), clampChannel((int)(((maxColor.getB() & 0xFF) - (minColor.getB() & 0xFF)) * ratio + (minColor.getB() & 0xFF))));
    }
    
    /**
     * Folds a negative channel to its absolute value and caps anything above 255, so -3 becomes 3
     * and 300 becomes 255.
     */
    static int clampChannel(int value) {
        if (value < 0) {
            value = -value;
        }
        if (value > 255) {
            value = 255;
        }
        return value;
    }
    
    /**
     * Narrows the scale to one half around mid: a value at or above mid blends from the mid colour
     * toward maxColor, and a value below mid blends from minColor toward the mid colour. A
     * non-numeric threshold leaves the ratio at 0 with the unchanged minColor's channels.
     */
    Color computeThreeColor() {
        double ratio = 0.0;
        Color maxColor = this.colorScale.getMaxColor();
        Color minColor = this.colorScale.getMinColor();
        final PathSource source = this.createSource();
        final FormulaValue maxResult = this.colorScale.getMaxCfvo().evaluate(source);
        if (maxResult.isNumber()) {
            double maxValue = ((NumberValue)maxResult).getValue();
            final FormulaValue minResult = this.colorScale.getMinCfvo().evaluate(source);
            if (minResult.isNumber()) {
                double minValue = ((NumberValue)minResult).getValue();
                final FormulaValue midResult = this.colorScale.getMidCfvo().evaluate(source);
                if (midResult.isNumber()) {
                    final double midValue = ((NumberValue)midResult).getValue();
                    // The lower end switches to the mid colour except when mid equals min and the
                    // value sits exactly on it, and minValue moves up only when mid lies strictly
                    // inside the range. With min 0, mid 50, max 100 and value 75, the bounds
                    // become 50 to 100 and the ratio is 0.5.
                    if (this.scale >= midValue) {
                        if (midValue != minValue || this.scale != minValue) {
                            minColor = this.colorScale.getMidColor();
                            if (midValue > minValue && midValue < maxValue) {
                                minValue = midValue;
                            }
                        }
                    }
                    else {
                        // Below mid the upper end becomes the mid colour and maxValue drops to mid
                        // when mid is smaller; min 0, mid 50 and value 20 give a ratio of 0.4 from
                        // minColor toward mid.
                        if (midValue < maxValue) {
                            maxValue = midValue;
                        }
                        maxColor = this.colorScale.getMidColor();
                    }
                    // These tests run after the narrowing, so a value outside the narrowed half
                    // returns that end's colour as configured, alpha included.
                    if (this.scale < minValue) {
                        return minColor;
                    }
                    if (this.scale > maxValue) {
                        return maxColor;
                    }
                    // Equal bounds fall back to an end: ratio 1 when mid is not above max,
                    // otherwise 0.
                    if (maxValue == minValue) {
                        if (midValue <= maxValue) {
                            ratio = 1.0;
                        }
                        else {
                            ratio = 0.0;
                        }
                    }
                    else {
                        ratio = (float)((this.scale - minValue) / (maxValue - minValue));
                    }
                }
            }
        }
        source.reset();
        // the interpolated alpha is not used; the result is always opaque
        final int alpha = (int)(((maxColor.getA() & 0xFF) - (minColor.getA() & 0xFF)) * ratio + (minColor.getA() & 0xFF));
        // Here the channels go to Color.fromArgb directly, without clampChannel.
        return Color.fromArgb(255, (int)(((maxColor.getR() & 0xFF) - (minColor.getR() & 0xFF)) * ratio + (minColor.getR() & 0xFF)), (int)(((maxColor.getG() & 0xFF) - (minColor.getG() & 0xFF)) * ratio + (minColor.getG() & 0xFF)), (int)(((maxColor.getB() & 0xFF) - (minColor.getB() & 0xFF)) * ratio + (minColor.getB() & 0xFF)));
    }
    
    /**
     * Uses the same thresholds as computeTwoColor, but an out-of-range value is clamped into the
     * ratio instead of returning an end colour early, so the fill is opaque. The result is a
     * ShapeGroup holding one VectorPath over bounds, filled with that colour.
     */
    private ShapeGroup applyTwoColor(final RectangleF2 bounds, final double[] values, final int index) {
        double ratio = 0.0;
        final PathSource source = this.createSource();
        final FormulaValue maxResult = this.colorScale.getMaxCfvo().evaluate(source);
        if (maxResult.isNumber()) {
            final double maxValue = ((NumberValue)maxResult).getValue();
            final FormulaValue minResult = this.colorScale.getMinCfvo().evaluate(source);
            if (minResult.isNumber()) {
                final double minValue = ((NumberValue)minResult).getValue();
                if (maxValue == minValue) {
                    if (this.scale >= maxValue) {
                        ratio = 1.0;
                    }
                    else {
                        ratio = 0.0;
                    }
                }
                else {
                    // Clamping maps, for example, value 150 against a range of 0 to 100 to ratio
                    // 1, the max colour.
                    ratio = Math.min(1.0, Math.max(0.0, (float)((this.scale - minValue) / (maxValue - minValue))));
                }
            }
        }
        source.reset();
        // the interpolated alpha is not used; the fill is always opaque
        final int alpha = (int)(((this.colorScale.getMaxColor().getA() & 0xFF) - (this.colorScale.getMinColor().getA() & 0xFF)) * ratio + (this.colorScale.getMinColor().getA() & 0xFF));
        final Color color = Color.fromArgb(255, (int)(((this.colorScale.getMaxColor().getR() & 0xFF) - (this.colorScale.getMinColor().getR() & 0xFF)) * ratio + (this.colorScale.getMinColor().getR() & 0xFF)), (int)(((this.colorScale.getMaxColor().getG() & 0xFF) - (this.colorScale.getMinColor().getG() & 0xFF)) * ratio + (this.colorScale.getMinColor().getG() & 0xFF)), (int)(((this.colorScale.getMaxColor().getB() & 0xFF) - (this.colorScale.getMinColor().getB() & 0xFF)) * ratio + (this.colorScale.getMinColor().getB() & 0xFF)));
        try {
            final ShapeGroup shapeGroup = new ShapeGroup();
            final VectorPath vectorPath = new VectorPath(bounds);
            vectorPath.setFill(new SolidBrush2(color));
            shapeGroup.add((GraphicsObject)vectorPath);
            return shapeGroup;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Starts from Color.getEmpty(), which is kept if any of the three thresholds is not numeric. A
     * value above max or below min takes that end colour with alpha forced to 255 through
     * Color.fromAlpha; a value in between is narrowed to one half around mid as in
     * computeThreeColor.
     */
    private ShapeGroup applyThreeColor(final RectangleF2 bounds, final double[] values, final int index) {
        Color color = Color.getEmpty();
        final PathSource source = this.createSource();
        final FormulaValue maxResult = this.colorScale.getMaxCfvo().evaluate(source);
        if (maxResult.isNumber()) {
            double maxValue = ((NumberValue)maxResult).getValue();
            final FormulaValue minResult = this.colorScale.getMinCfvo().evaluate(source);
            if (minResult.isNumber()) {
                double minValue = ((NumberValue)minResult).getValue();
                final FormulaValue midResult = this.colorScale.getMidCfvo().evaluate(source);
                if (midResult.isNumber()) {
                    double midValue = ((NumberValue)midResult).getValue();
                    Color maxColor = this.colorScale.getMaxColor();
                    Color minColor = this.colorScale.getMinColor();
                    // The range test here uses the original min and max, before any narrowing
                    // around mid.
                    if (this.scale > maxValue) {
                        color = Color.fromAlpha(255, maxColor);
                    }
                    else if (this.scale < minValue) {
                        color = Color.fromAlpha(255, minColor);
                    }
                    else {
                        if (this.scale >= midValue) {
                            if (midValue != minValue || this.scale != minValue) {
                                minColor = this.colorScale.getMidColor();
                                if (midValue > minValue && midValue < maxValue) {
                                    minValue = midValue;
                                }
                            }
                        }
                        else {
                            maxColor = this.colorScale.getMidColor();
                            if (midValue < maxValue) {
                                maxValue = midValue;
                            }
                        }
                        double ratio;
                        if (maxValue == minValue) {
                            if (midValue <= maxValue) {
                                ratio = 1.0;
                            }
                            else {
                                ratio = 0.0;
                            }
                        }
                        else {
                            ratio = (float)((this.scale - minValue) / (maxValue - minValue));
                        }
                        // The blended colour is opaque and its channels are not passed through
                        // clampChannel.
                        color = Color.fromArgb(255, (int)(((maxColor.getR() & 0xFF) - (minColor.getR() & 0xFF)) * ratio + (minColor.getR() & 0xFF)), (int)(((maxColor.getG() & 0xFF) - (minColor.getG() & 0xFF)) * ratio + (minColor.getG() & 0xFF)), (int)(((maxColor.getB() & 0xFF) - (minColor.getB() & 0xFF)) * ratio + (minColor.getB() & 0xFF)));
                    }
                }
            }
        }
        source.reset();
        try {
            final ShapeGroup shapeGroup = new ShapeGroup();
            final VectorPath vectorPath = new VectorPath(bounds);
            vectorPath.setFill(new SolidBrush2(color));
            shapeGroup.add((GraphicsObject)vectorPath);
            return shapeGroup;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Picks the three-colour path when the scale reports one and the two-colour path otherwise,
     * passing bounds and index through; any exception gives null.
     */
    @Override
    public ShapeGroup render(final RectangleF2 bounds, final double[] values, final int offset, final int index) {
        final ArrayList list = new ArrayList();
        try {
            if (!this.colorScale.isThreeColorScale()) {
                return this.applyTwoColor(bounds, values, index);
            }
            return this.applyThreeColor(bounds, values, index);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * This renderer supplies no point list.
     */
    @Override
    public ArrayList calculatePoints(final RectangleF2 bounds) {
        return null;
    }
    
    /**
     * Reports a rebuild as needed on every call.
     */
    @Override
    public boolean needsRebuild() {
        return true;
    }
}
