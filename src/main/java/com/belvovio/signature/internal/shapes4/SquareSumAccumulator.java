/*
 * Adds x*x + y*y for each pair passed in, and createEmpty returns that running sum as a number.
 * createPointAt weights the pair by a. The point methods return null after adding, and createUnit
 * always returns the VALUE error.
 */
package com.belvovio.signature.internal.shapes4;

class SquareSumAccumulator extends AnchorFactory
{
    private double m_Result;
    
    SquareSumAccumulator() {
        this.m_Result = 0.0;
    }
    
    @Override
    public CellValue createPoint(final double x, final double y) {
        this.m_Result += x * x + y * y;
        return null;
    }
    
    @Override
    public CellValue createPointAt(final double x, final double y, final int a) {
        // A pair of zeros adds nothing and returns BoolOperand.ZERO instead of null. A single zero
        // only skips its term, so x = 0, y = 4, a = 2 adds 32.
        if (x == 0.0) {
            if (y == 0.0) {
                return BoolOperand.ZERO;
            }
            this.m_Result += y * y * a;
        }
        else if (y == 0.0) {
            this.m_Result += x * x * a;
        }
        else {
            this.m_Result += (x * x + y * y) * a;
        }
        return null;
    }
    
    @Override
    public CellValue createEmpty() {
        return new NumberCellValue(this.m_Result);
    }
    
    @Override
    public CellValue createUnit() {
        return ErrorValue.VALUE;
    }
}
