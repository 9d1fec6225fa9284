/*
 * Indexed, clearable list of text runs; add builds a run from text, font, color, run format and an
 * int.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Font2;

interface RunCollection {
    int getCount();

    ShapeProperties get(int n);

    ShapeProperties add(String _value, Font2 f, Color c, RunFormat rl, int cl);

    void clear();
}
