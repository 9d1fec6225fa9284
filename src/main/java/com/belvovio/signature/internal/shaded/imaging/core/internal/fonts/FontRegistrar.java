/*
 * Keeps a font store and a composite font provider in step. The constructor wraps the shared
 * catalog map in a FontStore, adds the source of every root entry of the system font cache, then
 * installs the Font2 families and the provider together. addFontFile loads each source from a
 * file; each one is parsed into an AWT font, registered with the graphics environment, added to
 * the store and provider, and the families are rebuilt under a lock on the store. Failures surface
 * as FileNotFoundException2, and after release further registration fails.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.fonts;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FileNotFoundException2;
import com.belvovio.signature.internal.c.a.b.internal.font.CompositeFontProvider;
import com.belvovio.signature.internal.c.a.b.internal.font.FileFontSource2;
import com.belvovio.signature.internal.c.a.b.internal.font.FontCache;
import com.belvovio.signature.internal.c.a.b.internal.font.FontEntry;
import com.belvovio.signature.internal.c.a.b.internal.font.FontFileLoader;
import com.belvovio.signature.internal.c.a.b.internal.font.FontSource2;
import com.belvovio.signature.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.fonts4.SystemFontSource;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Iterator;
import java.util.Map;

/**
 * The font family list.
 *
 */
final class FontRegistrar extends FontHolderBase {

    // region Fields

    /**
     * The family list.
     */
    private CompositeFontProvider familyList;

    // endregion

    // region Constructors

    /**
     * Initializes a new instance of the FontRegistrar.
     */
    public FontRegistrar() {
        super();

        // Starts empty; sources are appended by the loop below and by each later registration.
        this.familyList = new CompositeFontProvider(new FontSource2[0]);

        // This is the one map instance FontCatalog hands out, so fonts the store adds also appear
        // to every other caller of getFontFamilies.
        Map<String, java.awt.Font[]> fontMap = FontCatalog.getFontFamilies();

        this.context = new FontStore(fontMap);

        final FontCache cache =
                (FontCache) new SystemFontSource().getSettings().getCache();

        Iterator iterator = cache.getIndex().getRoot().getEntries().iterator();
        while (iterator.hasNext()) {
            familyList.addSource(((FontEntry) iterator.next()).getSource());
        }

        // Families are built only after the provider holds every cached source, and both are
        // installed in one initialize call.
        this.context.initialize(FontUtils.createFamilies(this.context.getFontsByName(), this), familyList);
    }

    // endregion

    // region Methods

    public void addFontFile(String filePath) throws FileNotFoundException2 {
        // Resolved to a full path so the loaded source and any error message carry the same
        // absolute name.
        String path = PathHelper.getFullPath(filePath);

        FileFontSource2 source = new FileFontSource2(path);

        try {
            FontFileLoader loader = new FontFileLoader();

            FontSource2[] sources = loader.load(source);

            for (FontSource2 fontSource : sources) {
                addFontSource(fontSource);
            }
        } catch (Exception ex) {
            // Reached for any failure, including the FileNotFoundException2 from addFontSource,
            // which is wrapped again here with the path; sources registered before the failing one
            // stay registered.
            String message = StringHelper.format("The specified font '{0}' is not supported or the font file cannot be found", new Object[]{path});

            throw new FileNotFoundException2(message, ex);
        }
    }

    private void addFontSource(FontSource2 source) {
        try {
            AsyncStream stream = null;
            try {
                stream = source.getStream();

                Font font = FontFactory.createFont(stream.asInputStream());

                registerFont4(font, source);
            } finally {
                // Released whether parsing or registration succeeded, so a bad font does not keep
                // the stream held.
                if (stream != null)
                    stream.release();
            }
        } catch (Exception ex) {
            String message = "File not found";

            // Only file sources have a name to report; other sources keep the generic message.
            if (source instanceof FileFontSource2) {
                message = StringHelper.format("The specified font '{0}' is not supported or " +
                        "the font file cannot be found", new Object[]{((FileFontSource2) source).getName()});
            }

            throw new FileNotFoundException2(message, ex);
        }
    }

    private void registerFont4(Font font, FontSource2 source) {
        // The store is null after release; this exception is then wrapped as
        // FileNotFoundException2 by addFontSource.
        if (this.context == null)
            throw new ArgumentException2("Parameter is not valid");

        // Registered first because addFont rebuilds the style array by constructing fonts from the
        // family name, which AWT resolves to this face only once it is registered.
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);

        // One lock covers the map update, provider append and rebuild, so concurrent registrations
        // cannot interleave them.
        synchronized (this.context) {
            this.context.addFont(font);
            this.familyList.addSource(source);

            // Rebuilds the whole family array from every map key, not just the new family.
            this.context.initialize(FontUtils.createFamilies(this.context.getFontsByName(), this), familyList);
        }
    }

    @Override
    protected void release(boolean disposing) {
        // Dropping the store makes later registerFont4 calls fail its null check.
        this.context = null;

        super.release(disposing);
    }

}
