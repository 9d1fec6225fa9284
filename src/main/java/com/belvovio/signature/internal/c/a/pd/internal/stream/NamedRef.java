/*
 * Holds an index fixed at construction, plus a name and a value list that start null and can be
 * replaced; setValues stores the given list itself rather than a copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stream;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class NamedRef implements NamedRefInfo {
    private int index;
    private String name;
    private GenericList<Long> values;
    public NamedRef(int index)
    {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String value) {
        name = value;
    }

    @Override
    public GenericList<Long> getValues() {
        return values;
    }

    @Override
    public void setValues(GenericList<Long> value) {
        values = value;
    }

}
