/*
 * Builds label text from the entry under key 1, then the resource value mapped to the current
 * index, then the top and bottom text parts.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class LabelBuilder2 extends TextStringBase {
    public LabelBuilder2(Dictionary<Byte, StringBuilderHolder> entries, int index, IndexedEffectStore resources) {
        super(entries, index, resources);
    }

    /**
     * The value follows the first entry with no separator, but the top and bottom parts get a
     * leading space: entry "Sales", value 12 and top "Q1" give "Sales12 Q1".
     */
    @Override
    protected String getText() {
        TextBuilder2 sb = new TextBuilder2();
        sb.append((Object) getEntries().get_Item((byte) 1).getBuilder());
        appendValue(sb);
        appendPart(sb, readTopText());
        appendPart(sb, readBottomText());
        return sb.toString();
    }

    private void appendPart(TextBuilder2 sb, String part) {
        // Null or empty parts are skipped, and no space goes in front of the first text.
        if (!StringHelper.isNullOrEmpty(part)) {
            if (sb.length() != 0) {
                sb.append(" ");
            }
            sb.append(part);
        }
    }

    private void appendValue(TextBuilder2 sb) {
        // The current index selects an entry in the index map, and that entry's own index selects
        // the value; an unmapped current index appends nothing.
        if (getResources().getIndexMap().containsKey(getCurrentIndex())) {
            Object v;
            v = getResources().getValueMap().get_Item(
                    getResources().getIndexMap().get_Item(
                            getCurrentIndex()).getIndex());
            sb.append(v);
        }
    }
}
