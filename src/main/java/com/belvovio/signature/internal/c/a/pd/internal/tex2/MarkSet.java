/*
 * A Node2 that keeps up to five mark token lists in a map keyed by slot number: 0 top, 1 first, 2
 * bot, 3 split first and 4 split bot, the same numbers MarkType uses. The named accessors all go
 * through getMarks and setMarks. An unset slot therefore reads as null, and storing null deletes
 * the slot instead of keeping a null entry. release empties every slot at once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.HashMap;
import java.util.Map;

class MarkSet extends Node2 {
    private Map<Integer, GenericList<Token>> marks;

    MarkSet(byte insertClass) {
        super(7, 18, insertClass);
        this.marks = new HashMap<Integer, GenericList<Token>>();
    }

    GenericList<Token> getTopMarks() {
        return getMarks(0);
    }

    void setTopMarks(GenericList<Token> value) {
        setMarks(0, value);
    }

    GenericList<Token> getFirstMarks() {
        return getMarks(1);
    }

    void setFirstMarks(GenericList<Token> value) {
        setMarks(1, value);
    }

    GenericList<Token> getBotMarks() {
        return getMarks(2);
    }

    void setBotMarks(GenericList<Token> value) {
        setMarks(2, value);
    }

    GenericList<Token> getSplitFirstMarks() {
        return getMarks(3);
    }

    void setSplitFirstMarks(GenericList<Token> value) {
        setMarks(3, value);
    }

    GenericList<Token> getSplitBotMarks() {
        return getMarks(4);
    }

    void setSplitBotMarks(GenericList<Token> value) {
        setMarks(4, value);
    }

    GenericList<Token> getMarks(int index) {
        GenericList<Token> retVal = this.marks.get(index);
        // Yields null for a slot that was never set or has been removed.
        return retVal != null ? retVal : null;
    }

    void setMarks(Integer index, GenericList<Token> value) {
        if (value != null)
            this.marks.put(index, value);
        else {
            // Removing a slot that is absent does nothing.
            if (!this.marks.containsKey(index))
                return;

            this.marks.remove(index);
        }
    }

    @Override
    void release() {
        this.marks.clear();
    }
}
