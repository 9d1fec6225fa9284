/*
 * Base for a Win32 resource identified by a kind and a name, each held as a NameOrId, plus a
 * language number. Subclasses supply writeTo to put their bytes into a stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

abstract class Win32Resource {
    private NameOrId kind;
    private NameOrId name;
    private int language;

    Win32Resource(NameOrId kind, NameOrId name, int language) {
        this.kind = kind;
        this.name = name;
        this.language = language;
    }

    Win32Resource(int kind, int name, int language) {
        this.kind = new NameOrId(kind);
        this.name = new NameOrId(name);
        this.language = language;
    }

    /**
     * Returns -1 when the kind is a name rather than a number, so toString always has an int to
     * look up.
     */
    public int getKindId() {
        if (kind.hasName()) return -1;
        return kind.getId();
    }

    public NameOrId getName() {
        return name;
    }

    public NameOrId getKind() {
        return kind;
    }

    public int getLanguage() {
        return language;
    }

    public abstract void writeTo(Stream stream);

    @Override
    public String toString() {
        return StringHelper.concat(new Object[]{
                "Win32Resource (Kind=", EnumBase.getName(ResourceType.class, getKindId()),
                ", Name=", name,
                ")"});
    }
}
