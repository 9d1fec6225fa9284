/*
 * Converts a CGM picture into PDF. The input is checked for a leading picture, rendered into pages
 * at the configured or default size, and each page is written to the target stream through a
 * PageContentVisitor. copyStream does the same for plain Java streams by rendering into memory and
 * copying the bytes out.
 */
package com.belvovio.signature.internal.c.a.pd.facades;

import com.belvovio.signature.internal.c.a.pd.CgmImportOptions;
import com.belvovio.signature.internal.c.a.pd.ImportOptions;
import com.belvovio.signature.internal.c.a.pd.exceptions.InvalidCgmFileFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PageContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.CgmDocument;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.CgmParser;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.CgmRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.logging.Logger;

public class CgmPdfProducer extends PdfProducer {
    private static final Logger logger = DebugLog.getLogger(CgmPdfProducer.class.getName());

    public CgmPdfProducer(ImportOptions importOptions) {
        super(importOptions);
    }

    /**
     * The CGM is rendered into a memory stream, rewound, and copied to the destination stream. An
     * IOException is rethrown as an UncheckedIOException.
     */
    void copyStream(InputStream srcStream, OutputStream dstStream) {
        // Rendering goes to memory first, and the result is copied to the Java output stream
        // afterwards.
        Stream coverStream = new MemoryStream2();
        convertCgmToPdf(Stream.fromJava(srcStream), coverStream);
        byte[] buffer = null;
        try {
            // Rewinding after rendering makes reading start at the first rendered byte.
            if (coverStream.canSeek()) {
                coverStream.seek(0L, 0);
            }
            // The buffer is sized by available() on the memory-backed stream and filled with one
            // read call.
            buffer = new byte[coverStream.toInputStream().available()];
            coverStream.toInputStream().read(buffer);
            dstStream.write(buffer);
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to write the rendered PDF", e);
        } finally {
            if (coverStream != null) {
                // The close is in finally, so the memory stream is released whether copying
                // succeeds or fails.
                coverStream.close();
            }
        }
    }

    @Override
    void convertCgmToPdf(Stream sourceStream, Stream targetStream) {
        // The options must be CgmImportOptions; any other ImportOptions type fails this cast.
        CgmImportOptions importOptions = (CgmImportOptions) this.options;
        CgmDocument document = new CgmDocument(sourceStream);
        // Input that does not start with a picture is rejected before any rendering happens.
        if (!document.startsWithPicture()) {
            throw new InvalidCgmFileFormatException("Invalid file format.");
        }

        CgmParser redener = new CgmRenderer();
        SizeF2 sizeF = new SizeF2();
        // A non-empty page size from the options is copied into sizeF; otherwise the fixed default
        // is used.
        if (!importOptions.getPageSizeInternal().isEmpty()) {
            importOptions.getPageSizeInternal().copyTo(sizeF);

        } else {
            sizeF = new SizeF2(2480.0F, 3508.0F); // A4 page size

        }
        // The rendered pages come back as one array, converted to Page2 and then visited in order.
        Page2[] pages = TypeConverter.convertArray(redener
                        .render(document, sizeF.duplicate()),
                Page2[].class);
        PageContentVisitor visitor = new PageContentVisitor(targetStream);
        for (Page2 page : pages)
            visitor.visitPage(page);

        // flush runs once, after the last page has been visited.
        visitor.flush();
    }
}
