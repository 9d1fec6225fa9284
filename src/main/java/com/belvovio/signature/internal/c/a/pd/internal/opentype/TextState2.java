/*
 * Holds the mutable text and glyph state as package-visible fields that other classes read and
 * write directly. The constructor sets a zeroed four-element matrix array, unit direction vectors
 * along x, two empty font stores, and unit scales.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

class TextState2 {
    UnitVector textMatrix;
    UnitVector lineMatrix;
    FontStore fontStore;
    FontStore glyphStore;
    UnitVector currentMatrix;
    double charSpacing;
    double wordSpacing;
    boolean autoPosition;
    int scale;
    int fontSize;
    int horizontalScale;
    int rise;
    int renderMode = 0;
    GlyphFont renderFont;
    int index;
    int depth;
    boolean clipped = false;
    GlyphFont fontProgram;
    double lineWidth;
    double[] matrix;
    GlyphFont sourceFont;
    GlyphFont shapeFont;
    GlyphFont outlineFont;
    GraphicsStateStack stack = new GraphicsStateStack();
    Dictionary2<Integer, Integer> cidMap = new Dictionary2<Integer, Integer>();

    public TextState2() {
        matrix = new double[4];
        for (int i = 0; i < 4; ++i)
            matrix[i] = 0;
        textMatrix = new UnitVector();
        textMatrix.setDirection(1, 0);
        lineMatrix = new UnitVector();
        lineMatrix.setDirection(1, 0);
        currentMatrix = new UnitVector();
        currentMatrix.setDirection(1, 0);
        fontStore = new FontStoreImpl();
        glyphStore = new FontStoreImpl();
        charSpacing = 0;
        wordSpacing = 0;
        autoPosition = true;
        // Scale, font size and horizontal scale start at 1; rise, index and depth keep the default
        // 0.
        scale = fontSize = horizontalScale = 1;
    }

    public void setFont(GraphicsElement element) {
        // The element's source must be a GlyphPathData, or the cast throws. All five font fields
        // then point at this one object, so changes made to it show through each field until that
        // field is reassigned.
        fontProgram = new GlyphFont((GlyphPathData) element.getSource());
        renderFont = fontProgram;
        sourceFont = fontProgram;
        shapeFont = fontProgram;
        outlineFont = fontProgram;
    }
}
