/*
 * Holds a name and a lazily filled map of string keys to node factories, which subclasses fill
 * through load. The base versions of matches, getBaseUri and both NodeFactory methods return false
 * or null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.naming.QualifiedName;

public abstract class LookupBase {

    public static String DEFAULT_NAME = "<default>";
    protected Dictionary2<String, NodeFactory> entries = null;
    protected String name = null;

    /**
     * Calls load only while entries is still null, so the map is built on first access.
     */
    public Dictionary2<String, NodeFactory> getEntries() {

        if(entries == null)
            load();

        return entries;
    }

    public String getName() {
        return name;
    }

    public String getBaseUri() {
        return null;
    }

    public boolean matches(QualifiedName qualifiedName) {
        return false;
    }

    /**
     * Must assign entries; if it leaves entries null, every later getEntries call runs load again.
     */
    protected abstract void load();

    public static class NodeFactory {
        public StyleValue resolveNode(StyleValue node) {
            return null;
        }

        public StyleValue resolveParent(StyleValue node) {
            return null;
        }
    }
}
