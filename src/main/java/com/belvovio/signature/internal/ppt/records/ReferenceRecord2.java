/*
 * Empty container record of type 61757 that is created only within this package.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.common.Operators;

public class ReferenceRecord2 extends ContainerRecord4 {
    ReferenceRecord2() {
        super(Operators.convert(Integer.valueOf(61757), 9));
    }

}
