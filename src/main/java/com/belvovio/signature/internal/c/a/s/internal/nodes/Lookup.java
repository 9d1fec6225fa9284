/*
 * Read-only access to a setting value by name; Settings implements it.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface Lookup {
    Object getSetting(String name);
}
