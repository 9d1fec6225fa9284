/*
 * Interns QualifiedName objects, so each triple of prefix, local name and namespace maps to one
 * shared instance. It also joins a prefix and a local name into an atomized "prefix:local" string.
 * Strings are atomized through the NameTable before lookup, and every lookup reuses one mutable
 * key object held in a field.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

class QualifiedNameCache {
    private FontIndex names = new FontIndex();
    private NameTable nameTable;
    /**
     * Reassigned for each search instead of allocating a new key; it is never stored in the index
     * itself.
     */
    private QualifiedName lookupKey;
    private char[] buffer;
    

    public QualifiedNameCache(NameTable nameSource) {
    	lookupKey = new QualifiedName(StringUtils.EMPTY,
				StringUtils.EMPTY,
				StringUtils.EMPTY);
    	
        nameTable = nameSource;
    }

    public String buildQualifiedName(String prefix, String localName) {
        // With a null or empty prefix the local name is returned unchanged, without going through
        // the name table.
        if (prefix == null || prefix.length() == 0) {
            return localName;
        }


        if (buffer == null) {
        	buffer = new char[20];
        }

        // Grows to the needed length or to double the current length, whichever is larger. For
        // example, needing 25 characters with a length of 20 gives 40.
        if (buffer.length < prefix.length() + localName.length() + 1) {
            buffer = new char[Math.max(prefix.length() + localName.length() + 1, buffer.length << 1) ];
        }

        StringUtils.copyChars(
                prefix, 0,
                buffer, 0,
        		prefix.length()
        );
        
        // With prefix "ds" and local name "Sig", the first six characters become "ds:Sig".
        buffer[prefix.length()] = ':';

        StringUtils.copyChars(
                localName, 0,
                buffer, prefix.length() + 1,
        		localName.length()
        );
        
        // Atomizing the range returns the name table's shared string for exactly the prefix, colon
        // and local name characters.
        return nameTable.atomizeRange(
                buffer, 0, prefix.length() + localName.length() + 1
        );
    }

    public QualifiedName getOrAddName(String prefix, String localName, String namespaceUri, boolean atomized) {
        QualifiedName qname;

        // Passing atomized=true means the caller promises the strings already came from this name
        // table.
        if (!atomized) {
            prefix = nameTable.atomize(prefix);
            localName = nameTable.atomize(localName);
            namespaceUri = nameTable.atomize(namespaceUri);
        }

        // Passing true skips the findAtom checks and goes straight to the index.
        qname = findName(prefix, localName, namespaceUri, true);

        if (qname == null) {
            qname = new QualifiedName(prefix, localName, namespaceUri);
            // The new name is both key and value, so a later lookup with an equal triple returns
            // this same instance.
            names.add(qname, qname);
        }

        return qname;
    }

    private QualifiedName findName(String prefix, String localName, String namespaceUri, boolean atomized) {
        // For strings that are not atomized, any part unknown to the name table means no stored
        // name can match, so the index is not searched.
        if (!atomized
                && (nameTable.findAtom(prefix) == null
                || nameTable.findAtom(localName) == null
                || nameTable.findAtom(namespaceUri) == null)) {
            return null;
        }

        lookupKey.assign(prefix, localName, namespaceUri);

        Object obj = names.get(lookupKey);
        return (obj instanceof QualifiedName) ? (QualifiedName) obj : null;
    }
}
