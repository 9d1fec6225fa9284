/*
 * Enumerates ACDS record kinds, with NONE first so it takes ordinal zero.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum AcdsRecordType {
    NONE,
    ACDSDATA,
    ACDSSCHEMA,
    ACDSRECORD
}
