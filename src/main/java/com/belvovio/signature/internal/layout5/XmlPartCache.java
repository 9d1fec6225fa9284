/*
 * Holds per-run lookups for custom XML data: parsed documents by key, text forms of custom XML
 * part data by store id, node lists by bookmark-style key, and a list of structured document tags.
 * getStoreHash fills its map lazily, and remove evicts all state tied to one store id.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteTextUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class XmlPartCache
{
    private HashMap<String, org.w3c.dom.Document> documentsByKey = new HashMap<String, org.w3c.dom.Document>();
    private HashMap<String, String> hashesByStoreId = new HashMap<String, String>();
    private HashMap<String, ArrayList<org.w3c.dom.Node>> bookmarkNodesByName = new HashMap<String, ArrayList<org.w3c.dom.Node>>();
    private ArrayList<StructuredDocumentTag> tags = new ArrayList<StructuredDocumentTag>();

    final org.w3c.dom.Document getDocument(String key)
    {
        // Returns null both for an absent key and for a key stored with a null value.
        if (documentsByKey.containsKey(key))
            return documentsByKey.get(key);
        return null;
    }

    final String getStoreHash(XmlMapping mapping)
    {
        if (mapping.getCustomXmlPart() == null)
            return null;
        String storeId = mapping.getStoreItemId();
        // Computed once per store id; later calls return the stored text even if the part's data
        // has changed since.
        if (!hashesByStoreId.containsKey(storeId))
        {
            String hash = ByteTextUtil.toText(mapping.getCustomXmlPart().getData());
            hashesByStoreId.put(storeId, hash);
        }

        return hashesByStoreId.get(storeId);
    }

    final boolean containsDocument(String key)
    {
        return documentsByKey.containsKey(key);
    }

    final org.w3c.dom.Document putDocument(String key, org.w3c.dom.Document value)
    {
        ObjectUtil.set(documentsByKey, key, value);
        return value;
    }

    final void remove(String storeId)
    {
        if (documentsByKey.containsKey(storeId))
            ObjectUtil.remove(documentsByKey, storeId);
        if (hashesByStoreId.containsKey(storeId))
            ObjectUtil.remove(hashesByStoreId, storeId);

        // Keys are removed if they start with the store id (ordinal comparison), so every
        // composite key built from that id goes.
        if (bookmarkNodesByName.keySet().size() > 0)
        {
            // Keys are gathered first and removed afterwards, because removing from the map while
            // iterating its key set would throw ConcurrentModificationException.
            ArrayList<String> keysToRemove = new ArrayList<String>();
            Iterator<String> iterator = bookmarkNodesByName.keySet().iterator();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                if (StringUtil.startsWith(key, storeId, StringComparison.ORDINAL))
                    ListUtil.add(keysToRemove, key);
            }

            iterator = keysToRemove.iterator();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                ObjectUtil.remove(bookmarkNodesByName, key);
            }
        }
    }

    final ArrayList<StructuredDocumentTag> getTags()
    {
        // Returns the live list, so changes made by callers affect this cache.
        return tags;
    }
}
