/*
 * Loads fonts from a file path or an in-memory byte buffer into a private font collection. Both
 * entry points pass the input to PathRecorder, which yields GlyphRun sources. Each source becomes
 * a java.awt Font, is registered with the local GraphicsEnvironment, and is then added to the
 * FontRegistry handle and the source set before the family list is rebuilt. Any failure inside
 * loading surfaces as FileNotFoundException2. After dispose clears the handle, both load methods
 * throw ArgumentException2 before reading anything.
 */
package com.belvovio.signature.internal.ext.lib.core.system.text;

import com.belvovio.signature.internal.ext.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStreamReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.FileNotFoundException2;
import com.belvovio.signature.internal.ext.lib.core.system.fonts.FontFactory;
import com.belvovio.signature.internal.c.a.a.g.fonts.FontFamilies;
import com.belvovio.signature.internal.c.a.a.g.fonts.FontRegistry;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.font.names.ByteArraySource;
import com.belvovio.signature.internal.font.names.FontSourceSet;
import com.belvovio.signature.internal.ext.lib.core.system.fontnames.GlyphRun;
import com.belvovio.signature.internal.ext.lib.core.system.fontnames.PathRecorder;
import com.belvovio.signature.internal.ext.lib.core.system.fontnames.SignatureContext2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;

public final class FontLoader extends FontResource {
    private final FontSourceSet fontCollection;
    /**
     * Starts with an empty source set and a fresh font map, then builds the families once so
     * getFonts works before any font is loaded.
     */
    public FontLoader()
    {
        this.fontCollection = new FontSourceSet(new GlyphRun[0]);

        handle = new FontRegistry(FontFamilies.newFontMap());

        handle.init(FontFamilies.createFontFamilies(handle.getFontMap(), this), fontCollection);
    }

    /**
     * The filename is resolved to a full path, and that path is what the error message names.
     * Every exception raised by PathRecorder or loadFont, including an ArgumentException2 that
     * loadFont rethrows, is wrapped in FileNotFoundException2.
     */
    public void loadFontFile(String filename) throws FileNotFoundException2
    {
        if (filename == null)
            throw new ArgumentNullException2("filename");
        if (handle == null)
            throw new ArgumentException2("Parameter is not valid");
        String dest = PathUtils.getFullPath(filename);
        SignatureContext2 request = new SignatureContext2(dest);
        try {
            for (GlyphRun glyphSource : new PathRecorder().load(request)) {
                loadFont(glyphSource);
            }
        } catch (Exception e) {
            throw new FileNotFoundException2(StringUtils.format("The specified font '{0}' is not supported or the font file cannot be found", new Object[] { dest }), e);
        }
    }

    /**
     * Uses only the first count bytes of the reader's buffer. For example, a 100-byte buffer with
     * count 60 is cut to bytes 0 to 59 before PathRecorder sees it. Any failure is reported as
     * FileNotFoundException2 with the message "File not found".
     */
    public void loadFontData(ByteStreamReader ptr, int count)
    {
        if (ptr == null)
            throw new ArgumentException2("Pointer can't be null");
        if (handle == null)
            throw new ArgumentException2("Parameter is not valid");
        try {
            byte[] buffer = (byte[])ptr.getBuffer().getBytes();
            if (buffer.length != count)
                buffer = Arrays.copyOfRange(buffer, 0, count);
            final ByteArraySource request = new ByteArraySource((byte[]) buffer);
            for (GlyphRun glyphSource : new PathRecorder().load(request)) {
                loadFont(glyphSource);
            }
        } catch (Exception e) {
            throw new FileNotFoundException2("File not found", e);
        }
    }

    /**
     * A SignatureContext2 source is read from its path as a TrueType font. Any other source is
     * read from its stream through FontFactory, and the finally block disposes that stream even
     * when font creation throws. ArgumentException2 passes through unchanged, and other exceptions
     * become FileNotFoundException2, whose message names the path for path sources.
     */
    private void loadFont(final GlyphRun glyphSource)
    {
        try {
            if (glyphSource instanceof SignatureContext2) {
                registerFont2(Font.createFont(Font.TRUETYPE_FONT, new File(((SignatureContext2) glyphSource).getPath())), glyphSource);
            } else {
                ColorSpace2 stream = null;
                try {
                    stream = glyphSource.openStream();
                    final Font font = FontFactory.createFont(stream.toInputStream());
                    registerFont2(font, glyphSource);
                } finally {
                    if (stream != null)
                        stream.dispose();
                }
            }
        } catch (ArgumentException2 e) {
            throw e;
        } catch (Exception e) {
            final String message;
            if (glyphSource instanceof SignatureContext2) {
                message = StringUtils.format("The specified font '{0}' is not supported or the font file cannot be found", new Object[] { ((SignatureContext2) glyphSource).getPath() });
            } else {
                message = "File not found";
            }
            throw new FileNotFoundException2(message, e);
        }
    }

    /**
     * The font is registered with the GraphicsEnvironment first. Then the registry, the source set
     * and the family list are updated under the handle's lock, so getFonts, which locks the same
     * handle, sees either the old family list or the fully rebuilt one.
     */
    private void registerFont2(Font font, GlyphRun source)
    {
        if (handle == null)
            throw new ArgumentException2("Parameter is not valid");
        GraphicsEnvironment local = GraphicsEnvironment.getLocalGraphicsEnvironment();
        local.registerFont(font);

        synchronized (handle) {
            handle.addFont(font);
            fontCollection.addSource(source);

            handle.init(FontFamilies.createFontFamilies(handle.getFontMap(), this), fontCollection);
        }
    }

    @Override
    protected void disposeResources(boolean disposing)
    {
        // Clearing handle is what makes getFonts and both load methods throw ArgumentException2
        // after dispose.
        this.handle = null;

        super.disposeResources(disposing);
    }
}
