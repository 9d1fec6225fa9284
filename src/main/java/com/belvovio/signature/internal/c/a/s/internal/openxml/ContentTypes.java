/*
 * Reads and writes the OPC content-types part, which maps package parts to MIME content types by
 * part name or by file extension. readContentTypes finds the "/[Content_Types].xml" entry in the
 * parts list and parses its Types element. It offers each child node to readOverride and
 * readDefault, which set content types on matching parts in that same list. writeContentTypes
 * works the other way: it picks one Default per extension that the parts agree on, writes an
 * Override for each part that differs from it, and stores the XML as a new package part.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.io.ByteStreamWrapper;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.util.TypeCheck;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceWriterBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Static helpers only; the sole shared state is the attribute keyword table.
 */
class ContentTypes
{
    /**
     * Index 0 is PartName, 1 ContentType and 2 Extension; the case labels in both readers depend
     * on this order.
     */
    private static final KeywordTable contentTypeKeys = new KeywordTable("PartName", "ContentType", "Extension");
    
    /**
     Load content types from the file.
     
     @param parts Parts list.
    */
    public static void readContentTypes(SortedList<String, RelationshipPart> parts)
    {
        // tryGetValue fills the one-element array as an out slot, which stays null when no entry
        // has this exact key.
        RelationshipPart[] tempOut_Part = new RelationshipPart[1];
        parts.tryGetValue("/[Content_Types].xml", tempOut_Part);
        RelationshipPart part = tempOut_Part[0];

        // A missing entry and a part without a stream both fail with PartParseException before any
        // parsing starts.
        if (part == null)
            throw new PartParseException("Can't find part \"/[Content_Types].xml\".");

        MemoryStream2 contentTypesStream = part.getStream();
        if (contentTypesStream == null)
            throw new PartParseException(StringHelper.concat(new String[]{
                    "contentTypesStream is null when reading \"",
                    "/[Content_Types].xml", "\" relationships part"}));

        try
        {
            OpcContentTypesPart contentTypesPart = new OpcContentTypesPart();

            XmlReader r = XmlUtil.loadDocument(new ByteStreamWrapper(contentTypesStream, true),
                    contentTypesPart.getSettings(),
                    contentTypesPart.getNamespaceMap(),
                    contentTypesPart.getRootName(),
                    contentTypesPart.isValidated());

            // node type 1 is an element, 15 an end element
            while (r.read())
            {
                // Only a Types element in the content-types namespace starts the scan; the outer
                // loop passes over everything else.
                if (r.getNodeType() == 1 &&
                    "http://schemas.openxmlformats.org/package/2006/content-types".equals(r.getNamespaceUri()) &&
                    "Types".equals(r.getLocalName()))
                {
                    // Runs until the end tag of Types or the end of input; each node in between
                    // goes to both handlers, and each handler ignores nodes that are not its own
                    // element.
                    while (r.read() && (r.getNodeType() != 15 || !"Types".equals(r.getLocalName())))
                    {
                        // readOverride assigns a type unconditionally, while readDefault skips
                        // parts whose ensureData() is not null.
                        readOverride(r, parts);
                        readDefault(r, parts);
                    }
                }
            }
        }
        catch (RuntimeException e)
        {
            // Any runtime failure during parsing, including one from the handlers, is rethrown as
            // PartParseException with the cause kept.
            throw new PartParseException(
                    StringHelper.concat(new String[]{"Error reading \"",
                            "/[Content_Types].xml", "\" relationships part"}), e);
        }

        // Reached only after a successful parse, when the content-types part itself is given its
        // own part type.
        part.setContentType(new OpcContentTypesPart());
        part.setKeepData(true);
    }

    /**
     Read Override part from reader.
     
     @param r Reader.
     @param parts Parts list.
    */
    private static void readOverride(XmlReader r, SortedList<String, RelationshipPart> parts)
    {
        if (r.getNodeType() == 1 && "Override".equals(r.getLocalName()))
        {
            String partName = null;
            String contentType = null;

            // Only PartName and ContentType are used here, so Extension and any other attribute
            // are ignored; a repeated attribute keeps its last value.
            while (r.moveToNextAttribute())
            {
                switch (contentTypeKeys.getKeywordIndex(r.getLocalName()))
                {
                    case 0:
                        partName = r.getValue();
                        break;
                    case 1:
                        contentType = r.getValue();
                        break;
                }
            }

            // An Override missing either attribute is dropped, and one naming a part that is not
            // in the list changes nothing; the raw string is mapped through ContentTypeRegistry
            // before it is set.
            if (partName != null && contentType != null)
            {
                if (parts.containsKey(partName))
                    parts.get_Item(partName).setContentType(ContentTypeRegistry.getContentType(contentType));
            }

            // Moves the reader past the whole element before control returns to the loop.
            r.skip();
        }
    }

