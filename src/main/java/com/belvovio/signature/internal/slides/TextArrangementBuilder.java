/*
 * Keeps a map from format type ids to string-builder holders plus line data, and builds a text
 * layout engine on demand. Mode 0 gives an engine that works from the map alone, while mode 1 also
 * receives the shared state holding the lines from addData. createLayout asks the chosen engine
 * for its text info.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;

class TextArrangementBuilder {
    /**
     * Starts with holders for ids 1, 3, 4 and 5; setFormat replaces these entries or adds new
     * ones.
     */
    private final Dictionary<Byte, StringBuilderHolder> formats;
    private final TextResultHolder state = new TextResultHolder();

    /**
     * Overwrites any holder already stored under the id, so the last call for an id wins, and
     * calls for ids 1 and 6 write the same slot.
     */
    public final void setFormat(byte typeId, StringBuilderHolder holder) {
        // Type 6 shares the holder of type 1.
        if (typeId == 6) {
            formats.set_Item((byte)1, holder);
        } else {
            formats.set_Item(typeId, holder);
        }
    }

    public final TextInfo createLayout(int pageGroup, IndexedEffectStore transform, int mode) {
        return createEngine(mode, pageGroup, transform).createTextInfo();
    }

    /**
     * Lines are kept in the shared state, which only the mode 1 engine is given.
     */
    public final void addData(List<TextLayoutInfo> lines) {
        state.setLines(lines);
    }

    private TextStringBase createEngine(int mode, int pageGroup, IndexedEffectStore transform) {
        switch (mode) {
            case 0:
                return new LabelBuilder2(formats, pageGroup, transform);
            case 1:
                return new TextTableLayout(formats, pageGroup, transform, state);
            default:
                // Any mode other than 0 or 1 throws, with the mode reported by its enum name.
                throw new ArgumentOutOfRangeException("mode", EnumFormatter.toName(TextExtractionArrangingMode.class, mode));
        }
    }

    public TextArrangementBuilder() {
        Dictionary<Byte, StringBuilderHolder> dictionary = new Dictionary();
        dictionary.addItem((byte)1, new StringBuilderHolder());
        dictionary.addItem((byte)3, new StringBuilderHolder());
        dictionary.addItem((byte)4, new StringBuilderHolder());
        dictionary.addItem((byte)5, new StringBuilderHolder());
        this.formats = new Dictionary(dictionary);
    }
}
