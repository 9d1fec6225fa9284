/*
 * Carries optional checkbox settings on top of the shared field attributes and applies them to an
 * existing field, then redraws that field's appearance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms2;

import com.belvovio.signature.internal.c.a.pd.BoxStyle;
import com.belvovio.signature.internal.c.a.pd.CheckboxField;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CheckboxAttributes extends FieldAttributes
{

    private final Boolean[] checked = new Boolean[1];

    /**
     * Unlike the options classes, this returns the backing array itself, so writing element 0 of
     * the result changes the value stored here.
     */
    public final Boolean[] getChecked()
    {
        return checked;
    }

    /**
     * Only element 0 of the argument is read, and a null there clears the setting.
     */
    public final void setChecked(Boolean[] value)
    {
        checked[0] = value[0];
    }

    private final BoxStyle[] style = new BoxStyle[1];

    public final BoxStyle[] getStyle() {
        return style;
    }

    public final void setStyle(BoxStyle[] styles) {
        style[0] = styles[0];
    }

    @Override
    public void applyTo(Field field)
    {
        super.applyTo(field);
        CheckboxField checkboxField = TypeConverter.as(field, CheckboxField.class);
        if (checkboxField != null) {
            // A null element means not set, so the field keeps its current checked state or style.
            if (getChecked()[0] != null) {
                checkboxField.setChecked(getChecked()[0]);
            }
            if (getStyle()[0] != null) {
                checkboxField.setStyle(getStyle()[0]);
            }
        }
        // This runs for every field, including ones that are not checkboxes, and only after all
        // the setters above, so the redraw sees their values.
        field.updateAppearances();
    }

}
