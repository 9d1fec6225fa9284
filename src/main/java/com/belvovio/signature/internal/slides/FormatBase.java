/*
 * Base for format types, parameterized by their local data and their own effective type.
 * Subclasses supply applyLocalData and isEqualTo and may override the two empty slide hooks.
 * equals delegates to isEqualTo, and every instance shares one hash code, so hash-based
 * collections rely entirely on equals.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

abstract class FormatBase<TLocalData, TEffectiveData extends FormatBase<TLocalData, TEffectiveData>>
    implements IMarker
{
    abstract void applyLocalData(IMarker result, TLocalData localData);

    void applySlideData(IBaseSlide slide, FillDescriptor fillDescriptor) {
    }

    void applySlide(IBaseSlide slide) {
    }

    abstract boolean isEqualTo(TEffectiveData other);

    @Override
    public final int hashCode() {
        return 23454;
    }

    @Override
    public final boolean equals(Object obj) {
        // After erasure this cast is unchecked, so a mismatched type shows up as a
        // ClassCastException inside isEqualTo, which returns false.
        TEffectiveData t = null;
        try {
            t = (TEffectiveData) obj;
        } catch (ClassCastException ce) {
            PptHelper.ignore(ce);
        }

        if (t == null) { return false; }
        try {
            return isEqualTo(t);
        } catch (ClassCastException ce) {
            return false;
        }
    }
}
