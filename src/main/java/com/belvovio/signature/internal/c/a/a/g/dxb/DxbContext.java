/*
 * Stateless type; DxbReader uses one instance only for its identity hash.
 */
package com.belvovio.signature.internal.c.a.a.g.dxb;

public class DxbContext {
}
