/*
 * Holds twelve shared PdfMetadataSignature instances for standard PDF metadata tags, built once in
 * the static initializer and returned by static getters. Each starts with an empty string value,
 * which assignValue types as STRING, and a tag prefix of xmp, pdf or dc that getQualifiedName
 * joins with the name.
 */
package com.belvovio.signature.legacy.domain.signatures.metadata;

import com.belvovio.signature.utils.common.Public;

/// <summary>
/// Standard Metadata tag names.
/// </summary>
public class PdfMetadataSignatures 
{
    /**
     * The getters hand out these same instances rather than copies, so a setValue on one is seen
     * by every later caller; deepClone(newValue) gives an independent instance with the same name
     * and prefix.
     */
    private static PdfMetadataSignature author;
    private static PdfMetadataSignature createDate;
    private static PdfMetadataSignature metadataDate;
    private static PdfMetadataSignature creatorTool;
    private static PdfMetadataSignature modifyDate;
    private static PdfMetadataSignature producer;
    private static PdfMetadataSignature entry;
    private static PdfMetadataSignature keywords;
    private static PdfMetadataSignature title;
    private static PdfMetadataSignature subject;
    private static PdfMetadataSignature description;
    private static PdfMetadataSignature creator;

    static {
        // Names without a colon are qualified with the prefix, so Author becomes xmp:Author.
        author = new PdfMetadataSignature("Author", "", "xmp");
        createDate = new PdfMetadataSignature("CreateDate", "", "xmp");
        metadataDate = new PdfMetadataSignature("MetadataDate", "", "xmp");
        creatorTool = new PdfMetadataSignature("CreatorTool", "", "xmp");
        modifyDate = new PdfMetadataSignature("ModifyDate", "", "xmp");
        // Producer and Keywords use the pdf prefix, so getQualifiedName gives pdf:Producer and
        // pdf:Keywords.
        producer = new PdfMetadataSignature("Producer", "", "pdf");
        entry = new PdfMetadataSignature("Entry", "", "xmp");
        keywords = new PdfMetadataSignature("Keywords", "", "pdf");
        // The dc names are lowercase and used as written, giving dc:title, dc:subject,
        // dc:description and dc:creator.
        title = new PdfMetadataSignature("title", "", "dc");
        subject = new PdfMetadataSignature("subject", "", "dc");
        description = new PdfMetadataSignature("description", "", "dc");
        creator = new PdfMetadataSignature("creator", "", "dc");        
    }

    @Public
    public static PdfMetadataSignature getAuthor()
    {
      return author;
    }
    @Public
    public static PdfMetadataSignature getCreateDate()
    {
      return createDate;
    }
    @Public
    public static PdfMetadataSignature getMetadataDate()
    {
      return metadataDate;
    }
    @Public
    public static PdfMetadataSignature getCreatorTool()
    {
      return creatorTool;
    }
    @Public
    public static PdfMetadataSignature getModifyDate()
    {
      return modifyDate;
    }
    @Public
    public static PdfMetadataSignature getProducer()
    {
      return producer;
    }
    @Public
    public static PdfMetadataSignature getEntry()
    {
      return entry;
    }
    @Public
    public static PdfMetadataSignature getKeywords()
    {
      return keywords;
    }
    @Public
    public static PdfMetadataSignature getTitle()
    {
      return title;
    }
    @Public
    public static PdfMetadataSignature getSubject()
    {
      return subject;
    }
    @Public
    public static PdfMetadataSignature getDescription()
    {
      return description;
    }
    @Public
    public static PdfMetadataSignature getCreator()
    {
      return creator;
    }
}
