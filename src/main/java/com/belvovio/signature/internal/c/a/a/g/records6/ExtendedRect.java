/*
 * Subclass of RectSource whose only member is a constructor calling super.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class ExtendedRect extends RectSource {
    /**
     * Default constructor
     */
    public ExtendedRect() {
        super();
    }
}
