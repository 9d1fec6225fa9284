/*
 * Holds twelve static PdfMetadataSignature prototypes, one per PDF metadata property, each created
 * once when the class loads. Each is built from a property name, an empty string as its value and
 * a group string of "xmp", "pdf" or "dc". The static getters hand them out and share no other
 * state with one another.
 */
package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.utils.common.Public;

/**
 * Contains Metadata Signature prototypes for PDF documents.
 */
public class PdfMetadataSignatures {
    /**
     * Each field is created once and reused for the life of the class, so every caller reads the
     * same object.
     */
    private static PdfMetadataSignature author = new PdfMetadataSignature("Author", "", "xmp");
    private static PdfMetadataSignature createDate = new PdfMetadataSignature("CreateDate", "", "xmp");
    private static PdfMetadataSignature metadataDate = new PdfMetadataSignature("MetadataDate", "", "xmp");
    private static PdfMetadataSignature creatorTool = new PdfMetadataSignature("CreatorTool", "", "xmp");
    private static PdfMetadataSignature modifyDate = new PdfMetadataSignature("ModifyDate", "", "xmp");
    /**
     * Only Producer and Keywords use the "pdf" group string; every other property here uses "xmp"
     * or "dc".
     */
    private static PdfMetadataSignature producer = new PdfMetadataSignature("Producer", "", "pdf");
    private static PdfMetadataSignature entry = new PdfMetadataSignature("Entry", "", "xmp");
    private static PdfMetadataSignature keywords = new PdfMetadataSignature("Keywords", "", "pdf");
    /**
     * The four "dc" properties use lowercase names while the others start with a capital, and each
     * name is passed exactly as written.
     */
    private static PdfMetadataSignature title = new PdfMetadataSignature("title", "", "dc");
    private static PdfMetadataSignature subject = new PdfMetadataSignature("subject", "", "dc");
    private static PdfMetadataSignature description = new PdfMetadataSignature("description", "", "dc");
    private static PdfMetadataSignature creator = new PdfMetadataSignature("creator", "", "dc");

    /**
     * Returns the stored field itself rather than a new instance, so repeated calls yield the
     * identical object; the same holds for every getter below.
     */
    @Public
    public static PdfMetadataSignature getAuthor() {
        return PdfMetadataSignatures.author;
    }

    @Public
    public static PdfMetadataSignature getCreateDate() {
        return PdfMetadataSignatures.createDate;
    }

    @Public
    public static PdfMetadataSignature getMetadataDate() {
        return PdfMetadataSignatures.metadataDate;
    }

    @Public
    public static PdfMetadataSignature getCreatorTool() {
        return PdfMetadataSignatures.creatorTool;
    }

    @Public
    public static PdfMetadataSignature getModifyDate() {
        return PdfMetadataSignatures.modifyDate;
    }

    @Public
    public static PdfMetadataSignature getProducer() {
        return PdfMetadataSignatures.producer;
    }

    @Public
    public static PdfMetadataSignature getEntry() {
        return PdfMetadataSignatures.entry;
    }

    @Public
    public static PdfMetadataSignature getKeywords() {
        return PdfMetadataSignatures.keywords;
    }

    @Public
    public static PdfMetadataSignature getTitle() {
        return PdfMetadataSignatures.title;
    }

    @Public
    public static PdfMetadataSignature getSubject() {
        return PdfMetadataSignatures.subject;
    }

    @Public
    public static PdfMetadataSignature getDescription() {
        return PdfMetadataSignatures.description;
    }

    @Public
    public static PdfMetadataSignature getCreator() {
        return PdfMetadataSignatures.creator;
    }
}
