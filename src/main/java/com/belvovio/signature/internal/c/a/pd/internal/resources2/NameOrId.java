/*
 * Holds a resource identifier that is either a string name or an integer id; hasName tells which
 * one was given, and toString prints the name when present, otherwise the id.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class NameOrId {
    private String name;
    private int id;

    public NameOrId(String name) {
        this.name = name;
    }

    /**
     * Leaves name null, so hasName returns false and toString prints the id.
     */
    public NameOrId(int id) {
        this.id = id;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public String toString() {
        if (this.name != null) {
            return StringHelper.concat("Name(", this.name, ")");
        }
        return StringHelper.concat("Id(", this.id, ")");
    }
}
