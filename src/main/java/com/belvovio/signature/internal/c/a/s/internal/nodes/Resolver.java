/*
 * Checks whether a name and namespace match, resolves them to a Document2 relative to a current
 * Token, and returns values by name and key.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface Resolver {
    boolean matches(String name, String ns);

    Document2 resolve(String name, String ns, Token current);

    Object getValue(String name, String key);
}
