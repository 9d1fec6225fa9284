/*
 * Gathers font sources from two constructor inputs, directory names to scan for font files and raw
 * font data, and turns them into one lazily built FontCollection. getFontCache builds the
 * collection on first use under a lock, with file sources first and data sources after; resetCache
 * drops it so the next call rebuilds it. onName and onTableData are hooks that see each file found
 * by scanning and each data block, and addFontNames lets subclasses add paths on one device kind.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.c.a.s.internal.format.DictionaryFactory;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.paths.DeviceInfo;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.paths.PathResolver;
import com.belvovio.signature.internal.c.a.s.internal.fonts5.FontDirectories;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Base class for font sources built from font directories and raw font data.
 *
 */
public abstract class FontBase implements FontResolver {

    /**
     * Built once by buildFontCache and shared by all callers until resetCache clears it.
     */
    private FontCollection fontCache;

    public final String[] getNameArray() {
        return names == null ? new String[0] : names.toArray(new String[0]);
    }

    /**
     * Also decides whether directory scanning recurses into subdirectories; defaults to true.
     */
    private boolean _enabled = true;

    public final boolean getEnabled() {
        return _enabled;
    }

    public final void setEnabled(boolean value) {
        _enabled = value;
    }

    public abstract FontFace[] getFontFaces();

    public abstract TrueTypeFont findFontByName(String targetFontName, int fontTag);

    public abstract TrueTypeFont findAlternateFont(String targetFontName, int fontTag);

    public abstract TrueTypeFont getFontByIndex(int index);

    /**
     * Does nothing when the cache was never built, and does not build it.
     */
    public final void flushCache() {
        if (fontCache != null) {
            fontCache.flush();
        }
    }

    public final FontCollection getFontCache() {
        buildFontCache();

        return fontCache;
    }

    private final Object syncRoot = new Object();

    protected void resetCache() {
        fontCache = null;
    }

    protected void onTableData(byte[] tableData) {
    }

    protected void onName(String name) {
    }

    private List<String> names;

    protected final List<String> getNames() {
        return names;
    }

    protected final void setNames(List<String> value) {
        names = value;
    }

    private List<byte[]> tableData;

    protected final List<byte[]> getTableData() {
        return tableData;
    }

    protected final void setTableData(List<byte[]> value) {
        tableData = value;
    }

    /**
     * Null arrays leave empty lists, so both lists are non-null after construction; the array
     * elements are added to new lists.
     */
    protected FontBase(String[] names, byte[][] tableData) {
        setNames(new List<String>());

        if (names != null) {
            getNames().addRange(SystemArray.wrap(names));
        }

        setTableData(new List<byte[]>());

        if (tableData != null) {
            getTableData().addRange(SystemArray.toList(SystemArray.wrapJagged(tableData, 1, true)));
        }
    }

    /**
     * The second null test inside the lock keeps two threads from both building the collection.
     * Names are added before table data, which fixes the order of sources in the collection.
     */
    protected final void buildFontCache() {
        if (fontCache == null) {
            synchronized (syncRoot) {
                if (fontCache == null) {
                    List<FontTableSource> list = new List<FontTableSource>();

                    addNameEntries(list);
                    addTableEntries(list);

                    fontCache = new FontCollection(list.toArray(new FontTableSource[0]));
                }
            }
        }
    }

    /**
     * Paths are collected into a dictionary keyed by path, so a file reached twice yields one
     * FileFontSource2. Unsupported names are skipped before any scanning.
     */
    private void addNameEntries(IGenericCollection<FontTableSource> list) {
        if (getNames() != null) {
            IGenericDictionary<String, String> fontNames = DictionaryFactory.createDictionary();

            Iterator<String> nameIterator = getNames().iterator();
            try {
                while (nameIterator.hasNext()) {
                    String s = nameIterator.next();

                    if (!GeometryConverter.isSupportedName(s)) {
                        continue;
                    }

                    collectNames(s, getEnabled(), fontNames);

                    // On Windows, a name equal to one of the known font directories, ignoring
                    // case, also pulls in the names FontDirectories adds to the same dictionary;
                    // only the first match per name counts.
                    if (PathResolver.IsWindows) {
                        for (String win : FontDirectories.getInstance().getFontDirectories()) {
                            if (StringHelper.equalsIgnoreCase(win, s)) {
                                FontDirectories.getInstance().addFontNames(fontNames);
                                break;
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(nameIterator, IDisposable.class)) {
                    ((IDisposable) nameIterator).dispose();
                }
            }

            // The subclass hook runs only on device kind 1 and only if at least one name was
            // given, supported or not.
            if (DeviceInfo.getKind() == 1 && getNameArray().length > 0) {
                addFontNames(fontNames);
            }

            Iterator<KeyValuePair<String, String>> entryIterator = fontNames.iterator();
            try {
                while (entryIterator.hasNext()) {
                    KeyValuePair<String, String> pair = entryIterator.next();
                    list.addItem(new FileFontSource2(pair.getKey()));
                }
            } finally {
                if (TypeHelper.isInstanceOf(entryIterator, IDisposable.class)) {
                    ((IDisposable) entryIterator).dispose();
                }
            }
        }
    }

    abstract void addFontNames(IGenericDictionary<String, String> fontNames);

    /**
     * Failures are swallowed at two levels: an exception from onName skips only the hook for that
     * file, which stays in dest, while an exception from a listing ends this directory's scan and
     * keeps entries already added. Example: a directory with three files and one subdirectory adds
     * the three paths, then recurses only when includeSubDir is true.
     */
    private void collectNames(String path, boolean includeSubDir, IGenericDictionary<String, String> dest) {
        try {
            if (!Directory2.exists(path)) {
                return;
            }

            String[] files = Directory2.getFiles(path);

            for (String file : files) {
                dest.set_Item(file, file);

                try {
                    onName(file);
                } catch (RuntimeException e) {
                    // onName failed
                }
            }

            if (includeSubDir) {
                String[] dirs = Directory2.getDirectories(path);

                for (String dir : dirs) {
                    collectNames(dir, includeSubDir, dest);
                }
            }
        } catch (RuntimeException e) {
            // errors while scanning the directory are ignored
        }
    }

    private void addTableEntries(IGenericCollection<FontTableSource> list) {
        if (getTableData() != null) {
            Iterator<byte[]> iterator = getTableData().iterator();
            try {
                while (iterator.hasNext()) {
                    byte[] data = iterator.next();

                    // Data starting with the tag OTTO is unwrapped by FontUtils.unwrapBytes first,
                    // and both the hook and the source receive the unwrapped bytes; other data is
                    // used as given.
                    if (!"OTTO".equals(Encoding2.getInstance().getString(data, 0, 4))) {
                        onTableData(data);
                        list.addItem(new ByteSource(data));
                    } else {
                        byte[] unwrapped = FontUtils.unwrapBytes(data);

                        onTableData(unwrapped);
                        list.addItem(new ByteSource(unwrapped));
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }
}
