/*
 * Declares no members, so implementing it only adds a type.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

public interface Marker {
}
