package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.MonochromePalette;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorModel;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

import java.util.Arrays;

/**
 * Mutable color and rendering state. clone() copies palettes, float arrays and separations, while
 * copyAttributesTo() passes only four attributes and shares the current color object.
 */
public class GraphicsState {

    /**
     * Indicates whether the state uses a device color space; pending colors are not flushed then.
     */
    boolean deviceColor = true;
    /**
     * Gets or sets the shading pattern.
     */
    ShadingPattern shadingPattern;
    /**
     * Gets or sets the color palette.
     */
    ColorPalette colorSpace = new MonochromePalette();
    /**
     * Gets or sets the color palette description.
     */
    ColorModel colorModel = ColorModel.RGB;
    /**
     * Gets or sets the value of minimal tint for 1 component
     */
    float component1Min = 0;
    /**
     * Gets or sets the value of maximal tint for 1 component
     */
    float component1Max = 0xFF;
    /**
     * Gets or sets the value of minimal tint for 2 component
     */
    float component2Min = 0;
    /**
     * Gets or sets the value of maximal tint for 2 component
     */
    float component2Max = 0xFF;
    /**
     * Gets or sets the value of minimal tint for 3 component
     */
    float component3Min = 0;
    /**
     * Gets or sets the value of maximal tint for 3 component
     */
    float component3Max = 0xFF;
    /**
     * Gets or sets the plane count.
     */
    int planeCount = 1;
    /**
     * Gets or sets the number of bits per color component
     */
    int colorDepth = 1;
    /**
     * Gets or sets the raster graphics layout type
     */
    ColorMappingMode layout = ColorMappingMode.INDEXED_BY_PLANE;

    /**
     * Gets or sets the opacity of graphics operations.
     */
    float opacity = 0;

    /**
     * Gets or sets the lower bound of decoded color component values
     */
    float[] decodeLow;

    /**
     * Gets or sets the upper bound of decoded color component values
     */
    float[] decodeHigh;

    float[] defaultValues;

    float tintMin;

    float tintMax;

    /**
     * Gets or sets color lookup table
     */
    float[] lookupTable;

    float[] shadingFunctions;

    /**
     * Gets or sets the transfer functions to be used for color rendering
     */
    HalftoneData transferFunction;

    /**
     * Gets or sets order of half-toning for color screening
     */
    HalftoneType halftone;

    SeparationInfo[] separations;

    /**
     * Gets or sets the overprint mode.
     */
    int overprint = 0;

    /**
     * Set flatness
     */
    int flatness = 0;

    /**
     * Gets or sets the mode of blending from RGB color object to the palette.
     */
    BlendMode2 blendMode;

    /**
     * Gets or sets the pending value component 1
     */
    float pending1 = -1;
    /**
     * Gets or sets the pending value component 2
     */
    float pending2 = -1;
    /**
     * Gets or sets the pending value component 3
     */
    float pending3 = -1;
    /**
     * Gets or sets the mode of alpha blending from RGB color object to the palette.
     */
    AlphaMode alphaMode = AlphaMode.MATTE;

    /**
     * Gets or sets a value indicating whether to use element isolation in knockout groups.
     */
    boolean knockout
            = false;
    /**
     * The color index value
     */
    int colorIndex
            = 0;
    /**
     * The current color
     */
    FontSpec currentColor = new FontSpec(0, 0, 0);

    /**
     * Initializes a new instance of the <see cref="GraphicsState"/> class.
     * @param deviceColor is device color.
     */
    public GraphicsState(boolean deviceColor) {
        // Other fields keep their initial values: monochrome palette, RGB model, component bounds
        // 0 to 255 and pending components -1.
        this.deviceColor = deviceColor;
    }

