package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.paths.StringKeyDictionary;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.ItemsProvider;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Token;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.ByteArrayFontData;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontCollectionReader;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontDescriptor;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontRendererContext;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Font2;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.font2.FontTableSource;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.graphics.support.RasterImage2;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.c.a.s.internal.common.DocumentInfo2;
import com.belvovio.signature.internal.c.a.s.internal.common.ErrorEntry;
import com.belvovio.signature.internal.c.a.s.internal.common.UrlUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class ResourceRegistry {
    public String getEmbeddedName(TrueTypeFont font) {
        return createResourceName(font);
    }

    public EncodedImage getImage(byte[] bytes, ContentHasher hasher) {
        byte[] bData = getCachedBytes(bytes);
        int key = ContentHasher.computeKey(bData, hasher);
        EncodedImage[] found = {null};
        boolean needsCreation = !images.tryGetValue(key, found);
        EncodedImage image = found[0];

        if (needsCreation) {
            byte[] targetBuffer = bData;
            if (hasher != null && hasher.needsDecompression()) {
                RasterImage2 image1 = hasher.loadImage(bData);
                try {
                    targetBuffer = ImageNormalizer.encodeImage(image1);
                } finally {
                    if (image1 != null) {
                        image1.dispose();
                    }

                }

            }

            image = new EncodedImage(createImageName(targetBuffer), FormatDetector.detectFormat(targetBuffer), targetBuffer);
            images.set_Item(key, image);
        }

        return image;
    }

    /**
     * Does nothing by default.
     */
    public void reset() {
    }

    public final String getBookmarkName(String bookmarkName) {
        String[] found = {null};
        if (bookmarkNames.tryGetValue(bookmarkName, found)) {
            return found[0];
        } else {
            String name = StringHelper.format("bookmark_{0}", new Object[] {Integer.valueOf(bookmarkCounter++)});
            bookmarkNames.set_Item(bookmarkName, name);
            return name;
        }
    }

    public final String getGlyphText(TrueTypeFont font, String text, Token[][] glyphs) {
        FontRendererContext ctx = getFont(font);
        buffer.setLength(0);
        Token[] tokens = ctx.shapeText(text);
        for (int i = 0; i < tokens.length; i++) {
            if (!ctx.getGlyphSet().contains(tokens[i])) {
                ctx.getGlyphSet().add(tokens[i]);
            }
        }

        // Bidirectional embedding and override characters (U+202A..U+202E) are left out.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '\u202a' || text.charAt(i) > '\u202e') {
                buffer.append(text.charAt(i));
            }

        }

        glyphs[0] = tokens;
        return buffer.toString();
    }

    public final void addEntry(int documentId, String exception) {
        entries.addItem(new ErrorEntry(documentId, exception));
    }

    private byte[] getCachedBytes(byte[] buffer) {
        int hash = SystemArray.wrap(buffer).hashCode();
        byte[][] found = {null};
        boolean needsCreation = !bytesByHash.tryGetValue(hash, found);
        byte[] bytes = found[0];
        if (needsCreation) {
            bytes = ImageNormalizer.normalizeImage(buffer);
            bytesByHash.set_Item(hash, bytes);
        }

        return bytes;
    }

    private FontRendererContext getFont(TrueTypeFont font) {
        String fontName = createResourceName(font);
        FontRendererContext[] found = {null};
        boolean needsCreation = !fonts.tryGetValue(fontName, found);
        FontRendererContext ctx = found[0];
        if (needsCreation) {
            Stream2 stream = font.getSource().getTable();
            try {
                byte[] bytes = GeometryConverter.toBytes(stream);
                ItemsProvider info = new FontCollectionReader(new ByteArrayFontData(bytes));
                FontDescriptor fontInfo = null;
                try {
                    for (FontDescriptor desc : info.getItems()) {
                        if (StringHelper.isEqual(font.getFamilyName(), desc.getFamily())) {
                            fontInfo = desc;
                        }
                    }
                } catch (RuntimeException e) {
                    // Data that cannot be read as a collection is loaded as a single font.
                    fontInfo = new FontDescriptor(0, new ByteArrayFontData(bytes));
                }

                ctx = Font2.load(fontInfo).getFontProgram();
                fonts.set_Item(fontName, ctx);
            } finally {
                if (stream != null) {
                    stream.dispose();
                }

            }

        }

        return ctx;
    }

    private String createImageName(byte[] buffer) {
        int code = FormatDetector.detectFormatCode(buffer);
        return resolveName(StringHelper.format("image{0}.{1}", new Object[] {Integer.valueOf(nextImageId()), FormatDetector.formatExtension(code)}));
    }

    private String createResourceName(TrueTypeFont font) {
        String[] found = {null};
        if (partNames.tryGetValue(font.getSource(), found)) {
            return found[0];
        } else {
            byte[] bytes = new byte[16];
            GeometryConverter.writeBytes(computeHash(font.getFamilyName()), bytes, 0);
            GeometryConverter.writeBytes(font.getAscender(), bytes, 4);
            GeometryConverter.writeBytes(computeHash(font.getFullName()), bytes, 8);
            ClassType g2 = new ClassType(bytes);
            String g = g2.formatGuid("D");
            String name = resolveName(StringHelper.format("{0}.{1}", new Object[] {g, "odttf"}));
            partNames.addItem(font.getSource(), name);
            return name;
        }
    }

    private String resolveName(String name) {
        return UrlUtils.combinePath(basePath, name);
    }

    // Fixed-seed string hash over pairs of characters, so the result does not depend on String.hashCode.
    private static int computeHash(String s) {
        int hash1 = 352654597;
        int hash2 = 352654597;

        char c1;
        char c2;
        for (int i = 0; i < s.length(); i += 4) {
            c1 = s.charAt(i);
            c2 = '\u0000';
            if (i + 1 < s.length()) {
                c2 = s.charAt(i + 1);
            }

            char c3 = '\u0000';
            if (i + 2 < s.length()) {
                c3 = s.charAt(i + 2);
            }

            char c4 = '\u0000';
            if (i + 3 < s.length()) {
                c4 = s.charAt(i + 3);
            }

            int a = (c2 << 16) + c1;
            int b = (c4 << 16) + c3;
            hash1 = ((hash1 << 5) + hash1 + (hash1 >> 27) ^ a);
            if (i + 2 >= s.length()) {
                break;
            }

            hash2 = ((hash2 << 5) + hash2 + (hash2 >> 27) ^ b);
        }

        return hash1 + hash2 * 1566083941;
    }

    protected ResourceRegistry(String basePath) {
        this.buffer = new TextBuilder2();
        this.images = new Dictionary();
        this.bytesByHash = new Dictionary();
        this.fonts = new StringKeyDictionary();
        this.partNames = new Dictionary();

        this.bookmarkNames = new Dictionary();
        this.settings = new DocumentInfo2();
        this.entries = new List();
        this.basePath = basePath;
    }

    private int nextImageId() {
        return ++this.imageCounter;
    }

    public final DocumentInfo2 getSettings() {
        return this.settings;
    }

    public final void setSettings(DocumentInfo2 value) {
        this.settings = value;
    }

    public final StringKeyDictionary<FontRendererContext> getFonts() {
        return this.fonts;
    }

    protected final Dictionary<Integer, EncodedImage> getImages() {
        return this.images;
    }

    private int imageCounter;

    private int bookmarkCounter;

    private final Dictionary<Integer, EncodedImage> images;

    private final Dictionary<Integer, byte[]> bytesByHash;

    private final StringKeyDictionary<FontRendererContext> fonts;

    private final Dictionary<FontTableSource, String> partNames;

    private final Dictionary<String, String> bookmarkNames;

    private final String basePath;

    private final TextBuilder2 buffer;

    private DocumentInfo2 settings;

    private List<ErrorEntry> entries;
}
