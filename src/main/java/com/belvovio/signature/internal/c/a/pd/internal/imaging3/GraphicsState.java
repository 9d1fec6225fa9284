/*
 * Holds drawing settings for up to five slots, plus a line width and dash pattern shared by all
 * slots, and uses one slot's settings to rewrite the colours of an indexed palette. Slot 0 is the
 * default. Slots 1 to 4 are created by getSlot at first use as copies of the default, so they
 * inherit what it held then and are independent afterwards. Each setter without an index writes
 * slot 0. applyFilter attaches a palette to a slot and then runs three passes over it, in place
 * and in this order: the transparency range, the power curve and the threshold.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public final class GraphicsState implements Disposable, DeepCloneable {
    /**
     * Slot 0, and the template copied into slots 1 to 4 when they are first created; while it is
     * null, a blank slot serves as the template.
     */
    private GraphicsState.GraphicsStateSlot defaultSlot;
    private GraphicsState.GraphicsStateSlot slot1;
    private GraphicsState.GraphicsStateSlot slot2;
    private GraphicsState.GraphicsStateSlot slot3;
    private GraphicsState.GraphicsStateSlot slot4;
    /**
     * Shared by all slots, unlike each slot's lineWidthValue; only setDashState writes it, and
     * deepClone copies it.
     */
    public int lineWidth = 4;
    /**
     * Null until the first setDashState call, which stores a copy; later calls copy into this same
     * object.
     */
    public Color3 dashPattern;

    public GraphicsState() {
    }

    @Override
    public void dispose() {

    }

    /**
     * Creates a deep copy of a class.
     *
     * @return The deep copy of a class.
     */
    @Override
    public Object deepClone() {
        // Each non-null slot goes through GraphicsStateSlot.copy, so the clone gets its own slot
        // objects but shares their colours, dash arrays and palettes with this state.
        GraphicsState clone = new GraphicsState();
        clone.defaultSlot = this.defaultSlot != null ? this.defaultSlot.copy() : null;
        clone.slot1 = this.slot1 != null ? this.slot1.copy() : null;
        clone.slot2 = this.slot2 != null ? this.slot2.copy() : null;
        clone.slot3 = this.slot3 != null ? this.slot3.copy() : null;
        clone.slot4 = this.slot4 != null ? this.slot4.copy() : null;
        clone.dashPattern = this.dashPattern != null ? this.dashPattern.copy() : null;
        clone.lineWidth = this.lineWidth;
        return clone;
    }

    /**
     * Returns the live slot for indices 0 to 4, creating it if needed, and null for any other
     * index. Slots 1 to 4 are created once as a copy of the template and then kept. Index 0
     * behaves differently: every call replaces defaultSlot with a new copy of itself and returns
     * that copy, so a reference kept from an earlier call no longer feeds the stored state.
     * Setters that call getSlot twice still work, because the second copy carries the first write
     * forward.
     */
    public GraphicsState.GraphicsStateSlot getSlot(int index) {
        GraphicsState.GraphicsStateSlot template = this.defaultSlot != null ? this.defaultSlot : new GraphicsState.GraphicsStateSlot();
        switch (index) {
            case 0:
                this.defaultSlot = template.copy();
                return this.defaultSlot;
            case 1:
                if (this.slot1 == null) {
                    this.slot1 = template.copy();
                }

                return this.slot1;
            case 2:
                if (this.slot2 == null) {
                    this.slot2 = template.copy();
                }

                return this.slot2;
            case 3:
                if (this.slot3 == null) {
                    this.slot3 = template.copy();
                }

                return this.slot3;
            case 4:
                if (this.slot4 == null) {
                    this.slot4 = template.copy();
                }

                return this.slot4;
            default:
                return null;
        }
    }

    /**
     * Behaves like getSlot, except that for indices 1 to 4 a missing slot is not stored. The
     * caller gets a throwaway copy of the template, so writes to it leave the state unchanged.
     * Index 0 still replaces defaultSlot.
     */
    GraphicsState.GraphicsStateSlot peekSlot(int index) {
        GraphicsState.GraphicsStateSlot template = this.defaultSlot != null ? this.defaultSlot : new GraphicsState.GraphicsStateSlot();
        switch (index) {
            case 0:
                this.defaultSlot = template.copy();
                return this.defaultSlot;
            case 1:
                return this.slot1 == null ? template.copy() : this.slot1;
            case 2:
                return this.slot2 == null ? template.copy() : this.slot2;
            case 3:
                return this.slot3 == null ? template.copy() : this.slot3;
            case 4:
                return this.slot4 == null ? template.copy() : this.slot4;
            default:
                return null;
        }
    }

    public void setStrokeColor(ColorMatrix2 strokeColor) {
        this.setStrokeColorWithPhaseAt(strokeColor, 0, 0);
    }

    public void setStrokeColorWithPhase(ColorMatrix2 strokeColor, int dashPhase) {
        this.setStrokeColorWithPhaseAt(strokeColor, dashPhase, 0);
    }

    public void setStrokeColorWithPhaseAt(ColorMatrix2 strokeColor, int dashPhase, int index) {
        this.getSlot(index).strokeColor = strokeColor;
        this.getSlot(index).dashPhase = dashPhase;
    }

    public void resetStrokeColor() {
        this.resetStrokeColorAt(0);
    }

    public void resetStrokeColorAt(int index) {
        ColorMatrix2 strokeColor = new ColorMatrix2();
        this.getSlot(index).strokeColor = strokeColor;
    }

    public void setStrokeAndFillColor(ColorMatrix2 strokeColor, ColorMatrix2 fillColor) {
        this.setStrokeAndFillColorWithPhaseAt(strokeColor, fillColor, 0, 0);
    }

    public void setStrokeAndFillColorWithPhase(ColorMatrix2 strokeColor, ColorMatrix2 fillColor, int dashPhase) {
        this.setStrokeAndFillColorWithPhaseAt(strokeColor, fillColor, dashPhase, 0);
    }

    public void setStrokeAndFillColorWithPhaseAt(ColorMatrix2 strokeColor, ColorMatrix2 fillColor, int dashPhase, int index) {
        this.getSlot(index).strokeColor = strokeColor;
        this.getSlot(index).fillColor = fillColor;
        this.getSlot(index).dashPhase = dashPhase;
    }

    public void setLineWidth(float value) {
        this.setLineWidthAt(value, 0);
    }

    /**
     * lineWidthSet is what later lets applyLineWidth run its threshold pass; the value itself is
     * read only there.
     */
    public void setLineWidthAt(float value, int index) {
        GraphicsState.GraphicsStateSlot slot = this.getSlot(index);
        slot.lineWidthValue = value;
        slot.lineWidthSet = true;
    }

    public void resetLineWidth() {
        this.resetLineWidthAt(0);
    }

    public void resetLineWidthAt(int index) {
        GraphicsState.GraphicsStateSlot slot = this.getSlot(index);
        slot.lineWidthValue = 1.0F;
        slot.lineWidthSet = false;
    }

    public void setFlatness(float flatness) {
        this.setFlatnessAt(flatness, 0);
    }

    /**
     * Rejects zero and negative values, so applyFlatness never receives a non-positive exponent
     * from here; a newly created slot holds 0, which applyFlatness skips.
     */
    public void setFlatnessAt(float flatness, int index) {
        if (flatness <= 0.0F) {
            throw new ArgumentException3();
        } else {
            this.getSlot(index).flatness = flatness;
        }
    }

    public void resetFlatness() {
        this.resetFlatnessAt(0);
    }

    /**
     * Uses peekSlot, so for an index from 1 to 4 whose slot does not exist yet, the 1.0 lands on
     * an unstored copy and nothing changes; 1.0 is the value applyFlatness treats as no change.
     */
    public void resetFlatnessAt(int index) {
        this.peekSlot(index).flatness = 1.0F;
    }

    public void setKnockout() {
        this.setKnockoutAt(0);
    }

    public void setKnockoutAt(int index) {
        this.getSlot(index).knockout = true;
    }

    public void resetKnockout() {
        this.resetKnockoutAt(0);
    }

    public void resetKnockoutAt(int index) {
        this.getSlot(index).knockout = false;
    }

    public void setTransformRange(Color3 low, Color3 high) {
        this.setTransformRangeAt(low.copy(), high.copy(), 0);
    }

    /**
     * Requires low to be no greater than high in each of red, green and blue, read as 0 to 255;
     * alpha is not checked. For example, low (10,20,30) with high (200,20,40) passes, but a high
     * green of 19 would throw. The bounds are copied into strokeTransform (lower) and
     * fillTransform (upper).
     */
    public void setTransformRangeAt(Color3 low, Color3 high, int index) {
        if ((low.getRed() & 255) <= (high.getRed() & 255) && (low.getGreen() & 255) <= (high.getGreen() & 255) && (low.getBlue() & 255) <= (high.getBlue() & 255)) {
            low.copyInto(this.getSlot(index).strokeTransform);
            high.copyInto(this.getSlot(index).fillTransform);
        } else {
            throw new ArgumentException3();
        }
    }

    public void resetTransform() {
        this.resetTransformAt(0);
    }

    public void resetTransformAt(int index) {
    }

    public void setLineCap(int lineCap) {
        this.setLineCapAt(lineCap, 0);
    }

    /**
     * Cap values outside 0 to 4 and indices 5 and 6 throw ArgumentException3; any other index goes
     * to getSlot.
     */
    public void setLineCapAt(int lineCap, int index) {
        if (lineCap != 0 && lineCap != 1 && lineCap != 2 && lineCap != 3 && lineCap != 4) {
            throw new ArgumentException3();
        } else if (index != 5 && index != 6) {
            this.getSlot(index).lineCap = lineCap;
        } else {
            throw new ArgumentException3();
        }
    }

    public void resetLineCap() {
        this.resetLineCapAt(0);
    }

    public void resetLineCapAt(int index) {
        if (index != 5 && index != 6) {
            this.getSlot(index).lineCap = 0;
        } else {
            throw new ArgumentException3();
        }
    }

    public void setFontName(String fontName) {
        this.setFontNameAt(fontName, 0);
    }

    public void setFontNameAt(String fontName, int index) {
        this.getSlot(index).fontName = fontName;
    }

    public void clearFontName() {
        this.clearFontNameAt(0);
    }

    public void clearFontNameAt(int index) {
        this.getSlot(index).fontName = null;
    }

    public void setDashArray(DashEntry[] dashArray) {
        this.setDashArrayAt(dashArray, 0);
    }

    public void setDashArrayAt(DashEntry[] dashArray, int index) {
        this.getSlot(index).dashArray = dashArray;
    }

    public void resetDashArray() {
        this.resetDashArrayAt(0);
    }

    public void resetDashArrayAt(int index) {
        this.getSlot(index).dashArray = null;
    }

    public void setSlot2DashArray(DashEntry[] dashArray) {
        this.setDashArrayAt(dashArray, 2);
    }

    public void resetSlot2DashArray() {
        this.resetDashArrayAt(2);
    }

    public void setLineWidthWithEmptyDash(int lineWidth) {
        this.setDashState(lineWidth, new Color3(), false);
    }

    public void setLineWidthAndDash(int lineWidth, Color3 dashPattern) {
        this.setDashState(lineWidth, dashPattern.copy(), false);
    }

    /**
     * Writes the shared lineWidth and dashPattern rather than any slot's lineWidthValue, and
     * stores overprint on slot 0 only.
     */
    public void setDashState(int lineWidth, Color3 dashPattern, boolean overprint) {
        this.lineWidth = lineWidth;
        if (this.dashPattern == null) {
            this.dashPattern = dashPattern.copy();
        } else {
            dashPattern.copyInto(this.dashPattern);
        }

        this.getSlot(0).overprint = overprint;
    }

    /**
     * Non-indexed palettes and indices 0, 5 and 6 throw ArgumentException3. The slot comes from
     * peekSlot, so for a slot not yet created the palette is attached to an unstored copy,
     * although the palette is still rewritten. Transparency is decided on the colours before the
     * power curve and the thresholding change them.
     */
    public void applyFilter(ColorPalette2 filter, int index) {
        if (!filter.isIndexed()) {
            throw new ArgumentException3();
        } else if (index != 6 && index != 0 && index != 5) {
            GraphicsState.GraphicsStateSlot slot = this.peekSlot(index);
            slot.filter = filter;
            this.applyTransformRange(slot);
            this.applyFlatness(slot);
            this.applyLineWidth(slot);
        } else {
            throw new ArgumentException3();
        }
    }

    // Makes palette colours inside the transform range fully transparent.
    private void applyTransformRange(GraphicsState.GraphicsStateSlot slot) {
        // Skipped when either bound reports isEmpty(). A colour counts as inside when every
        // channel lies within [low, high], inclusive, and only its alpha drops to 0. For example,
        // the range (10,10,10) to (50,50,50) clears (20,30,50) but not (20,30,51).
        if (!slot.strokeTransform.isEmpty() && !slot.fillTransform.isEmpty()) {
            for(int index = 0; index < slot.filter.getPalette().length; ++index) {
                Color3 color = slot.filter.getPalette()[index];
                if ((color.getBlue() & 255) >= (slot.strokeTransform.getBlue() & 255) && (color.getBlue() & 255) <= (slot.fillTransform.getBlue() & 255) && (color.getGreen() & 255) >= (slot.strokeTransform.getGreen() & 255) && (color.getGreen() & 255) <= (slot.fillTransform.getGreen() & 255) && (color.getRed() & 255) >= (slot.strokeTransform.getRed() & 255) && (color.getRed() & 255) <= (slot.fillTransform.getRed() & 255)) {
                    slot.filter.setColor(index, Color3.fromArgb(0, color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255));
                }
            }

        }
    }

    // Raises each normalised colour channel of the palette to the flatness power.
    private void applyFlatness(GraphicsState.GraphicsStateSlot slot) {
        // Runs only for a flatness above 0 other than 1, since 1 maps every channel to itself.
        // Each channel c becomes round(255 * (c/255)^flatness), and alpha is kept. For example,
        // flatness 2 turns 128 into 64, and flatness 0.5 turns 64 into 128.
        if (slot.flatness != 1.0F && slot.flatness > 0.0F) {
            for(int index = 0; index < slot.filter.getPalette().length; ++index) {
                Color3 color = slot.filter.getPalette()[index];
                slot.filter.setColor(index, Color3.fromArgb(color.getAlpha()&255, (int) (Math.round(255.0D * Math.pow((color.getRed()&255)/ 255.0F, slot.flatness))&0xffL),
                        (int) (Math.round( 255.0D * Math.pow((color.getGreen()&255)/ 255.0F, slot.flatness))&0xffL),
                        (int) (Math.round(255.0D * Math.pow((color.getBlue()&255)/255.0F, slot.flatness))&0xffL)));
            }

        }
    }

    // Turns each colour channel of the palette to 0 or 255 by comparing it with a threshold.
    private void applyLineWidth(GraphicsState.GraphicsStateSlot slot) {
        // Runs only after setLineWidthAt. The value is folded into the range 0 to 1 first. A
        // negative value with a fractional part becomes 1 minus that part, a negative whole number
        // becomes 0 and sets keepZero, and a value above 1 keeps only its fractional part. The
        // threshold is then the value times 256, or 255 when the value is exactly 1.
        if (slot.lineWidthSet) {
            float value = slot.lineWidthValue;
            float magnitude = Math.abs(value);
            float fraction = magnitude - (float)((int)magnitude);
            boolean keepZero = false;
            if (value < 0.0F) {
                if (fraction == 0.0F) {
                    value = 0.0F;
                    keepZero = true;
                } else {
                    value = 1.0F - fraction;
                }
            }

            if (value > 1.0F) {
                if (fraction == 1.0F) {
                    value = 1.0F;
                } else {
                    value = fraction;
                }
            }

            float threshold;
            if (value < 1.0F) {
                threshold = value * 256.0F;
            } else {
                threshold = value * 255.0F;
            }

            // A channel below the threshold becomes 0 and any other becomes 255. A channel of 1
            // always becomes 255, and with keepZero a channel of 0 stays 0. For example, 0.5 gives
            // threshold 128, so 127 turns to 0 and 128 to 255; -0.25 folds to 0.75, giving
            // threshold 192; 2.0 folds to 0, so every channel turns to 255.
            for(int index = 0; index < slot.filter.getPalette().length; ++index) {
                Color3 color = slot.filter.getPalette()[index];
                int red = color.getRed() & 255;
                int green = color.getGreen() & 255;
                int blue = color.getBlue() & 255;
                slot.filter.setColor(index, Color3.fromArgb(color.getAlpha() & 255, red == 0 && keepZero ? 0 : (red == 1 ? 255 : (((float)red) < threshold ? 0 : 255)), green == 0 && keepZero ? 0 : (green == 1 ? 255 : (((float)green) < threshold ? 0 : 255)), blue == 0 && keepZero ? 0 : (blue == 1 ? 255 : (((float)blue) < threshold ? 0 : 255))));
            }

        }
    }
    public final class GraphicsStateSlot {
        public ColorMatrix2 strokeColor;
        public int dashPhase;
        public ColorMatrix2 fillColor;
        public float lineWidthValue;
        boolean lineWidthSet = false;

        public float flatness;
        public int lineCap;
        public String fontName;
        /**
         * Lower bound of the transparency range used by applyTransformRange; fillTransform holds
         * the upper bound.
         */
        public Color3 strokeTransform = new Color3();
        public Color3 fillTransform = new Color3();
        public DashEntry[] dashArray;
        public boolean overprint;
        public ColorPalette2 filter;
        public boolean knockout;

        /**
         * Scalars are copied, and the two range colours are copied into the new slot's own Color3
         * objects. strokeColor, fillColor, dashArray and filter stay shared references, so
         * changing a shared array or palette through one slot shows in the other.
         */
        public GraphicsState.GraphicsStateSlot copy() {
            GraphicsState.GraphicsStateSlot slot = new GraphicsState.GraphicsStateSlot();
            slot.strokeColor = this.strokeColor;
            slot.dashPhase = this.dashPhase;
            slot.fillColor = this.fillColor;
            slot.lineWidthValue = this.lineWidthValue;
            slot.lineWidthSet = this.lineWidthSet;
            slot.flatness = this.flatness;
            slot.lineCap = this.lineCap;
            slot.fontName = this.fontName;
            this.strokeTransform.copyInto(slot.strokeTransform);
            this.fillTransform.copyInto(slot.fillTransform);
            slot.dashArray = this.dashArray;
            slot.overprint = this.overprint;
            slot.filter = this.filter;
            slot.knockout = this.knockout;
            return slot;
        }
    }
}
