package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;

/**
 * Maps keys of the form "namespace#localName", or just "namespace", to node factories.
 */
final class ElementFactoryRegistry {
    private final SortedList<String, XmlNodeFactory> factories = new SortedList<String, XmlNodeFactory>();
    private String namespaceUri = "";

    public ElementFactoryRegistry(String namespaceUri, XmlNodeFactory defaultFactory) {
        this.namespaceUri = namespaceUri;
        // The default factory is registered under the wildcard namespace with no local name.
        register(StringHelper.WILDCARD, null, defaultFactory);
    }

    public final void register(String localName, XmlNodeFactory factory) {
        register(namespaceUri, localName, factory);
    }

    public final void register(String namespaceUri, String localName, XmlNodeFactory factory) {
        String key = namespaceUri;
        // A null or empty local name registers a namespace-only key, which createElement tries
        // after the full key.
        if (!StringHelper.isNullOrEmpty(localName))
            key = StringHelper.concat(key, StringHelper.concat(new Object[]{Character.valueOf('#'),
                    localName}));

        // A second registration under the same key replaces the first.
        factories.set_Item(key, factory);
    }

    public final /**
                  Creates an element from the specified namespace uri and local name.


                  @param namespaceUri The namespace uri.
                  @param localName The local name.
                  @return The created element.
                  */
            XmlNode createElement(String prefix, String localName, String namespaceUri, XmlDocument document) {
        // Lookup order is full key, then namespace only, then wildcard.
        if (factories.size() > 0) {
            // first try full match
            String key = StringHelper.concat(new Object[]{namespaceUri,
                    Character.valueOf('#'), localName});
            int luaIndex = factories.indexOfKey(key);

            // next try match by namespace
            if (luaIndex < 0)
                luaIndex = factories.indexOfKey(namespaceUri);

            // next try default
            if (luaIndex < 0)
                luaIndex = factories.indexOfKey(StringHelper.WILDCARD);

            if (luaIndex >= 0)
                return factories.getValues().get_Item(luaIndex).createNode(prefix, localName, namespaceUri, document);
        }
        // Used when the registry is empty or no key matches.
        return new PositionedXmlElement(prefix, localName, namespaceUri, document);
    }
}
