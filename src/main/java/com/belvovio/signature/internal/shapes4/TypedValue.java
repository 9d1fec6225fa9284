/*
 * Plain holder that pairs a value with an integer index and two boolean flags, all filled by the
 * constructor.
 */
package com.belvovio.signature.internal.shapes4;

class TypedValue {
    int index;
    Object value;
    boolean firstFlag;
    boolean secondFlag;

    TypedValue(int idx, boolean fl1, boolean fl2, Object val) {
        this.firstFlag = fl1;
        this.value = val;
        this.index = idx;
        this.secondFlag = fl2;
    }
}
