/*
 * Collects fonts from folder sources and embedded byte sources and finds fonts in them by name.
 * findFont first loads the descriptor's source. A source that casts to ry.ap adds a fonts5.ql
 * folder keyed by fontFile.l0(), and a u8 source has its bytes added to the single embeddedFonts
 * collection. The search then runs over what has been loaded so far. dispose, guarded by a flag,
 * disposes every folder and the embedded collection and empties both maps.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.paths.x7;
import com.belvovio.signature.internal.c.a.s.internal.fonts5.ql;
import com.belvovio.signature.internal.drawing8.ap;
import com.belvovio.signature.internal.font2.u8;
import com.belvovio.signature.internal.font2.z1;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;
import com.belvovio.signature.internal.c.a.s.ms.System.rl;

import java.util.Iterator;

public class FontRegistry implements IDisposable {
    private final Dictionary<String, ql> fontFolders = new Dictionary<String, ql>();
    private final ql embeddedFonts = new ql();
    private final Dictionary<z1, Integer> loadedSources = new Dictionary<z1, Integer>();
    private boolean disposed = false;

    @Override
    public final void dispose() {
        releaseResources(true);
        rl.l0(this);
    }

    protected void releaseResources(boolean disposing) {
        if (disposed)
            return;
        // The iterator is disposed in finally when the IDisposable check passes, so it is released
        // even if a folder's dispose throws.
        Iterator iterator = fontFolders.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                ((ql) iterator.next()).dispose();
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Clearing after disposal leaves no disposed folder reachable through the maps.
        fontFolders.clear();
        loadedSources.clear();
        embeddedFonts.dispose();
        disposed = true;
    }

    public final ap findFont(com.belvovio.signature.internal.c.a.s.internal.c7.ql descriptor) {
        loadSource(descriptor.l0().o0());
        return findFont(descriptor.el(), descriptor.l0().ek());
    }

    private void loadSource(z1 source) {
        if (loadedSources.containsKey(source)) {
            return;
        }

        com.belvovio.signature.internal.c.a.s.internal.ry.ap fontFile = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(source,
                com.belvovio.signature.internal.c.a.s.internal.ry.ap.class);
        if (fontFile != null) {
            // Folders are keyed by fontFile.l0(), so another source with the same key reuses the
            // folder that is already loaded.
            if (!fontFolders.containsKey(fontFile.l0())) {
                ql folder = new ql();
                // The folder is stored only after l0 succeeds; on FileNotFoundException it is not
                // stored, and a later call with the same key tries again.
                try {
                    folder.l0(fontFile.l0());
                    fontFolders.addItem(fontFile.l0(), folder);
                } catch (FileNotFoundException ex) {
                    // A missing folder is skipped.
                }
            }
        } else {
            u8 embedded = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(source, u8.class);
            if (embedded != null) {
                loadEmbedded(embedded);
            }
        }
    }

    private void loadEmbedded(u8 embedded) {
        byte[] data = embedded.l0();
        // The bytes are wrapped in a y4.l0 stream. Its yx() is handed to embeddedFonts together
        // with data.length as the size, and ek() is called on the wrapper afterwards.
        com.belvovio.signature.internal.c.a.s.internal.y4.l0 disposableStream = com.belvovio.signature.internal.c.a.s.internal.y4.l0.l0(data);
        embeddedFonts.l0(disposableStream.yx(), data.length);
        disposableStream.ek();
    }

    private ap findFontByName(String fontName) {
        // Folders are searched first, in dictionary value order, and the first font whose yx()
        // matches by x7.ql wins. Embedded fonts are tried only if no folder matches.
        Iterator iterator = fontFolders.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                for (ap font : ((ql) iterator.next()).l0()) {
                    if (x7.ql(font.yx(), fontName)) {
                        return font;
                    }
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        for (ap font : embeddedFonts.l0()) {
            if (x7.ql(font.yx(), fontName)) {
                return font;
            }
        }

        return null;
    }

    private ap findFont(String fontName, String familyName) {
        // When qn.l0(familyName) is false and a folder is keyed by that name, only that folder is
        // searched. For example, family A with a folder lacking font B returns null even if an
        // embedded font is named B. Any other case uses the global search by name.
        if (!qn.l0(familyName) && fontFolders.containsKey(familyName)) {
            for (ap font : fontFolders.get_Item(familyName).l0()) {
                if (x7.ql(font.yx(), fontName)) {
                    return font;
                }
            }

            return null;
        }

        return findFontByName(fontName);
    }
}
