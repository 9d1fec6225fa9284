/*
 * Supplies a fill holder whose fill property is one FlagHandler created with the holder. isVisible
 * reports whether that handler was flagged, and the default index is always 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.words.internal.FillHolderBase;
import com.belvovio.signature.internal.document.layout.words.internal.FillProperty;

final class DefaultFillHolder extends FillHolderBase {
    private FlagHandler colorHolder = new FlagHandler();

    @Override
    public final FillProperty getFillProperty() {
        return colorHolder;
    }

    @Override
    public final int getDefaultIndex() {
        return 0;
    }

    final boolean isVisible() {
        return colorHolder.wasFlagged();
    }
}
