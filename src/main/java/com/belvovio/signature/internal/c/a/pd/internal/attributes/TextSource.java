package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.FontName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * Acts as a source for the creation of <code>ContentSource</code> elements
 */
public abstract class TextSource {
    public static String DEFAULT_LABEL = "<default>";


    protected Dictionary2<String, NodeVisitor> entries = null;
    protected String name = null;

    /**
     * Entries are loaded lazily on the first call; load() must assign entries, otherwise every
     * call loads again and returns null.
     */
    public Dictionary2<String, NodeVisitor> getEntries() {
        if (entries == null)
            load();
        return entries;
    }

    public String getName() {
        return name;
    }

    public String getOwnerName() {
        return null;
    }

    public boolean accepts(FontName font) {
        return false;
    }

    protected abstract void load();


    /**
     * <p>
     * A visitor class that creates or manipulates instances of <code>ContentSource</code> elements.
     * </p>
     */
    public static class NodeVisitor {

        /**
         * The default visitor maps nothing: both hooks return null.
         */
        public ContentSource mapStart(ContentSource nodeSource) {
            return null;
        }

        public ContentSource mapEnd(ContentSource nodeSource) {
            return null;
        }
    }
}
