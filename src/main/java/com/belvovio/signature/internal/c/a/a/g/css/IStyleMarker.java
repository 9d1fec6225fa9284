/*
 * Declares an empty marker interface for style types, with no members.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

public interface IStyleMarker {
}
