/*
 * Base record whose copy method returns a shallow Object.clone of itself.
 */
package com.belvovio.signature.internal.imaging.core;

public class CloneableRecord implements Cloneable {

    final CloneableRecord copy()
            throws CloneNotSupportedException {
        return (CloneableRecord) super.clone();
    }


}
