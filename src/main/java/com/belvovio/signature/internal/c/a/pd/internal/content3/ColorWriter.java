/*
 * Declares chainable fill and stroke colour setters on top of GraphicsOperators. Every method
 * returns ColorWriter, so calls can be strung together. Each fill setter has a stroke twin with
 * identical parameters, covering the colour space, colour object, RGB, gray and CMYK forms.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content3;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;

public interface ColorWriter extends GraphicsOperators {
   ColorWriter setFillColorSpace(ColorConverter colorSpace);

   ColorWriter setStrokeColorSpace(ColorConverter colorSpace);

   ColorWriter setFillColor(Color2 color);

   ColorWriter setStrokeColor(Color2 color);

   ColorWriter setFillRgb(double r, double g, double b);

   ColorWriter setStrokeRgb(double r, double g, double b);

   ColorWriter setFillGray(double gray);

   ColorWriter setStrokeGray(double gray);

   ColorWriter setFillCmyk(double c, double m, double y, double k);

   ColorWriter setStrokeCmyk(double c, double m, double y, double k);
}
