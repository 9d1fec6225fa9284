/*
 * Abstract element that exposes an index, a text value and a single copyable child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract class CellProperty extends ElementBase {

    public abstract int getIndex();

    public abstract String getText();

    public abstract CopyableElement getChild();
}
