/*
 * Writes a PDF file to a stream in sequence. The constructor writes the header line, pages are
 * emitted one at a time between startPage and endPage, and close appends the registered objects,
 * the info dictionary, the catalog, the cross-reference table and the trailer. Calls must keep
 * that order, because only one page may be open at a time and close finishes the file. When the
 * version enables encryption, the encryption dictionary is built and written as the first page
 * starts. The document ID is derived from the info fields, computed once, and shared by the
 * encryption keys and the trailer.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.TextFormat;
import com.belvovio.signature.internal.c.a.i.internal.conversion.InvariantConverter;
import com.belvovio.signature.internal.c.a.i.internal.crypto.MD5;
import com.belvovio.signature.internal.c.a.i.internal.files.FileHelper;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.runtime.StringHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class PdfDocumentWriter implements IDisposable
{
    /**
     * Set by close, so that a second call returns at once instead of appending the file end again.
     */
    private boolean closed;
    private DocumentInfoObject infoDict;
    private DocumentCatalog catalog;
    private PdfWriter writer;
    private StandardEncryption encryption;
    private AnnotationCollection2 xrefTable;
    private DocumentContext options;
    private PageContentWriter2 currentPage;
    private TextFormat documentInfo = new TextFormat();
    /**
     * Cached MD5 of the document info fields. It is computed on first need and then reused.
     */
    private byte[] idBytes;
    /**
     * True only for the file-name constructor, where this class created the stream and so must
     * close it.
     */
    private boolean ownsStream;

    public PdfDocumentWriter(String fileName, PdfWriterOptions options)
    {
        IndexUtils.checkArgument(fileName, "fileName");
        initialize(FileHelper.create(fileName), options, true);
    }

    public PdfDocumentWriter(Stream stream, PdfWriterOptions options)
    {
        initialize(stream, options, false);
    }

    /**
     * Writes into a new MemoryStream that close leaves open, so the finished bytes can still be
     * read through getStream.
     */
    public PdfDocumentWriter(PdfWriterOptions options)
    {
        this(new MemoryStream(), options);
    }

    public void close()
    {
        if (closed)
            return;
        // The pending objects, the info dictionary and the catalog are written before the
        // cross-reference table. The table's byte offset is then handed to the trailer for its
        // startxref line.
        xrefTable.writeAll(writer);
        infoDict.writeTo(writer);
        catalog.writeTo(writer);
        int xrefOffset = writer.writeCrossReferenceTable();
        writeTrailer(xrefOffset);
        writer.writeLine("%%EOF");
        // A stream supplied by the caller is left open after the file ends.
        if (ownsStream) {
            writer.close();
        }
        closed = true;
    }

    public void startPage(float width, float height)
    {
        // Only one page can be open at a time; endPage must run before the next startPage.
        if (currentPage != null)
            throw new InvalidOperationException("Cannot start a new page while another page is not finished.");
        this.currentPage = new PageContentWriter2(options, width, height);
        // The page reference is added to the page tree before encryption is set up, so the page
        // count seen by initEncryption already includes this page.
        catalog.getPages().addPage(currentPage.getReference());
        initEncryption();
        onPageStarted();
    }

    public void startPage(SizeF2 pageSize)
    {
        startPage(pageSize.getWidth(), pageSize.getHeight());
    }

    public void endPage()
    {
        if (currentPage == null)
            throw new InvalidOperationException("No page to end.");
        // Pending state is flushed before the content is written. Clearing currentPage afterwards
        // is what allows the next startPage.
        currentPage.flushState();
        currentPage.writeTo(writer);
        currentPage = null;
    }

    /**
     * Runs on every startPage but acts only when the page count is exactly 1, that is on the first
     * page. As a result, the encryption dictionary is created and written once, ahead of the page
     * content.
     */
    private void initEncryption()
    {
        if (!options.getVersion().hasEncryption())
            return;
        final int pageCount = catalog.getPages().getPageCount();
        if (pageCount != 1)
            return;
        encryption = new StandardEncryption(options, computeIdBytes());
        encryption.writeTo(writer);
    }

    private void onPageStarted()
    {
    }

    private void initialize(Stream stream, PdfWriterOptions options, boolean ownsStream)
    {
        if (stream == null)
            throw new ArgumentNullException("stream");
        if (options == null)
            throw new ArgumentNullException("options");
        // Validation runs before the writer exists, so if it throws, nothing has been written to
        // the stream.
        options.validate();
        this.ownsStream = ownsStream;
        this.options = new DocumentContext(this, options);
        this.writer = new PdfWriter(stream);
        this.xrefTable = new AnnotationCollection2();
        this.infoDict = new DocumentInfoObject(this.options);
        this.catalog = new DocumentCatalog(this.options);
        // PDF/A output starts with a version 1.4 header followed by a binary comment line; other
        // output declares version 1.5.
        if (this.options.isPdfA())
        {
            writer.writeLine("%PDF-1.4");
            //comment for PDF-A (comment line contains four characters greater than 128)
            writer.writeByte((byte) '%');
            writer.writeByte((byte) 200); //C8
            writer.writeByte((byte) 201); //C9
            writer.writeByte((byte) 202); //CA
            writer.writeByte((byte) 203); //CB
            writer.writeLine(StringHelper.EMPTY);
        }
        else
        {
            writer.writeLine("%PDF-1.5");
        }
    }

    private void writeTrailer(int xrefOffset)
    {
        writer.writeLine("trailer");
        writer.beginDict();
        writer.writeNameInt("/Size", writer.getObjectCount());
        writer.writeNameString("/Info", infoDict.getReference());
        writer.writeNameString("/Root", catalog.getReference());
        // /Encrypt points to the dictionary that was created when the first page started.
        if (options.getVersion().hasEncryption())
            writer.writeNameString("/Encrypt", encryption.getReference());
        // The /ID array holds the same hex string twice. It is written for PDF/A and for encrypted
        // output, and it comes from the cached bytes that also fed the encryption keys, so the two
        // always match.
        if (options.isPdfA() || options.getVersion().hasEncryption())
        {
            String id = StringHelper.format("[<{0}><{0}>]", new Object[]{IndexUtils.toHexString(computeIdBytes())});
            writer.writeNameString("/ID", id);
        }
        writer.endDict();
        writer.writeNewline();
        writer.writeLine("startxref");
        writer.writeLine(InvariantConverter.toInvariantString(xrefOffset));
    }

    /**
     * Joins subject, creator, producer, title, keywords, author and the two dates with slashes,
     * then hashes the default-encoded string with MD5 to get 16 bytes. Because the result is
     * cached, changing the document info after the first call does not change the ID.
     */
    private byte[] computeIdBytes()
    {
        if (idBytes != null)
            return idBytes;
        final String strIdMain = StringHelper.format("{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}",
                new Object[]{documentInfo.getSubject(), documentInfo.getCreator(),
                documentInfo.getProducer(), documentInfo.getTitle(),
                documentInfo.getKeywords(), documentInfo.getAuthor(),
                InvariantConverter.format(documentInfo.getCreationDate()),
                InvariantConverter.format(documentInfo.getModificationDate())});
        MD5 digest = new MD5();
        idBytes = digest.computeHash(Encoding2.getDefault().getBytes(strIdMain));
        return idBytes;
    }

    public Stream getStream()
    {
        return writer.getStream();
    }

    public TextFormat getDocumentInfo()
    {
        return documentInfo;
    }

    public void setDocumentInfo(TextFormat info)
    {
        // Replacing the info after the ID has been computed leaves the earlier ID in place.
        documentInfo = info;
    }

    public StandardEncryption getEncryption()
    {
        return encryption;
    }

    DocumentContext getOptions()
    {
        return options;
    }

    public int getPageCount()
    {
        return catalog.getPageLayout();
    }

    public void setPageCount(int value)
    {
        catalog.setPageLayout(value);
    }

    public int getPageIndex()
    {
        return catalog.getPageMode();
    }

    public void setPageIndex(int value)
    {
        catalog.setPageMode(value);
    }

    FormFieldsDictionary getXRefTable()
    {
        return catalog.getAcroForm();
    }

    public PageContentWriter2 getCurrentPage()
    {
        return currentPage;
    }

    ResourceRegistry getResourceMap()
    {
        return getPageTree().getResources();
    }

    AnnotationCollection2 getObjectRegistry()
    {
        return xrefTable;
    }

    PageTreeNode getPageTreeNode()
    {
        return catalog.getOutlines();
    }

    PagesNode getPageTree()
    {
        return catalog.getPages();
    }

    public Outlines getOutlines()
    {
        return catalog.getViewerPreferences();
    }

    /**
     * Releases only the document context. It neither writes the trailer nor closes the stream, so
     * close must run first for the file to be complete.
     */
    @Override
    public final void dispose()
    {
        if (this.options != null)
        {
            this.options.dispose();
            this.options = null;
        }
    }
}
