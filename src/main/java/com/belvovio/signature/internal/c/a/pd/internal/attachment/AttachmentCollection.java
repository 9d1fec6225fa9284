package com.belvovio.signature.internal.c.a.pd.internal.attachment;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Represents the attachments of a document.
 */
class AttachmentCollection {

    /**
     * Gets the attachments of a document.
     */
    private Attachment[] attachments;

    /**
     * Gets the attachments of a document.
     */
    final Attachment[] getAttachments() {
        return attachments;
    }

    /**
     * Gets the attachments of a document.
     */
    final void setAttachments(Attachment[] value) {
        attachments = value;
    }

    /**
     * Loads the attachments information from the specific document.
     *
     * @param dataSource     - The data source of the document to load the information from.
     * @param baseFolderName - The base folder name.
     * @param partName       - The part name which has attachments tag.
     * @return the found attachments, or null if the part is missing.
     */
    static AttachmentCollection loadFromDocument(DocumentLocation dataSource, String baseFolderName, String... partName) {
        // A missing part gives null rather than an empty collection, so callers must check for
        // null.
        DocumentSource attachmentContainer = PdfUtils.findResource(dataSource, baseFolderName, partName);
        if (attachmentContainer == null) {
            return null;
        }

        // The stream is disposed even when parsing throws.
        ContentStream attachmentStream = attachmentContainer.openStream();
        try {
            return loadFromStream(attachmentStream);
        } finally {
            if (attachmentStream != null) {
                attachmentStream.dispose();
            }
        }
    }

    /**
     * This method reads object from stream
     *
     * @param stream The stream.
     * @return AttachmentCollection object instance.
     */
    static AttachmentCollection loadFromStream(Stream stream) {
        // Only top-level nodes are searched, and the first "Attachments" node wins. If there is
        // none, the result is null.
        XmlReader reader = new XmlReader();
        reader.load(stream);

        Iterator iterator = reader.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                if (StringHelper.equals(node.getName(), "Attachments", (short) 5)) {
                    return fromNode(node);
                }
            }

            return null;
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Reads information from xml document.
     *
     * @param attachmentsNode - Xml node.
     * @return AttachmentCollection object instance.
     */
    static AttachmentCollection fromNode(XmlNode attachmentsNode) {
        AttachmentCollection collection = new AttachmentCollection();
        readAttachments(attachmentsNode, collection);
        return collection;
    }

    /**
     * Only "Attachment" children are read, in document order. With no such children the result is
     * an empty array, not null.
     */
    private static void readAttachments(XmlNode attachmentsNode, AttachmentCollection collection) {
        GenericList<Attachment> attachments = new GenericList<Attachment>();

        Iterator iterator = attachmentsNode.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                if (StringHelper.equals(node.getName(), "Attachment", (short) 5)) {
                    Attachment attachment = Attachment.read(node);
                    attachments.addItem(attachment);
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        collection.setAttachments(attachments.toArray(new Attachment[0]));
    }
}
