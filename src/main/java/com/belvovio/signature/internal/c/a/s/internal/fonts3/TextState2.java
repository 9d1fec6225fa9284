/*
 * Holds text and graphics state for an interpreter: an operand stack, a symbol table, text, line
 * and general vectors, spacing values, two point transforms and five paint slots.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Hashtable;

class TextState2 {
    /**
     * Field initializers declared below, such as stack and symbols, run before this body, so they
     * are already set here. The three vectors start from normalize(1, 0), and render mode, level
     * and version all start at 1.
     */
    public TextState2() {
        values = new double[4];
        for (int i = 0; i < 4; i++) {
            values[i] = 0;
        }
        matrix = new Vector2D();
        matrix.normalize(1, 0);
        textMatrix = new Vector2D();
        textMatrix.normalize(1, 0);
        lineMatrix = new Vector2D();
        lineMatrix.normalize(1, 0);
        primaryFont = new DefaultPointTransform();
        secondaryFont = new DefaultPointTransform();
        charSpacing = 0;
        wordSpacing = 0;
        enabled = true;
        renderMode = 1;
        level = 1;
        version = 1;
    }

    boolean dirty = false;
    OperandStack stack = new OperandStack();
    double[] values;
    Hashtable symbols = new Hashtable();
    Vector2D textMatrix;
    Vector2D lineMatrix;
    Vector2D matrix;
    double charSpacing;
    double wordSpacing;
    double scale;
    PointTransform primaryFont;
    PointTransform secondaryFont;
    boolean enabled;
    int fillMode;
    int strokeMode;
    int clipMode;
    int depth = 0;
    int renderMode;
    int level;
    int version;

    StatePair fillPaint;
    StatePair strokePaint;
    StatePair shadowPaint;
    StatePair clipPaint;
    StatePair textPaint;

    public final void setBrush(ShapeObject path) {
        // One StatePair is shared by all five slots, so a change made through any one of them is
        // seen through the others until that slot is reassigned.
        fillPaint = new StatePair((PaintSource) path.getSource());
        strokePaint = fillPaint;
        shadowPaint = fillPaint;
        clipPaint = fillPaint;
        textPaint = fillPaint;
    }
}
