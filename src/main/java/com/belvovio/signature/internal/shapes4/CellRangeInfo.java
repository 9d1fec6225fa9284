/*
 * Pairs an integer index with a CellArea, holding data and no behavior.
 */
package com.belvovio.signature.internal.shapes4;

class CellRangeInfo {
    int index;
    CellArea area;
}
