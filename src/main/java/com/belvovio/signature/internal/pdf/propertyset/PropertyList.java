/*
 * Keeps an ordered list of Property objects with indexed access, linear lookups by id or name, and
 * checks on how many entries are flagged.
 */
package com.belvovio.signature.internal.pdf.propertyset;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SuppressWarnings("WeakerAccess")
public class PropertyList {
    private GenericList<Property> m_Items = new GenericList<>();

    public Property getItem(int index) {
        return m_Items.get_Item(index);
    }

    public void setItem(int index, Property value) {
        m_Items.set_Item(index, value);
    }

    public int getCount() {
        return m_Items.size();
    }

    public void add(Property value) {
        m_Items.addItem(value);
    }

    /**
     * Scans in list order and returns the first match, so with duplicate ids the earliest wins;
     * null when nothing matches or the list is empty.
     */
    public Property findById(int id) {
        for (int i = 0; i < m_Items.size(); i++) {
            if (getItem(i).id == id) {
                return getItem(i);
            }
        }

        return null;
    }

    /**
     * Uses StringHelper.areEqual for the comparison; the first matching entry is returned, else
     * null.
     */
    public Property findByName(String name) {
        for (int i = 0; i < m_Items.size(); i++) {
            if (StringHelper.areEqual(getItem(i).name, name)) {
                return getItem(i);
            }
        }

        return null;
    }

    /**
     * Stops at the first flagged entry; false for an empty list.
     */
    public boolean hasFlagged() {
        for (int i = 0; i < m_Items.size(); i++) {
            if (getItem(i).isFlagged()) {
                return true;
            }
        }

        return false;
    }

    public int countFlagged() {
        int count = 0;

        for (int i = 0; i < m_Items.size(); i++) {
            if (getItem(i).isFlagged()) {
                count++;
            }
        }

        return count;
    }
}
