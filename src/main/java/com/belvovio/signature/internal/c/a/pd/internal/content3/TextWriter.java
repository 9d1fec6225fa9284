/*
 * Declares a chainable set of text calls on GraphicsOperators: begin and end markers, positioning
 * by offset or by full matrix, several show-text variants, and text-state setters. Every method
 * returns TextWriter, so calls chain. The show-text variants differ in what they take beyond the
 * string and position: an alignment code, an alignment code with a scale, an encoding name with a
 * size, or a FontObject with a size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content3;

import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;

public interface TextWriter extends GraphicsOperators {
    TextWriter beginText();

    TextWriter endText();

    TextWriter moveText(double x, double y);

    TextWriter moveTextAndSetLeading(double x, double y);

    TextWriter nextLine();

    TextWriter setTextMatrix(double a, double b, double c, double d, double e, double f);

    TextWriter showTextAligned(String text, double x, double y, int alignment);

    TextWriter showTextAt(String text, double x, double y);

    TextWriter showTextAlignedScaled(String text, double x, double y, int alignment, double scale);

    TextWriter showTextWithEncoding(String text, double x, double y, String encoding, double size);

    TextWriter showTextWithEncodingRaw(String text, double x, double y, String encoding, double size);

    TextWriter showTextWithFont(String text, double x, double y, FontObject font, double size);

    TextWriter setCharacterSpacing(double spacing);

    TextWriter setWordSpacing(double spacing);

    TextWriter setHorizontalScaling(double scaling);

    TextWriter setLeading(double leading);

    TextWriter setFont(String fontName, double size);

    TextWriter setRenderingMode(int mode);

    TextWriter setRise(double rise);
}
