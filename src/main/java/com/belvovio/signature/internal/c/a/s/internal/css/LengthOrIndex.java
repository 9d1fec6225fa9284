/*
 * Reads a CSS value as either a ScriptPosition keyword index or a numeric reference length. The
 * two private setters keep isReference in step with whichever field was filled.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.css.enums.ScriptPosition;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.engine.api.css.internal.syntax.CssNumberValue;

public class LengthOrIndex extends CssPropertyValue {

    private int index;
    private CssLength reference;
    private boolean isReference;

    public LengthOrIndex(final CssValue value) {
        super(value);

        if (this.isAutoKeyword()) {
            // The index is the position of this.getName() within ScriptPosition, as found by
            // TypeHandlerRegistry.findIndex.
            this.setIndex(TypeHandlerRegistry.findIndex(TypeHelper.typeOf(ScriptPosition.class), this.getName()));
        } else {
            this.setReference(CssLength.fromNumber((CssNumberValue) value));
        }
    }

    /**
     * Setting isReference together with the field means a reader can check the flag to know
     * whether reference or index holds the value.
     */
    private void setReference(final CssLength value) {
        this.isReference = true;
        this.reference = value;
    }

    private void setIndex(final int index) {
        this.isReference = false;
        this.index = index;
    }
}
