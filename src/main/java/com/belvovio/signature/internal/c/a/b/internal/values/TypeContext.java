package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.collections4.ItemList;

public final class TypeContext {
    private int count;

    /**
     * Gets the number of symbols of the info this context was built from.
     */
    public final int getCount() {
        return count;
    }

    public Code32Symbology info;

    public ItemList members;

    public ConverterFactory converter;

    /**
     * Created only when the info's type is not 2.
     */
    public Hashtable2 listPart;

    public Hashtable2 otherPart;

    public TypeContext(Code32Symbology info){
        this.info = info;
        // count is a snapshot of the symbol array length taken at construction.
        this.count = info.getSymbols().length;
        members = new ItemList();
        // The factory receives this context before listPart is set, so listPart is still null at
        // that point. otherPart is never assigned here.
        converter = new ConverterFactory(this.info.getFactoryConfig(), this);
        if (this.info.getType() != 2) {
            this.listPart = new Hashtable2();
        }
    }
}
