/*
 * Immutable wrapper around a relationship type URI string; it does not override equals, so two
 * instances with the same string are equal only if they are the same object.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public final class RelationshipTypeUri {
    private final String uri;

    public String getUri() {
        return this.uri;
    }

    public RelationshipTypeUri(String value) {
        uri = value;
    }
}
