/*
 * Stores the ITF-14 border type and border thickness, and tags the thickness Unit with a validator
 * named after its property.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.ITF14BorderType;
import com.belvovio.signature.internal.shaded.imaging.barcode.internal.validation.Validator;

public final class ITFProperties {
    private Unit borderThickness;
    private ITF14BorderType borderType;

    public Unit getBorderThickness() {
        return this.borderThickness;
    }

    /**
     * A null argument is ignored. Otherwise the caller's own Unit object is kept and given a new
     * Validator named "BorderThickness", so that object is changed too.
     */
    public void setBorderThickness(Unit borderThickness) {
        if (borderThickness != null) {
            this.borderThickness = borderThickness;
            this.borderThickness.setValidator(new Validator("BorderThickness"));
        }

    }

    public ITF14BorderType getBorderType() {
        return this.borderType;
    }

    public void setBorderType(ITF14BorderType borderType) {
        this.borderType = borderType;
    }
}
