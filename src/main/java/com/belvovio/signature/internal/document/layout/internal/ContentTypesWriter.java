/*
 * Builds the [Content_Types].xml part of an OPC package from the content types of its parts. Parts
 * in categories 1 to 10 of the known-type table become Default entries keyed by file extension.
 * Parts in any other category become Override entries keyed by part name. Relationship parts are
 * covered by a fixed rels default instead. The new part is added to the package only after the
 * loop over the parts, so it does not list itself.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.util.Iterator;
import java.util.Map;

public final class ContentTypesWriter
{
    /**
     * writeContentTypes treats category 0 as relationships and 1 to 10 as Default types; the first
     * entry of this table is the relationships type.
     */
    private static final KeywordTable knownTypes;
    
    static {
        knownTypes = new KeywordTable("application/vnd.openxmlformats-package.relationships+xml", "image/bmp", "image/x-emf", "image/gif", "image/jpeg", "image/x-pcz", "image/png", "image/x-wmf", "application/vnd.openxmlformats-officedocument.obfuscatedFont", "application/vnd.openxmlformats-package.digital-signature-origin", "application/vnd.openxmlformats-package.digital-signature-certificate");
    }
    
    public static void writeContentTypes(final OpcPackage opcPackage, final boolean flag) throws Exception {
        final AttributeMap attributeMap = new AttributeMap<>();
        final AttributeMap attributeMap2 = new AttributeMap<>();
        for (final ContentPart contentPart : opcPackage.getParts()) {
            switch (ContentTypesWriter.knownTypes.categoryOf(contentPart.getContentType())) {
                case 0: {
                    // relationships are written below as a fixed default
                    continue;
                }
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10: {
                    attributeMap.put(contentPart.getExtension(), contentPart.getContentType());
                    continue;
                }
                // Any other category gets a per-part Override carrying the part name.
                default: {
                    attributeMap2.add(contentPart.getName(), contentPart.getContentType());
                    continue;
                }
            }
        }
        final ContentPart contentPart2 = new ContentPart("/[Content_Types].xml", "");
        opcPackage.getParts().add(contentPart2);
        final DocEventsWriter docEventsWriter = new DocEventsWriter(contentPart2.openStream(), flag);
        docEventsWriter.startElement("Types");
        docEventsWriter.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
        final Iterator defaultIterator = attributeMap.iterator();
        while (defaultIterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)defaultIterator.next();
            writeDefault((String)entry.getKey(), (String)entry.getValue(), docEventsWriter);
        }
        // These two defaults are written in every file, after the per-extension defaults and
        // before the overrides.
        writeDefault("rels", "application/vnd.openxmlformats-package.relationships+xml", docEventsWriter);
        writeDefault("xml", "application/xml", docEventsWriter);
        final Iterator overrideIterator = attributeMap2.iterator();
        while (overrideIterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)overrideIterator.next();
            writeOverride((String)entry.getKey(), (String)entry.getValue(), docEventsWriter);
        }
        docEventsWriter.close();
    }
    
    private static void writeDefault(final String extension, final String contentType, final DocEventsWriter docEventsWriter) {
        docEventsWriter.startChild("Default");
        docEventsWriter.writeAttribute("Extension", extension);
        docEventsWriter.writeAttribute("ContentType", contentType);
        docEventsWriter.endElement();
    }
    
    private static void writeOverride(final String partName, final String contentType, final DocEventsWriter docEventsWriter) {
        docEventsWriter.startChild("Override");
        docEventsWriter.writeAttribute("PartName", partName);
        docEventsWriter.writeAttribute("ContentType", contentType);
        docEventsWriter.endElement();
    }
}
