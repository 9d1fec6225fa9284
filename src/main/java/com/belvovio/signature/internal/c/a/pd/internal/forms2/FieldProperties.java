/*
 * Holds optional settings for a form field and copies the ones that are set onto a Field.
 * Value-type settings live in one-element arrays whose element 0 stays null until set, while
 * object settings are plain references that are null until set. applyTo treats null in either form
 * as leave unchanged. Every array getter returns a new holder, so callers cannot alter stored
 * state through what they get back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms2;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.DefaultAppearance;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.HighlightingMode;
import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;

public abstract class FieldProperties {
    /**
     * Each one-element array is a nullable holder. Element 0 stays null until a setter stores a
     * value, and applyTo skips any holder whose element 0 is null.
     */
    private Boolean[] useFontSubset = new Boolean[1];
    private Boolean[] updateAppearanceOnConvert = new Boolean[1];
    private Integer[] flags = new Integer[1];
    /**
     * Reference-typed settings use null directly as the not-set marker, so an empty string counts
     * as set and is applied.
     */
    private String contents;
    private String name;
    private Color color;
    private HorizontalAlignment[] textHorizontalAlignment = new HorizontalAlignment[1];
    private HighlightingMode[] highlighting = new HighlightingMode[1];
    private DefaultAppearance defaultAppearance;
    private Boolean[] readOnly = new Boolean[1];
    private Boolean[] required = new Boolean[1];
    private Boolean[] exportable = new Boolean[1];
    private String partialName;
    private String alternateName;
    private String mappingName;
    private String value;
    private Boolean[] sharedField = new Boolean[1];
    private Boolean[] fitIntoRectangle = new Boolean[1];
    private Double[] maxFontSize = new Double[1];
    private Double[] minFontSize = new Double[1];

    /**
     * Returns a fresh one-element array holding the stored reference, so writing to the result
     * leaves this object unchanged. Every array getter in this class follows the same pattern.
     */
    public final Boolean[] getUpdateAppearanceOnConvert() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = updateAppearanceOnConvert[0];
        return tempVar;
    }

    /**
     * Only element 0 of the argument is read. A null array throws NullPointerException, an empty
     * array throws ArrayIndexOutOfBoundsException, and an array whose element 0 is null clears the
     * setting. Every array setter here behaves the same way.
     */
    public final void setUseFontSubset(Boolean[] useFontSubset1) {
        this.useFontSubset[0] = useFontSubset1[0];
    }

    public final Boolean[] getUseFontSubset() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = useFontSubset[0];
        return tempVar;
    }

    public final void setUpdateAppearanceOnConvert(Boolean[] value) {
        updateAppearanceOnConvert[0] = value[0];
    }

    public final Integer[] getFlags() {
        Integer[] tempVar = new Integer[1];
        tempVar[0] = flags[0];
        return tempVar;
    }

    public final void setFlags(Integer[] values) {
        flags[0] = values[0];
    }

    public final String getContents() {
        return contents;
    }

    public final void setContents(String value) {
        contents = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(Color value) {
        color = value;
    }

    public final HorizontalAlignment[] getTextHorizontalAlignment() {
        HorizontalAlignment[] tempVar = new HorizontalAlignment[1];
        tempVar[0] = textHorizontalAlignment[0];
        return tempVar;
    }

    public final void setTextHorizontalAlignment(HorizontalAlignment[] values) {
        textHorizontalAlignment[0] = values[0];
    }

    public final HighlightingMode[] getHighlighting() {
        HighlightingMode[] tempVar = new HighlightingMode[1];
        tempVar[0] = highlighting[0];
        return tempVar;
    }

    public final void setHighlighting(HighlightingMode[] values) {
        highlighting[0] = values[0];
    }

    public final DefaultAppearance getDefaultAppearance() {
        return defaultAppearance;
    }

    public final void setDefaultAppearance(DefaultAppearance value) {
        defaultAppearance = value;
    }

    public final Boolean[] getReadOnly() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = readOnly[0];
        return tempVar;
    }

    public final void setReadOnly(Boolean[] value) {
        readOnly[0] = value[0];
    }

    public final Boolean[] getRequired() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = required[0];
        return tempVar;
    }

    public final void setRequired(Boolean[] value) {
        required[0] = value[0];
    }

    public final Boolean[] getExportable() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = exportable[0];
        return tempVar;
    }

    public final void setExportable(Boolean[] value) {
        exportable[0] = value[0];
    }

    public final String getPartialName() {
        return partialName;
    }

    public final void setPartialName(String value) {
        partialName = value;
    }

    public final String getAlternateName() {
        return alternateName;
    }

    public final void setAlternateName(String value) {
        alternateName = value;
    }

    public final String getMappingName() {
        return mappingName;
    }

    public final void setMappingName(String value) {
        mappingName = value;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final Boolean[] getSharedField() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = sharedField[0];
        return tempVar;
    }

    public final void setSharedField(Boolean[] value) {
        sharedField[0] = value[0];
    }

    public final Boolean[] getFitIntoRectangle() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = fitIntoRectangle[0];
        return tempVar;
    }

    public final void setFitIntoRectangle(Boolean[] value) {
        fitIntoRectangle[0] = value[0];
    }

    public final Double[] getMaxFontSize() {
        Double[] tempVar = new Double[1];
        tempVar[0] = maxFontSize[0];
        return tempVar;
    }

    public final void setMaxFontSize(Double[] value) {
        maxFontSize[0] = value[0];
    }

    public final Double[] getMinFontSize() {
        Double[] tempVar = new Double[1];
        tempVar[0] = minFontSize[0];
        return tempVar;
    }

    public final void setMinFontSize(Double[] value) {
        minFontSize[0] = value[0];
    }

    /**
     * Copies each set value onto the field and leaves unset ones alone. For example, if only name
     * is set, the only call made is setName and every other property of the field is untouched.
     */
    protected void applyTo(Field field)
    {
        // Update-appearance and font-subset go through static setters on Annotation, so a non-null
        // value here changes a class-level setting rather than one held by this field instance.
        if (getUpdateAppearanceOnConvert()[0] != null) {
            Annotation.setUpdateAppearanceOnConvert(getUpdateAppearanceOnConvert()[0]);
        }
        if (getUseFontSubset()[0] != null) {
            Annotation.setUseFontSubset(getUseFontSubset()[0]);
        }
        if (getFlags()[0] != null) {
            field.setFlags(getFlags()[0]);
        }
        // Like every reference setting, contents and name are applied only when non-null.
        if (getContents() != null) {
            field.setContents(getContents());
        }

        if (getName() != null) {
            field.setName(getName());
        }

        if (getColor() != null) {
            field.setColor(getColor());
        }
        if (getTextHorizontalAlignment()[0] != null) {
            field.setTextHorizontalAlignment(getTextHorizontalAlignment()[0]);
        }
        if (getHighlighting()[0] != null) {
            field.setHighlighting(getHighlighting()[0]);
        }
        if (getDefaultAppearance() != null) {
            field.setDefaultAppearance(getDefaultAppearance());
        }
        if (getReadOnly()[0] != null) {
            field.setReadOnly(getReadOnly()[0]);
        }
        if (getRequired()[0] != null) {
            field.setRequired(getRequired()[0]);
        }
        if (getExportable()[0] != null) {
            field.setExportable(getExportable()[0]);
        }
        if (getPartialName() != null) {
            field.setPartialName(getPartialName());
        }
        if (getAlternateName() != null) {
            field.setAlternateName(getAlternateName());
        }
        if (getMappingName() != null) {
            field.setMappingName(getMappingName());
        }
        if (getValue() != null) {
            field.setValue(getValue());
        }
        if (getSharedField()[0] != null) {
            field.setSharedField(getSharedField()[0]);
        }
        if (getFitIntoRectangle()[0] != null) {
            // Like the two Annotation switches above, fit-into-rectangle and the two font size
            // bounds are set through static methods of Field, not through the field argument.
            Field.setFitIntoRectangle(getFitIntoRectangle()[0]);
        }
        if (getMaxFontSize()[0] != null) {
            Field.setMaxFontSize(getMaxFontSize()[0]);
        }
        if (getMinFontSize()[0] != null) {
            Field.setMinFontSize(getMinFontSize()[0]);
        }
    }
}
