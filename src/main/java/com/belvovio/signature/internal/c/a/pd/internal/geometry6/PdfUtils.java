/*
 * Static helpers shared by the page and geometry code. They locate a resource among a document
 * location's entries, convert millimetres to points, choose a page bounding box, load a font with
 * a fallback, and parse number lists, optionally mapped through a Matrix2. A resource lookup
 * returns null on a miss. Font loading catches a RuntimeException from its lookup and falls back
 * to a repository font by name. parseNumber is also called by Matrix2 and Rectangle2, so every
 * number read by these classes follows the same invariant-culture rules.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry6;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.FontRepository;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.FontBase;
import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.ofd.DocBody;
import com.belvovio.signature.internal.c.a.pd.internal.catalog.Document2;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.page.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageBoxes;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class PdfUtils {
    /**
     * Tries the trimmed name as an exact path first. Only on a miss are the prefixes used, and
     * then all of them are joined into one path that is tried once, not one path per prefix.
     */
    public static DocumentSource findResource(DocumentLocation location, String resourceName, String... pathPrefixes) {
        String exactResourceName = StringHelper.trimChars(resourceName, new char[]{});
        DocumentSource resource = findResourceByPath(location, exactResourceName);
        if (resource != null) {
            return resource;
        }

        if (pathPrefixes.length == 0) {
            return null;
        }

        // With prefixes P1 and P2 the path is getDirectoryName(P1) + '/' + getDirectoryName(P2) +
        // '/' + resourceName. resourceName is used as passed, not the trimmed copy, and
        // backslashes are then turned into forward slashes.
        TextBuilder2 textBuilder = new TextBuilder2();
        for (String prefix : pathPrefixes) {
            textBuilder.append(PathHelper.getDirectoryName(prefix));
            textBuilder.append('/');
        }

        textBuilder.append(resourceName);
        String newPath = StringHelper.replace(textBuilder.toString(), '\\', '/');
        return findResourceByPath(location, newPath);
    }

    private static DocumentSource findResourceByPath(DocumentLocation location, String path) {
        // Scans the entries in order and returns the first whose path matches. The finally block
        // still disposes the iterator when the loop returns early.
        Iterator iterator = location.getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                DocumentSource source = (DocumentSource) iterator.next();
                if (StringHelper.areEqual(source.getPath(), path, (short) 3)) {
                    return source;
                }
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return null;
    }

    /**
     * 72 points per inch over 25.4 millimetres per inch: 25.4 mm gives 72 points, and 210 mm about
     * 595.3.
     */
    public static double toPoints(double milimeters) {
        return scaleToPoints(milimeters, 72.0);
    }

    static double scaleToPoints(double value, double targetScale) {
        return value * targetScale / 25.4f;
    }

    /**
     * Uses the first area found in the order page, template, document root. doc is only
     * dereferenced when neither page nor template has an area; if all three are missing, the
     * result comes from parsing a fixed string.
     */
    public static Rectangle2 getBoundingBox(Document2 doc, Page2 page, Page2 template) {
        if (page != null && page.getArea() != null) {
            return getRectangleByKey(page.getArea());
        }

        if (template != null && template.getArea() != null) {
            return getRectangleByKey(template.getArea());
        }

        if (doc.getCommonData() != null && doc.getCommonData().getDocRoot() != null) {
            return getRectangleByKey(doc.getCommonData().getDocRoot());
        }

        return Rectangle2.parse("");
    }

    /**
     * Prefers the physical box, then the application box, then the content box. When all three are
     * null, Rectangle2.parse receives null and returns null.
     */
    static Rectangle2 getRectangleByKey(PageBoxes boxes) {
        String key = boxes.getPhysicalBox();
        if (key == null) {
            key = boxes.getApplicationBox();
        }

        if (key == null) {
            key = boxes.getContentBox();
        }

        return Rectangle2.parse(key);
    }

    /**
     * Bit 0 marks bold and bit 1 italic, so a bold italic font gives 3 and a plain one gives 0.
     */
    private static int getFontFlags(FontBase font) {
        int value = 0;
        if (font.isBold()) {
            value |= 1 << 0;
        }

        if (font.isItalic()) {
            value |= 1 << 1;
        }

        return value;
    }

    /**
     * Without a font URI, the font is found by family name and style flags. With one, the file is
     * looked up under the document root and Res/Res prefixes, copied fully into memory and opened
     * from there as an embedded font. Any RuntimeException falls back to a lookup by fontName
     * alone, without the flags. That includes the one raised when findResource returns null.
     */
    public static Font loadFont(DocumentLocation location, DocBody desc, FontBase font, String fontName) {
        int flags = getFontFlags(font);
        try {
            if (StringHelper.isNullOrEmpty(font.getFontUri())) {
                return FontRepository.findFont(font.getFamilyName(), flags);
            } else {
                DocumentSource resourceSource = PdfUtils
                    .findResource(location, font.getFontUri(), desc.getDocRoot(), "Res/Res");
                MemoryStream2 cache = new MemoryStream2();
                ContentStream dataStream = resourceSource.openStream();
                try {
                    dataStream.copyTo(cache);
                    // Rewinds after the copy so the font reader starts at the first copied byte.
                    // The source stream is disposed before the font is opened.
                    cache.setPosition(0);
                } finally {
                    if (dataStream != null) {
                        dataStream.dispose();
                    }
                }
                Font f = FontRepository.openFont(cache.toInputStream(), 0);
                f.setEmbedded(true);
                return f;
            }
        } catch (RuntimeException e) {
            return FontRepository.findFont(fontName);
        }
    }

    /**
     * Returns exactly destinationLength values for non-empty input. Values past that length are
     * dropped, and if fewer were given the last one fills the rest, so tokens 1 and 2 with length
     * 4 give [1, 2, 2, 2]. A repeat group with count 3 and value 5 at length 4 writes three 5s,
     * and the padding adds the fourth.
     */
    private static double[] parseDoubleArray(String s, int destinationLength) {
        if (StringHelper.isNullOrEmpty(s)) {
            return null;
        }

        double[] doubles = new double[destinationLength];
        String[] components = StringHelper.split(s, new char[]{}, (short) 1);
        int writtenDigits = 0;
        for (int i = 0; i < components.length; i++) {
            String token = StringHelper.trim(components[i]);
            if (StringHelper.areEqual(token, "", (short) 5)) {
                // a marker token is followed by a repeat count and the value to repeat
                if (i + 2 >= components.length) {
                    // A marker that lacks a count or a value after it ends parsing. Values already
                    // written are kept and padded.
                    break;
                }

                int count = IntParser.parse(components[i + 1]);
                double val = parseNumber(components[i + 2]);
                // A count of zero or less writes nothing, and writing stops once the array is
                // full.
                for (int j = 0; j < count && writtenDigits < destinationLength; j++) {
                    doubles[writtenDigits++] = val;
                }

                i += 2;
            } else if (writtenDigits < destinationLength) {
                doubles[writtenDigits++] = parseNumber(token);
            }
        }

        // When nothing was written, the array stays all zeros.
        if (writtenDigits > 0) {
            double last = doubles[writtenDigits - 1];
            for (int i = writtenDigits; i < destinationLength; i++) {
                doubles[i] = last;
            }
        }

        return doubles;
    }

    /**
     * Each value v becomes v*a + e through transformX with y = 0, so with a = 2 and e = 10 a value
     * of 3 becomes 16. A null matrix leaves the parsed values as they are.
     */
    public static double[] parseTransformedDoubles(String s, int destinationLength, Matrix2 transformation) {
        double[] doubles = parseDoubleArray(s, destinationLength);
        if (transformation != null && doubles != null) {
            for (int i = 0; i < doubles.length; i++) {
                doubles[i] = transformX(doubles[i], 0, transformation);
            }
        }

        return doubles;
    }

    public static double[] parseRawDoubles(String s, int destinationLength, Matrix2 transformation) {
        return parseDoubleArray(s, destinationLength);
    }

    public static double transformX(double x, double y, Matrix2 transformation) {
        // A null matrix returns x unchanged; otherwise this applies the x row of the affine map.
        return transformation == null ? x : x * transformation.getA() + y * transformation.getC() + transformation.getE();
    }

    public static double transformY(double x, double y, Matrix2 transformation) {
        return transformation == null ? y : x * transformation.getB() + y * transformation.getD() + transformation.getF();
    }

    /**
     * Unlike parseDoubleArray, keeps exactly one value per component, with no padding or repeat
     * groups. Returns null for null or empty input.
     */
    public static double[] parseDoubleList(String s) {
        if (StringHelper.isNullOrEmpty(s)) {
            return null;
        }

        String[] components = StringHelper.split(s, new char[]{}, (short) 1);
        double[] bboxValues = new double[components.length];
        for (int i = 0; i < components.length; i++) {
            bboxValues[i] = parseNumber(components[i]);
        }

        return bboxValues;
    }

    static double parseNumber(String s) {
        // Uses the invariant culture so parsed numbers do not depend on the current locale.
        return DoubleParser.parse(s, 36, CultureInfo2.getInvariantCulture());
    }
}