    /**
     * Initializes a new instance of the <see cref="GraphicsState"/> class.
     * @param colorIndex color index.
     */
    public GraphicsState(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * Initializes a new instance of the <see cref="GraphicsState"/> class.
     * @param deviceColor is device color.
     * @param colorIndex color index.
     */
    public GraphicsState(boolean deviceColor, int colorIndex) {
        this.deviceColor = deviceColor;
        this.colorIndex = colorIndex;
    }

    /**
     * Copies attributes to another state.
     * @param targetState the state that receives the attributes.
     */
    public void copyAttributesTo(GraphicsState targetState) {
        // currentColor is assigned by reference, so both states hold the same FontSpec and changes
        // made through that object are seen by both; setColorIndex on either state replaces its
        // reference instead.
        targetState.alphaMode = alphaMode;
        targetState.knockout = knockout;
        targetState.colorIndex = colorIndex;
        targetState.currentColor = currentColor;
    }

    /**
     * Flushes pending color.
     *
     * @param colorIndex Color index.
     */
    public void flushPendingColor(int colorIndex) {
        // In a device color space the call does nothing: pending components keep their values and
        // the palette is not written. setColorSpace clears this flag only for ColorTable,
        // ColorTable2 or ColorTableWhiteFirst; the constructors may also set it.
        if (deviceColor) {
            return;
        }
        // Each pending component is clamped to its min/max pair; with the defaults 0 and 255, a
        // pending 300 becomes 255 and the initial -1 becomes 0. The lower bound is tested first,
        // so if min exceeds max a value below min ends up at min.
        if (pending1 < component1Min) {
            pending1 = component1Min;
        } else if (pending1 > component1Max) {
            pending1 = component1Max;
        }
        if (pending2 < component2Min) {
            pending2 = component2Min;
        } else if (pending2 > component2Max) {
            pending2 = component2Max;
        }
        if (pending3 < component3Min) {
            pending3 = component3Min;
        } else if (pending3 > component3Max) {
            pending3 = component3Max;
        }
        // The cast truncates toward zero, e.g. 12.9 becomes 12. The parameter selects the palette
        // slot; the colorIndex field is left unchanged.
        colorSpace.setColor(new FontSpec((int) pending1, (int) pending2, (int) pending3), colorIndex);
        // Pending components reset to 0, not to the initial -1, so a second flush without new
        // values writes (0, 0, 0) into the slot.
        pending1 = 0.0f;
        pending2 = 0.0f;
        pending3 = 0.0f;
    }

    /**
     * Gets or sets the index of active color in palette.
     */
    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        // The color is read from the palette current at this call, and setColorSpace does not
        // refresh it, so set the palette before the index. The color model is applied to the
        // object returned by clone(), not to the palette's own entry.
        currentColor = (FontSpec) colorSpace.getColor(colorIndex).clone();
        currentColor.setColorModel(colorModel);
    }

    /**
     * Gets the current color.
     */
    public FontSpec getCurrentColor() {
        return currentColor;
    }

    /**
     * Gets or sets the shading pattern.
     */
    public ShadingPattern getShadingPattern() {
        return shadingPattern;
    }

    public void setShadingPattern(ShadingPattern value) {
        shadingPattern = value;
    }

    /**
     * Gets or sets the color palette.
     */
    public ColorPalette getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(ColorPalette value) {
        // A null argument, or one equal to the current palette, leaves colorSpace untouched, yet
        // deviceColor is still recomputed from the argument: null always sets it to true.
        if (value != null && !value.equals(colorSpace)) {
            colorSpace = value;
        }
        // Only these three palette types make the state non-device, which lets flushPendingColor
        // write pending values into the palette.
        if (value instanceof ColorTable || value instanceof ColorTable2 || value instanceof ColorTableWhiteFirst) {
            deviceColor = false;
        } else {
            deviceColor = true;
        }
    }

    /**
     * Gets or sets the color palette description.
     */
    public ColorModel getColorModel() {
        return colorModel;
    }

    public void setColorModel(ColorModel value) {
        colorModel = value;
    }

    /**
     * Gets or sets the value of minimal tint for 1 component
     */
    public float getComponent1Min() {
        return component1Min;
    }

    public void setComponent1Min(float value) {
        component1Min = value;
    }

    /**
     * Gets or sets the value of maximal tint for 1 component
     */
    public float getComponent1Max() {
        return component1Max;
    }

