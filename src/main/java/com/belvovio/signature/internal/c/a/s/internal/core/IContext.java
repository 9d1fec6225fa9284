/*
 * Declares an empty interface that types can implement as a marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.core;

public interface IContext {
}
