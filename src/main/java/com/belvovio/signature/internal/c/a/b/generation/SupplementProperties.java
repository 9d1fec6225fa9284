/*
 * Holds the data string and spacing of a barcode supplement. Data changes are reported by name
 * through onPropertyChanged. The spacing Unit gets a validator when assigned.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.shaded.imaging.barcode.internal.validation.Validator;
import com.belvovio.signature.internal.shaded.imaging.barcode.internal.events.ChangeListener;
import com.belvovio.signature.internal.shaded.imaging.barcode.internal.text.StringHelper;

public final class SupplementProperties {
    private String data;
    private Unit space;
    private ChangeListener listener;

    public String getData() {
        return this.data;
    }

    /**
     * StringHelper.areEqual decides whether anything changed. Only then is the value stored and
     * "Data" reported, so re-setting equal text fires nothing.
     */
    public void setData(String data) {
        if (!StringHelper.areEqual(this.data, data)) {
            this.data = data;
            this.onPropertyChanged("Data");
        }

    }

    public Unit getSpace() {
        return this.space;
    }

    /**
     * Null is ignored. A non-null Unit is kept by reference and given a Validator named "Space",
     * which changes the caller's object.
     */
    public void setSpace(Unit space) {
        if (space != null) {
            this.space = space;
            this.space.setValidator(new Validator("Space"));
        }

    }

    private void onPropertyChanged(String propertyName) {
        if (this.listener != null) {
            this.listener.propertyChanged(propertyName);
        }

    }
}
