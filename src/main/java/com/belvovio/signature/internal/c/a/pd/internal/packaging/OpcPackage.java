/*
 * Loads a package stored as named entries into an in-memory list of parts, and writes it back out.
 * Reading runs in a fixed order. First, each entry becomes a PackagePart holding a copy of its
 * bytes. Next, the content-types entry is found among those parts and parsed into one map. That
 * map then assigns each part's content type, and relationships are loaded last. getStream finds
 * parts by name, resolving leading parent references against a base path. When no exact part
 * exists, it joins matching pieces into one stream. save writes the parts back as entries, while
 * writeTo only concatenates their bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.packaging;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.StreamObjectWriter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEntryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.MultiMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.util.HashMap;
import java.util.Map;

public class OpcPackage extends OpcPackage2 {
    private static final ElementTagIndex partNames = new ElementTagIndex(
            "Default", "Override", "Extension", "ContentType", "PartName");

    /**
     * Creates a new empty package object.
     */
    public OpcPackage() {
    }

    /**
     * Loads a package from the given file.
     *
     * @param path The path of the package file
     */
    public OpcPackage(String path) {
        // The finally block disposes the file stream whether or not loading throws; the parts keep
        // their own copies of the entry bytes.
        FileStream2 f = new FileStream2(path, 3, 1);
        try {
            readParts(f);
        } finally {
            if (f != null) {
                f.dispose();
            }
        }
    }

    /**
     * Loads a package from the given stream.
     *
     * @param stream The package stream
     */
    public OpcPackage(Stream stream) {
        readParts(stream);
    }

    /**
     * Saves all parts to the package stream.
     *
     * @param stream The target stream
     */
    @Override
    public void save(Stream stream) {
        StreamObjectWriter w = new StreamObjectWriter(stream);
        for (Part part : getParts()) {
            // Each stream is rewound so the writer receives the part from its first byte; part
            // names pass through stripSlashes before becoming entry names.
            part.getStream().setPosition(0);
            w.addStream(OpcPackage.stripSlashes(part.getPartName()), part.getStream());
        }
        w.save();
    }

    public void writeTo(Stream target) {
        for (Part part : getParts()) {
            part.getStream().setPosition(0L);
            // The buffer is sized from the stream length cast to int.
            byte[] data = new byte[(int) part.getStream().getLength()];
            part.getStream().read(data, 0, data.length);
            // Each part stream is closed after it is read, so writeTo ends the use of those
            // streams.
            part.getStream().close();
            // Part bytes are appended back to back with no names or lengths between them.
            target.write(data, 0, data.length);
        }
        target.flush();
    }

    private void readParts(Stream stream) {
        // The order is required: readContentTypes finds the content-types entry through getStream,
        // which needs the parts already loaded.
        loadParts(stream);
        applyContentTypes(readContentTypes());
        loadRelationships();
    }

    private void loadParts(Stream stream) {
        FontEntryReader zip = new FontEntryReader(stream);
        while (zip.hasNext()) {
            // Entry names are turned into part names by toPartName before the part is created.
            PackagePart part = new PackagePart(toPartName(zip.getFontName()));
            zip.writeTo(part.getDataStream());
            // The data stream is rewound after the copy so later readers start at the beginning.
            part.getDataStream().setPosition(0L);
            getParts().add(part);
        }
    }

    /**
     * Gets the content of the given part.
     *
     * @param partName The valid URI path for the part.
     * @return The content stream of the part.
     */
    public Stream getStream(String partName) {
        return getStream(partName, null);
    }

    /**
     * Gets the content of the given part.
     *
     * @param partName The valid URI path for the part.
     * @return The content stream of the part.
     */
    public Stream getStream(String partName, String basePath) {
        String part = partName;
        // Leading parent references are resolved against basePath. For example, with basePath
        // /word/sub and part /../media/a.png, one pass strips /.. to give /media/a.png and cuts bp
        // to /word, so the result is /word/media/a.png.
        if (basePath != null && part.startsWith("/..")) {
            String bp = basePath;

            if (bp.endsWith("/")) {
                bp = StringHelper.trimEnd(basePath, new char[]{});
            }

            while (part.startsWith("/..")) {
                part = part.substring(3);
                bp = bp.substring(0, bp.lastIndexOf("/"));
            }
            part = bp + part;
        }

        // An exact part-name match is returned directly, and the pattern fallback is not used.
        if (getParts().containsKey(part)) {
            return getRequiredPart(part).getStream();
        }

        // Dots and square brackets are escaped so the name matches literally in the regex;
        // /[Content_Types].xml becomes /\[Content_Types\]\.xml.
        String pattern = StringHelper.format("",
                new Object[]{StringHelper.replace(StringHelper.replace(StringHelper.replace(part, ".", "\\."), "[", "\\["), "]", "\\]")});

        // In the fallback, each part whose name matches is keyed by the integer parsed from
        // capture group 1.
        MultiMap<Integer, Stream> results = new MultiMap<Integer, Stream>();
        for (Part p : getParts()) {
            Match m = Regex.match(p.getPartName(), pattern, 66);
            if (m.isSuccess()) {
                results.addItem(IntParser.parseInt(m.getGroups().get(1).getValue()), p.getStream());
            }
        }
        // Every collected stream is appended to one new stream, which is rewound before it is
        // returned; if nothing matched, nothing is appended.
        BitmapException bmp = new BitmapException();
        for (Stream s : results.getValues()) {
            BitTest.copy(s, bmp);
        }
        bmp.seek(0, 0);
        return bmp;
    }

    private Map<String, String> readContentTypes() {
        HashMap<String, String> contentTypes = new HashMap<String, String>();

        Stream stream = getStream("/[Content_Types].xml");
        XmlReader r = new XmlReader(stream);
        while (r.moveTo("Types")) {
            // Only Default (case 0) and Override (case 1) children are read; any other child is
            // skipped.
            int nameIndex = partNames.getIndex(r.getName());
            switch (nameIndex) {
                case 0:
                    readDefaultEntry(r, contentTypes);
                    break;

                case 1:
                    readOverrideEntry(r, contentTypes);
                    break;

                default:
                    r.skip();
                    break;
            }
        }
        return contentTypes;
    }

    private static void readDefaultEntry(XmlReader r, Map<String, String> contentType) {
        String ext, ct;
        ext = ct = null;
        // Extension and ContentType child values are collected. The pair is stored, keyed by
        // extension, only when both are non-empty, and a later Default for the same extension
        // replaces the earlier one.
        while (r.hasNextChild()) {
            switch (partNames.getIndex(r.getName())) {
                case 2:
                    ext = r.readValue();
                    break;

                case 3:
                    ct = r.readValue();
                    break;
            }
        }
        if (!StringHelper.isNullOrEmpty(ct) && !StringHelper.isNullOrEmpty(ext))
            contentType.put(ext, ct);
    }

    private static void readOverrideEntry(XmlReader r, Map<String, String> contentType) {
        String partName, ct;
        partName = ct = null;
        // Override entries go into the same map as defaults, keyed by part name (for example
        // /word/document.xml) instead of by extension.
        while (r.hasNextChild()) {
            switch (partNames.getIndex(r.getName())) {
                case 3:
                    ct = r.readValue();
                    break;

                case 4:
                    partName = r.readValue();
                    break;
            }
        }
        if (!StringHelper.isNullOrEmpty(ct) && !StringHelper.isNullOrEmpty(partName))
            contentType.put(partName, ct);
    }

    private void applyContentTypes(Map<String, String> contentTypes) {
        for (Part part : getParts()) {
            String ct = null;
            // A part receives a content type only when its part name is a key in the map; then an
            // entry under its extension is preferred over the part-name entry. Every other part
            // gets null.
            if (contentTypes.containsKey(part.getPartName())) {
                if (contentTypes.containsKey(part.getExtension())) {
                    ct = contentTypes.get(part.getExtension());
                } else {
                    ct = contentTypes.get(part.getPartName());
                }
            }
            part.setContentType(ct);
        }
    }

    private static String toPartName(String name) {
        // Backslashes become forward slashes and a slash is prefixed, so word\document.xml becomes
        // /word/document.xml.
        return StringHelper.concat(new String[]{"/", StringHelper.replace(name, "\\", "/")});
    }

    private static String stripSlashes(String pn) {
        char[] x = new char[]{};
        return StringHelper.trimStart(pn, x);
    }
}
