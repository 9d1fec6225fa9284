/*
 * Holds a cell with its format, hyperlink, comment and hidden flag.
 */
package com.belvovio.signature.internal.shapes4;

class CellAnnotations {
    RenderContext format;
    Hyperlink hyperlink;
    Cell cell;
    boolean hidden;
    Comment comment;
}
