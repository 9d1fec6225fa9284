/*
 * Carries optional combo box settings (editable flag, option list and selected index) and applies
 * them to an existing field after the shared attributes. The option list is stored in the
 * library's GenericList form, and the public accessors convert it to or from java.util.List on
 * each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms2;

import com.belvovio.signature.internal.c.a.pd.ComboBoxField;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.List;

public class ComboBoxAttributes extends FieldAttributes {

    private final Boolean[] editable = new Boolean[1];

    /**
     * Returns the backing array itself, so writing element 0 of the result changes the stored
     * value.
     */
    public final Boolean[] getEditable() {
        return editable;
    }

    public final void setEditable(Boolean[] value) {
        editable[0] = value[0];
    }

    /**
     * Null means not set. A non-null list is applied even when it is empty.
     */
    private GenericList<String> options;

    public final List<String> getOptions() {
        return GenericList.toJava(getOptionsNative());
    }

    /**
     * These package-private accessors expose the stored list without any conversion, and applyTo
     * uses them directly.
     */
    GenericList<String> getOptionsNative() {
        return this.options;
    }

    public final void setOptions(List<String> list) {
        setOptionsNative(GenericList.fromJava(list));
    }

    void setOptionsNative(GenericList<String> value) {
        this.options = value;
    }

    private final Integer[] selected = new Integer[1];

    public final Integer[] getSelected() {
        return selected;
    }

    public final void setSelected(Integer[] values) {
        selected[0] = values[0];
    }

    @Override
    public void applyTo(Field field) {
        super.applyTo(field);
        ComboBoxField comboBoxField = TypeConverter.as(field, ComboBoxField.class);
        // When the field is not a ComboBoxField, the combo setters are skipped, but the shared
        // attributes and the finishing call still run.
        if (comboBoxField != null) {
            if (getEditable()[0] != null) {
                comboBoxField.setEditable(getEditable()[0]);
            }
            if (getOptionsNative() != null) {
                comboBoxField.setOptions(getOptionsNative());
            }
            if (getSelected()[0] != null) {
                comboBoxField.setSelected(getSelected()[0]);
            }
        }
        // Runs for every field, combo box or not, after all the setters.
        InternalHelper.finishApply(field, field);
    }

}
