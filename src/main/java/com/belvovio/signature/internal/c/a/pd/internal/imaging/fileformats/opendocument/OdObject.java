/*
 * Tree node with an optional parent, null for a root, and a child list that callers fill directly
 * through getChildren; getItems passes the children to java.util code through List.toJava.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;

public class OdObject {

    protected OdObject parent;
    private final List<OdObject> children = new List<OdObject>();

    public OdObject(OdObject parent) {
        this.parent = parent;
    }

    public OdObject() {
        this.parent = null;
    }

    public OdObject getParent() {
        return this.parent;
    }

    public java.util.List<OdObject> getItems() {
        return List.toJava(this.children);
    }

    public List<OdObject> getChildren() {
        return this.children;
    }

}
