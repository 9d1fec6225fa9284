/*
 * Record carrying a FontInfo, null until setFont, together with the base fields copied from a
 * source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.FontInfo;

public class FontRef extends RecordBase {
    private FontInfo font;

    public FontRef(RecordBase source) {
        super(source);
    }

    public final FontInfo getFont() {
        return font;
    }

    public final void setFont(FontInfo value) {
        font = value;
    }
}
