/*
 * Record whose only setup here is record id 20.
 */
package com.belvovio.signature.internal.shapes4;

class HeaderRecord2 extends BiffRecord2 {
    HeaderRecord2(Object obj) {
        this.recordId = 20;
    }
}
