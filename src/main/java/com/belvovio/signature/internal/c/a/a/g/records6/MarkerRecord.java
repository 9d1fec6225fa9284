/*
 * Subclass of MetaObject2 whose only member is a no-argument constructor calling super.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class MarkerRecord extends MetaObject2 {
    /**
     * Default constructor
     */
    public MarkerRecord() {
        super();
    }
}
