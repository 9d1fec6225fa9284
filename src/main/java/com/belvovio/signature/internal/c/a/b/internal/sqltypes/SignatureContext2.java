package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.collections2.BitGroupList;

/**
 * Contract for a named context with settings, enabled and read-only flags, and key/value entries
 * that can be created, listed and looked up.
 */
public interface SignatureContext2 {

	XmlQualifiedName getSettings();

    String getName();

    boolean isEnabled();
    boolean isReadOnly();

    ContextEntry createEntry(String key, String value);

    BitGroupList<ContextEntry> getEntries();

    BoundedCodeSymbology findEntry(String key);
}
