package com.belvovio.signature.internal.c.a.pd.internal.graphics8;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.utils.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.enums.ColorModel2;

/**
 * Pairs a model code with a value. The default constructor leaves both at 0.
 */
public class ModelValue {
    /**
     * Gets or sets the model.
     *
     * @return The model.
     */
    public final int getModel() {
        return model;
    }

    /**
     * Sets the model.
     *
     * @param value The model.
     */
    public final void setModel(int value) {
        model = value;
    }

    private int model;

    /**
     * Gets or sets the value.
     *
     * @return The value.
     */
    public final long getValue() {
        return value;
    }

    /**
     * Sets the value.
     *
     * @param value The value.
     */
    public final void setValue(long value) {
        this.value = value;
    }

    /**
     * Value
     */
    private long value;

    public ModelValue() {
    }

    /**
     * Stores both arguments without checking the model against ColorModel2.
     */
    public ModelValue(int model, long value) {
        this.model = model;
        this.value = value;
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        // The model is rendered through ColorModel2 and the value with X8, hex padded to eight
        // digits, so 255 prints as 000000FF.
        return StringUtils.format("[Model: {0}, Value: {1:X8}]",
                new Object[]{TypeUtils.getToString(ColorModel2.class, model), value});
    }
}
