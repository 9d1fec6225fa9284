/*
 * Reads a package manifest and copies each listed file's media type and an encryption flag onto
 * the matching ZipPart in the path-keyed map. readManifest first finds "/META-INF/manifest.xml"
 * and throws PackageException if the part or its stream is missing. It then reads the XML until
 * the manifest root element and handles every file-entry element up to the root's end tag. For
 * each entry it collects the attributes, searches the parts for the name "/" plus full-path, and
 * updates that part. Any RuntimeException raised while parsing is rethrown as PackageException,
 * and the manifest part is marked to keep its data only when parsing succeeds.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlUtil;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.io4.ReaderStream;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmlschema.Schema;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Manifest reader
 */
class ManifestReader {
    /**
     * Passed as the schema argument when the manifest XML is loaded.
     */
    private static final Schema resolver = null;

     // The interesting manifest fields.
    private static final KeywordTable manifestFields = new KeywordTable("media-type", "full-path", "size");

    //reads package manifest
    public static void readManifest(SortedList<String, ZipPart> uriToContentTypeEntry) {
        // This one-element array works as an out parameter for tryGetValue, and it stays null when
        // the key is absent, so the check below turns a missing manifest into an error.
        ZipPart[] outPart = { null };
        uriToContentTypeEntry.tryGetValue("/META-INF/manifest.xml", outPart);
        ZipPart manifestEntry = outPart[0];

        if (manifestEntry == null) {
            throw new PackageException(StringHelper.concat(new String[]{"Can't find part \"",
                    "/META-INF/manifest.xml",
                    "\"."}));
        }
        // The manifest part is tagged as text/xml before its content is parsed.
        manifestEntry.setMediaType("text/xml");

            MemoryStream2 manifestStream = manifestEntry.getStream();
            // A null stream is reported as a PackageException instead of being passed to the XML
            // loader.
            if (manifestStream == null) {
                throw new PackageException(StringHelper.concat(new String[]{"manifestStream is null when reading \"",
                            "/META-INF/manifest.xml",
                            "\" relationships part"}));
            }


        {
            try  {
                XmlReader reader = XmlUtil.loadDocument(new ReaderStream(manifestStream, true), resolver, 
                                null, null, false);

                // The outer loop skips nodes until it reaches the start of the manifest root
                // element in the ODF manifest namespace.
                while (reader.read()) //<manifest:manifest>
                {
                    // Node type 1 is an element start, and both the namespace and the local name
                    // must match.
                    if (reader.getNodeType() == 1 && "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0".equals(reader.getNamespaceUri()) && "manifest".equals(reader.getLocalName())) {
                        // The inner loop stops at the manifest end tag, node type 15, or when the
                        // reader runs out of nodes.
                        while (reader.read()) //<manifest:file-entry>
                        {
                            //</manifest:manifest> end of block
                            if (reader.getNodeType() == 15 && "manifest".equals(reader.getLocalName())) {
                                break;
                            }

                            // A file-entry is matched by local name only, and its namespace is not
                            // checked here.
                            if (reader.getNodeType() == 1 && "file-entry".equals(reader.getLocalName())) {
                                String mediaType = null;
                                String fullPath = null;
                                // The flag can only become true through a size attribute, and the
                                // encryption-data check below can clear it again.
                                boolean hasSomeEnryptionData = false;
                                while (reader.moveToNextAttribute()) //iteration over attributes of <manifest:file-entry/>
                                {
                                    switch (ManifestReader.manifestFields.lookup(reader.getLocalName())) {
                                        case 0: 
                                            mediaType = reader.getValue();
                                            break;
                                        case 1: 
                                            // For example, full-path "content.xml" becomes
                                            // "/content.xml", which is the form used for the part
                                            // names compared below.
                                            fullPath = StringHelper.concat(new Object[]{Character.valueOf('/'), reader.getValue()});
                                            break;
                                        case 2:
                                            hasSomeEnryptionData = true;
                                            break;
                                    }
                                }
                                // After the attributes are read, skip moves the reader onward. The
                                // flag then survives only if the node reached is an
                                // encryption-data element in the current namespace and a size
                                // attribute was present.
                                reader.skip();

                                if (reader.isElement("encryption-data", reader.getNamespaceUri()) && hasSomeEnryptionData) {
                                    hasSomeEnryptionData = true;
                                } else {
                                    hasSomeEnryptionData = false;
                                }

                                // This is a linear search over every part that takes the first
                                // part whose name equals fullPath. If no part matches, the
                                // manifest entry is ignored.
                                Iterator<ZipPart> enumerator = uriToContentTypeEntry.getValues().iterator();
                                ZipPart entry = null;
                                try {
                                    while (enumerator.hasNext()) {
                                        ZipPart cur = enumerator.next();
                                        if (StringHelper.equals(cur.getName(), fullPath)) {
                                            entry = cur;
                                            break;
                                        }
                                    }
                                } finally {
                                    // The iterator is disposed when it implements IDisposable,
                                    // even if the search throws.
                                    if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                                        ((IDisposable) enumerator).dispose();
                                    }
                                }
                            
                            // Unless mediaType is the empty string, it is copied onto the part. An
                            // empty media-type on a path ending in .wmf, in any case such as
                            // "/Pictures/A.WMF", gives image/x-wmf. Any other empty value leaves
                            // the part's type unchanged.
                            if (entry != null) {
                                    if (!"".equals(mediaType)) {
                                        entry.setMediaType(mediaType);
                                    } else if (StringHelper.equals(StringHelper.toLowerCase(FileExtension.getExtension(fullPath)), ".wmf")) {
                                        entry.setMediaType("image/x-wmf");
                                    }
                                    // The flag is written on every matched part, so a part without
                                    // encryption data is set to not encrypted.
                                    entry.setEncrypted(hasSomeEnryptionData);
                                }
                            }
                        }
                    }
                }
            }  catch (RuntimeException e) {
                // The error is wrapped with the manifest path, and the original exception is kept
                // as the cause.
                throw new PackageException(StringHelper.concat(new String[]{"Error reading \"",
                            "/META-INF/manifest.xml",
                            "\" relationships part"}), e);
            } 
        }
        

        // This line is reached only after the whole manifest has been read without error.
        manifestEntry.setKeepData(true);
    }
}
