/*
 * Caches one Style per (container, index) key for each instance. A null style is stored as a
 * shared placeholder, so an entry cached as null still differs from one never cached; isDefault
 * recognises the placeholder that get returns for such entries.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.HashMap;

final class StyleCache
{
    // Stored in place of a null style.
    private static Style defaultStyle;
    private HashMap<StyleKey, Style> styleMap;
    
    static {
        StyleCache.defaultStyle = Style.createOfType(2);
    }
    
    StyleCache() {
        this.styleMap = new HashMap<StyleKey, Style>();
    }
    
    final Style get(final ElementContainer container, final int index) {
        return ObjectUtil.get(this.styleMap, new StyleKey(container, index));
    }
    
    final void put(final ElementContainer container, final int index, final Style style) {
        final StyleKey key = new StyleKey(container, index);
        ObjectUtil.put(this.styleMap, key, (style == null) ? StyleCache.defaultStyle : style);
    }
    
    static boolean isDefault(final Style style) {
        return style == StyleCache.defaultStyle;
    }
}
