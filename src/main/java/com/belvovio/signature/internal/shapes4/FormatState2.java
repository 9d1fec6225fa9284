/*
 * Formatting fields; fontIndex starts at -1, colorIndex -255, indentLevel 0.
 */
package com.belvovio.signature.internal.shapes4;

class FormatState2 {
    String fontName;
    int fontIndex = -1;
    int colorIndex = -255;
    boolean isItalic;
    int indentLevel = 0;
}
