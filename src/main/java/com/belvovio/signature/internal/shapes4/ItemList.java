/*
 * Raw ArrayList whose get is routed through getItem, so each element read by index comes back cast
 * to ListItem by FormulaCasting.cast; hasMatch stops at the first item whose isMatch is true,
 * while countMatches checks every item.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.embedded.office.cells.system.runtime.FormulaCasting;
import java.util.ArrayList;

class ItemList extends ArrayList {
    public ListItem getItem(int index) {
        return FormulaCasting.cast(super.get(index), ListItem.class);
    }

    boolean hasMatch() {
        for (int i = 0; i < size(); i++) {
            if (getItem(i).isMatch()) {
                return true;
            }
        }
        return false;
    }

    int countMatches() {
        int count = 0;
        for (int i = 0; i < size(); i++) {
            if (getItem(i).isMatch()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }
}
