/*
 * Adds no members; all behavior comes from Generic.Dictionary.
 */
package com.belvovio.signature.internal.c.a.cd;

public class NonGenericDictionary<K,V> extends com.belvovio.signature.internal.c.a.cd.system.collections.Generic.Dictionary<K, V>
{
}
