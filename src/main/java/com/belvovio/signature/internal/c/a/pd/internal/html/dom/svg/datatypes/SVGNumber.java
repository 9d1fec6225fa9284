/*
 * Holds one float as a scriptable SVG number. Its setter refuses changes when read-only and
 * signals a change only when the stored value actually differs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute()
@DOMNameAttribute(name = "SVGNumber")
public class SVGNumber extends SVGValueType {
    private float value;

    /**
     * The no-argument form starts at 0.
     */
    public SVGNumber() {
        this(0);
    }

    public SVGNumber(float value) {
        this.value = value;
    }

    /**
     * Get the number value.
     */
    @DOMNameAttribute(name = "value")
    public float getValue() {
        return value;
    }

    /**
     * Set the number value.
     */
    @DOMNameAttribute(name = "value")
    public void setValue(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        // Setting the current value again does nothing: neither the field nor setField is touched,
        // so no change is reported.
        if (!ObjectHelper.areEqual(this.value, value)) {
            this.value = value;
            this.setField("Value");
        }
    }

    @Override
    public Object deepClone() {
        return new SVGNumber(this.value);
    }
}
