/*
 * Builds a path segment from two float arguments, x then y. createArgTypes declares that two-float
 * signature, and createSegment reads the values from the inherited arguments list. It passes them
 * to createInitial on the first call for this instance and to createSubsequent on every call after
 * that.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pathseg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSeg;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public abstract class PathSegCreator extends PathSegFactory {
    // The first segment is built with the initial form, every later one with the subsequent form.
    private boolean first = true;

    /**
     * The order here is the order createSegment reads back: index 0 is passed as x, index 1 as y.
     */
    @Override
    protected GenericList<ReflectedType> createArgTypes() {
        GenericList<ReflectedType> argTypes = new GenericList<ReflectedType>();
        argTypes.addItem(TypeConverter.toType(float.class));
        argTypes.addItem(TypeConverter.toType(float.class));
        return argTypes;
    }

    protected abstract SVGPathSeg createInitial(float x, float y);

    protected abstract SVGPathSeg createSubsequent(float x, float y);

    @Override
    protected SVGPathSeg createSegment() {
        if (first) {
            // The flag is cleared before createInitial runs, so even if that call throws, the next
            // segment still takes the subsequent form.
            first = false;
            return createInitial(arguments.get_Item(0).floatValue(),
                                 arguments.get_Item(1).floatValue());
        }
        return createSubsequent(arguments.get_Item(0).floatValue(),
                                arguments.get_Item(1).floatValue());
    }
}
