/*
 * Holds at most one submitted value. The first submit or submitWithLimit stores it and returns
 * null; each later submit returns the REF error and keeps the stored value. getResult gives the NA
 * error until something is stored, and accept always refuses.
 */
package com.belvovio.signature.internal.shapes4;

class OneShotResult implements Collector
{
    private CellValue m_Result;
    private boolean m_ResultSet;
    
    OneShotResult() {
        this.m_Result = null;
        this.m_ResultSet = false;
    }
    
    @Override
    public CellValue getResult() {
        if (this.m_ResultSet) {
            return this.m_Result;
        }
        return ErrorValue.NA;
    }
    
    @Override
    public boolean accept(final CellValue value, final boolean ignoreBlanks) {
        return false;
    }
    
    @Override
    public CellValue submit(final CellValue value, final EvalContext context, final boolean isFirst) {
        if (this.m_ResultSet) {
            return ErrorValue.REF;
        }
        this.m_ResultSet = true;
        this.m_Result = value;
        return null;
    }
    
    @Override
    public CellValue submitWithLimit(final CellValue value, final EvalContext context, final boolean isFirst, final int limit) {
        if (this.m_ResultSet) {
            return ErrorValue.REF;
        }
        this.m_ResultSet = true;
        this.m_Result = value;
        // The value stays stored even when a limit above 1 makes this return REF.
        return (limit > 1) ? ErrorValue.REF : null;
    }
}
