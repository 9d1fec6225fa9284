/*
 * Declares an empty interface, usable only as a marker type.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

public interface Handle {
}
