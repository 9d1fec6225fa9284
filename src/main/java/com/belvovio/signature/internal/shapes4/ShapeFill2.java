/*
 * Declares cursor-style access to CellValue items: resetting, setting, first, last, current, and
 * an emptiness check.
 */
package com.belvovio.signature.internal.shapes4;

interface ShapeFill2 extends LayoutCallback
{
    void reset();
    boolean trySetFill(int i, CellValue item);
    
    CellValue first();
    CellValue last(boolean version);
    
    CellValue current();
    
    boolean isEmpty();
}
