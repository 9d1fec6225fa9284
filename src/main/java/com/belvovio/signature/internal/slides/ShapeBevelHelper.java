/*
 * Transfers bevel width, height and type between an IShapeBevel and a ShapeSize markup value. The
 * first overload reads the markup into the bevel; the second writes the bevel into the value
 * supplied by the getter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeSize;

class ShapeBevelHelper {
    public static void applyBevel(IShapeBevel obj, ShapeSize value) {
        // A missing markup value leaves the bevel untouched.
        if (value == null) {
            return;
        }

        obj.setWidth(value.getWidth());
        obj.setHeight(value.getHeight());
        obj.setBevelType(value.getShape());
    }

    // A bevel type of -1 means no bevel is set, so nothing is written.
    public static void applyBevel(IShapeBevel obj, ValueProvider<ShapeSize> getter) {
        if (obj.getBevelType() == -1) {
            return;
        }

        ShapeSize value = getter.invoke();
        value.setWidth(obj.getWidth());
        value.setHeight(obj.getHeight());
        value.setShape(obj.getBevelType());
    }
}
