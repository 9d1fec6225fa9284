/*
 * Reads a document description stored as XML into a Document2 object tree. open locates the source
 * through PdfUtils.findResource, opens a stream and hands it to load. load parses the XML and
 * passes the first top-level element named Document to parse. populate then dispatches each child
 * of that element by name: CommonData, Permissions and VPreferences go to their own parse methods,
 * the Pages, Outlines, Actions and Bookmarks arrays are built by parsing every grandchild, and
 * Annotations, CustomTags, Attachments and Extensions are kept as inner text. Fields whose element
 * is missing stay null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Content of a document's root "Document" XML element.
 */
public class Document2 {
    /**
     * Set from the CommonData child; null when the Document element has none.
     */
    private CommonData commonData;
    private LocationReference[] pages;
    private OutlineItem[] outlines;
    private Permissions permissions;
    private LinkAction[] actions;
    private ViewerPreferences viewerPreferences;
    private NamedDestination2[] bookmarks;
    /**
     * Raw inner text of the Annotations element, or null when that element is absent.
     */
    private String annotations;
    private String customTags;
    private String attachments;
    private String extensions;

    /**
     * Returns the document's common data.
     */
    public final CommonData getCommonData() {
        return commonData;
    }

    final void setCommonData(CommonData value) {
        commonData = value;
    }

    /**
     * Returns the document's page references.
     */
    public final LocationReference[] getPages() {
        return pages;
    }

    final void setPages(LocationReference[] value) {
        pages = value;
    }

    final OutlineItem[] getOutlines() {
        return outlines;
    }

    final void setOutlines(OutlineItem[] value) {
        outlines = value;
    }

    final Permissions getPermissions() {
        return permissions;
    }

    final void setPermissions(Permissions value) {
        permissions = value;
    }

    final LinkAction[] getActions() {
        return actions;
    }

    final void setActions(LinkAction[] value) {
        actions = value;
    }

    final ViewerPreferences getViewerPreferences() {
        return viewerPreferences;
    }

    final void setViewerPreferences(ViewerPreferences value) {
        viewerPreferences = value;
    }

    final NamedDestination2[] getBookmarks() {
        return bookmarks;
    }

    final void setBookmarks(NamedDestination2[] value) {
        bookmarks = value;
    }

    /**
     * Returns top level annotations in plain text format.
     */
    public final String getAnnotations() {
        return annotations;
    }

    final void setAnnotations(String value) {
        annotations = value;
    }

    final String getCustomTags() {
        return customTags;
    }

    final void setCustomTags(String value) {
        customTags = value;
    }

    final String getAttachments() {
        return attachments;
    }

    final void setAttachments(String value) {
        attachments = value;
    }

    final String getExtensions() {
        return extensions;
    }

    final void setExtensions(String value) {
        extensions = value;
    }

    /**
     * Opens document with the specified name from the specific location.
     *
     * @param location     Document location
     * @param fileName     Document name
     * @param nameVariants Alternative document names
     * @return the parsed document, or null if it is not found
     */
    public static Document2 open(DocumentLocation location, String fileName, String... nameVariants) {
        // The primary name and its alternatives both go to the lookup; a null result means no
        // matching resource, which reaches the caller as a null document rather than an exception.
        DocumentSource dataSource = PdfUtils.findResource(location, fileName, nameVariants);
        if (dataSource == null) {
            return null;
        }

        ContentStream dataStream = dataSource.openStream();
        // The finally block disposes the stream whether load returns a document, returns null or
        // throws.
        try {
            return load(dataStream);
        } finally {
            if (dataStream != null) {
                dataStream.dispose();
            }
        }
    }

