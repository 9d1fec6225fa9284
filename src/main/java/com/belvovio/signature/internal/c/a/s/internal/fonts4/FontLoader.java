/*
 * Loads font files and in-memory font buffers into a private font registry, and keeps the set of
 * font sources read so far beside it. loadFile and loadBuffer each compute an integer key and skip
 * input whose key was already recorded. Otherwise they split the input into font sources with a
 * FontReader and pass each source to addFontFile, which opens it as an AWT font for addFont.
 * addFont updates the registry, the source set and the family list together while holding the
 * registry's lock. After dispose the registry is cleared and dropped, so later loads fail with
 * ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.internal.fonts7.ByteStream;
import com.belvovio.signature.internal.fonts7.FontFile;
import com.belvovio.signature.internal.c.a.s.internal.fonts7.FontReader;
import com.belvovio.signature.internal.c.a.s.internal.fonts7.FontSet;
import com.belvovio.signature.internal.fonts7.FontSource2;
import com.belvovio.signature.internal.c.a.s.internal.fonts8.AwtFontFactory;
import com.belvovio.signature.internal.fonts8.FontFamilyUtils;
import com.belvovio.signature.internal.fonts8.FontRegistry;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Definition of the font loader
 */
public final class FontLoader extends FontHolderBase {
    /**
	 * Sources of all loaded fonts
	 */
    private FontSet fontSet;

    /**
	 * Keys of the files and buffers already loaded
	 */
    private HashSet<Integer> loadedKeys;

    /**
	 * Initializes a new instance of the FontLoader class
	 */
    public FontLoader() {
        this.fontSet=new FontSet(new FontSource2[0]);
        this.loadedKeys = new HashSet<Integer>();
        this.handle = new FontRegistry(FontFamilyUtils.createSortedMap());
        this.handle.setFamilies(FontFamilyUtils.createFamilies(this.handle.getFontFamilyMap(), this), this.fontSet);
    }

    /**
	 * Loads a new font from the file
	 */
    public void loadFile(String filename) throws FileNotFoundException {
        if (filename == null) {
            throw new ArgumentNullException("filename");
        }

        if (handle == null) {
            throw new ArgumentException("Parameter is not valid");
        }

        // The key is the hash code of the normalized path, so two spellings that normalize to the
        // same path load once, and two paths whose hash codes are equal are also treated as one.
        String correctFilename = FileExtension.normalizePath(filename);
        int key = keyOfName(correctFilename);

        if (!loadedKeys.contains(key)) {
            FontFile fontFile = new FontFile(correctFilename);
            try {
                FontReader fontReader = new FontReader();
                for (FontSource2 fontSource2 : fontReader.read(fontFile)) {
                    addFontFile(fontSource2);
                }
            } catch (Exception e) {
                throw new FileNotFoundException(
                        StringHelper.format("The specified font '{0}' is not supported or the font file cannot be found", new Object[]{correctFilename}), e);
            }
            // The key is recorded only after every source was added, so a file that failed can be
            // tried again.
            loadedKeys.add(key);
        }
    }

    /**
	 * Loads a new font from the memory buffer
	 */
    public void loadBuffer(IntPtr ptr, int length) {
        if (ptr == null) {
            throw new ArgumentException("Pointer can't be null");
        }

        if (handle == null) {
            throw new ArgumentException("Parameter is not valid");
        }

        try {
            byte[] buffer = (byte[]) ptr.getRawValue().getValue();

            // A shorter length truncates, e.g. a 1000-byte array with length 600 keeps bytes 0 to
            // 599; a longer length pads with zero bytes, and a negative one throws, which the
            // catch below turns into FileNotFoundException.
            if (buffer.length != length) {
                buffer = Arrays.copyOfRange(buffer, 0, length);
            }

            // The key hashes the content, so the same bytes passed through different pointers load
            // only once.
            int key = keyOfBytes(buffer);
            if (!loadedKeys.contains(key)) {
                ByteStream byteStream = new ByteStream(buffer);
                FontReader fontReader = new FontReader();
                for (FontSource2 fontSource2 : fontReader.read(byteStream)) {
                    addFontFile(fontSource2);
                }
                loadedKeys.add(key);
            }
        } catch (Exception e) {
            // Every exception in this block, including ArgumentException from addFont and a failed
            // cast of the raw value, is reported as "File not found".
            throw new FileNotFoundException("File not found", e);
        }

    }

    /**
	 * It is used for compare all loaded fonts
	 */
    public static boolean sameFontSet(FontLoader firstLoader, FontLoader secondLoader) {
        // Compares only the collected font sources, not the registries; neither argument is
        // checked for null.
        return FontSet.isEqual(firstLoader.fontSet, secondLoader.fontSet);
    }

    /**
	 * Adds loaded fonts to current fonts
	 */
    private void addFontFile(FontSource2 source) {
        try {
            Stream2 fontStream = null;
            try {
                fontStream = source.getFont();
                java.awt.Font font = AwtFontFactory.loadFont(fontStream.toInputStream());
                addFont(font, source);
            } finally {
                if (fontStream != null) {
                    fontStream.dispose();
                }
            }
        } catch (ArgumentException argEx) {
            throw argEx;
        } catch (Exception e) {
            String message = source instanceof FontFile ? StringHelper.format(
                    "The specified font '{0}' is not supported or the font file cannot be found", new Object[]{((FontFile) source).getPath()}) : "File not found";
            throw new FileNotFoundException(message, e);
        }
    }

    /**
	 * Adds the new font to current fonts
	 */
    private void addFont(java.awt.Font sys_font, FontSource2 source) {
        if (handle == null) {
            throw new ArgumentException("Parameter is not valid");
        }

        // Registers the font with the JVM's local GraphicsEnvironment as well as with this
        // loader's registry.
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(sys_font);
        synchronized (handle) {
            handle.registerFont(sys_font);
            fontSet.add(source);
            // The family list is rebuilt from the whole family map for every added font, so
            // loading n fonts rebuilds it n times.
            handle.setFamilies(FontFamilyUtils.createFamilies(handle.getFontFamilyMap(), this), fontSet);
        }
    }

    /**
	 * Returns the key of a loaded file name
	 */
    private int keyOfName(String docName) {
        return docName.hashCode();
    }

    /**
	 * Returns the key of a loaded memory buffer
	 */
    private int keyOfBytes(byte[] buffer) {
        return Arrays.hashCode(buffer);
    }

    /**
	 * Called to make according actions when the resources of the instance are
	 * being released.
	 */
    @Override
    protected void releaseResources(boolean disposing) {
        // Once handle is null, getFonts, loadFile and loadBuffer throw ArgumentException;
        // loadedKeys is null too, so the handle checks must stay ahead of any key lookup.
        if (handle != null) {
            handle.clear();
        }
        handle = null;
        loadedKeys = null;
        super.releaseResources(disposing);
    }

}
