/*
 * Lookup contract for scope entries by index and for resolving a value, local name or namespace
 * from a string key.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.collections2.KeyedIndex;

public interface AttributeLookup
{
    KeyedIndex<String, String> getScopeEntries( int index );

    String lookupValue( String nameAndValue );

    String lookupLocalName( String index );

    String lookupNamespace( String index );

}