    static Document2 load(Stream stream) {
        XmlReader reader = new XmlReader();
        reader.load(stream);

        // Only the top-level nodes of the loaded XML are searched; a Document element nested
        // deeper is not found.
        Iterator enumerator = reader.getChildNodes().iterator();
        try {
            while (enumerator.hasNext()) {
                XmlNode node = (XmlNode) enumerator.next();
                if (StringHelper.equals(node.getName(), "Document", (short) 5)) {
                    // Returning from inside the try still runs the finally block, so the iterator
                    // is disposed on this path too; any later Document siblings are ignored.
                    return parse(node);
                }
            }
        } finally {
            if (TypeConverter.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        // Reached when no top-level node is named Document.
        return null;
    }

    static Document2 parse(XmlNode node) {
        Document2 document = new Document2();
        populate(node, document);
        return document;
    }

    /**
     * Each recognised child replaces the matching field, so when a name repeats the last
     * occurrence wins; a second Pages element, for example, replaces the first array instead of
     * adding to it. Children with unrecognised names are ignored.
     */
    private static void populate(XmlNode node, Document2 document) {
        Iterator enumerator = node.getChildNodes().iterator();
        try {
            while (enumerator.hasNext()) {
                XmlNode child = (XmlNode) enumerator.next();
                if (StringHelper.equals(child.getName(), "CommonData", (short) 5)) {
                    document.setCommonData(CommonData.parse(child));
                } else if (StringHelper.equals(child.getName(), "Pages", (short) 5)) {
                    GenericList result = new GenericList();
                    // Every child of Pages goes to LocationReference.parse without a name check,
                    // so the array holds one entry per child node in document order. An empty
                    // Pages element gives an empty array, not null.
                    Iterator enumerator2 = child.getChildNodes().iterator();
                    try {
                        while (enumerator2.hasNext()) {
                            result.addItem(LocationReference.parse((XmlNode) enumerator2.next()));
                        }
                    } finally {
                        if (TypeConverter.isInstance(enumerator2, Disposable.class)) {
                            ((Disposable) enumerator2).dispose();
                        }
                    }
                    document.setPages(((LocationReference[]) result.toArray(new LocationReference[0])));
                } else if (StringHelper.equals(child.getName(), "Outlines", (short) 5)) {
                    GenericList result = new GenericList();
                    // Built like Pages: one OutlineItem per child node, in document order, and an
                    // empty array when Outlines has no children.
                    Iterator enumerator3 = child.getChildNodes().iterator();
                    try {
                        while (enumerator3.hasNext()) {
                            result.addItem(OutlineItem.parse((XmlNode) enumerator3.next()));
                        }
                    } finally {
                        if (TypeConverter.isInstance(enumerator3, Disposable.class)) {
                            ((Disposable) enumerator3).dispose();
                        }
                    }
                    document.setOutlines(((OutlineItem[]) result.toArray(new OutlineItem[0])));
                } else if (StringHelper.equals(child.getName(), "Permissions", (short) 5)) {
                    // The call is qualified with this package's name, so it resolves to the
                    // catalog Permissions class.
                    document.setPermissions(com.belvovio.signature.internal.c.a.pd.internal.catalog.Permissions.parse(child));
                } else if (StringHelper.equals(child.getName(), "Actions", (short) 5)) {
                    GenericList result = new GenericList();
                    Iterator enumerator7 = child.getChildNodes().iterator();
                    try {
                        while (enumerator7.hasNext()) {
                            // Each child is parsed by LinkAction from the annotation3 package, not
                            // by a catalog type.
                            result.addItem(LinkAction.parse((XmlNode) enumerator7.next()));
                        }
                    } finally {
                        if (TypeConverter.isInstance(enumerator7, Disposable.class)) {
                            ((Disposable) enumerator7).dispose();
                        }
                    }
                    document.setActions(((LinkAction[]) result.toArray(new LinkAction[0])));
                } else if (StringHelper.equals(child.getName(), "VPreferences", (short) 5)) {
                    // The element is named VPreferences; ViewerPreferences.parse turns its
                    // children into mode, layout, tab, hide-flag and zoom settings.
                    document.setViewerPreferences(ViewerPreferences.parse(child));
                } else if (StringHelper.equals(child.getName(), "Bookmarks", (short) 5)) {
                    GenericList result = new GenericList();
                    Iterator enumerator9 = child.getChildNodes().iterator();
                    try {
                        while (enumerator9.hasNext()) {
                            result.addItem(NamedDestination2.parse((XmlNode) enumerator9.next()));
                        }
                    } finally {
                        if (TypeConverter.isInstance(enumerator9, Disposable.class)) {
                            ((Disposable) enumerator9).dispose();
                        }
                    }
                    document.setBookmarks(((NamedDestination2[]) result.toArray(new NamedDestination2[0])));
                } else if (StringHelper.equals(child.getName(), "Annotations", (short) 5)) {
                    // Annotations, CustomTags, Attachments and Extensions are stored as the
                    // element's inner text with no further parsing.
                    document.setAnnotations(child.getInnerText());
                } else if (StringHelper.equals(child.getName(), "CustomTags", (short) 5)) {
                    document.setCustomTags(child.getInnerText());
                } else if (StringHelper.equals(child.getName(), "Attachments", (short) 5)) {
                    document.setAttachments(child.getInnerText());
                } else if (StringHelper.equals(child.getName(), "Extensions", (short) 5)) {
                    document.setExtensions(child.getInnerText());
                }
            }
        } finally {
            // Disposes the outer iterator after all children are handled; each list branch
            // disposes its own inner iterator in a separate finally block.
            if (TypeConverter.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }
}
