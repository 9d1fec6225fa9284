/*
 * Forwards lookups to a wrapped Collector, expanding a non-scalar argument first. getRoot and
 * checkEntry pass straight through. The find methods evaluate a non-scalar value; if the result is
 * still not a scalar, they scan its cells through LookupHelper against the delegate, and otherwise
 * they hand the scalar result to the delegate. The iterator each scan opens is closed before
 * returning.
 */
package com.belvovio.signature.internal.shapes4;

class DelegatingLookup implements Collector
{
    private Collector delegate;
    
    public DelegatingLookup(final Collector delegate) {
        super();
        this.delegate = delegate;
    }
    
    @Override
    public CellValue getRoot() {
        return this.delegate.getRoot();
    }
    
    @Override
    public boolean checkEntry(final CellValue cellValue, final boolean flag) {
        return this.delegate.checkEntry(cellValue, flag);
    }
    
    @Override
    public CellValue findEntry(CellValue cellValue, final EvalContext evalContext, final boolean flag) {
        // A scalar goes to the delegate untouched, and an evaluated value that turns out scalar
        // replaces the argument before delegation.
        if (!cellValue.isScalar()) {
            final CellValue evaluated = cellValue.evaluate(evalContext);
            if (!evaluated.isScalar()) {
                final CellIterator iterator = evaluated.createIterator(evalContext, 64);
                final CellValue result = LookupHelper.scan(iterator, this.delegate, evalContext, flag, true);
                iterator.close(true);
                return result;
            }
            cellValue = evaluated;
        }
        return this.delegate.findEntry(cellValue, evalContext, flag);
    }
    
    @Override
    public CellValue findEntryWithRetry(CellValue cellValue, final EvalContext evalContext, final boolean flag, int attempts) {
        if (!cellValue.isScalar()) {
            final CellValue evaluated = cellValue.evaluate(evalContext);
            if (!evaluated.isScalar()) {
                final CellIterator iterator = evaluated.createIterator(evalContext, 64);
                CellValue result;
                if ((result = LookupHelper.scan(iterator, this.delegate, evalContext, flag, true)) != null && result.isTrue()) {
                    iterator.close(true);
                    return result;
                }
                // Scans repeat on the same iterator until one returns a true result. With attempts
                // of 3, the first scan runs and the loop then runs twice while attempts drops to 2
                // and then 1, giving three scans in total; values of 1 or less give one scan. If
                // none succeeds, the answer is FALSE, not null.
                if (attempts > 1) {
                    do {
                        if ((result = LookupHelper.scan(iterator, this.delegate, evalContext, flag, true)) != null && result.isTrue()) {
                            iterator.close(true);
                            return result;
                        }
                    } while (--attempts != 1);
                }
                iterator.close(true);
                return BoolOperand.FALSE;
            }
            cellValue = evaluated;
        }
        return this.delegate.findEntryWithRetry(cellValue, evalContext, flag, attempts);
    }
}
