/*
 * Holds the fonts known to one loader, keyed by normalized family name, together with the font
 * tables and the lookup that resolve faces and families. Fonts arrive through the constructor and
 * addFont, and setSources installs the tables and lookup. resolveFace and resolveFamily call into
 * the lookup, so they only work after setSources. dispose empties the map and drops both sources.
 */
package com.belvovio.signature.internal.c.a.i.internal.font3;

import com.belvovio.signature.internal.c.a.i.internal.font4.FontFace;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontFamily;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontLookup;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.graphics.Environment2;
import com.belvovio.signature.internal.lib.drawing.imaging.system.IDisposable;

import java.awt.Font;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FontCache implements IDisposable {
    /**
     * Keys come from BasePathRenderer.normalizeName, so every lookup must normalize the same way.
     * The constructor copies the given map, so later changes to the argument do not show here.
     */
    private final Map<String, Font[]> fontsByName;
    private Environment2[] fontTables;
    private FontLookup tableSource;

    public FontCache(Map<String, Font[]> map) {
        fontsByName = new HashMap<>(map);
    }

    public FontFace resolveFace(String name, int index) {
        return tableSource.findByName(name, index);
    }

    public FontFamily resolveFamily(String name) {
        return tableSource.findFamily(name);
    }

    public Font[] getFonts(String name) {
        if (name == null) {
            return null;
        }
        String key = BasePathRenderer.normalizeName(name);
        return fontsByName.get(key);
    }

    public Map<String, Font[]> getFontMap() {
        return fontsByName;
    }

    public Environment2[] getFontTables() {
        return fontTables;
    }

    public FontLookup getTableSource() {
        return tableSource;
    }

    /**
     * The stored array is the family's font list returned by BasePathRenderer, not just the given
     * font, and it replaces any entry under the same key.
     */
    public void addFont(Font font) {
        String key = BasePathRenderer.normalizeName(font.getFamily(Locale.ROOT));
        fontsByName.put(key, BasePathRenderer.getFamilyFonts(key));
    }

    public void setSources(Environment2[] fontTables, FontLookup lookup) {
        tableSource = lookup;
        this.fontTables = fontTables;
    }

    @Override
    public void dispose() {
        fontsByName.clear();
        fontTables = null;
        tableSource = null;
    }
}
