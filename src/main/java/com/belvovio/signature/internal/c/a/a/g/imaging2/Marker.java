/*
 * Declares no members, so implementing it only tags a type for instanceof tests.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface Marker {}
