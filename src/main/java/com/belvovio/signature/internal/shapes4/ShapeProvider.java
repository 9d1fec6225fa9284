package com.belvovio.signature.internal.shapes4;

/**
 * Declares getters for a cell, a MathType format and a CellValue2 border.
 */
interface ShapeProvider
{
    Cell getCell();

    MathType getFormat();

    CellValue2 getBorder();
}
