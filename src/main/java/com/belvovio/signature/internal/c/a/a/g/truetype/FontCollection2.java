/*
 * Holds the table records FontReader keeps for one font.
 */
package com.belvovio.signature.internal.c.a.a.g.truetype;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class FontCollection2 {
    public final ItemList2<FontTable> fonts = new ItemList2<FontTable>();

}
