/*
 * Drives the sequential writing of a PDF file to a stream. Construction validates the options,
 * creates the shared PdfContext, the writer, the annotation collection, the info object and the
 * catalog, and writes the header line at once. Pages are then written one at a time: startPage
 * opens a page and adds it to the page tree, and endPage flushes and writes it. close writes the
 * annotations, document info, catalog and trailer in that order, then the end marker, and may
 * close the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.encryption2.StandardSecurityHandler;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.forms.AcroForm;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5Hash;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

public class PdfDocument {
    /**
     * Only set through initialize, which every constructor here calls with false.
     */
    private boolean flushAtEnd;
    private boolean finished;
    /**
     * True only for the file-name constructor, whose stream this class opened itself. close then
     * closes that stream, while caller-supplied streams are left open.
     */
    private boolean ownsStream;
    private byte[] documentId;
    private PdfWriter writer;

    private PdfPage currentPage;
    private AnnotationCollection2 annotations;
    private DocumentInfo2 documentInfo;
    private Catalog catalog;
    private PdfContext context;
    private StandardSecurityHandler securityHandler;
    private TextFormatSettings textSettings = new TextFormatSettings();

    public PdfDocument(String fileName, PdfWriterOptions options) {
        BitTest.requireNonNull(fileName, "fileName");
        initialize(FileStreams.openFile(fileName), options, false);
        ownsStream = true;
    }

    public PdfDocument(Stream stream, PdfWriterOptions options) {
        this(stream, options, 0);
    }

    public PdfDocument(Stream stream, PdfWriterOptions options, int startId) {
        initialize(stream, options, false, startId);
    }

    /**
     * Writes into an in-memory stream, which can be retrieved through getStream.
     */
    public PdfDocument(PdfWriterOptions options) {
        this(new MemoryStream2(), options);
    }

    public void close() {
        // A second call returns at once, so nothing is written twice.
        if (finished) {
            return;
        }

        annotations.write(writer);
        documentInfo.write(writer);
        catalog.write(writer);
        // The writer position at this moment, before any trailer bytes are written, becomes the
        // startxref value.
        writeTrailer(writer.getPosition());

        writer.writeLine("%%EOF");

        if (flushAtEnd) {
            writer.flushBuffer();
        }

        if (ownsStream) {
            writer.getStream().close();
        }

        finished = true;
    }

    public void startPage(float width, float height) {
        startPage(width, height, 0);
    }

    public void startPage(float width, float height, int pageIndex) {
        // Only one page can be open at a time; endPage must run before the next startPage.
        if (currentPage != null) {
            throw new InvalidOperationException2("Cannot start a new page while another page is not finished.");
        }

        // The page takes the id mapped to pageIndex - 1 in the context's id map, or 0 when that
        // key is absent. The two-argument overload passes index 0 and so looks up key -1.
        currentPage = new PdfPage(context, width, height, context.getIdMap().containsKey(pageIndex - 1)? context.getIdMap().get(pageIndex - 1): 0);
        catalog.getPages().addPage(currentPage.getReference());
        // Called after addPage, so the page count seen inside is 1 exactly while the first page is
        // being started.
        initSecurityHandler();
        afterPageStart();
    }

    public void startPage(SizeF2 size, int pageIndex) {
        startPage(size.getWidth(), size.getHeight(), pageIndex);
    }

    public void endPage() {
        if (currentPage == null) {
            throw new InvalidOperationException2("No page to end.");
        }

        // Clearing currentPage after the write is what allows the next startPage to succeed.
        currentPage.flush();
        currentPage.write(writer);
        currentPage = null;
    }

    // The encryption dictionary is written once, together with the first page.
    private void initSecurityHandler() {
        if (!context.getSettings().hasEncryption()) {
            return;
        }
        if (catalog.getPages().getPageCount() != 1) {
            return;
        }
        securityHandler = new StandardSecurityHandler(context, getDocumentId());
        securityHandler.write(writer);
    }

    private void afterPageStart() {
    }

    private void initialize(Stream stream, PdfWriterOptions options, boolean flushAtEnd) {
        initialize(stream, options, flushAtEnd, 0);
    }

    private void initialize(Stream stream, PdfWriterOptions options, boolean flushAtEnd, int startId) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        if (options == null) {
            throw new ArgumentNullException2("options");
        }

        // Options are validated before any object is created or any byte is written, so invalid
        // options leave no header in the stream.
        options.validate();

        this.flushAtEnd = flushAtEnd;
        // The context is created before the objects because DocumentInfo2 takes it and draws its
        // object number from it.
        context = new PdfContext(this, options, startId);
        writer = new PdfWriter(stream);
        annotations = new AnnotationCollection2();
        documentInfo = new DocumentInfo2(context);
        catalog = new Catalog(context);
        // Tagged output gets version 1.4 plus a binary marker comment; otherwise the header
        // declares 1.5.
        if (context.isTagged()) {
            writer.writeLine("%PDF-1.4");
            // comment line with high-bit bytes marking the file as binary
            writer.writeByte((byte)0x25);
            writer.writeByte((byte)0xC8);
            writer.writeByte((byte)0xC9);
            writer.writeByte((byte)0xCA);
            writer.writeByte((byte)0xCB);
            writer.writeLine("");
        } else {
            writer.writeLine("%PDF-1.5");
        }
    }

    private void writeTrailer(int startXref) {
        writer.writeLine("trailer");
        writer.beginDictionary();

        writer.writeEntry("/Size", writer.getObjectCount());
        writer.writeEntry("/Info", documentInfo.getReference());
        writer.writeEntry("/Root", catalog.getReference());
        if (context.getSettings().hasEncryption()) {
            writer.writeEntry("/Encrypt", securityHandler.getReference());
        }
        // The file identifier is written only for tagged or encrypted documents. Both array
        // entries hold the same hex string of the document id.
        if (context.isTagged() || context.getSettings().hasEncryption()) {
            writer.writeEntry("/ID", StringHelper.format("[<{0}><{0}>]", BitTest.toHexString(getDocumentId())));
        }

        writer.endDictionary();
        writer.writeNewLine();
        writer.writeLine("startxref");
        writer.writeLine(ValueConverter.formatIntInvariant(startXref));
    }

    // File identifier: a hash of the document info fields, computed once.
    private byte[] getDocumentId() {
        // The id is computed once and cached, so later changes to the text settings do not alter
        // it. With encryption enabled, the first call comes from initSecurityHandler on the first
        // page.
        if (documentId != null) {
            return documentId;
        }

        // Joins caption, body, note, header, subtitle, footer and the two dates in ISO 8601 form
        // with slashes. It then hashes the bytes from EncodingHelper's encoding with MD5, giving a
        // 16-byte id.
        String s = StringHelper.format("{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}",
                textSettings.getCaption(),
                textSettings.getBody(),
                textSettings.getNote(),
                textSettings.getHeader(),
                textSettings.getSubtitle(),
                textSettings.getFooter(),
                ValueConverter.formatIso8601(textSettings.getSecondaryStyle().toDateTime()),
                ValueConverter.formatIso8601(textSettings.getTertiaryStyle().toDateTime()));
        documentId = MD5Hash.getInstance().computeHash(EncodingHelper.getEncoding().getBytes(s));
        return documentId;
    }

    public Stream getStream() {
        return writer.getStream();
    }

    public TextFormatSettings getTextSettings() {
        return textSettings;
    }

    /**
     * Replacing the settings after the id has been computed does not change the cached id.
     */
    public void setTextSettings(TextFormatSettings textSettings) {
        this.textSettings = textSettings;
    }

    public StandardSecurityHandler getSecurityHandler() {
        return securityHandler;
    }

    public PdfContext getContext() {
        return context;
    }

    public int getPageLayout() {
        return catalog.getPageLayout();
    }

    public void setPageLayout(int value) {
        catalog.setPageLayout(value);
    }

    public int getPageMode() {
        return catalog.getPageMode();
    }

    public void setPageMode(int value) {
        catalog.setPageMode(value);
    }

    public AcroForm getAcroForm() {
        return catalog.getAcroForm();
    }

    public PdfPage getCurrentPage() {
        return currentPage;
    }

    public AnnotationCollection2 getAnnotations() {
        return annotations;
    }

    /**
     * Resources are held by the catalog's pages node.
     */
    public ResourceRegistry getResources() {
        return getPages().getResources();
    }

    public Outlines getOutlines() {
        return catalog.getOutlines();
    }

    public PagesNode getPages() {
        return catalog.getPages();
    }

    public ViewerPreferences getViewerPreferences() {
        return catalog.getViewerPreferences();
    }
}
