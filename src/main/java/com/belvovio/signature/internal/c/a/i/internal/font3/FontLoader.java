/*
 * Loads font files at run time and makes them available for drawing. The constructor builds a
 * FontCache from the installed fonts, collects the system lookup's sources into a FontManager, and
 * installs tables built from the cache map together with that manager. loadFont resolves a path,
 * splits the file into sources and sends each through loadFontFile, which reads a Font from the
 * source's stream and hands it to registerFont. registerFont adds the font to the Java graphics
 * environment and, under the inherited lock, updates the cache and the manager and rebuilds the
 * tables.
 */
package com.belvovio.signature.internal.c.a.i.internal.font3;

import com.belvovio.signature.internal.lib.drawing.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontFile;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontFileLoader;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontInfo;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontManager;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontSource2;
import com.belvovio.signature.internal.c.a.i.internal.font4.SystemFontLookup;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.paths.PathNames;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.text3.FontSettingsScope;
import com.belvovio.signature.internal.c.a.i.internal.text3.ResourceHolder;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Iterator;

final class FontLoader extends ResourceHolder {
    /**
     * Starts empty and gains sources from the constructor and from each registered font. The same
     * instance is passed to the cache as its lookup every time the tables are rebuilt.
     */
    private FontManager fontSet = new FontManager(new FontSource2[0]);

    public FontLoader() {
        resource = new FontCache(ShapePathRenderer.getInstalledFonts());
        FontSettingsScope bundle = new FontSettingsScope();
        try {
            // Seed the font set with every font known to the system lookup.
            Iterator iterator = ((SystemFontLookup) bundle.getSettings().getFontSource()).getCache().getEntries().getValues().iterator();
            while (iterator.hasNext()) {
                FontInfo info = (FontInfo) iterator.next();
                fontSet.addSource(info.getSource());
            }
            resource.setSources(BasePathRenderer.createFontTables(resource.getFontMap(), this), fontSet);
        } finally {
            // The settings scope is only needed to read the system sources, and it is disposed
            // even if iteration throws.
            bundle.dispose();
        }
    }

    public void loadFont(String name) throws FileNotFoundException {
        String resolved = PathNames.getFullPath(name);
        FontFile file = new FontFile(resolved);
        try {
            FontSource2[] sources = new FontFileLoader().load(file);
            for (FontSource2 source : sources) {
                loadFontFile(source);
            }
        } catch (Exception ex) {
            throw new FileNotFoundException(StringFormatter.format("The specified font '{0}' is not supported or the font file cannot be found",
                    new Object[]{resolved}), ex);
        }
    }

    private void loadFontFile(FontSource2 source) {
        try {
            Stream stream = null;
            try {
                stream = source.openStream();
                registerFont(PathRecorder.readFont(stream.toInputStream()), source);
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } catch (Exception ex) {
            // Only FontFile sources carry a path for the message, and other sources get a generic
            // text.
            String message = source instanceof FontFile
                    ? StringFormatter.format("The specified font '{0}' is not supported or the font file cannot be found",
                    new Object[]{((FontFile) source).getPath()}) : "File not found";
            throw new FileNotFoundException(message, ex);
        }
    }

    private void registerFont(Font font, FontSource2 source) {
        // release sets resource to null, so after disposal this check rejects any further
        // registration.
        if (resource == null) {
            throw new ArgumentException("Parameter is not valid");
        }
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
        // The cache, the manager and the tables change inside one synchronized block, so other
        // code holding the same lock sees the three updates as a unit.
        synchronized (lock) {
            resource.addFont(font);
            fontSet.addSource(source);
            // Rebuild the lookup tables so the new font becomes visible.
            resource.setSources(BasePathRenderer.createFontTables(resource.getFontMap(), this), fontSet);
        }
    }

    @Override
    protected void release(boolean disposing) {
        // Both fields are set to null after disposal, so a second release skips them.
        if (resource != null) {
            resource.dispose();
            resource = null;
        }
        if (fontSet != null) {
            fontSet.dispose();
            fontSet = null;
        }
        super.release(disposing);
    }
}
