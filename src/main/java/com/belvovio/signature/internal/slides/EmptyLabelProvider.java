/*
 * Supplies nothing: every frame request yields a blank cell value, and every text or string
 * request yields an empty string, whatever the argument.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class EmptyLabelProvider implements TextProvider {
    @Override
    public final CellValue createFrame(ObjectHolder holder) {
        return CellValue.createBlank();
    }

    @Override
    public final String getText(CellAddress address) {
        return StringHelper.EMPTY;
    }

    @Override
    public String toString() {
        return StringHelper.EMPTY;
    }
}
