package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

/// <summary>
/// Holds a list of table style data and transform info
/// </summary>
class FillEffectHolder extends AbstractFormatBase {
    /**
     * Returns the live list; callers add to it in place.
     */
    public final List<TableStyleData> getItems() {
        return this.items;
    }

    private List<TableStyleData> items = new List<TableStyleData>();

    public final ClassType getTransformInfo() {
        return this.transformInfo;
    }

    private ClassType transformInfo = new ClassType();

    /**
     Sets the transform info from the given value
     */
    public final void setTransformInfo(ClassType value) {
        // Copies into the owned instance, so later changes to the argument have no effect here.
        value.copyTo(transformInfo);
    }
}
