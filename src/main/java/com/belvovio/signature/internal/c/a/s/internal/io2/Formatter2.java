/*
 * Turns a Node2 into its String form through a single format operation.
 */
package com.belvovio.signature.internal.c.a.s.internal.io2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

public interface Formatter2 {
    String format(Node2 node);
}
