/*
 * Loads font files into a private FontLoader and finds families by name. getFont first loads the
 * font's source, keyed by a hex string of the compressed file name or of the compressed raw bytes,
 * then scans the loader's fonts for a family whose name matches. loadedKeys records each key after
 * loading, so a repeated request for the same source skips the load. dispose must come last, since
 * it releases the loader and clears the field that every lookup reads.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStreamReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.cache.CacheKey;
import com.belvovio.signature.internal.imaging.core.shared.graphics.md4.Compressor;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.font.ByteArrayFontSource;
import com.belvovio.signature.internal.font.FontFile;
import com.belvovio.signature.internal.font.NamedFontSource;
import com.belvovio.signature.internal.ext.lib.core.system.text.FontLoader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class FontCache
        extends Object
        implements Disposable {
    /**
     * Owned by this cache and released in disposeResources, which sets the field to null.
     */
    private FontLoader fontRegistry;
    /**
     * Holds the keys of sources already handed to the loader. A source that is neither named nor
     * byte-based gets a null key, loads nothing, and is recorded under null.
     */
    private final ItemList2<String> loadedKeys;
    private boolean disposed;

    public FontCache() {
        this.disposed = false;
        this.fontRegistry = new FontLoader();
        this.loadedKeys = new ItemList2<>();
    }

    // Builds a key from the compressed file name or font data, written as hex.
    private static String getFontKey(FontFile fontFile) {
        NamedFontSource namedFontSource = TypeUtils.as(fontFile, NamedFontSource.class);
        if (namedFontSource != null) {
            // Named sources are keyed by their name and byte sources by their full contents. Two
            // different objects holding the same bytes therefore share one key.
            return FontCache.toHexString(FontCache.compressBytes(AsciiEncoding.getInstance().getBytes(namedFontSource.getName())));
        }
        ByteArrayFontSource byteArrayFontSource = TypeUtils.as(fontFile, ByteArrayFontSource.class);
        if (byteArrayFontSource != null) {
            return FontCache.toHexString(FontCache.compressBytes(byteArrayFontSource.getData()));
        }
        return null;
    }

    private static byte[] compressBytes(byte[] data) {
        Compressor gzc = new Compressor();
        return gzc.compress(data);
    }

    private static String toHexString(byte[] data) {
        // The buffer is sized for two characters per byte, matching the "x2" format applied to
        // each byte.
        CharBuffer sb = new CharBuffer(data.length * 2);
        for (byte number : data) {
            sb.append(ByteConverter.formatByteWithFormat(number, "x2"));
        }
        return sb.toString();
    }

    @Override
    public void dispose() {
        this.disposeResources(true);
        Ignore.release(this);
    }

    protected void disposeResources(boolean disposing) {
        // The disposed flag turns repeated calls into no-ops. A call with disposing false changes
        // nothing.
        if (!this.disposed && disposing) {
            if (this.fontRegistry != null) {
                this.fontRegistry.dispose();
                this.fontRegistry = null;
            }
            this.disposed = true;
        }
    }

    /**
     * The file is loaded first, then the search uses fontInfo.getName(), which is separate from
     * the file's source. The result is null when no family among the loader's fonts matches.
     */
    public FontFamily getFont(FontInfo fontInfo) {
        this.loadFontFamily(fontInfo.getFont().getSource());
        return this.findFont(fontInfo.getName());
    }

    private void loadFontFamily(FontFile fontFile) {
        String fontKey = FontCache.getFontKey(fontFile);
        // A lastIndexOf above -1 means this key was recorded earlier.
        if (this.loadedKeys.lastIndexOf(fontKey) > -1) {
            return;
        }
        NamedFontSource namedReplaceFontSource = TypeUtils.as(fontFile, NamedFontSource.class);
        if (namedReplaceFontSource != null) {
            // The key is recorded only after loadFontFile returns. A load that throws therefore
            // leaves the key absent, and the load is tried again on the next request.
            this.fontRegistry.loadFontFile(namedReplaceFontSource.getName());
            this.loadedKeys.addItem(fontKey);
            return;
        }
        ByteArrayFontSource byteArrayFontSource = TypeUtils.as(fontFile, ByteArrayFontSource.class);
        if (byteArrayFontSource != null) {
            this.loadFontData(byteArrayFontSource.getData());
        }
        this.loadedKeys.addItem(fontKey);
    }

    private void loadFontData(byte[] fontData) {
        // The CacheKey wraps the bytes for the reader and is released in finally, even if loading
        // throws. The byte count is passed alongside the reader.
        CacheKey cacheKey = CacheKey.forObject(fontData);
        try {
            this.fontRegistry.loadFontData(new ByteStreamReader(cacheKey), fontData.length);
        }
        finally {
            cacheKey.release();
        }
    }

    private FontFamily findFont(String fontFamilyName) {
        for (FontFamily font : this.fontRegistry.getFonts()) {
            // The first family in the loader's order whose name passes stringsEqual is returned.
            if (!StreamUtils.stringsEqual(font.getFamilyName(), fontFamilyName)) continue;
            return font;
        }
        return null;
    }
}
