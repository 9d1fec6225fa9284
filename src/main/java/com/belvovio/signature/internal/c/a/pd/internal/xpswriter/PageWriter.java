/*
 * Writes a fixed-document XAML stream: the constructor opens a FixedDocument root, each beginPage
 * and endPage pair wraps one page in a PageContent element written by a fresh FixedPageWriter, and
 * close ends the document and then has the PartFileWriter write out collected font and image
 * files. beginPage must come before getCanvas or addImage, since the canvas writer is only created
 * there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpswriter;

import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.xps.StreamValueWriter;
import com.belvovio.signature.internal.c.a.pd.internal.xps.FixedPageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class PageWriter {
    /**
     * One-based page number passed to each FixedPageWriter; endPage increments it.
     */
    private int pageIndex = 1;
    private final StreamValueWriter xamlWriter;
    private FixedPageWriter canvasWriter;
    private final PartFileWriter partWriter;
    private final GenericList<String> resourceNames = new GenericList<String>();

    public PageWriter(Stream stream, String subfolder, String filePrefix) {
        this.xamlWriter = new StreamValueWriter(stream, true);
        this.partWriter = new PartFileWriter(subfolder, filePrefix);

        this.writeHeader();
    }

    public void close() {

        // The XAML end is written before the resource files.
        this.xamlWriter.writeEndDocument();
        this.partWriter.reset();
    }

    public void beginPage(float width, float height) {
        this.xamlWriter.writeStartElement("PageContent");
        this.canvasWriter = new FixedPageWriter(partWriter, xamlWriter, false);
        this.canvasWriter.beginPage(pageIndex, width, height);
    }

    public void endPage() {
        this.canvasWriter.endPage();
        this.xamlWriter.writeEndElement();
        pageIndex++;
    }

    public void addImage(Bookmark bookmark) {
        // Bookmarks are written once per name; a later bookmark with the same name is ignored, and
        // the list lookup is linear in the names seen.
        if (!this.resourceNames.contains(bookmark.getName())) {
            this.canvasWriter.writeMoveTo(this.partWriter.getBookmarkName(bookmark.getName()), bookmark.getPosition().copy());
            this.resourceNames.addItem(bookmark.getName());
        }
    }

    private void writeHeader() {
        this.xamlWriter.writeRootElement("FixedDocument");
        this.xamlWriter.writeAttribute("xmlns", "http://schemas.microsoft.com/winfx/2006/xaml/presentation");
    }

    public FixedPageWriter getCanvas() {
        return this.canvasWriter;
    }

    public TextFormatSettings getResources() {
        return partWriter.getResources();
    }
}
