package com.belvovio.signature.internal.c.a.s.internal.cssnodes;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.IStyleNode;

/**
 * Provides a simple accessor to a CSS node.
 * 
 */
public interface CssNode extends IStyleNode
{
}
