/*
 * Abstract subclass of NodeHandler that adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.c.a.s.internal.graphics.NodeHandler;

public abstract class AbstractNodeHandler extends NodeHandler {
}