    /**
     Read Default part from reader.
     
     @param r Reader.
     @param parts Parts list.
    */
    private static void readDefault(XmlReader r, SortedList<String, RelationshipPart> parts)
    {
        if (r.getNodeType() == 1 && "Default".equals(r.getLocalName()))
        {
            String extension = null;
            String contentType = null;

            while (r.moveToNextAttribute())
            {
                switch (contentTypeKeys.getKeywordIndex(r.getLocalName()))
                {
                    case 1:
                        contentType = r.getValue();
                        break;
                    case 2:
                        // Part names are lowercased below as well, so matching ignores case:
                        // Extension "XML" becomes ".xml" and matches "/word/Document.XML".
                        extension = StringHelper.toLowerInvariant(r.getValue());
                        break;
                }
            }

            if (extension != null && contentType != null)
            {
                String dottedExtension = StringHelper.concat(new String[]{".", extension});
                String defaultPartContentType = contentType;

                Iterator iterator = parts.getValues().iterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        RelationshipPart part = (RelationshipPart) iterator.next();
                        // Only parts whose ensureData() returns null take this default; the others
                        // keep the type they already have.
                        if (part.ensureData() == null)
                        {
                            String name = StringHelper.toLowerInvariant(part.getName());
                            // Suffix match on the full name, so "xml" covers "/a/b.rels.xml" but
                            // not "/a/xml".
                            if (StringHelper.endsWith(name, dottedExtension))
                                part.setContentType(ContentTypeRegistry.getContentType(defaultPartContentType));
                        }
                    }
                }
                finally
                {
                    // The iterator is disposed only when it implements IDisposable, and the
                    // finally block runs even if setting a type throws.
                    if (TypeCheck.isInstance(iterator, IDisposable.class))
                        ((IDisposable) iterator).dispose();
                }
            }

            // As in readOverride, the reader skips the element whether or not it was applied.
            r.skip();
        }
    }

    /**
     Write content types to the new part to the file.
    */
    public static void writeContentTypes(OpcPackage opcPackage)
    {
        // Holds the whole document, and the finally block disposes it whether or not writing
        // succeeds.
        MemoryStream2 contentTypesStream = new MemoryStream2();
        try
        {
            XmlNamespaceWriterBase w = new XmlNamespaceWriterBase(contentTypesStream, Encoding2.getUtf8());

            w.setIndentation(4);
            // The argument follows the package's standalone flag: 1 when set, 0 otherwise.
            w.writeStartDocument(opcPackage.isStandalone() ? 1 : 0);
            w.setIndent(true);

            w.writeStartElement("Types");
            w.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");

            // add a default for each extension
            Dictionary<String, String> extensionDefaultMap = new Dictionary<>();
            // First pass: each extension maps to the type of the first part that has it, or to ""
            // once another part with that extension has a different type, compared ignoring case.
            // For example, "/a.xml" typed X and "/b.xml" typed Y leave ".xml" mapped to "".
            for (RelationshipPart part : opcPackage.getParts())
            {
                String name = part.getName();
                int indexOfDot = name.lastIndexOf('.');
                if (indexOfDot >= 0)
                {
                    // The extension runs from the last '.' in the whole name and keeps the dot.
                    // For example, "/word/document.xml" gives ".xml".
                    String ext = StringHelper.toLowerInvariant(StringHelper.substring(name, indexOfDot));
                    String[] tempOut_DefaultContentType = {null};
                    boolean needsDefault = !extensionDefaultMap.tryGetValue(ext, tempOut_DefaultContentType);
                    String defaultContentType = tempOut_DefaultContentType[0];
                    if (needsDefault)
                        extensionDefaultMap.set_Item(ext, part.ensureData().getValue());
                    else if (!"".equals(defaultContentType) &&
                        !StringHelper.equalsIgnoreCase(defaultContentType, part.ensureData().getValue()))
                        extensionDefaultMap.set_Item(ext, "");
                }
            }

            // Second pass: one Default per extension whose type was agreed, with the leading dot
            // dropped, so ".png" is written as Extension "png".
            Iterator iterator = extensionDefaultMap.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    KeyValuePair<String, String> pair = (KeyValuePair<String, String>) iterator.next();
                    String contentType = pair.getValue();
                    String ext = StringHelper.toLowerInvariant(pair.getKey());
                    // A conflicting extension gets no Default, except ".xml", which is written
                    // with "application/xml".
                    if (!"".equals(contentType))
                    {
                        w.writeStartElement("Default");
                        w.writeAttribute("Extension", StringHelper.substring(pair.getKey(), 1));
                        w.writeAttribute("ContentType", contentType);
                        w.writeEndElement();
                    }
                    else if (".xml".equals(ext))
                    {
                        w.writeStartElement("Default");
                        w.writeAttribute("Extension", StringHelper.substring(pair.getKey(), 1));
                        w.writeAttribute("ContentType", "application/xml");
                        w.writeEndElement();
                    }
                }
            }
            finally
            {
                if (TypeCheck.isInstance(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }

            for (RelationshipPart part : opcPackage.getParts())
            {
                String name = part.getName();
                int indexOfDot = name.lastIndexOf('.');
                String defaultType = "";
                // A name with no dot has no extension entry, so it is compared against
                // "application/xml", and such a part with that type gets no Override.
                if (indexOfDot < 0)
                    defaultType = "application/xml";
                else
                    defaultType = extensionDefaultMap.get_Item(StringHelper.toLowerInvariant(StringHelper.substring(name, indexOfDot)));

                // The comparison uses the map value, not the Default written above; for a
                // conflicting extension the expected type is "", so every such part with a
                // non-empty type gets an Override.
                if (!StringHelper.equalsIgnoreCase(defaultType, part.ensureData().getValue()))
                {
                    w.writeStartElement("Override");
                    w.writeAttribute("PartName", name);
                    w.writeAttribute("ContentType", part.ensureData().getValue());
                    w.writeEndElement();
                }
            }

            w.writeEndElement();
            w.writeEndDocument();
            // Flushing before toArray ensures all buffered XML is in the stream when its bytes are
            // copied.
            w.flush();

            // The new part is created after both loops over the parts, so it is not listed in its
            // own content.
            opcPackage.createPart("/[Content_Types].xml", null, new OpcContentTypesPart()).setBytes(contentTypesStream.toArray());
        }
        finally
        {
            if( contentTypesStream != null)
                contentTypesStream.dispose();
        }
    }
}
