/*
 * Collects fonts from files or raw byte buffers into a private font cache and registers each one
 * with the AWT graphics environment. Both public add methods load sources through FontFileLoader
 * and pass each one to addFont. addFont turns the source into an AWT Font, and registerFontEntry
 * adds that Font to the cache and the font manager. It then rebuilds the cache's source sets under
 * the shared lock. Once release has run, the resource is null and any further add call throws
 * ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.text3;

import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.c.a.i.internal.font3.FontCache;
import com.belvovio.signature.internal.c.a.i.internal.font3.FontSets;
import com.belvovio.signature.internal.c.a.i.internal.font3.FontStreams;
import com.belvovio.signature.internal.c.a.i.internal.font4.ByteArrayDataSource;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontFile;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontFileLoader;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontManager;
import com.belvovio.signature.internal.c.a.i.internal.font4.FontSource2;
import com.belvovio.signature.internal.c.a.i.internal.paths.PathNames;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;

public final class PrivateFontLoader extends ResourceHolder {
    /**
     * Starts with no sources. Every loaded font is appended here, and the manager is handed back
     * to the cache each time the source sets are rebuilt.
     */
    private final FontManager fontManager = new FontManager(new FontSource2[0]);

    public PrivateFontLoader() {
        this.resource = new FontCache(FontSets.createDefault());
        // The source sets are built from the cache's own font map plus this loader, so this step
        // must follow creating the cache.
        this.resource.setSources(FontSets.build(this.resource.getFontMap(), this), this.fontManager);
    }

    public void addFontFile(String filename) throws FileNotFoundException {
        if (filename == null)
            throw new ArgumentNullException("filename");
        // A null resource means release has already run.
        if (this.resource == null)
            throw new ArgumentException("Parameter is not valid");
        // The path is resolved before the FontFile is built, so the error message below reports
        // the resolved name.
        filename = PathNames.resolve(filename);
        FontFile file = new FontFile(filename);
        try {
        	FontFileLoader fontFileLoader = new FontFileLoader();
        	// One file may yield several sources, and each is added in turn.
        	FontSource2[] sources = fontFileLoader.loadFonts(file);
        	for (FontSource2 obj : sources) {
        		addFont(obj);
        	}
        } catch ( Exception ex ) {
            // Any failure in loading or adding is wrapped here. That includes the
            // ArgumentException that addFont lets through.
            throw new FileNotFoundException(StringFormatter.format("The specified font '{0}' is not supported or the font file cannot be found", new Object[]{filename}), ex);
        }
    }

    public void addFontData(ImageAttributes2 imageAttributes, int length) {
        if (imageAttributes == null)
            throw new ArgumentException("Pointer can't be null");
        if (this.resource == null)
            throw new ArgumentException("Parameter is not valid");
        try {
            // The handle's target must be a byte array. Anything else raises a ClassCastException,
            // which the catch below turns into FileNotFoundException.
            byte[] imageBuffer = (byte[]) imageAttributes.getHandle().getTarget();
            // keep only the first "length" bytes
            if (imageBuffer.length != length)
                imageBuffer = Arrays.copyOfRange(imageBuffer, 0, length);
            // The buffer passed on holds exactly length bytes. For example, a 100-byte buffer with
            // length 60 keeps bytes 0 to 59, and length 120 pads it with 20 zero bytes. A negative
            // length throws and is rewrapped.
            ByteArrayDataSource dataSource = new ByteArrayDataSource(imageBuffer);
            FontFileLoader fontFileLoader = new FontFileLoader();
            FontSource2[] sources = fontFileLoader.loadFonts(dataSource);
            for (FontSource2 obj : sources) {
            	addFont(obj);
            }
        } catch (Exception e) {
            // No path exists for in-memory data, so only a generic message is possible.
            throw new FileNotFoundException("File not found", e);
        }
    }

    /**
     * File sources are read straight from their path. Every other source is read through a stream
     * opened from the source itself.
     */
    private void addFont(FontSource2 fontSource) {
        try {
            // 0 is Font.TRUETYPE_FONT
            if (fontSource instanceof FontFile)
                registerFontEntry(Font.createFont(0, new File(((FontFile) fontSource).getPath())),fontSource);
            else {
                // The stream is disposed in the finally block whether or not font creation
                // succeeds.
                Stream stream = null;
                try {
                    stream = fontSource.openStream();
                    registerFontEntry(FontStreams.createFont(stream.toInputStream()),fontSource);
                } finally {
                    if (stream != null)
                        stream.dispose();
                }
            }
        } catch (ArgumentException e) {
            // ArgumentException, such as the one raised after release, passes through unwrapped.
            throw e;
        } catch ( Exception e) {
        	String errorMessage;
        	// The message names the path only when the source is a file.
        	if (fontSource instanceof FontFile)
                errorMessage = StringFormatter.format("The specified font '{0}' is not supported or the font file cannot be found", new Object[] {((FontFile)fontSource).getPath()});
            else
            	errorMessage = "File not found";
        	throw new FileNotFoundException(errorMessage, e);
        }
    }

    private void registerFontEntry(Font font, FontSource2 fontSource) {
        if (this.resource == null)
            throw new ArgumentException("Parameter is not valid");
        // The font is registered with the JVM-wide graphics environment before the lock is taken,
        // and nothing in release undoes it.
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
        // Adding to the cache, adding to the manager and rebuilding the sets happen together under
        // one lock, so they stay consistent. The sets are rebuilt after every single font.
        synchronized (this.lock) {
            this.resource.addFont(font);
            fontManager.addSource(fontSource);
            this.resource.setSources(FontSets.build(this.resource.getFontMap(), this), fontManager);
        }
    }

    @Override
    protected void release(boolean disposing) {
        if (this.resource != null) {
            this.resource.dispose();
            // Clearing the field makes later add calls fail and stops the cache from being
            // disposed twice. The font manager below is disposed on every call.
            this.resource = null;
        }
        this.fontManager.dispose();
        super.release(disposing);
    }
}
