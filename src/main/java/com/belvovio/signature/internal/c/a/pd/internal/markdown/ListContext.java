/*
 * Mutable state for list output: text builders collected for entries and for nested entries, plus
 * two pending flags, all cleared together by reset so one context can be reused for the next list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ListContext {
    public GenericList<TextBuilder2> entries = new GenericList<TextBuilder2>();
    public GenericList<GenericList<TextBuilder2>> nestedEntries = new GenericList<GenericList<TextBuilder2>>();
    private boolean listPending;
    private boolean blockPending;

    public boolean getListPending() {
        return listPending;
    }

    public void setListPending(boolean value) {
        listPending = value;
    }

    public boolean getBlockPending() {
        return blockPending;
    }

    public void setBlockPending(boolean value) {
        blockPending = value;
    }

    /**
     * Both collections are cleared in place rather than replaced, so references already held to
     * entries or nestedEntries stay attached to the live lists.
     */
    public void reset() {
        entries.clear();
        nestedEntries.clear();
        setBlockPending(false);
        setListPending(false);
    }
}
