// Stand-in for the word-processing engine's FileFormatUtil (internal.layout5), of which FormatDetector
// calls detectFileFormat. It detects by the file's signature bytes, with Apache POI (POIFS) for binary
// Word files and commons-compress / javax.xml for the packages, as ContainerProbe reads them.
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.standin.ContainerProbe;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

/**
 * Tells word-processing formats apart by what the file holds, not by its name. The load formats
 * are the engine's numbers, as FormatDetector maps them.
 */
public final class FileFormatUtil {
    static final int DOC = 10;
    static final int DOT = 11;
    static final int DOCX = 20;
    static final int DOCM = 21;
    static final int DOTX = 22;
    static final int DOTM = 23;
    static final int RTF = 30;
    static final int HTML = 50;
    static final int MOBI = 52;
    static final int CHM = 53;
    static final int ODT = 60;
    static final int OTT = 61;
    static final int TEXT = 62;
    static final int XML = 65;
    static final int UNKNOWN = 255;

    private FileFormatUtil() {
    }

    /**
     * Detects the format of the document the stream holds, reading it from its current position.
     * Binary Word files are told apart by the template flag of their file information block; Office
     * Open XML packages by the content type of their main part; OpenDocument packages by their
     * mimetype entry. RTF, HTML, Mobipocket and compiled HTML help files are known by how they
     * start; a WordprocessingML 2003 file by its root element. Other data with no control
     * characters in its first 8 KB is text; the rest is unknown.
     */
    public static FileFormatInfo detectFileFormat(InputStream stream) {
        return new FileFormatInfo(detect(ContainerProbe.readAll(stream)));
    }

    private static int detect(byte[] data) {
        if (ContainerProbe.isOle2(data)) {
            return DocumentCrypto.isEncryptedPackage(data) ? DOCX : detectBinary(data); // an encrypted package shows no main part without its password
        }
        if (ContainerProbe.isZip(data)) {
            return detectPackage(data);
        }
        if (ContainerProbe.startsWith(data, "{\\rtf".getBytes(StandardCharsets.US_ASCII))) {
            return RTF;
        }
        if (ContainerProbe.startsWith(data, 60, "BOOKMOBI".getBytes(StandardCharsets.US_ASCII))) {
            return MOBI;
        }
        if (ContainerProbe.startsWith(data, "ITSF".getBytes(StandardCharsets.US_ASCII))) {
            return CHM;
        }
        if (ContainerProbe.startsWithText(data, "<!DOCTYPE html") || ContainerProbe.startsWithText(data, "<html")) {
            return HTML;
        }
        if (ContainerProbe.startsWithText(data, "<?xml")) {
            String[] root = ContainerProbe.xmlRoot(data);
            if (root != null && (root[0].equals("w:wordDocument") || root[0].equals("wordDocument"))) {
                return XML;
            }
        }
        return isText(data) ? TEXT : UNKNOWN;
    }

    /** A compound file with a WordDocument stream: bit 0 of the flags at offset 10 of its FIB marks a template. */
    private static int detectBinary(byte[] data) {
        POIFSFileSystem fs = ContainerProbe.openOle2(data);
        if (fs == null) {
            return UNKNOWN;
        }
        try {
            byte[] fib = ContainerProbe.readOle2Stream(fs, "WordDocument", 12);
            if (fib == null || fib.length < 12) {
                return UNKNOWN;
            }
            return (fib[10] & 1) != 0 ? DOT : DOC;
        } finally {
            try {
                fs.close();
            } catch (IOException ignored) {
                // read from memory
            }
        }
    }

    private static int detectPackage(byte[] data) {
        Set<String> types = ContainerProbe.contentTypes(data);
        if (types.contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml")) {
            return DOCX;
        }
        if (types.contains("application/vnd.ms-word.document.macroenabled.main+xml")) {
            return DOCM;
        }
        if (types.contains("application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml")) {
            return DOTX;
        }
        if (types.contains("application/vnd.ms-word.template.macroenabledtemplate.main+xml")) {
            return DOTM;
        }
        String mimeType = ContainerProbe.odfMimeType(data);
        if ("application/vnd.oasis.opendocument.text".equals(mimeType)) {
            return ODT;
        }
        if ("application/vnd.oasis.opendocument.text-template".equals(mimeType)) {
            return OTT;
        }
        return UNKNOWN;
    }

    /**
     * Text: not empty, and no byte in the first 8 KB is a control character other than tab, line
     * feed, form feed, carriage return and escape (UTF-16 text with a byte order mark counts).
     */
    private static boolean isText(byte[] data) {
        if (data.length == 0) {
            return false;
        }
        if (data.length >= 2 && ((data[0] == (byte) 0xFF && data[1] == (byte) 0xFE) || (data[0] == (byte) 0xFE && data[1] == (byte) 0xFF))) {
            return true;
        }
        int end = Math.min(data.length, 8192);
        for (int i = 0; i < end; i++) {
            int b = data[i] & 0xFF;
            if (b < 0x20 && b != '\t' && b != '\n' && b != '\f' && b != '\r' && b != 0x1B) {
                return false;
            }
        }
        return true;
    }
}
