/*
 * Keeps a two-way index between symbol names and integer codes, for subclasses that fill it
 * through addSymbol.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;

abstract class SymbolTable {
    private FontIndex codesByName; // Dictionary<string, int[]>

    private FontIndex namesByCode; // Dictionary<int, List<object>>

    public SymbolTable() {
        this.codesByName = new FontIndex();
        this.namesByCode = new FontIndex();
    }

    /**
     * Each code's list is created on first use and gets the name appended in call order; with no
     * codes, only the name's empty array is stored.
     */
    final void addSymbol(String description, int... codes) {
        codesByName.setEntry(description, codes);
        for (int code : codes) {
            if (!namesByCode.containsKey(code)) {
                namesByCode.addEntry(code, new ItemList());
            }

            ((ItemList)namesByCode.getEntry(code)).addItem(description);
        }
    }
}
