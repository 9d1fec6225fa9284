/*
 * Accepts an index when its parent code is non-zero; with checkText set, parent code 4
 * additionally requires the item, cast to StyleRun, to have a non-empty name.
 */
package com.belvovio.signature.internal.shapes4;

class CellTypeFilter implements CellMatcher
{
    private final boolean checkText;
    
    public CellTypeFilter(final boolean checkText) {
        this.checkText = checkText;
    }
    
    @Override
    public boolean matches(final AbstractBitArray bitArray, final int index) {
        if (this.checkText) {
            final int parent = bitArray.getParent(index);
            return parent != 0 && (parent != 4 || ((StyleRun)bitArray.getItem(index)).name.length() > 0);
        }
        else {
            return bitArray.getParent(index) != 0;
        }
    }
}
