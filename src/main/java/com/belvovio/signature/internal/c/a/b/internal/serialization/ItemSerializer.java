/*
 * Writes one content block as its padding value followed by a body chosen by that value. Pair
 * kinds recurse through PairSerializer, so the call depth follows how deeply pairs are nested.
 */
package com.belvovio.signature.internal.c.a.b.internal.serialization;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ComboRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ContentBlock;
import com.belvovio.signature.internal.c.a.b.internal.layout2.DataBlock;

public class ItemSerializer {
    /**
     * Padding values 1 to 5 are written as pairs. A padding value with no case is written with no
     * body, and for the other cases the content must have the type that case casts to.
     */
    public static void writeItem(ContentBlock contentBlock, BinaryWriter bw) {
        bw.writeTruncatedInt(contentBlock.getPadding());
        switch (contentBlock.getPadding()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                PairSerializer.writePair((ComboRecord) contentBlock.getContent(), bw);
                break;
            case 268435456:
                RectSerializer.writeRect(contentBlock.getContent(), bw);
                break;
            case 268435457:
                BaseSerializer.writeBase((DataBlock) contentBlock.getContent(), bw);
                break;
        }
    }
}
