/*
 * Empty abstract base with no members, used as the element type elsewhere.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public abstract class AbstractPayload {
}
