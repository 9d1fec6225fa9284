/*
 * Repairs a PDF byte stream in memory. Binding copies the source into a working memory stream, and
 * recover() rebuilds that copy from the source and then runs the enabled steps in order: cutting
 * bytes before the first "%PDF-", cutting bytes after the last "%%EOF", and rebuilding the xref
 * table and trailer. Each step replaces the working stream and appends a log entry. Saving writes
 * the current working stream to a file or output stream, so a bind must come before recover and
 * save. Binding a Document object throws.
 */
package com.belvovio.signature.internal.c.a.pd.facades;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.MemoryExtender;
import com.belvovio.signature.internal.c.a.pd.internal.repair.XrefRebuilder;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.StreamUtil;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.TempFileSaver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class PdfFileSanitization extends SaveableFacade
        implements com.belvovio.signature.internal.c.a.pd.internal.repair.ISanitization {
    @Override
    public final List<String> getLog() {
        // Returns the same entries as the internal log, converted to a Java list.
        return GenericList.toJava(this.getLogEntries());
    }

    /**
     * Entries pile up across recover calls, since nothing in this class clears them.
     */
    private GenericList<String> log = new GenericList<String>();

    /**
     Log of sanitization process.
     */
    GenericList<String> getLogEntries() {
        return log;
    }

    /**
     * The bound input, or the memory copy of it when the input cannot seek, so recover() can
     * always read it again from the start.
     */
    private Stream source;
    /**
     * The stream each repair step replaces and that save writes out.
     */
    private Stream working;

    private boolean useTrimTop;

    public final boolean getUseTrimTop() {
        return useTrimTop;
    }

    public final void setUseTrimTop(boolean value) {
        useTrimTop = value;
    }

    private boolean useTrimBottom;

    public final boolean getUseTrimBottom() {
        return useTrimBottom;
    }

    public final void setUseTrimBottom(boolean value) {
        useTrimBottom = value;
    }


    private boolean useRebuildXrefAndTrailer;

    public final boolean getUseRebuildXrefAndTrailer() {
        return useRebuildXrefAndTrailer;
    }

    public final void setUseRebuildXrefAndTrailer(boolean value) {
        useRebuildXrefAndTrailer = value;
    }

    /**
     * By default both trims run and the xref rebuild does not.
     */
    public PdfFileSanitization() {
        setUseTrimTop(true);
        setUseTrimBottom(true);
        setUseRebuildXrefAndTrailer(false);
    }

    @Override
    public void save(String fileName) {
        FileStream2 fileStream = new FileStream2(fileName, 2);
        // The file stream is disposed even if writing the content throws.
        try {
            writeContent(fileStream);
        } finally {
            if (fileStream != null) {
                fileStream.dispose();
            }
        }
    }

    @Override
    public void save(final OutputStream outputStream) {
        // When swapping is enabled the saver also gets the temp folder; in both branches
        // writeContent supplies the bytes.
        StreamUtil.save((MemoryExtender.isSwapEnabled())
                ? new TempFileSaver(outputStream, InternalHelper.getTempFolder("")) {
            @Override
            public void write(Stream output) {
                PdfFileSanitization.this.writeContent(output);
            }
        }
                : new TempFileSaver(outputStream) {
            @Override
            public void write(Stream output) {
                PdfFileSanitization.this.writeContent(output);
            }
        });
    }

    @Override
    void writeContent(Stream output) {
        // Copies the working stream as it stands, so any repair must be run before saving.
        DoubleComparer.copy(working, output);
    }

    @Override
    public void bindPdf(String fileName) {
        bindStream(new FileStream2(fileName, 3, 1));
    }

    @Override
    public void bindPdf(InputStream inputStream) {
        bindStream(Stream.fromJava(inputStream));
    }

    @Override
    void bindStream(Stream value) {
        source = value;
        // Rewinds a seekable source so the memory copy starts at its first byte.
        if (source.canSeek()) {
            source.setPosition(0);
        }
        working = DoubleComparer.copyToMemory(source);
        // An unseekable source cannot be read twice, so the memory copy stands in for it as the
        // source.
        if (!value.canSeek()) {
            source = working;
        }
    }

    public void bindPdf(Document document) {
        throw new NotSupportedException3();
    }

    /**
     Recovers the PDF document by applying the enabled trimming and xref rebuilding steps.
     */
    @Override
    public final void recover() {
        // Every call restarts from the source, so repeated calls do not trim already trimmed data.
        if (source.canSeek()) {
            source.setPosition(0);
        }
        // A fresh copy from the source, so repeated calls start from the same bytes.
        working = DoubleComparer.copyToMemory(source);


        if (getUseTrimTop()) {
            this.trimTop();
        }

        if (getUseTrimBottom()) {
            this.trimBottom();
        }

        // Runs last, so the xref is rebuilt over the already trimmed data.
        if (getUseRebuildXrefAndTrailer()) {
            rebuildXrefAndTrailer();
        }
    }

    /**
     Removes data before the %PDF- header of the pdf file stream.
     */
    @Override
    public final void trimTop() {
        rewind(working);
        byte[] content = DoubleComparer.readAllBytes(working);
        // For example, three junk bytes followed by "%PDF-" give startOfFile 3, and the working
        // stream keeps content from index 3 to the end.
        int startOfFile = indexOf(content, "%PDF-");

        if (startOfFile >= 0) {
            String msg = "Removed data from top of file";
            this.getLogEntries().addItem(msg);
            working = new MemoryStream2(content, startOfFile, content.length - startOfFile);
        } else {
            this.getLogEntries().addItem("Start of file not found");
        }
    }

    /**
     Removes data from the end of pdf file stream, after the last %%EOF marker.
     */
    @Override
    public final void trimBottom() {
        rewind(working);
        byte[] content = DoubleComparer.readAllBytes(working);
        // For example, "%%EOF" starting at index 100 keeps bytes 0 to 104, so the marker stays and
        // everything after it is dropped.
        int endOfFile = lastIndexOf(content, "%%EOF");

        if (endOfFile >= 0) {
            String msg = "Removed data from bottom of file";
            this.getLogEntries().addItem(msg);
            working = new MemoryStream2(content, 0, endOfFile + "%%EOF".length());
        } else {
            this.getLogEntries().addItem("End of file not found");
        }
    }

    /**
     Rebuilds the xref table and trailer.
     */
    public final void rebuildXrefAndTrailer() {
        this.getLogEntries().addItem("Generating xref started");
        rewind(working);
        MemoryStream2 repaired = new MemoryStream2();
        // The rebuilder writes into a new stream, which then replaces the working one.
        XrefRebuilder.rebuild(working, repaired);
        working = repaired;
        this.getLogEntries().addItem("Generating xref completed");
    }

    private void rewind(Stream stream) {
        if (stream.canSeek()) {
            stream.setPosition(0);
        }
    }

    @Override
    public void close() {
        // Only a file-backed source is disposed here; other source streams are not closed by this
        // method.
        if (source instanceof FileStream2) {
            ((FileStream2) source).dispose();
        }
        source = null;
        working = null;
        super.close();
    }

    private static int indexOf(byte[] content, String value) {
        byte[] array = new byte[value.length()];
        // Decodes each window of value.length() bytes with the default encoding and compares it
        // with value, returning the first start index that matches; content no longer than value
        // returns NOT_FOUND.
        for (int i = 0; i < content.length - value.length(); i++) {
            for (int j = 0; j < value.length(); j++) {
                array[j] = content[i + j];
            }
            String s = EncodingHelper.getDefaultEncoding().getString(array);
            if (StringHelper.areEqual(s, value)) {
                return i;
            }
        }

        return NOT_FOUND;
    }

    private static int lastIndexOf(byte[] content, String value) {
        byte[] array = new byte[value.length()];
        // Scans window starts from the end down to index 1, so the first match found is the one
        // furthest into the content; content no longer than value returns NOT_FOUND.
        for (int i = content.length - value.length(); i > 0; i--) {
            for (int j = 0; j < value.length(); j++) {
                array[j] = content[i + j];
            }
            String s = EncodingHelper.getDefaultEncoding().getString(array);
            if (StringHelper.areEqual(s, value)) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    private static final int NOT_FOUND = -1;
}
