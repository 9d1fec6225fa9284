/*
 * Carries optional text box settings (multiline, spell check, comb layout and maximum length) and
 * applies them to an existing field on top of the shared attributes, finishing with an
 * InternalHelper call on that field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms2;

import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TextBoxAttributes extends FieldAttributes {

    /**
     * The getters in this class return the backing arrays, so writing element 0 of a result
     * changes the stored value. The setters copy only element 0 of their argument.
     */
    private final Boolean[] multiline = new Boolean[1];

    public final Boolean[] getMultiline() {
        return multiline;
    }

    public final void setMultiline(Boolean[] value) {
        multiline[0] = value[0];
    }

    private final Boolean[] spellCheck = new Boolean[1];

    public final Boolean[] getSpellCheck() {
        return spellCheck;
    }

    public final void setSpellCheck(Boolean[] value) {
        spellCheck[0] = value[0];
    }

    private final Boolean[] forceCombs = new Boolean[1];

    public final Boolean[] getForceCombs() {
        return forceCombs;
    }

    public final void setForceCombs(Boolean[] value) {
        forceCombs[0] = value[0];
    }

    private final Integer[] maxLen = new Integer[1];

    public final Integer[] getMaxLen() {
        return maxLen;
    }

    public final void setMaxLen(Integer[] values) {
        maxLen[0] = values[0];
    }

    @Override
    public void applyTo(Field field) {
        super.applyTo(field);
        TextBoxField textBoxField = TypeConverter.as(field, TextBoxField.class);
        // When the field is not a TextBoxField, the text-box setters are skipped, but the shared
        // attributes above and the finishing call below still run.
        if (textBoxField != null) {
            if (getMultiline()[0] != null) {
                textBoxField.setMultiline(getMultiline()[0]);
            }
            if (getSpellCheck()[0] != null) {
                textBoxField.setSpellCheck(getSpellCheck()[0]);
            }
            if (getForceCombs()[0] != null) {
                textBoxField.setForceCombs(getForceCombs()[0]);
            }
            // maxLen is passed through as stored, and null leaves the field's current limit
            // unchanged.
            if (getMaxLen()[0] != null) {
                textBoxField.setMaxLen(getMaxLen()[0]);
            }
        }
        InternalHelper.finishApply(field, field);
    }

}
