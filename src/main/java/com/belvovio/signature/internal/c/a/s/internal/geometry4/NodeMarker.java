/*
 * Extends INode without adding any members, so implementing it only tags a type that code can test
 * for.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface NodeMarker extends INode {
}
