/*
 * Builds alignment parameters from a layout description: it scans every parameter, and entries of
 * type 21 set the horizontal alignment while entries of type 54 set the vertical alignment.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement10;

class ChartFormatReader extends AlgorithmParameter {
    public ChartFormatReader(LayoutDefinition2 layoutDesc) {
        // If several entries share a type, the last one wins, because each match calls the setter
        // again.
        for (ValueElement10 elem : layoutDesc.getParams()) {
            if (elem.getType() == 21) {
                setHorizontalAlign(parseHorizontalAlign(elem.getVal()));
            } else if (elem.getType() == 54) {
                setVerticalAlign(parseVerticalAlign(elem.getVal()));
            }
        }
    }
}
