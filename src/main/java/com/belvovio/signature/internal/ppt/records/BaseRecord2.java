/*
 * Abstract record base that only hands a type id and version to the Record constructor.
 */
package com.belvovio.signature.internal.ppt.records;

public abstract class BaseRecord2 extends Record {

    BaseRecord2(int typeId, byte version) {
        super(typeId, version);
    }
}
