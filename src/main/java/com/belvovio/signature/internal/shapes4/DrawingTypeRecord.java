/*
 * Record whose constructor fixes its record type to 2215.
 */
package com.belvovio.signature.internal.shapes4;

class DrawingTypeRecord extends RecordBase {
    DrawingTypeRecord(){
        super();
        setRecordType(2215);
    }
}
