/*
 * Receives an operation code, a key, a data object, and a source and a destination node.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface NodeCallback {
    void handle(byte operation, String key, Object data, Node2 src, Node2 dst);
}
