package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.cff.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.pdf.internal.formatting.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageFormatHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.Margins;
import com.belvovio.signature.internal.pdf.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.pdf.internal.ms.System.Guid2;
import com.belvovio.signature.internal.pdf.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.pdf.internal.pool.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.FontSettings;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UriUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Keeps track of what resources are written and what they are.
 */
public abstract class XpsResourceManager {
    private final TextBuilder2 glyphBuffer = new TextBuilder2();
    private final ConverterMap fontsByHash = new ConverterMap();
    private final ConverterMap dataByHash = new ConverterMap();
    private final Dictionary2<CharMapper> fontCache = new Dictionary2<>();
    private final ConverterMap fontKeys = new ConverterMap();
    private final ConverterMap bookmarks = new ConverterMap();
    private final String baseUri;
    private int bookmarkCounter;
    private int imageCounter;
    private FontSettings renderState = new FontSettings();

    /**
     * Creates a new XpsResourceManager instance.
     * @param baseUri The underlying document URI.
     */
    protected XpsResourceManager(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * Compute name hash value.
     * @param name The name.
     * @return The hash code of name parameter.
     */
    private static int hashName(String name) {
        // Mixes the name four UTF-16 chars per round into two running values, packing each pair of
        // chars into one int. An empty name skips the loop and returns a fixed value; a null name
        // throws.
        int n = 352654597;
        int n2 = n;
        int n3 = 0;
        for (int i = name.length(); i > 0; i -= 4) {
            char c = name.charAt(n3);
            char c2 = 0;
            if (i > 1) {
                c2 = name.charAt(n3 + 1);
            }
            char c3 = 0;
            if (i > 2) {
                c3 = name.charAt(n3 + 2);
            }
            char c4 = 0;
            if (i > 3) {
                c4 = name.charAt(n3 + 3);
            }
            int n4 = (c2 << 16) + c;
            int n5 = (c4 << 16) + c3;
            n = ((n << 5) + n + (n >> 27) ^ n4);
            // With two or fewer chars left, only the first value takes input and the loop ends, so
            // the second value never reads past the end.
            if (i <= 2) {
                break;
            }
            n2 = ((n2 << 5) + n2 + (n2 >> 27) ^ n5);
            n3 += 4;
        }
        return n + n2 * 1566083941;
    }

    /**
     * Gets the part name for the given font.
     * @param font The font.
     * @return The part name of the font.
     */
    public String getFontKey(TrueTypeFont font) {
        return getFontPartName(font);
    }

    /**
     * Loads the indicated image and returns a reference to it.
     * @param imageData RAW image data.
     * @param backgroundColor Background color
     * @return Where the image was written.
     */
    public PdfDocument loadFont(byte[] imageData, Margins backgroundColor) {
        // The cache below is keyed by the converted data, taken before any background is applied.
        imageData = decodeFontData(imageData);
        int hash = Margins.computeHash(imageData);
        PdfDocument imageInfo = (PdfDocument) fontsByHash.get(hash);
        // The background is applied only when an entry is first created. A later call with equal
        // data but another background gets the earlier entry back.
        if (imageInfo == null) {
            if ((backgroundColor != null) && backgroundColor.isPositive()) {
                BitmapException bitmapException = backgroundColor.applyToImage(imageData);
                try {
                    imageData = ImageUtils.encodeImage(bitmapException);
                } finally {
                    if (bitmapException != null) {
                        bitmapException.dispose();
                    }
                }
            }
            imageInfo = new PdfDocument(createImageName(imageData), ImageFormatHelper.getImageInfo(imageData), imageData);
            fontsByHash.put(hash, imageInfo);
        }
        return imageInfo;
    }

    /**
     * Does nothing by default.
     */
    public void flush() {
    }

    /**
     * Gets the generated name for the given bookmark key, creating one on first use.
     * @param key The bookmark key.
     * @return The bookmark name.
     */
    public String getBookmarkName(String key) {
        String bookmarkName = (String) bookmarks.get(key);
        if (bookmarkName != null) {
            return bookmarkName;
        }
        // The counter starts at zero, so the first new key gets "bookmark_0". A repeated key
        // always gets its earlier name.
        bookmarkName = StringHelper.format("bookmark_{0}", bookmarkCounter++);
        bookmarks.put(key, bookmarkName);
        return bookmarkName;
    }

    /**
     * Gets only the characters which will work in the given font.
     * @param font The font.
     * @param text The text
     * @return Text
     */
    public String getSupportedText(TrueTypeFont font, String text) {
        CharMapper charMapper = getOrCreateFont(font);
        // The buffer belongs to the instance and is cleared on every call.
        glyphBuffer.setLength(0);
        for (int i = 0; i < text.length(); i++) {
            // skips unmapped characters and the bidirectional embedding/override controls
            if ((charMapper.getGlyphIndex(text.charAt(i)) >= 0) && ((text.charAt(i)
                    < '\u202a') || (text.charAt(i) > '\u202e'))) {
                glyphBuffer.append(text.charAt(i));
            }
        }
        return glyphBuffer.toString();
    }

    /**
     * Converts the raw image data, caching the result by content hash.
     * @param imageData The data.
     * @return Converted image data.
     */
    private byte[] decodeFontData(byte[] imageData) {
        // The lookup uses only the hash, so inputs with equal hashes reuse the first conversion.
        int hash = ArrayHelper.wrap(imageData).hashCode();
        Object tempVar = dataByHash.get(hash);
        byte[] resultData = ((tempVar instanceof byte[]) ? (byte[]) tempVar : (byte[]) null);
        if (resultData == null) {
            resultData = ImageUtils.normalizeImage(imageData);
            dataByHash.put(hash, resultData);
        }
        return resultData;
    }

    /**
     * Retrieve the font
     * @param font The font.
     * @return The font mapper.
     */
    private CharMapper getOrCreateFont(TrueTypeFont font) {
        String partName = getFontPartName(font);
        // Keyed by part name, so fonts that map to the same part name share one CharMapper.
        CharMapper result = fontCache.containsKey(partName) ? fontCache.get_Item(partName) : null;
        if (result == null) {
            result = new CharMapper(font, false);
            fontCache.addItem(partName, result);
        }
        return result;
    }

    /**
     * Returns the name of the image to use when creating the given image.
     * @param imageData The image data.
     * @return The name to use for the image.
     */
    private String createImageName(byte[] imageData) {
        int code = ImageFormatHelper.detectImageType(imageData);
        String name = StringHelper.format("image{0}.{1}", nextImageId(), ImageFormatHelper.getFormatName(code));
        return resolvePartName(name);
    }

    /**
     * Retrieve font part name.
     * @param font The font.
     * @return The font part name.
     */
    private String getFontPartName(TrueTypeFont font) {
        // Cached per data source, so the name is computed once per source.
        Object tempVar = fontKeys.get(font.getDataSource());
        String fontKey = tempVar instanceof String ? (String) tempVar : null;
        if (fontKey == null) {
            byte[] data = new byte[16];
            CommonUtils.writeInt32LE(hashName(font.getFamilyName()), data, 0);
            CommonUtils.writeInt32LE(font.getTypoAscender(), data, 4);
            CommonUtils.writeInt32LE(hashName(font.getFullFontName()), data, 8);
            Guid2 guid = new Guid2(data);
            String ext = "odttf";
            String fileName = guid.toString("D");
            String name = StringHelper.format("{0}.{1}", fileName, "odttf");
            fontKey = resolvePartName(name);
            fontKeys.set(font.getDataSource(), fontKey);
        }
        return fontKey;
    }

    /**
     * Gets absolute path.
     * @param key The partial path.
     * @return The absolute path.
     */
    private String resolvePartName(String key) {
        return UriUtils.combinePath(baseUri, key);
    }

    /**
     * Gets an ID for the next image.
     * @return An ID.
     */
    private int nextImageId() {
        // Pre-increment, so the first image is numbered 1, e.g. "image1.<format>".
        return ++this.imageCounter;
    }

    /**
     * Gets the render state used internally by this instance.
     * @return The current render state.
     */
    public FontSettings getRenderState() {
        return renderState;
    }

    /**
     * Sets the render state used internally by this instance.
     * @param value The render state.
     */
    public void setRenderState(FontSettings value) {
        this.renderState = value;
    }

    /**
     * Gets the font cache.
     * @return Dictionary with descriptor key as the key.
     */
    public Dictionary2<CharMapper> getFontCache() {
        return this.fontCache;
    }

    /**
     * Gets the loaded images, keyed by the hash of their data.
     * @return The image map.
     */
    protected ConverterMap getFontsByHash() {
        return fontsByHash;
    }
}
