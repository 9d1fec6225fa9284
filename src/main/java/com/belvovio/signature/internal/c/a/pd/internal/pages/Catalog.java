package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.optionalcontent.OptionalContentProperties;
import com.belvovio.signature.internal.c.a.pd.internal.outline.AcroFormReference;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.XmpPacket;

/**
 * The document catalog of a PDF document.
 */
public interface Catalog extends ContentStream {
    /**
     * Gets the root pages node.
     */
    PdfDictionary2 getPages();

    /**
     * Gets the outlines entry.
     */
    PdfName2 getOutlines();

    /**
     * Sets the outlines entry.
     */
    void setOutlines(PdfName2 outlines);

    /**
     * Gets the page layout.
     */
    PageLayout getPageLayout();

    /**
     * Gets version of the document.
     */
    int getVersion();

    /**
     * Sets version of the document.
     */
    void setVersion(int version);

    /**
     * Gets the metadata.
     */
    PdfDictionary2 getMetadata();

    /**
     * Gets the viewer preferences.
     */
    PdfObjectList getViewerPreferences();

    /**
     * Gets the open action.
     */
    PdfObject getOpenAction();

    /**
     * Sets the open action.
     */
    void setOpenAction(PdfObject openAction);

    /**
     * Gets the threads dictionary.
     */
    PdfDictionary2 getThreads();

    /**
     * Gets the name dictionary.
     */
    NameTree getNameDictionary();

    /**
     * Gets the AcroForm of the document.
     */
    AcroFormReference getAcroForm();

    /**
     * Gets StructTreeRoot of the document.
     */
    PdfDictionary2 getStructTree();

    /**
     * Gets the document info.
     */
    ContentStream getDocumentInfo();

    /**
     * Gets the page mode.
     */
    CMapTable getPageMode();

    /**
     * Sets the page mode.
     */
    void setPageMode(CMapTable pageMode);

    /**
     * Gets document optional content properties.
     */
    XmpPacket getOcProperties();

    void setOcPropertiesChecked(XmpPacket ocProperties, boolean isCreate);

    /**
     * Sets document optional content properties.
     */
    void setOcProperties(XmpPacket value);

    /**
     * Gets the optional content properties.
     */
    OptionalContentProperties getPermissions();

    PdfDictionary2 getPageLabelsTree();

    void setRawData(byte[] rawData, boolean isFromHybridXref);

    Object getOwner();

    void flush();

    void setNamedEntry(String key, PdfObject value);

    NameTree getOrCreateNameTree(boolean isCreate);
}
