/*
 * Collects fonts added at run time, from files or byte arrays, into the FontStore inherited from
 * FontHolderBase. Both add methods run their input through FontFileLoader and pass each resulting
 * source to addFontSource, which builds an AWT font from the source's stream. registerFont3 then
 * registers that font with the graphics environment and, under a lock on the store, adds it,
 * records the source and rebuilds the family list. loadedKeys skips inputs already loaded, and
 * once release has nulled the store the add methods throw ArgumentException2.
 */
package com.belvovio.signature.internal.fonts4;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FileNotFoundException2;
import com.belvovio.signature.internal.shared.graphics.engine.internal.font.Candidate;
import com.belvovio.signature.internal.c.a.b.internal.font.CompositeFontProvider;
import com.belvovio.signature.internal.c.a.b.internal.font.FileFontSource2;
import com.belvovio.signature.internal.c.a.b.internal.font.FontFileLoader;
import com.belvovio.signature.internal.c.a.b.internal.font.FontSource2;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.shared.graphics.engine.internal.io.ResultMerger;
import com.belvovio.signature.internal.shaded.imaging.core.internal.fonts.FontFactory;
import com.belvovio.signature.internal.shaded.imaging.core.internal.fonts.FontStore;
import com.belvovio.signature.internal.shaded.imaging.core.internal.fonts.FontUtils;
import com.belvovio.signature.internal.shared.graphics.engine.internal.system.ErrorText;
import com.belvovio.signature.internal.arrayutil.Handle;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;

public final class FontCollection2 extends FontHolderBase {
    private CompositeFontProvider fonts;
    private HashSet<Integer> loadedKeys;

    public FontCollection2() {
        this.fonts = new CompositeFontProvider(new FontSource2[0]);
        this.loadedKeys = new HashSet<Integer>();
        this.context = new FontStore(FontUtils.createEmptyFontMap());
        // registerFont3 reruns this same initialize after every added font, so here it starts from
        // the empty provider.
        this.context.initialize(FontUtils.createFamilies(this.context.getFontsByName(), this), this.fonts);
    }

    public void addFontFile(String filename) throws FileNotFoundException2 {
        if (filename == null) {
            throw new ArgumentNullException2("filename");
        }
        if (this.context == null) {
            throw new ArgumentException2("Parameter is not valid");
        }
        // The key is the hash of the resolved full path, not of the argument as given.
        String path = PathHelper.getFullPath(filename);
        int key = this.nameKey(path);
        if (!this.loadedKeys.contains(key)) {
            FileFontSource2 font2 = new FileFontSource2(path);
            try {
                FontFileLoader loader = new FontFileLoader();
                FontSource2[] sources = loader.load(font2);
                for (FontSource2 font : sources) {
                    this.addFontSource(font);
                }
            }
            catch (Exception ex) {
                // Failures are wrapped with the full path in the message. The key is recorded only
                // after every source was added, so a failed file can be retried.
                throw new FileNotFoundException2(ErrorText.format("The specified font \'{0}\' is not supported or the font file cannot be found", new Object[] { path }), ex);
            }
            this.loadedKeys.add(key);
        }
    }

    public void addFontData(Handle data, int length) {
        if (data == null) {
            throw new ArgumentException2("Pointer can't be null");
        }
        if (this.context == null) {
            throw new ArgumentException2("Parameter is not valid");
        }
        try {
            byte[] fontData = (byte[])data.getInternal().getValue();
            // Only the first length bytes count: a 1000-byte array with length 800 is cut to 800
            // bytes, and a larger length pads the copy with zeros.
            if (fontData.length != length) {
                fontData = Arrays.copyOfRange(fontData, 0, length);
            }
            // The key comes from the content, so identical bytes in two different arrays load only
            // once.
            int key = this.dataKey(fontData);
            if (!this.loadedKeys.contains(key)) {
                Candidate source = new Candidate(fontData);
                FontFileLoader loader = new FontFileLoader();
                FontSource2[] sources = loader.load(source);
                for (FontSource2 font : sources) {
                    this.addFontSource(font);
                }
                this.loadedKeys.add(key);
            }
        }
        catch (Exception ex) {
            // The checks before the try reach the caller as ArgumentException2. Failures inside
            // it, including a handle value that is not a byte array, become
            // FileNotFoundException2.
            throw new FileNotFoundException2("File not found", ex);
        }
    }

    public static boolean sameFonts(FontCollection2 a, FontCollection2 b) {
        return CompositeFontProvider.sameSources(a.fonts, b.fonts);
    }

    private void addFontSource(FontSource2 source) {
        try {
            ResultMerger stream = null;
            try {
                stream = source.getStream();
                // The finally block releases the stream whether font creation and registration
                // succeed or throw.
                this.registerFont3(FontFactory.createFont(stream.asInputStream()), source);
            }
            finally {
                if (stream != null) {
                    stream.release();
                }
            }

        }
        catch (ArgumentException2 ex) {
            // ArgumentException2, such as registerFont3's check for a released store, passes
            // through unchanged. Other failures name the file when the source is file-based.
            throw ex;
        }
        catch (Exception ex2) {
            String message = "File not found";
            if (source instanceof FileFontSource2) {
                FileFontSource2 file = (FileFontSource2)source;
                message = ErrorText.format("The specified font \'{0}\' is not supported or the font file cannot be found", new Object[] { file.getName() });
            }
            throw new FileNotFoundException2(message, ex2);
        }
    }

    private void registerFont3(Font font, FontSource2 source) {
        if (this.context == null) {
            throw new ArgumentException2("Parameter is not valid");
        }
        // Registration with the JVM happens outside the lock. The store, provider and family list
        // are then updated under the same lock getFonts takes, so getFonts does not read them
        // half-updated.
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
        synchronized (this.context) {
            this.context.addFont(font);
            this.fonts.addSource(source);
            this.context.initialize(FontUtils.createFamilies(this.context.getFontsByName(), this), this.fonts);
        }
    }

    private int nameKey(String s) {
        return s.hashCode();
    }

    private int dataKey(byte[] data) {
        return Arrays.hashCode(data);
    }

    @Override
    protected void release(boolean manual) {
        if (this.context != null) {
            // Nulling context makes later add and getFonts calls fail at their null check, before
            // the nulled key set is touched.
            this.context.clear();
        }
        this.context = null;
        this.loadedKeys = null;
        super.release(manual);
    }

}