    public void setComponent1Max(float value) {
        component1Max = value;
    }

    /**
     * Gets or sets the value of minimal tint for 2 component
     */
    public float getComponent2Min() {
        return component2Min;
    }

    public void setComponent2Min(float value) {
        component2Min = value;
    }

    /**
     * Gets or sets the value of maximal tint for 2 component
     */
    public float getComponent2Max() {
        return component2Max;
    }

    public void setComponent2Max(float value) {
        component2Max = value;
    }

    /**
     * Gets or sets the value of minimal tint for 3 component
     */
    public float getComponent3Min() {
        return component3Min;
    }

    public void setComponent3Min(float value) {
        component3Min = value;
    }

    /**
     * Gets or sets the value of maximal tint for 3 component
     */
    public float getComponent3Max() {
        return component3Max;
    }

    public void setComponent3Max(float value) {
        component3Max = value;
    }

    /**
     * Gets or sets the plane count.
     */
    public int getPlaneCount() {
        return planeCount;
    }

    public void setPlaneCount(int value) {
        planeCount = value;
    }

    /**
     * Gets or sets the number of bits per color component
     */
    public int getColorDepth() {
        return colorDepth;
    }

    public void setColorDepth(int value) {
        colorDepth = value;
    }

    /**
     * Gets or sets the raster graphics color space layout type
     */
    public ColorMappingMode getLayout() {
        return layout;
    }

    public void setLayout(ColorMappingMode value) {
        layout = value;
    }

