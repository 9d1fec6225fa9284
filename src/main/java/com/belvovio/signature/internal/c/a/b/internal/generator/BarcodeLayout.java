/*
 * Holds the rendering settings for one barcode variant. The first constructor takes them from
 * BarcodeParameters, converting bar height and bar width reduction to pixels, and the second
 * clones another layout under a new variant. Colors pass through copy() on every get and set. The
 * encoder is assigned only by setEncoder or by the cloning constructor, which reuses the source's
 * Renderer reference. getPixelWidth derives a width from the wide/narrow ratio and the variant.
 */
package com.belvovio.signature.internal.c.a.b.internal.generator;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.layout.Renderer;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class BarcodeLayout
{
    // Barcode height
    private int barHeight;
    private int postalShortBarHeight;
    /**
     * Given per layout rather than read from the parameters, and multiplied with the ratio in
     * getPixelWidth.
     */
    private int variant;
    private float wideNarrowRatio;
    private boolean filledBars;
    private DrawingColor barColor;
    private DrawingColor backColor;
    private int barWidthReduction;
    private BaseEncodeType barcodeType;
    private Renderer encoder;

    public BarcodeLayout(BarcodeParameters parameters, int variant) {
        this.barColor = new DrawingColor();
        this.backColor = new DrawingColor();
        this.setVariant(variant);
        this.setBarHeight(parameters.getBarHeight().getPx());
        this.setPostalShortBarHeight(parameters.getPostalShortBarHeight());
        this.setWideNarrowRatio(parameters.getWideNarrowRatio());
        // 2D barcode types always get filled bars, whatever getFilledBars returns.
        this.setFilledBars(parameters.getFilledBars() || EncodeTypes.is2D(parameters.getBarcodeType()));
        this.setBackColor(DrawingColor.fromColor(parameters.getBackColor()));
        this.setBarColor(DrawingColor.fromColor(parameters.getBarColor()));
        this.barWidthReduction = parameters.getBarWidthReduction().getPx();
        this.barcodeType = parameters.getBarcodeType();
        // No renderer yet: getEncoder returns null until setEncoder is called.
        this.encoder = null;
    }
    
    public BarcodeLayout(BarcodeLayout layout, int variant) {
        this.barColor = new DrawingColor();
        this.backColor = new DrawingColor();
        this.setVariant(variant);
        this.setBarHeight(layout.getBarHeight());
        this.setPostalShortBarHeight(layout.getPostalShortBarHeight());
        this.setWideNarrowRatio(layout.getWideNarrowRatio());
        this.setFilledBars(layout.isFilledBars());
        this.setBackColor(layout.getBackColor());
        this.setBarColor(layout.getBarColor());
        this.barWidthReduction = layout.getBarWidthReduction();
        this.barcodeType = layout.getBarcodeType();
        // The renderer is shared with the source layout, not rebuilt, so both layouts refer to the
        // same object.
        this.encoder = layout.encoder;
    }

    public int getBarHeight() {
        return this.barHeight;
    }

    public void setBarHeight(int value) {
        this.barHeight = value;
    }

    public int getPostalShortBarHeight() {
        return this.postalShortBarHeight;
    }

    public void setPostalShortBarHeight(int value) {
        this.postalShortBarHeight = value;
    }

    public int getVariant() {
        return this.variant;
    }

    public void setVariant(int value) {
        this.variant = value;
    }

    public float getWideNarrowRatio() {
        return this.wideNarrowRatio;
    }

    public void setWideNarrowRatio(float value) {
        this.wideNarrowRatio = value;
    }

    public boolean isFilledBars() {
        return this.filledBars;
    }

    public void setFilledBars(boolean value) {
        this.filledBars = value;
    }

    public DrawingColor getBarColor() {
        return this.barColor.copy();
    }

    public void setBarColor(DrawingColor value) {
        this.barColor = value.copy();
    }

    public DrawingColor getBackColor() {
        return this.backColor.copy();
    }

    public void setBackColor(DrawingColor value) {
        this.backColor = value.copy();
    }

    public int getBarWidthReduction() {
        return this.barWidthReduction;
    }

    private void setBarWidthReduction(int value) {
        this.barWidthReduction = value;
    }

    public BaseEncodeType getBarcodeType() {
        return this.barcodeType;
    }

    public void setBarcodeType(BaseEncodeType value) {
        this.barcodeType = value;
    }

    public void setEncoder(Renderer value) {
        this.encoder = value;
    }

    public Renderer getEncoder() {
        return this.encoder;
    }

    /**
     * Multiplies the ratio by the variant, rounds the product, and passes it to TypeHelper.limit
     * with 14; for example, ratio 3.0 with variant 2 gives 6 before the limit.
     */
    public int getPixelWidth() {
        return TypeHelper.limit(MathUtil.round(getWideNarrowRatio() * getVariant()), 14);
    }
}
