/*
 * Supplies the value stack a child parser pops its match limit from.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.core;

import com.belvovio.signature.internal.imaging.codec.collections.ObjectStack;

public interface StackHolder {
    ObjectStack getValueStack();
}
