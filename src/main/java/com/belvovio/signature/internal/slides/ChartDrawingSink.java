/*
 * Declares the callbacks a chart drawer uses to emit labels, value format codes, titles and
 * resolved names, each except the name paired with its source cell address.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

interface ChartDrawingSink {
    void renderLabels(String labels, CellAddress nameCell, IGenericList<ShapeContext2> evaluation);

    void renderLabel(String label, CellAddress nameCell);

    void renderValue(String formatCode, CellAddress valueCell);

    void renderTitle(String stringValue, CellAddress titleCell);

    void renderName(String resolvedName);
}
