/*
 * Holds one public mutable int counter, starting at zero, that callers change directly.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.emf;

public class EmfCounter {
    public int count = 0;
}
