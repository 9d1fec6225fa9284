/*
 * Holds per-document state for building XPS output: caches of images, fonts and normalized image
 * bytes, generated bookmark and image names, and collected links. Images pass through two caches.
 * The first maps raw bytes to normalized bytes by hash, and the second maps the normalized bytes
 * plus transform to one named resource. Font part names are GUID strings built from a font's
 * family-name hash, glyph count and encoding id, resolved against the base URI and reused per
 * encoding. The same name keys the glyph-mapper cache that filterGlyphs consults.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UriHelper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XpsPart;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class XpsDocumentContext {
    private final String baseUri;
    private final TextElementEnumerator<GlyphMapper> fonts;
    private final Map<Integer, FontResource> imagesByHash;
    private final TextBuilder2 textBuffer = new TextBuilder2();
    private final Map<Integer, byte[]> bytesByHash;
    /**
     * Keyed by the font's encoding object, so fonts that share an encoding get the same part name.
     */
    private final Map<com.belvovio.signature.internal.c.a.pd.internal.font4.FontDataSource, String> fontNamesByKey = new HashMap<>();
    private final Map<String, String> bookmarkNames = new HashMap<>();
    private int imageIndex;
    private int bookmarkCount;
    private TextFormatSettings resources;
    private List<XpsPart> links;

    protected XpsDocumentContext(String baseUri) {
        this.links = new LinkedList<>();
        this.resources = new TextFormatSettings();
        this.imagesByHash = new HashMap<>();
        this.bytesByHash = new HashMap<>();
        this.fonts = new TextElementEnumerator<>();
        this.baseUri = baseUri;
    }

    public String getFontName(TrueTypeFont font) {
        return getFontPartName(font);
    }

    /**
     * Returns one resource per hash of the normalized data and the transform. A transform
     * reporting hasPositive re-renders and re-encodes the image before naming, and the name's
     * extension comes from the encoded bytes. Entries are matched by hash alone.
     */
    public FontResource getImage(byte[] data, RectTransform trans) {
        data = getCachedData(data);
        int hash = RectTransform.computeHash(data, trans);
        FontResource imgPart = imagesByHash.get(hash);
        if (imgPart == null) {
            if (trans != null && trans.hasPositive()) {
                PageOutput out = trans.renderTransformed(data);
                try {
                    data = ImageUtils.encodeImage(out);
                } finally {
                    if (out != null) {
                        out.dispose();
                    }
                }
            }

            imgPart = new FontResource(createImageName(data), ImageHelper.readImageInfo(data), data);
            imagesByHash.put(hash, imgPart);
        }

        return imgPart;
    }

    public void reset() {
    }

    public String getBookmarkName(String displayName) {
        String bookmarkName = bookmarkNames.get(displayName);
        if (bookmarkName != null) {
            return bookmarkName;
        } else {
            // The post-increment numbers names from zero: the first new display name gets
            // bookmark_0 and the next gets bookmark_1, while a repeated name returns its stored
            // value.
            bookmarkName = StringHelper.format("bookmark_{0}", new Object[]{Integer.valueOf(bookmarkCount++)});
            bookmarkNames.put(displayName, bookmarkName);
            return bookmarkName;
        }
    }

    /**
     * Excludes characters missing in the font and bidi control characters (U+202A..U+202E).
     * Indices of excluded characters are added to excludeList.
     */
    public String filterGlyphs(TrueTypeFont font, String text, List<Integer> excludeList) {
        GlyphMapper glyphMapper = getFont(font);
        // The buffer is shared across calls, so it is cleared here first. Indices refer to the
        // original text: "A", U+202B, "b" with all glyphs mapped returns "Ab" and adds index 1.
        textBuffer.setLength(0);

        for (int i = 0; i < text.length(); i++) {
            if (glyphMapper.getGlyphIndex(text.charAt(i)) < 0 ||
                    (text.charAt(i) >= '\u202A' && text.charAt(i) <= '\u202E')) {
                excludeList.add(i);
                continue;
            }

            textBuffer.append(text.charAt(i));
        }

        return textBuffer.toString();
    }

    public void addLink(int end, String link) {
        links.add(new XpsPart(end, link));
    }

    private byte[] getCachedData(byte[] data) {
        // Keyed by the hash of the raw bytes, with the normalized bytes as the value, so repeated
        // input skips normalization.
        int hashCode = ArrayHelper.toHashable(data).hashCode();
        byte[] cached = bytesByHash.get(hashCode);
        if (cached == null) {
            cached = ImageUtils.normalizeImage(data);
            bytesByHash.put(hashCode, cached);
        }

        return cached;
    }

    private GlyphMapper getFont(TrueTypeFont font) {
        String fontName = getFontPartName(font);
        // The one-element array serves as the out parameter of tryGetValue. A mapper is built only
        // when the part name has no entry yet.
        GlyphMapper[] glyphMapper = {null};
        boolean flag = fonts.tryGetValue(fontName, glyphMapper);
        GlyphMapper res = glyphMapper[0];

        if (!flag) {
            res = new GlyphMapper(font, false);
            fonts.set_Item(fontName, res);
        }

        return res;
    }

    private String createImageName(byte[] data) {
        int imageType = ImageHelper.detectImageType(data);
        // The pre-increment makes the first name image1, then image2, and so on.
        return resolveUri(StringHelper.format("image{0}.{1}",
                new Object[]{Integer.valueOf(nextImageIndex()), ImageHelper.typeToExtension(imageType)}));
    }

    private String getFontPartName(TrueTypeFont font) {
        String fontName = fontNamesByKey.get(font.getEncoding());
        if (fontName == null) {
            // Only the first 12 bytes are written: the family-name hash, the glyph count and the
            // encoding id, as three 32-bit values. The GUID text in "D" format gets an odttf
            // extension and is resolved against the base URI.
            byte[] fontGuid = new byte[16];
            BitTest.writeInt32(hashString(font.getFamilyName()), fontGuid, 0);
            BitTest.writeInt32(font.getGlyphCount(), fontGuid, 4);
            BitTest.writeInt32(font.getEncoding().getId(), fontGuid, 8);
            Guid2 g = new Guid2(fontGuid);
            fontName = StringHelper.format("{0}.{1}", new Object[]{g.toString("D"), "odttf"});
            fontName = resolveUri(fontName);
            fontNamesByKey.put(font.getEncoding(), fontName);
        }

        return fontName;
    }

    private String resolveUri(String uri) {
        return UriHelper.combine(baseUri, uri);
    }

    /**
     * Computes a 32-bit hash of the string, processing four characters per step.
     */
    private static int hashString(String str) {
        // Both lanes start from 5381 placed in each 16-bit half. Each step packs four chars into
        // two ints: "ab" gives x = 97 + (98 << 16) = 6422625 and stops after the first lane. An
        // empty string returns the combined seeds. Overflow wraps and >> keeps the sign.
        int hash1 = (5381 << 16) + 5381;
        int hash2 = hash1;
        int len = str.length();
        int strPos = 0;

        while (len > 0) {
            char v1 = str.charAt(strPos);
            char v2 = (len > 1) ? str.charAt(strPos + 1) : 0;
            char v3 = (len > 2) ? str.charAt(strPos + 2) : 0;
            char v4 = (len > 3) ? str.charAt(strPos + 3) : 0;

            int x = v1 + (v2 << 16);
            int y = v3 + (v4 << 16);

            hash1 = ((hash1 << 5) + hash1 + (hash1 >> 27)) ^ x;
            // When two or fewer chars remain, the second lane is left unchanged for this step.
            if (len <= 2)
                break;

            hash2 = ((hash2 << 5) + hash2 + (hash2 >> 27)) ^ y;
            strPos += 4;
            len -= 4;
        }

        return hash1 + (hash2 * 1566083941);
    }

    private int nextImageIndex() {
        return ++imageIndex;
    }

    public TextFormatSettings getResources() {
        return resources;
    }

    public void setResources(TextFormatSettings resources) {
        this.resources = resources;
    }

    public TextElementEnumerator<GlyphMapper> getFonts() {
        return fonts;
    }

    /**
     * Returns the live list, so callers see and can change the collected links.
     */
    public List<XpsPart> getLinks() {
        return links;
    }

    protected Map<Integer, FontResource> getImages() {
        return imagesByHash;
    }
}
