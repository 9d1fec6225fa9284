/*
 * Declares no members, so implementing it only tags a type.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface Marker {
}
