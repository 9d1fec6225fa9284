/*
 * Wraps a list of FontDescriptor entries and exposes it as a single data property keyed FontSet.
 * The list is null until it is assigned, either by setFonts or through the registered property.
 */
package com.belvovio.signature.internal.fontdescriptors;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/// <summary>
/// Set of fonts
/// </summary>
public class FontSetCollection extends DataNode {
    /// <summary>
    /// Get or set fonts
    /// </summary>

    private ItemList2<FontDescriptor> fonts;

    public final ItemList2<FontDescriptor> getFonts() {
        return fonts;
    }

    public final void setFonts(ItemList2<FontDescriptor> value) {
        fonts = value;
    }

    public FontSetCollection() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            @Override
            public Object compute() {
                return getFonts();
            }
        }, new ResultHandler<Object>() {
            @Override
            public void accept(Object value) {
                // The list is cast without checking its element type, so a list holding other
                // objects is only detected when an element is later read as a FontDescriptor.
                setFonts((ItemList2<FontDescriptor>) value);
            }
        }, TypeUtils.<ItemList2>typeOf(ItemList2.class), "FontSet"));
    }
}
