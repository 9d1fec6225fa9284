/*
 * Contract for a font that exposes its metrics, names, character map, the AWT Font and transform
 * behind it, and per-character widths and glyph outlines. The with methods and copy return
 * TextFont values, so callers get fonts with other sizes, styles or transforms through these
 * methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.api;

import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;

import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.HashMap;

public interface TextFont {

    public int getSize();

    public int getDescent();

    public String getFamilyName();

    public String getName();

    public String[] getFontNames();

    public HashMap<String, CharacterMapEntry> getCharacterMap();

    public TextStyle getDrawingFont();

    public Font getAwtFont();

    public AffineTransform getTransform();

    public float getScale();

    public int getGlyphCount();

    public TextFont withSize(float f);

    public TextFont withStyle(int i);

    public TextFont withSizeAndStyle(float f, int i);

    public TextFont withTransform(AffineTransform affineTransform);

    public float getCharWidth(char c);

    public Shape getGlyphShape(char c, float f, float f2);

    public TextFont copy();

}
