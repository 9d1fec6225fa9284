/*
 * Callback interface for walking drawing elements. visitStart takes a Drawable, visitElement takes
 * each ShapeItem2 with its BevelElement path, Transform4 and RectF clip and returns a ShapeItem2,
 * and visitEnd takes a StrokeStyle. Any of the three methods may throw Exception.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Transform4;

/**
 * Defines a visitor interface for visiting drawing elements
 */
interface ElementVisitor {
    void visitStart(Drawable drawable) throws Exception;

    void visitEnd(StrokeStyle stroke) throws Exception;

    ShapeItem2 visitElement(ShapeItem2 element, BevelElement path, Transform4 transform, RectF clipSize) throws Exception;

}
