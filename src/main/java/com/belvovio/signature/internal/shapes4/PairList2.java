/*
 * An untyped list of PairEntry items with a linear lookup from key to stored value.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.components.spreadsheet.core.platform.system.FormulaCasting;

class PairList2 extends ArrayList {
    /**
     * Scans from the start and returns the value of the first pair whose key matches, or -1 when
     * none matches.
     */
    int indexOfKey(int key) {
        for(int i = 0; i < this.size(); ++i) {
            if(this.getPair(i).key == key) {
                return this.getPair(i).value;
            }
        }

        return -1;
    }

    public PairEntry getPair(int index) {
        return FormulaCasting.cast(super.get(index), PairEntry.class);
    }

    /**
     * Routes every indexed read through the PairEntry cast.
     */
    @Override
    public Object get(int index) {
        return this.getPair(index);
    }
}
