/*
 * Contract for converting AWT composite, stroke and paint objects into the library's composite
 * kind, StrokeDash and Brush2; AwtGraphicsConverter implements it and returns null for unsupported
 * inputs.
 */
package com.belvovio.signature.internal.c.a.b.internal.graphics2;

import com.belvovio.signature.internal.drawing2.Brush2;
import com.belvovio.signature.internal.drawing2.StrokeDash;
import com.belvovio.signature.internal.imaging.core.engine.internal.options.Kind;

import java.awt.Composite;
import java.awt.Paint;
import java.awt.Stroke;

public interface GraphicsConverter {

    Kind convertComposite(Composite composite);

    StrokeDash convertStroke(Stroke stroke);

    Brush2 convertPaint(Paint paint);

}
