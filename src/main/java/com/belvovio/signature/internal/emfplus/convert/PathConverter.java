/*
 * Evaluates a tree of Element2 nodes into a single FontData. convertPath unions the top-level
 * children. convertPathElement picks an action from each element's depth value: values 1 to 5
 * combine two sub-elements with concat, union, intersect, exclude or xor, and the three high
 * values are leaves for a rectangle, a path, or an explicit empty shape. The combiners call back
 * into convertPathElement, so the recursion goes as deep as the tree.
 */
package com.belvovio.signature.internal.emfplus.convert;

import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Composite2;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Element2;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Group2;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.PropertyMember;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.RectangleNode;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ValueNode;
import com.belvovio.signature.internal.c.a.i.internal.pointconvert.RectangleArrays;

/**
 * Converter for path objects.
 */
public class PathConverter {

    /**
     * Starts from an empty result and unions every child into it in child order. A group with no
     * children yields an empty FontData.
     */
    public static FontData convertPath(Group2 group) {
        FontData result = new FontData();
        result.makeEmpty();
        for (Element2 element : group.getChildren()) {
            result.union(convertPathElement(element));
        }
        return result;
    }

    private static FontData convertPathElement(Element2 element) {
        int depth = element.getDepth();
        PropertyMember owner = element.getOwner();
        // The depth decides how the owner is cast. A depth that does not match its owner's class
        // throws ClassCastException.
        switch (depth) {
            case 1:
                return convertPathConcat((Composite2) owner);
            case 2:
                return convertPathUnion((Composite2) owner);
            case 3:
                return convertPathIntersect((Composite2) owner);
            case 4:
                return convertPathExclude((Composite2) owner);
            case 5:
                return convertPathXor((Composite2) owner);
            case 0x10000000:
                RectangleNode rectangle = (RectangleNode) owner;
                return new FontData(RectangleArrays.toRectangle(rectangle.getBounds()));
            case 0x10000001:
                ValueNode value = (ValueNode) owner;
                return new FontData(ImageDataConverter.convertImageData(value.getPath()));
            case 0x10000002:
                FontData empty = new FontData();
                empty.makeEmpty();
                return empty;
        }
        // Unrecognised depth values return a plain new FontData without the makeEmpty call that
        // the explicit empty case makes.
        return new FontData();
    }

    /**
     * Each combiner converts the first element and then changes that result using the second. The
     * first operand is therefore the receiver, and for order-dependent operations such as concat
     * and exclude, swapping the two operands can change the result.
     */
    private static FontData convertPathConcat(Composite2 composite) {
        Element2 first = composite.getFirst();
        Element2 second = composite.getSecond();
        FontData result = convertPathElement(first);
        result.concat(convertPathElement(second));
        return result;
    }

    private static FontData convertPathUnion(Composite2 composite) {
        Element2 first = composite.getFirst();
        Element2 second = composite.getSecond();
        FontData result = convertPathElement(first);
        result.union(convertPathElement(second));
        return result;
    }

    private static FontData convertPathIntersect(Composite2 composite) {
        Element2 first = composite.getFirst();
        Element2 second = composite.getSecond();
        FontData result = convertPathElement(first);
        result.intersect(convertPathElement(second));
        return result;
    }

    private static FontData convertPathExclude(Composite2 composite) {
        Element2 first = composite.getFirst();
        Element2 second = composite.getSecond();
        FontData result = convertPathElement(first);
        result.exclude(convertPathElement(second));
        return result;
    }

    private static FontData convertPathXor(Composite2 composite) {
        Element2 first = composite.getFirst();
        Element2 second = composite.getSecond();
        FontData result = convertPathElement(first);
        result.xor(convertPathElement(second));
        return result;
    }
}
