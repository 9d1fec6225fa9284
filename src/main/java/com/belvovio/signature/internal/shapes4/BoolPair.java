/*
 * Two plain boolean flags, isSet and isPinned, both starting false.
 */
package com.belvovio.signature.internal.shapes4;

class BoolPair {
    boolean isSet;
    boolean isPinned;
}
