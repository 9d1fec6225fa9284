/*
 * Loads a package from a file or stream of named entries, turning each entry into an OpcPart, then
 * types every part from the [Content_Types].xml map and finally has the base class read
 * relationships. The content-type map is itself read from a loaded part, so parts must exist
 * before types are applied. getPartStream finds a part by exact name, by numbered pieces or by
 * name prefix, and returns either the part's stream or a joined copy. save hands all parts to a
 * ContentWriter, while writeParts writes only their raw bytes back to back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opc;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ObjectReader;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.Iterator;

public class OpcPackage extends PackageBase {
    /**
     * The case numbers in the switches below follow this order: Default 0, Override 1, Extension
     * 2, ContentType 3, PartName 4. The same index serves for both element names and attribute
     * names.
     */
    private static final ElementTagIndex CONTENT_TYPE_NAMES =
            new ElementTagIndex("Default", "Override", "Extension", "ContentType", "PartName");

    /**
     * Creates an empty package; no parts or relationships are loaded.
     */
    public OpcPackage() {
    }

    /**
     * Opens the file, loads it fully and disposes the file stream in the finally block even if
     * loading throws; this works because readParts copies every entry into the part's own stream.
     */
    public OpcPackage(String path) {
        FileStream2 stream = new FileStream2(path, 3, 1);
        try {
            loadPackage(stream);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * The caller's stream is read but not disposed here; the caller keeps ownership of it.
     */
    public OpcPackage(Stream stream) {
        loadPackage(stream);
    }

    /**
     * Reads the attributes of one Default element in any order, ignoring those not listed. An
     * entry is stored only when both Extension and ContentType are non-empty, and a repeated
     * extension replaces the earlier type, so the last Default wins.
     */
    private static void readDefaultContentTypes(XmlReader reader, IDictionary2<String, String> contentTypes) {
        String contentType = null;
        String extension = null;
        while (reader.hasNextAttribute()) {
            switch (CONTENT_TYPE_NAMES.indexOf(reader.getValue())) {
                case 2:
                    extension = reader.readTextValue();
                    break;

                case 3:
                    contentType = reader.readTextValue();
                    break;
            }
        }
        if (CommonUtils.isNotNullOrEmpty(contentType) && CommonUtils.isNotNullOrEmpty(extension)) {
            if (contentTypes.containsKey(extension)) {
                contentTypes.set_Item(extension, contentType);
            } else {
                contentTypes.addItem(extension, contentType);
            }
        }
    }

    /**
     * Override entries go into the same dictionary as Default ones, keyed by part name instead of
     * extension; applyContentTypes tries the part name before the extension. A repeated part name
     * keeps the last type read.
     */
    private static void readOverrideContentTypes(XmlReader reader, IDictionary2<String, String> contentTypes) {
        String contentType = null;
        String partName = null;
        while (reader.hasNextAttribute()) {
            switch (CONTENT_TYPE_NAMES.indexOf(reader.getValue())) {
                case 3:
                    contentType = reader.readTextValue();
                    break;

                case 4:
                    partName = reader.readTextValue();
                    break;
            }
        }
        if (CommonUtils.isNotNullOrEmpty(contentType) && CommonUtils.isNotNullOrEmpty(partName)) {
            if (contentTypes.containsKey(partName)) {
                contentTypes.set_Item(partName, contentType);
            } else {
                contentTypes.addItem(partName, contentType);
            }
        }
    }

    /**
     * Strips '/' characters with StringHelper.trim, so "/word/doc.xml" is handed to the writer as
     * "word/doc.xml".
     */
    private static String trimLeadingSlash(String s) {
        return StringHelper.trim(s, new char[]{'/'});
    }

    /**
     * Backslashes become '/' and one '/' is always prefixed, so the entry "word\doc.xml" becomes
     * the part name "/word/doc.xml".
     */
    private static String toPartName(String s) {
        return StringHelper.concat(new String[]{"/", StringHelper.replace(s, "\\", "/")});
    }

    @Override
    public void save(Stream stream) {
        ContentWriter writer = new ContentWriter(stream);
        Iterator<OpcPart> iterator = getParts().iterator();
        try {
            while (iterator.hasNext()) {
                OpcPart part = ((OpcPart) iterator.next());
                part.getStream().setPosition(0);
                writer.addStream(trimLeadingSlash(part.getPartName()), part.getStream());
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writer.save();
    }

    /**
     * Writes the bytes of every part one after another with no names or separators, reading each
     * part from position 0 into a buffer sized by its stream length. Each part stream is closed
     * once copied, and the target is flushed once at the end.
     */
    public void writeParts(Stream stream) {
        Iterator<OpcPart> iterator = getParts().iterator();
        try {
            while (iterator.hasNext()) {
                OpcPart part = ((OpcPart) iterator.next());
                part.getStream().setPosition(0);
                byte[] data = new byte[(int) (part.getStream().getLength())];
                part.getStream().read(data, 0, data.length);
                part.getStream().close();
                stream.write(data, 0, data.length);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        stream.flush();
    }

    /**
     * Order matters: readParts fills the parts that readContentTypeMap reads from, and content
     * types are set before relationships are loaded.
     */
    private void loadPackage(Stream stream) {
        readParts(stream);
        applyContentTypes(readContentTypeMap());
        loadRelationships();
    }

    /**
     * Each entry becomes a part with an empty content type that applyContentTypes fills in later.
     * The part is added under its name before its data is copied, then rewound so later readers
     * start at the beginning.
     */
    private void readParts(Stream stream) {
        ObjectReader reader = new ObjectReader(stream);
        while (reader.hasMore()) {
            OpcPart part = new OpcPart(toPartName(reader.readValue()), StringHelper.EMPTY);
            getParts().add(part);
            reader.writeTo(part.getStream());
            part.getStream().setPosition(0);
        }
    }

    /**
     * An exact name match returns the part's own stream as is, without copying or rewinding. Any
     * other path yields a new MemoryStream2 rewound to 0: the joined numbered pieces if any exist,
     * else a copy of the first part whose name starts with the cleaned path, else an empty stream.
     */
    public Stream getPartStream(String path) {
        if (getParts().contains(path)) {
            return getRequiredPart(path).getStream();
        }
        // Pieces stored as "<path>/[n]" are collected by their number and joined into one stream.
        String pattern = StringHelper.format(".*{0}/\\[(?<num>\\d+)\\]",
                new Object[]{StringHelper.replace(StringHelper.replace(StringHelper.replace(path, ".", "\\."), "[", "\\["), "]", "\\]")});
        // Only '.', '[' and ']' in path are escaped for the pattern. For "/[Content_Types].xml", a
        // part named "/[Content_Types].xml/[0]" matches and its number 0 becomes the key.
        IDictionary2<Integer, Stream> streams = new IndexedStreams<>();
        Iterator<OpcPart> iterator = getParts().iterator();
        try {
            while (iterator.hasNext()) {
                OpcPart part = ((OpcPart) iterator.next());
                Match2 match = Regex2.match(part.getPartName(), pattern, 66);
                if (match.isSuccess()) {
                    // Group 1 is the num group; its digits are parsed into the key, and the pieces
                    // are later copied in the order streams.getValues() yields them.
                    streams.addItem(Integer.valueOf(IntParser.parse(match.getGroups().get(1).getCaptures().get(0).getValue())), part.getStream());
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        MemoryStream2 result = new MemoryStream2();
        if (streams.getValues().size() == 0) {
            // For "/[Content_Types].xml" the loop stops at index 1, the '['.
            int index = 0;
            skipSeparators:
            while (index < path.length()) {
                switch (path.charAt(index)) {
                    case '.':
                    case '/':
                    case '\\':
                        index++;
                        break;

                    default:
                        break skipSeparators;
                }
            }
            // Leading '.', '/' and '\' are dropped only if at least two characters remain, while a
            // path made only of separators is kept whole. Backslashes then become '/', and a '/' is
            // put in front if the result does not start with one. So "./word/doc.xml" searches
            // "/word/doc.xml".
            String partPath =
                    StringHelper.replace(index > 0 && index < (path.length() - 1) ? StringHelper.substring(path, index) : path, '\\', '/');
            if (!StringHelper.isNullOrEmpty(partPath)) {
                String partPrefix = partPath.startsWith("/") ? partPath : "/" + partPath;
                Iterator<OpcPart> partIterator = getParts().iterator();
                try {
                    while (partIterator.hasNext()) {
                        OpcPart part = partIterator.next();
                        // Only the first part in iteration order whose name starts with the prefix
                        // is copied; the loop then stops.
                        if (StringHelper.startsWith(part.getPartName(), partPrefix, (short) 3)) {
                            CommonUtils.copyStream(part.getStream(), result);
                            break;
                        }
                    }
                } finally {
                    if (TypeConverter.isInstance(partIterator, Disposable.class)) {
                        ((Disposable) partIterator).dispose();
                    }
                }
            }
        } else {
            Iterator<Stream> streamIterator = streams.getValues().iterator();
            try {
                while (streamIterator.hasNext()) {
                    Stream stream = ((Stream) streamIterator.next());
                    CommonUtils.copyStream(stream, result);
                }
            } finally {
                if (TypeConverter.isInstance(streamIterator, Disposable.class)) {
                    ((Disposable) streamIterator).dispose();
                }
            }
        }
        // Rewinds the copy so the caller reads from the start.
        result.seek(0, 0);
        return result;
    }

    /**
     * The [Content_Types].xml part may also be assembled from numbered pieces or found by prefix
     * through getPartStream. Each child of Types is dispatched on its name: Default and Override
     * entries fill the map, and any other element is skipped to its end.
     */
    private IDictionary2<String, String> readContentTypeMap() {
        IDictionary2<String, String> contentTypes = new Dictionary2<String, String>();
        Stream stream = getPartStream("/[Content_Types].xml");
        XmlReader reader = new XmlReader(stream);
        while (reader.findElement("Types")) {
            switch (CONTENT_TYPE_NAMES.indexOf(reader.getValue())) {
                case 0:
                    readDefaultContentTypes(reader, contentTypes);
                    break;

                case 1:
                    readOverrideContentTypes(reader, contentTypes);
                    break;

                default:
                    reader.skipToEndOfElement();
                    break;
            }
        }
        return contentTypes;
    }

    private void applyContentTypes(IDictionary2<String, String> contentTypes) {
        Iterator<OpcPart> iterator = getParts().iterator();
        try {
            while (iterator.hasNext()) {
                OpcPart part = ((OpcPart) iterator.next());
                String contentType = null;
                // A part-name override takes precedence; the extension default is used only when
                // no non-empty override exists. A part matching neither gets a null content type.
                contentType = contentTypes.containsKey(part.getPartName()) ? contentTypes.get_Item(part.getPartName()) : null;
                if (!CommonUtils.isNotNullOrEmpty(contentType)) {
                    contentType = contentTypes.containsKey(part.getExtension()) ? contentTypes.get_Item(part.getExtension()) : null;
                }
                part.setContentType(contentType);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
