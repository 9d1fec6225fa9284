/*
 * Slide component holder that also carries one ContainerRecord4, which is null until setRecord is
 * called.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ContainerRecord4;

class FormatHolder extends SlideComponentHolder {
    private ContainerRecord4 record;

    FormatHolder(ShapeContext3 context) {
        super(context);
    }

    final ContainerRecord4 getRecord() {
        return this.record;
    }

    final void setRecord(ContainerRecord4 value) {
        this.record = value;
    }
}
