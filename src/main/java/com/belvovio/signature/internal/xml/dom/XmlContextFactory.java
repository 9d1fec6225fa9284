/*
 * Creates XmlContext instances and passes itself to each one. It holds the name table given to its
 * constructor, or a new NameTableImpl when the no-argument constructor is used.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public class XmlContextFactory {
    private static final KeywordTable SUPPORTED_VERSIONS = new KeywordTable("1.0", "2.0");

    public XmlContextFactory() {
        this(new NameTableImpl());
    }

    public XmlContextFactory(NameTable nametable) {
        settings = nametable;
    }

    public XmlContext createContext() {
        return new XmlContext(this);
    }

    NameTable settings;
}
