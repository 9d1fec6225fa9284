/*
 * Holds the plain fields of one format record and has no behaviour.
 */
package com.belvovio.signature.internal.shapes4;

class FormatRecord {
    byte kind;
    int offset;
    int length;
    boolean enabled;
    byte type;
    String label;
}