    /**
     * Gets or sets the opacity of graphics operations.
     */
    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float value) {
        opacity = value;
    }

    public float getTintMin() {
        return tintMin;
    }

    public void setTintMin(float value) {
        tintMin = value;
    }

    public float getTintMax() {
        return tintMax;
    }

    public void setTintMax(float value) {
        tintMax = value;
    }

    /**
     * Gets or sets the transfer functions to be used for color rendering
     */
    public HalftoneData getTransferFunction() {
        return transferFunction;
    }

    public void setTransferFunction(HalftoneData value) {
        transferFunction = value;
    }

    /**
     * Gets or sets order of half-toning for color screening
     */
    public HalftoneType getHalftone() {
        return halftone;
    }

    public void setHalftone(HalftoneType value) {
        halftone = value;
    }

    /**
     * Gets or sets the spot colors definition
     */
    public SeparationInfo[] getSeparations() {
        return separations;
    }

    public void setSeparations(SeparationInfo[] value) {
        separations = value;
    }

    /**
     * Gets or sets the pending value component 1
     */
    public float getPending1() {
        return pending1;
    }

    public void setPending1(float value) {
        pending1 = value;
    }

    /**
     * Gets or sets the pending value component 2
     */
    public float getPending2() {
        return pending2;
    }

    public void setPending2(float value) {
        pending2 = value;
    }

    /**
     * Gets or sets the pending value component 3
     */
    public float getPending3() {
        return pending3;
    }

    public void setPending3(float value) {
        pending3 = value;
    }

    /**
     * Gets or sets the mode of alpha blending from RGB color object to the palette.
     */
    public AlphaMode getAlphaMode() {
        return alphaMode;
    }

    public void setAlphaMode(AlphaMode value) {
        alphaMode = value;
    }

    /**
     * Gets or sets a value indicating whether to use element isolation in knockout groups.
     */
    public boolean isKnockout() {
        return knockout;
    }

    public void setKnockout(boolean value) {
        knockout = value;
    }

    /**
     * Gets or sets the overprint.
     */
    public int getOverprint() {
        return overprint;
    }

    public void setOverprint(int value) {
        overprint = value;
    }

    /**
     * Gets or sets the flatness.
     */
    public int getFlatness() {
        return flatness;
    }

    public void setFlatness(int value) {
        flatness = value;
    }

    /**
     * Gets or sets the blend mode.
     */
    public BlendMode2 getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(BlendMode2 value) {
        blendMode = value;
    }

    /**
     * Gets or sets the lower bound of decoded color component values
     */
    public float[] getDecodeLow() {
        return decodeLow;
    }

    public void setDecodeLow(float[] value) {
        decodeLow = value;
    }

    /**
     * Gets or sets the upper bound of decoded color component values
     */
    public float[] getDecodeHigh() {
        return decodeHigh;
    }

    public void setDecodeHigh(float[] value) {
        decodeHigh = value;
    }

    /**
     * Gets or sets color lookup table
     */
    public float[] getLookupTable() {
        return lookupTable;
    }

    public void setLookupTable(float[] value) {
        lookupTable = value;
    }

    public float[] getShadingFunctions() {
        return shadingFunctions;
    }

    public void setShadingFunctions(float[] value) {
        shadingFunctions = value;
    }

    public float[] getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(float[] value) {
        defaultValues = value;
    }

    /**
     * Creates a copy of the current <see cref="GraphicsState"/>.
     *
     * @return A copy of the current <see cref="GraphicsState"/>.
     */
    @Override
    public Object clone() {
        GraphicsState state = new GraphicsState(this.deviceColor, this.colorIndex);
        // shadingPattern, halftone and blendMode are shared by reference, not cloned.
        state.shadingPattern = this.shadingPattern;
        state.colorSpace = (ColorPalette) this.colorSpace.clone();
        state.component1Min = this.component1Min;
        state.component1Max = this.component1Max;
        state.component2Min = this.component2Min;
        state.component2Max = this.component2Max;
        state.component3Min = this.component3Min;
        state.component3Max = this.component3Max;
        state.planeCount = this.planeCount;
        state.colorDepth = this.colorDepth;
        state.layout = this.layout;
        state.opacity = this.opacity;
        // Arrays are copied with Arrays.copyOf, so writes to the copy's arrays do not reach this
        // state; a null array stays null.
        if (this.decodeLow != null) {
            state.decodeLow = Arrays.copyOf(this.decodeLow, this.decodeLow.length);
        }
        if (this.decodeHigh != null) {
            state.decodeHigh = Arrays.copyOf(this.decodeHigh, this.decodeHigh.length);
        }
        if (this.defaultValues != null) {
            state.defaultValues = Arrays.copyOf(this.defaultValues, this.defaultValues.length);
        }
        state.tintMin = this.tintMin;
        state.tintMax = this.tintMax;
        if (this.lookupTable != null) {
            state.lookupTable = Arrays.copyOf(this.lookupTable, this.lookupTable.length);
        }
        if (this.shadingFunctions != null) {
            state.shadingFunctions = Arrays.copyOf(this.shadingFunctions, this.shadingFunctions.length);
        }
        if (this.transferFunction != null) {
            state.transferFunction = (HalftoneData) this.transferFunction.clone();
        }
        state.halftone = this.halftone;
        // A null or empty separations array leaves the copy's field null; otherwise each entry is
        // cloned, so payload arrays are not shared.
        if (this.separations != null && this.separations.length > 0) {
            state.separations = new SeparationInfo[this.separations.length];
            int i = 0;
            for (SeparationInfo item : this.separations) {
                state.separations[i++] = (SeparationInfo) item.clone();
            }
        }
        state.overprint = this.overprint;
        state.flatness = this.flatness;
        state.blendMode = this.blendMode;
        state.pending1 = this.pending1;
        state.pending2 = this.pending2;
        state.pending3 = this.pending3;
        state.alphaMode = this.alphaMode;
        state.knockout = this.knockout;
        state.colorModel = this.colorModel;
        // Cloned here, whereas copyAttributesTo shares the same object.
        if (this.currentColor != null) {
            state.currentColor = (FontSpec) this.currentColor.clone();
        }
        return state;
    }

    @Override
    public int hashCode() {
        // Pending components, alphaMode, knockout, colorIndex, currentColor, blendMode and the
        // decode, default, lookup and shading arrays are not part of the hash.
        final int prime = 31;
        int result = 1;
        if (deviceColor) {
            result = prime * result + (colorModel == null ? 0 : colorModel.hashCode());
            return prime * result + ((colorSpace == null) ? 0 : colorSpace.hashCode());
        }
        result = prime * result + colorDepth;
        result = prime * result + planeCount;
        result = prime * result + (transferFunction == null ? 0 : transferFunction.hashCode());
        result = prime * result + (colorModel == null ? 0 : colorModel.hashCode());
        result = prime * result + ((shadingPattern == null)
                                   ? 0 : shadingPattern.hashCode());
        result = prime * result + Arrays.hashCode(separations);
        result = prime * result + Float.floatToIntBits(opacity);
        result = prime * result + flatness;
        result = prime * result + Float.floatToIntBits(component1Max);
        result = prime * result + Float.floatToIntBits(component2Max);
        result = prime * result + Float.floatToIntBits(component3Max);
        result = prime * result + Float.floatToIntBits(component1Min);
        result = prime * result + Float.floatToIntBits(component2Min);
        result = prime * result + Float.floatToIntBits(component3Min);
        result = prime * result + ((colorSpace == null)
                                   ? 0 : colorSpace.hashCode());
        result = prime * result + ((layout == null) ? 0 : layout.hashCode());
        result = prime * result + ((halftone == null)
                                   ? 0 : halftone.hashCode());
        result = prime * result + overprint;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (deviceColor ? 1231 : 1237);
        result = prime * result + Float.floatToIntBits(tintMin);
        result = prime * result + Float.floatToIntBits(tintMax);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GraphicsState other = (GraphicsState) obj;
        // colorModel is compared by reference. colorSpace is compared with its own equals and
        // skipped here when this side is null; the null case is handled again further down.
        if (colorModel != other.colorModel) {
            return false;
        }
        if (colorSpace != null && !colorSpace.equals(other.colorSpace)) {
            return false;
        }
        // When both states use a device color space, only colorModel and colorSpace decide
        // equality; the remaining fields are compared only if either side is non-device.
        if (!this.deviceColor || !other.deviceColor) {
            if (this.colorDepth != other.colorDepth) {
                return false;
            }
            if (this.planeCount != other.planeCount) {
                return false;
            }
            if (this.transferFunction != null && !this.transferFunction.equals(other.transferFunction)) {
                return false;
            }
            // shadingPattern and halftone are compared by reference, so distinct objects with the
            // same content differ.
            if (this.shadingPattern != other.shadingPattern) {
                return false;
            }
            // Element-wise through SeparationInfo.equals, so separations with the same values and
            // payload bytes match; two null arrays are equal, a null and a non-null one are not.
            if (!Arrays.equals(this.separations, other.separations)) {
                return false;
            }
            // opacity and the tint bounds compare bit patterns: NaN equals NaN, but 0.0 and -0.0
            // differ. The component bounds use ==, where the opposite holds.
            if (Float.floatToIntBits(this.opacity) != Float
                    .floatToIntBits(other.opacity)) {
                return false;
            }
            if (this.flatness != other.flatness) {
                return false;
            }
            if (this.component1Max != other.component1Max) {
                return false;
            }
            if (this.component2Max != other.component2Max) {
                return false;
            }
            if (this.component3Max != other.component3Max) {
                return false;
            }
            if (this.component1Min != other.component1Min) {
                return false;
            }
            if (this.component2Min != other.component2Min) {
                return false;
            }
            if (this.component3Min != other.component3Min) {
                return false;
            }
            if (this.colorSpace == null) {
                if (other.colorSpace != null) {
                    return false;
                }
            } else if (!this.colorSpace.equals(other.colorSpace)) {
                return false;
            }
            if (this.layout != other.layout) {
                return false;
            }
            if (this.halftone != other.halftone) {
                return false;
            }
            if (this.overprint != other.overprint) {
                return false;
            }
            if (Float.floatToIntBits(this.tintMin) != Float
                    .floatToIntBits(other.tintMin)) {
                return false;
            }
            if (Float.floatToIntBits(this.tintMax) != Float
                    .floatToIntBits(other.tintMax)) {
                return false;
            }
        }
        return true;
    }
}
