/*
 * Writes a set of stream parts as one multipart/related MIME archive. writeDocument takes the
 * provider's parts and emits a header, then the main part, the remaining resource parts and the
 * html part, and closes with the final boundary. The boundary and base location are fixed in the
 * constructor from the current date. writePart base64-encodes binary parts,
 * quoted-printable-encodes text parts, and closes each stream after use.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;
import com.belvovio.signature.internal.shapes4.base.system.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.base.system.io.ByteStream;
import com.belvovio.signature.internal.shapes4.base.system.io.FormulaTextWriter;
import com.belvovio.signature.internal.shapes4.base.system.io.PathUtil;
import com.belvovio.signature.internal.shapes4.base.system.AngleConverter;

class MhtmlWriter {

    private FormulaTextWriter writer;
    private Encoding encoding;
    private String boundaryMarker;
    /**
     * The boundary and marker must stay in step: the header names the bare boundary, each part
     * opens with the marker, and the marker plus a trailing -- ends the archive.
     */
    private String boundary;
    String baseLocation;
    private String contentTypeHeader;
    private StreamProviderOptions htmlPart;
    private StreamProviderOptions mainPart;
    private ArrayList parts;

    public MhtmlWriter(Encoding encoding) {
        this.encoding = encoding;
        if (this.encoding == null) {
            this.encoding = Encoding.getUTF8();
        }

        // Both the boundary and every part's Content-Location include this date text.
        String datePart = DateTimeUtils.format(DateTime.getNow(), "yyyymmdd");
        this.boundary = "----=_NextPart_export01." + datePart;
        this.boundaryMarker = "--" + boundary;
        this.baseLocation = "file:///C:/export01/" + datePart + "/";
        // All text parts carry this charset, taken from the constructor's encoding, or from UTF-8
        // when none was given.
        this.contentTypeHeader = "Content-Type: text/html; charset=\"" + this.encoding.getCharsetName() + "\"";
    }

    void writeDocument(BinaryStream outputStream, FolderStreamProvider folderProvider) throws Exception {
        // The last two provided parts are the main part and the html part; the rest are resources.
        this.parts = folderProvider.providedOptions;
        int partCount = this.parts.size();
        this.mainPart = (StreamProviderOptions) this.parts.get(partCount - 1);
        this.htmlPart = (StreamProviderOptions) this.parts.get(partCount - 2);
        // This needs at least two parts, or the get calls fail. The larger index is removed first
        // so that partCount - 2 still points at the html part. The provider's own list is
        // shortened by this call.
        this.parts.remove(partCount - 1);
        this.parts.remove(partCount - 2);

        this.writer = new FormulaTextWriter(outputStream);
        this.writeHeader();

        this.writePart(this.mainPart, this.encoding);
        // After the removals only resource parts remain; they are written in list order between
        // the main part and the html part.
        for (int i = 0; i < this.parts.size(); i++) {
            this.writePart((StreamProviderOptions) this.parts.get(i), this.encoding);
        }

        // The html part is encoded as UTF-8, whatever encoding the writer was built with.
        this.writePart(this.htmlPart, Encoding.getUTF8());

        this.writer.writeLine(this.boundaryMarker + "--");
        this.writer.newLine();
    }

    private void writeHeader() throws Exception {
        this.writer.writeLine("MIME-Version: 1.0");
        this.writer.writeLine("X-Document-Type: Workbook");
        this.writer.writeLine("Content-Type: multipart/related; boundary=\"" + this.boundary + "\"");
        this.writer.writeBlankLine();

        this.writer.writeLine("This document is a Single File Web Page, also known as a Web Archive file.  If you are seeing this message, your browser or editor doesn't support Web Archive files.  Please download a browser that supports Web Archive, such as Windows Internet Explorer.");
        this.writer.writeBlankLine();

        this.writer.newLine();
    }

    private void writePart(StreamProviderOptions part, Encoding partEncoding) throws Exception {
        this.writer.writeLine(this.boundaryMarker);
        this.writer.writeLine("Content-Location: " + this.baseLocation + part.fileName);
        // Rewinds the stream so the whole part is written. The stream is closed at the end, so a
        // part can be written only once.
        part.stream.seek(0L, 0);

        if (part.binary) {
            this.writer.writeLine("Content-Transfer-Encoding: base64");
            // The MIME subtype is the file extension without its dot, so logo.png becomes
            // image/png.
            this.writer.writeLine("Content-Type: image/" + PathUtil.getExtension(part.fileName).substring(1));
            this.writer.writeBlankLine();

            // Binary parts must be backed by a ByteStream, because the buffer is read directly;
            // only getLength bytes from its start are encoded.
            ByteStream byteStream = (ByteStream) part.stream;
            String base64 = AngleConverter.toBase64String(byteStream.getBuffer(), 0, (int) byteStream.getLength());
            this.writer.writeLine(base64);
        } else {
            this.writer.writeLine("Content-Transfer-Encoding: quoted-printable");
            this.writer.writeLine(this.contentTypeHeader);
            this.writer.writeBlankLine();

            QuotedPrintableCodec.encode(part.stream, this.writer, partEncoding);
        }

        // Two blank lines separate each part's body from the next boundary marker.
        this.writer.writeBlankLine();
        this.writer.writeBlankLine();
        part.stream.close();
    }
}
