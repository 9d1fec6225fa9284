package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.fonts.DeferredCall;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.util.Iterator;

/**
 *  Represents a glyph table, which can be retrieved on demand from the given
 * delegates.
 */
public class LazyGlyphTable extends FontMapper {
    private final Object syncLock = new Object();
    private CompositeFontSet cachedTable;


    private GenericList<DeferredCall> sources = new GenericList<DeferredCall>();

    /**
     * Adds call, which will be called when building the table, allowing to
     * construct it on demand only.
     *
     * @param source The source.
     * @return this instance.
     */
    public LazyGlyphTable addSource(DeferredCall source) {
        synchronized (syncLock) {
            sources.addItem(source);
            cachedTable = null;
        }

        return this;
    }

    private CompositeFontSet buildTable() {
        GenericList<FontDataSource> sourceList = new GenericList<FontDataSource>();
        if (this.sources != null) {

            Iterator<DeferredCall> iterator = this.sources.iterator();
            while (iterator.hasNext()) {
                DeferredCall s = iterator.next();
                FontTableSource[] result = s.invoke();
                for (FontTableSource fts : result) {
                    sourceList.addItem((fts));
                }
            }
        }

        return new CompositeFontSet(sourceList.toArray(new FontDataSource[0]));
    }

    /// <summary>Search for font by name and flags</summary>
    /// <param name="name">System-dependent name of the font</param>
    /// <param name="flags">Definitions of the font</param>
    /// <returns>Font, which matches supplied name and flags</returns>
    @Override
    public TrueTypeFont findFontByName(String name, int flags) {
        CompositeFontSet set = getTable();
        TrueTypeFont font = set.openFont(name, flags, false);
        return font;
    }

    /// <summary>Search for font by flags only; not supported by this table</summary>
    /// <param name="flags">Definitions of the font</param>
    @Override
    public TrueTypeFont findFontByFlags(int flags) {
        throw new NotSupportedException3();
    }


    @Override
    public TrueTypeFont findDefaultFont() {
        throw new NotSupportedException3();
    }

    /// <summary>
    /// Returns names of all defined fonts in the <see cref = "LazyGlyphTable" />
    /// </summary>
    public IGenericList<String> getNames() {
        return getTable().getFontNames();
    }

    /**
     * Clears the cached table.
     */
    public void clearCache() {
        synchronized (syncLock) {
            getTable().clear();
        }
    }

    private CompositeFontSet getTable() {
        CompositeFontSet table = this.cachedTable;
        if (table == null) {
            synchronized (syncLock) {
                table = this.cachedTable;
                if (table == null) {
                    table = this.buildTable();
                    this.cachedTable = table;
                }
            }
        }

        return table;
    }

}
