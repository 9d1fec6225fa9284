/*
 * Holds a version, starting at 1792, and a count.
 */
package com.belvovio.signature.internal.shapes4;

class HeaderInfo {
    int version = 1792;
    int count;
}
