/*
 * Declares a record of type 0x812 whose length is fixed at 4.
 */
package com.belvovio.signature.internal.shapes4;

class FixedHeaderRecord extends RecordBase {
    FixedHeaderRecord() {
        setType(0x812);
        setLength(4);
    }
}
