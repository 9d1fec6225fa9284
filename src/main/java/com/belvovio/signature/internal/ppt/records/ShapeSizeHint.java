/*
 * A byte-array record of type 6020 that can only be built from inside its package.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeSizeHint extends ByteArrayRecord {
    //region - constructors -
    ShapeSizeHint() {
        super(6020);
    }
    //endregion
}
