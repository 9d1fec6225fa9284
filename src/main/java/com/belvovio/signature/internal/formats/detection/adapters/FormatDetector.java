package com.belvovio.signature.internal.formats.detection.adapters;

import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.internal.a.a.a.a.a.e_2;
import com.belvovio.signature.internal.drawing.text.k_2;
import com.belvovio.signature.internal.drawing.text.q;
import com.belvovio.signature.internal.shapes4.LoadOptions;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.d.Diagram;
import com.belvovio.signature.internal.c.a.e.MailMessage;
import com.belvovio.signature.internal.c.a.e.MboxLoadOptions;
import com.belvovio.signature.internal.c.a.e.MboxoStorageReader;
import com.belvovio.signature.internal.c.a.e.MboxrdStorageReader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.EmfImage;
import com.belvovio.signature.internal.c.a.i.fileformats.svg.SvgImage;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.ms.System.Diagnostics.Debug;
import com.belvovio.signature.internal.c.a.ms.System.IO.EndOfStreamException;
import com.belvovio.signature.internal.c.a.ms.System.IO.StreamReader;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.DecoderFallbackException;
import com.belvovio.signature.internal.c.a.ms.System.Text.Encoding;
import com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions.Regex;
import com.belvovio.signature.internal.c.a.ms.System.Xml.XmlAttribute;
import com.belvovio.signature.internal.c.a.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.ms.System.Xml.XmlException;
import com.belvovio.signature.internal.c.a.pd.CgmLoadOptions;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.EpubLoadOptions;
import com.belvovio.signature.internal.c.a.pd.XpsLoadOptions;
import com.belvovio.signature.internal.slides.IPresentationInfo;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.internal.slides.PresentationFactory;
import com.belvovio.signature.internal.c.a.t.Project;
import com.belvovio.signature.internal.c.a.t.ProjectFileInfo;
import com.belvovio.signature.internal.layout5.FileFormatInfo;
import com.belvovio.signature.internal.layout5.FileFormatUtil;
import com.belvovio.signature.internal.licensing.aspose.LicenseLoader;
import com.belvovio.signature.internal.c.g.f.logging.ErrorLogger;
import com.belvovio.signature.utils.MemoryOutputStream;
import com.belvovio.signature.utils.files.TempFileManager;
import com.belvovio.signature.utils.files.TempFileProvider;
import com.belvovio.signature.utils.io.stream.StreamWrapper;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Base class for format detection adapters that provides common format detection
 * functionality for various document types
 */
public class FormatDetector {

    /**
     * Detects the format of a document from its stream data
     *
     * @param stream   The input stream containing document data
     * @param password Optional password for encrypted documents
     * @return the detected format code, or -1 if format cannot be determined
     */
    public final int detectFormat(
            StreamWrapper stream, String password) {
        // Initialize return variable
        int result = detectDefault(stream);

        // Image formats
        if ((LicenseLoader.enabledMask & 128L) != 0L) {
            if (result == -1) {
                result = detectBinaryFormats(stream);
            }
        }
        if ((LicenseLoader.enabledMask & 256L) != 0L) {
            if (result == -1) {
                result = detectPrinterFormats(stream);
            }
        }
        // Document formats
        if ((LicenseLoader.enabledMask & 2L) != 0L) {
            if (result == -1) {
                result = detectPdfFamily(stream);
            }
        }
        // Presentation formats
        if ((LicenseLoader.enabledMask & 4L) != 0L) {
            if (result == -1) {
                result = detectPresentation(stream, password);
            }
        }
        // Diagram formats
        if ((LicenseLoader.enabledMask & 16L) != 0L) {
            if (result == -1) {
                result = detectDiagram(stream);
            }
        }

        // Spreadsheet formats
        if ((LicenseLoader.enabledMask & 1L) != 0L) {
            if (result == -1) {
                result = detectSpreadsheet(stream, password);
                if(result == 15) {
                    int guid = detectGuidSignature(stream);
                    if(guid ==72)
                        result = guid;
                }
            }
        }
        if (result == -1) result = detectEmailHeaders(stream);
        // Mailbox formats
        if ((LicenseLoader.enabledMask & 32L) != 0L) {
            if (result == -1)  result = detectMailbox(stream);
        }

        if(result == -1){
            result = detectPkcs12(stream,password);
        }


        if ((LicenseLoader.enabledMask & 8L) != 0L) {
            if (result == -1) {
                result = detectByFileFormatInfo(stream);
            }
        }
        if ((LicenseLoader.enabledMask & 64L) != 0L) {
            if (result == -1) {
                result = detectProjectFile(stream);
            }
        }
        if ((LicenseLoader.enabledMask & 2L) != 0L) {
            if (result == -1) {
                result = detectEpub(stream);
            }
        }
        if ((LicenseLoader.enabledMask & 2L) != 0L) {
            if (result == -1) {
                result = detectXps(stream);
            }
        }

        if ((LicenseLoader.enabledMask & 128L) != 0L) {
            if (result == -1) {
                result = detectRasterImage(stream);
            }
        }
        if ((LicenseLoader.enabledMask & 256L) != 0L) {
            if (result == -1) {
                result = detectDgn(stream);
            }
        }
        if ((LicenseLoader.enabledMask & 256L) != 0L) {
            if (result == -1) {
                result = detectCadByEnum(stream);
            }
        }
        if ((LicenseLoader.enabledMask & 512L) != 0L) {
            if (result == -1) {
                result = detectGuidSignature(stream);
            }
        }

        if(result == -1)
            result = detectPclJob(stream);

        if (!((LicenseLoader.enabledMask & 2048L) == 0L) && result == -1) {
            result = detectArchiveOrImage(stream);
        }

        if (result == -1) {
            result = detectXmlHeader(stream);
        }

        if (result == -1) {
            result = detectSecondary(stream);
        }


        // Return the detected format or -1 if unknown
        return result;
    }

    protected int detectDefault(StreamWrapper stream) {
        return -1;
    }

    protected int detectSecondary(StreamWrapper stream) {
        return -1;
    }

    private int detectBinaryFormats(StreamWrapper stream) {
        int result = detectImageFormats(stream);
        if (result != -1) {
            return result;
        }
        result = detectOpenDocumentGraphics(stream);
        if (result != -1) {
            return result;
        }
        result = detectCompressedSvg(stream);
        if (result != -1) {
            return 170;
        }
        result = detectCompressedCad(stream);
        if (result != -1) {
            return result;
        }
        result = detectPostScript(stream);

        return result;
    }

    private int detectXmlHeader(StreamWrapper stream) {
        stream.setPosition(0L);
        Map<String, Integer> magicBytes = new HashMap<>();
        magicBytes.put("3C-3F-78-6D-6C-20-76-65-72-73-69-6F-6E-3D-22-31", 156);
        return detectByMagic(stream, magicBytes);
    }

    private int detectImageFormats(StreamWrapper stream) {
        stream.setPosition(0L);
        Map<String, Integer> magicBytes = new HashMap<>();
        magicBytes.put("FF-D8-FF-E0", 32);
        magicBytes.put("FF-D8-FF-E1", 32);
        magicBytes.put("FF-D8-FF-E2", 32);
        magicBytes.put("FF-D8-FF-E3", 32);
        magicBytes.put("FF-D8-FF-E8", 32);
        magicBytes.put("FF-D8-FF-DB", 32);
        magicBytes.put("42-4D", 35);
        magicBytes.put("89-50-4E-47-0D-0A-1A-0A", 33);
        magicBytes.put("49-49-2A-00", 29);
        magicBytes.put("4D-4D-00-2A", 29);
        magicBytes.put("47-49-46-38-37-61", 34);
        magicBytes.put("47-49-46-38-39-61", 34);
        magicBytes.put("00-00-01-00", 36);
        magicBytes.put("38-42-50-53-00-01", 37);
        magicBytes.put("38-42-50-53-00-02", 171);
        magicBytes.put("41-54-26-54-46-4F-52-4D", 59);
        magicBytes.put("D7-CD-C6-9A", 60);
        magicBytes.put("01-00-00-00", 61);
        magicBytes.put("44-49-43-4D", 62);
        magicBytes.put("00-00-00-0C-6A-50-20-20-0D-0A-87-0A-00-00-00-14-66-74-79-70-6A-70-6D-20", 91);
        magicBytes.put("00-00-00-0C-6A-50-20-20-0D-0A-87-0A", 85);
        magicBytes.put("FF-4F-FF-51", 87);
        magicBytes.put("C5-D0-D3-C6", 93);
        magicBytes.put("FF-D8-FF-F7", 160);


        for (String sequence : magicBytes.keySet()) {
            int signatureLength = StringExtensions.split(sequence, '-').length;

            String bytes = StringExtensions.Empty;
            if (stream.getLength() >= signatureLength) {
                bytes = BitConverter.toString(readBytes(stream, signatureLength));
            }
            stream.seek(0L, 0);
            if (StringExtensions.equals(bytes, sequence)) {
                if (!((LicenseLoader.enabledMask & 128L) == 0L)) {
                    if (magicBytes.get(sequence) == 29 && Image.getFileFormat(stream.toInputStream()) == 65536L) {
                        return 68;
                    }
                }
                if (magicBytes.get(sequence) == 85) {
                    stream.seek(0L, 0);
                    if (stream.getLength() < 24L) {
                        return -1;
                    }
                    String content = BitConverter.toString(readBytes(stream, 24));
                    stream.seek(0L, 0);
                    if (StringExtensions.endsWith(content, "66-74-79-70-6A-70-78-20")) {
                        return 89;
                    }
                }
                if (magicBytes.get(sequence) == 33) {
                    String content = readText(stream, 10000, false);
                    stream.seek(0L, 0);
                    if (content.contains("acTL") && content.contains("fcTL")) {
                        return 178;
                    }
                }
                return ((Number) magicBytes.get(sequence)).intValue();

            }
        }

        try {
            if (stream.getLength() < 132L) {
                return -1;
            }
            String content = BitConverter.toString(readBytes(stream, 132));
            if (StringExtensions.endsWith(content, "44-49-43-4D")) {
                return 62;
            }
        } catch (RuntimeException ex) {
            ErrorLogger.debug(ex, "de738d7f50e3");
            return -1;
        }

        try {
            if (stream.getLength() < 12L) {
                return -1;
            }
            stream.seek(0L, 0);
            String content = Encoding.getASCII().getString(readBytes(stream, 12));
            stream.seek(0L, 0);
            if (Regex.isMatch(content, ("^RIFF[\\s\\S]{4}WEBP$"))) {
                return 65;
            }
        } catch (RuntimeException ex) {
            ErrorLogger.debug(ex, "ddaef9ce4550");
            return -1;
        }

        try {
            if (stream.getLength() < 11L) {
                return -1;
            }
            String signature = BitConverter.toString(readBytes(stream, 11));
            stream.seek(0L, 0);
            if (StringExtensions.startsWith(signature, "52-49-46-46") && StringExtensions.endsWith(signature, "43-4D-58")) {
                return 106;
            }
        } catch (RuntimeException ex) {
            ErrorLogger.debug(ex, "a26274f7346f");
            return -1;
        }

        try {
            if (stream.getLength() < 90L) {
                return -1;
            }
            String result = Encoding.getASCII().getString(readBytes(stream, 90));
            if (result.endsWith("application/vnd.oasis.opendocument.graphics-template")) {
                return 159;
            }
        } catch (RuntimeException ex) {
            ErrorLogger.debug(ex, "6398a98bd4f4");
            return -1;
        }

        try {
            if (stream.getLength() < 90L) {
                return -1;
            }
            String result = Encoding.getASCII().getString(readBytes(stream, 90));
            if (result.endsWith("application/vnd.oasis.opendocument.graphics-template")) {
                return 159;
            }
        } catch (Exception e) {
            ErrorLogger.debug(e, "605890207bab");
            return -1;
        }

        try {
            if (stream.getLength() < 81L) {
                return -1;
            }
            String result = Encoding.getASCII().getString(readBytes(stream, 81));
            if (StringExtensions.endsWith(result, "application/vnd.oasis.opendocument.graphics")) {
                return 86;
            }
        } catch (RuntimeException ex) {
            ErrorLogger.debug(ex, "d23a626f984d");
            return -1;
        }

        return -1;
    }

    private int detectPostScript(StreamWrapper stream) {
        stream.setPosition(0L);
        String header = "%!PS-Adobe-";
        String endComment = "%%EndComments";
        String boundingBox = "%%BoundingBox";
        int linesToRead = 1000;
        int currentLine = 0;
        boolean endCommentFound = false;
        boolean boundingBoxFound = false;
        StreamReader reader = new StreamReader(stream);
        while (currentLine < linesToRead && !reader.getEndOfStream()) {
            String line = reader.readLine();
            if (line == null) {
                continue;
            }
            if (currentLine == 0 && !line.contains(header)) {
                return -1;
            }
            if (line.contains(endComment)) {
                endCommentFound = true;
            }
            if (line.contains(boundingBox)) {
                boundingBoxFound = true;
            }
            currentLine++;
        }
        if (!endCommentFound || !boundingBoxFound) {
            return -1;
        }
        return 175;

    }

    // Gzip stream whose uncompressed content is SVG markup
    private int detectCompressedSvg(StreamWrapper stream) {
        stream.setPosition(0L);
        int fmt = detectArchiveOrImage(stream);
        if (!((LicenseLoader.enabledMask & 2048L) == 0L) && fmt == 152) {
            stream.setPosition(0L);
            try {
                try (MemoryOutputStream output = new MemoryOutputStream()) {
                    IOUtils.copy(new com.belvovio.signature.internal.a.a.a.a.b.c.a(stream.toInputStream()), output);
                    return isSvgText(new String(output.toByteArray(), Charset.defaultCharset())) ? 170 : -1;
                }
            } catch (Exception ex) {
                ErrorLogger.debug(ex, "19c950ae9645");
            }
        }
        return -1;
    }

    // Gzip stream whose uncompressed content is detected by its image signature
    private int detectCompressedCad(StreamWrapper stream) {
        stream.setPosition(0L);
        int fmt = detectArchiveOrImage(stream);
        if (fmt != 152) return -1;
        stream.setPosition(0L);
        try {
            try (MemoryOutputStream output = new MemoryOutputStream()) {
                IOUtils.copy(new com.belvovio.signature.internal.a.a.a.a.b.c.a(stream.toInputStream()), output);
                try (StreamWrapper uncompressed = new StreamWrapper(output.toByteArray())) {
                    long signature = detectImageFormats(uncompressed);
                    if (signature == 60L)
                        return 172;
                    if (signature == 61L)
                        return 173;
                }
            }
        } catch (Exception ex) {
            ErrorLogger.debug(ex, "5b8115ad1fb2");
            return -1;
        }
        return -1;
    }

    private int detectOpenDocumentGraphics(StreamWrapper stream) {
        stream.setPosition(0L);
        try {

            XmlDocument document = new XmlDocument();
            document.load(stream);
            XmlAttribute attribute = document.getDocumentElement().getAttributes().get_ItemOf("office:mimetype");

            if (attribute != null) {
                if (!(attribute.getValue().equals("application/vnd.oasis.opendocument.graphics"))) {
                    return -1;
                }
                return 167;
            }
        } catch (DecoderFallbackException ex) {
            ErrorLogger.debug(ex, "8c97392068fe");
            return -1;
        } catch (XmlException ex) {
            if (ex.getMessage() != null && (ex.getMessage().contains("Unexpected declaration markup was found.") || ex.getMessage().contains("Invalid data") || ex.getMessage().contains("Text node cannot appear in this state.") || ex.getMessage().contains("Document element did not appear."))) {
                ErrorLogger.debug(ex, "801e4ecf9022");
                return -1;
            } else
                ErrorLogger.error(ex, "79512f544e09");
            return -1;

        } catch (Exception ex) {
            ErrorLogger.debug(ex, "59b0a99dded3");
            return -1;
        }
        return -1;
    }

    private int detectPrinterFormats(StreamWrapper stream) {
        stream.setPosition(0L);
        Map<String, Integer> magicBytes = new HashMap<>();
        magicBytes.put("41-43-31-30", 58);
        magicBytes.put("20-20-30-0D", 57);
        magicBytes.put("20-20-30-0A", 57);
        magicBytes.put("28-44-57-46-20-56", 76);

        int result;
        result = detectHpgl(stream);
        if (result == -1) {
            result = detectBofMarker(stream);
        }
        if (result == -1) {
            result = detectObjVertices(stream);
        }
        if (result == -1) {
            result = detectLineMarker(stream);
        }
        if (result == -1) {
            result = detectZipContainer(stream);
        }
        if (result == -1) {
            result = detectByMagic(stream, magicBytes);
        }
        return result;
    }

    private int detectZipContainer(StreamWrapper stream) {
        stream.setPosition(0L);
        int fmt = detectArchiveMagic(stream);
        if (fmt != 39) return -1;
        stream.setPosition(0L);
        TempFileManager tempFiles = TempFileProvider.getManager();
        Path tempPath = tempFiles.createTempPath("temp.zip");
        try {
            Files.write(tempPath, stream.toBytes());
            try (ZipFile zipFile = new ZipFile(tempPath.toFile())) {
                Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry zipEntry = enumeration.nextElement();
                    if (StringExtensions.equals(
                            com.belvovio.signature.internal.c.a.ms.System.IO.Path.getFileName(zipEntry.getName()),
                            "manifest.xml",
                            (short) 3)) {
                        try (InputStream is = zipFile.getInputStream(zipEntry)) {
                            //noinspection SpellCheckingInspection
                            if (IOUtils.toString(is, StandardCharsets.UTF_8)
                                    .contains("vnd.adsk-package.dwfx")) {
                                return 162;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.warning(e, "2a663f9f0cc7");
            throw new BelvoVioException(e);
        } finally {
            tempFiles.delete(tempPath);
        }
        return -1;
    }

    private int detectLineMarker(StreamWrapper stream) {
        stream.setPosition(0L);
        int result = -1;
        int indexFrom0 = 72;
        int lineLength = 80;
        int maxLines = 1000;
        int numberOfLines = 0;
        StreamReader reader = new StreamReader(stream);
        String line = StringExtensions.Empty;
        while (numberOfLines < maxLines && !reader.getEndOfStream() && (StringExtensions.isNullOrEmpty(line) || line.length() == lineLength)) {
            if (!StringExtensions.isNullOrEmpty(line) && line.charAt(indexFrom0) == 'S') {
                result = 98;
                break;
            }
            line = reader.readLine();
            numberOfLines++;
        }
        return result;
    }

    private int detectObjVertices(StreamWrapper stream) {
        stream.setPosition(0L);
        int maxLines = 1000;
        int numberOfLines = 0;
        int result = -1;
        String pattern = "v\\s[-+]?\\d*\\.?\\d*\\s[-+]?\\d*\\.?\\d*\\s[-+]?\\d*\\.?\\d";
        StreamReader streamReader = new StreamReader(stream);
        String content = StringExtensions.Empty;
        while (numberOfLines < maxLines && !streamReader.getEndOfStream()) {
            if (!StringExtensions.isNullOrEmpty(content) && Regex.isMatch(content, pattern)) {
                result = 164;
                break;
            }
            content = streamReader.readLine();
            numberOfLines++;
        }
        stream.setPosition(0L);
        return result;
    }

    private int detectBofMarker(StreamWrapper stream) {
        if (readText(stream, 100, false).contains("$BOF")) {
            return 163;
        }
        return -1;
    }

    // Detects HP-GL/2 plot data, also when wrapped in a PJL job
    private int detectHpgl(StreamWrapper stream) {
        stream.setPosition(0L);

        int hpglPjl_stage = 0;
        int hpgl_always_read = 1000;

        byte[] bytes = new byte[hpgl_always_read];

        while (stream.read(bytes, 0, hpgl_always_read) > 0) {
            String firstBytesAsString = BitConverter.toString(bytes);
            byte[] escapePercent = new byte[]{0x1b, 0x25};
            byte[] pjlHeader = new byte[]{0x1b, 0x25, 0x2d};
            if (firstBytesAsString.startsWith(BitConverter.toString(escapePercent))
                    && (bytes[3] >= 0x30 && bytes[3] <= 0x33)
                    && bytes[4] == 0x42) return 97;

            if (firstBytesAsString.startsWith(BitConverter.toString(pjlHeader))
                    && (bytes[4] >= 0x30 && bytes[4] <= 0x33)
                    && bytes[5] == 0x42) return 97;

            byte[] hpgl002 = new byte[]{0x1b, 0x2e, 0x59};
            byte[] hpgl009 = new byte[]{0x1b, 0x2e, 0x28};
            if (firstBytesAsString.startsWith(BitConverter.toString(hpgl002)) ||
                    firstBytesAsString.startsWith(BitConverter.toString(hpgl009))) return 97;

            String header2B = new String(bytes, 0, hpgl_always_read, Charset.defaultCharset())
                    .replace("\r", StringExtensions.Empty)
                    .replace("\n", StringExtensions.Empty);

            if (header2B.contains("IN;PA;")
                    || header2B.contains("INPA;")
                    || header2B.contains("IN;PU;")
                    || header2B.contains("INPU;")) return 97;

            byte[] pjlSignature = {0x1b, 0x25, 0x2d, 0x31, 0x32, 0x33, 0x34, 0x35, 0x58, 0x40, 0x50, 0x4a, 0x4c};
            if (firstBytesAsString.contains(BitConverter.toString(pjlSignature))) {
                hpglPjl_stage = 1;
            }
            if (hpglPjl_stage != 0) {
                if (Regex.isMatch(header2B, "PJL ?ENTER ?LANGUAGE ?= ?HPGL2", 66)) return 97;
            }
        }

        return -1;
    }

    private int detectEmailHeaders(StreamWrapper stream) {
        stream.setPosition(0L);
        Map<String, Integer> magicBytes = new HashMap<>();
        // "MIME-Version: 1." or "From: " at the start of the file
        magicBytes.put("4D-49-4D-45-2D-56-65-72-73-69-6F-6E-3A-20-31-2E", 46);
        magicBytes.put("46-72-6F-6D-3A-20", 46);

        return detectByMagic(stream, magicBytes);
    }

    private int detectPdfFamily(StreamWrapper stream) {
        stream.setPosition(0L);
        Map<String, Integer> magicBytes = new HashMap<>();
        magicBytes.put("25-50-44-46", 22);
        magicBytes.put("25-21-50-53", 92);
        magicBytes.put("00-3F-00", 96);

        int result = detectByMagic(stream, magicBytes);
        if (result == 96) result = detectCgm(stream);
        return result;
    }

    private int detectByFileFormatInfo(StreamWrapper stream) {
        int result = -1;
        if ((LicenseLoader.enabledMask & 8L) != 0L) {
            stream.setPosition(0L);

            Map<Integer, Integer> map = new HashMap<>();
            map.put(10, 0);
            map.put(20, 2);
            map.put(11, 3);
            map.put(23, 4);
            map.put(22, 5);
            map.put(21, 1);
            map.put(30, 6);
            map.put(63, 133);
            map.put(60, 8);
            map.put(61, 10);
            map.put(50, 25);
            map.put(52, 64);
            map.put(62, 7);
            map.put(65, 23);
            map.put(53, 174);


            try {
                FileFormatInfo formatInfo = FileFormatUtil.detectFileFormat(stream.toInputStream());
                if (map.containsKey(formatInfo.getLoadFormat()))
                    result = (map.get(formatInfo.getLoadFormat()));
            } catch (Exception e) {
                ErrorLogger.debug(e, "52e7d670a59e");
                return -1;
            }

            if (result == 7 || result == 23) {
                stream.setPosition(0L);
                int tmp;
                tmp = detectArchiveOrImage(stream);
                if (tmp != -1) return tmp;

                tmp = detectTextFormats(stream);
                if (tmp != -1) return tmp;
            }
        }
        return result;
    }

    private int detectSpreadsheet(StreamWrapper stream, String password) {
        stream.setPosition(0L);
        if (!((LicenseLoader.enabledMask & 1L) == 0L)) {
            Map<Integer, Integer> map = new HashMap<>();
            map.put(6, 12);
            map.put(5, 11);
            map.put(1, 15);
            map.put(14, 9);
            map.put(55, 66);
            map.put(16, 14);
            map.put(7, 13);
            map.put(46, 12);
            map.put(8, 83);
            map.put(9, 84);
            map.put(52, 110);
            map.put(10, 153);
            map.put(59, 156);
            map.put(60, 157);
            map.put(56, 169);
            map.put(62, 169);
            map.put(51, 23);

            try {
                com.belvovio.signature.internal.c.a.c.FileFormatInfo formatInfo = com.belvovio.signature.internal.c.a.c.FileFormatUtil.detectFileFormat(stream.toInputStream(), password);
                if (map.containsKey(formatInfo.getFileFormatType())) {
                    if (formatInfo.isEncrypted()) {
                        try {
                            LoadOptions options = new LoadOptions();
                            options.setPassword(password);

                            stream.setPosition(0L);
                            new Workbook(stream.toInputStream(), options);
                        } catch (Exception ex) {
                            if (ex instanceof InvalidKeyException && ex.getMessage() != null && ex.getMessage().contains("Illegal key size")) {
                                ErrorLogger.error(ex, "Cells security error! See https://docs.aspose.com/cells/java/java-security-invalidkeyexception/ for more details");
                                return -1;
                            } else ErrorLogger.debug(ex, "9d80df269bde");
                            return -1;
                        }
                    }
                    if (formatInfo.getFileFormatType() == 1) {
                        int tmp = detectArchiveOrImage(stream);
                        if (tmp != (-1)) return tmp;
                    }
                    return map.get(formatInfo.getFileFormatType());
                }
            } catch (Exception e) {
                ErrorLogger.debug(e, "c3fc8db28c51");
                return -1;
            }
        }
        return detectCsv(stream);
    }

    private int detectCsv(StreamWrapper stream) {
        stream.setPosition(0L);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream.toInputStream()));
            String line;
            int lineCount = 0;
            int columnCount = -1;
            while ((line = reader.readLine()) != null) {
                lineCount++;
                String[] tokens = line.split(",");
                if (columnCount == -1) columnCount = tokens.length;
                else {
                    if (columnCount == 1 || columnCount != tokens.length) return -1;
                }
            }
            if (lineCount < 2) return -1;
        } catch (IOException e) {
            ErrorLogger.debug(e, "3a2767ff207d");
            return -1;
        }
        return 15;
    }

    private int detectPresentation(StreamWrapper stream, String password) {
        stream.setPosition(0L);
        if ((LicenseLoader.enabledMask & 4L) != 0L) {

            Map<Integer, Integer> map = new HashMap<>();
            map.put(5, 21);
            map.put(13, 161);
            map.put(1, 17);
            map.put(3, 19);
            map.put(4, 20);
            map.put(10, 63);
            map.put(6, 79);
            map.put(9, 80);
            map.put(7, 81);
            map.put(8, 82);


            PresentationFactory pFactory = new PresentationFactory();
            try {
                IPresentationInfo formatInfo = pFactory.getPresentationInfo(stream.toInputStream());
                if (map.containsKey(formatInfo.getLoadFormat())) {
                    if (formatInfo.isEncrypted()) {
                        try {
                            com.belvovio.signature.internal.c.a.s.LoadOptions options = new com.belvovio.signature.internal.c.a.s.LoadOptions();
                            options.setPassword(password);

                            stream.setPosition(0L);
                            new Presentation(stream.toInputStream(), options).dispose();
                        } catch (Exception ex) {
                            ErrorLogger.debug(ex, "060195aa7bef");
                            return -1;
                        }
                    }
                    return map.get(formatInfo.getLoadFormat());
                }
            } catch (Exception e) {
                ErrorLogger.debug(e, "bb735315c9ad");
                return -1;
            }
        }
        return -1;

    }

    private int detectMailbox(StreamWrapper stream) {
        int result = detectFixedHeader(stream);
        if ((LicenseLoader.enabledMask & 32L) != 0L) {
            if (result == -1) {
                stream.setPosition(0L);
                Map<Integer, Integer> map = new HashMap<>();
                map.put(10, 176);
                map.put(2, 44);
                map.put(4, 45);
                map.put(1, 43);
                map.put(8, 94);
                map.put(7, 95);
                map.put(6, 101);

                try {
                    com.belvovio.signature.internal.c.a.e.FileFormatInfo formatInfo = com.belvovio.signature.internal.c.a.e.FileFormatUtil.detectFileFormat(stream.toInputStream());
                    if (map.containsKey(formatInfo.getFileFormatType())) {
                        result = map.get(formatInfo.getFileFormatType());
                    }
                } catch (Exception ex) {
                    ErrorLogger.debug(ex, "e20108830bf9");
                    return -1;
                }
            }
            if (result == -1) {
                stream.setPosition(0L);
                result = detectMbox(stream);
            }
        }
        return result;
    }

    private int detectMbox(StreamWrapper stream) {
        try {
            MboxLoadOptions loadOptions = new MboxLoadOptions();
            loadOptions.setLeaveOpen(true);
            String text = readText(stream, 5000, false);
            if (!text.contains("Subject:") && !text.contains("Date:"))
                return -1;
            int messageCount = 0;
            MboxrdStorageReader storageReader = new MboxrdStorageReader(stream.toInputStream(), loadOptions);
            try {
                MailMessage msg = storageReader.readNextMessage();
                while (msg != null) {
                    msg = storageReader.readNextMessage();
                    messageCount = messageCount + 1;
                }
            } finally {
                storageReader.dispose();
            }

            if (messageCount == 0) return -1;
            else if (messageCount <= 1) return 44;
            else return 176;
        } catch (Exception ex) {
            ErrorLogger.warning(ex, "8415200a29f4");
        }

        try {
            MboxLoadOptions loadOptions = new MboxLoadOptions();
            loadOptions.setLeaveOpen(true);

            MboxoStorageReader storageReader = new MboxoStorageReader(stream.toInputStream(), loadOptions);
            try {
                storageReader.readNextMessage();
            } finally {
                storageReader.dispose();
            }
            return 176;
        } catch (Exception ex) {
            ErrorLogger.warning(ex, "944a6681c822");
            return -1;
        }
    }

    private int detectFixedHeader(StreamWrapper stream) {
        Map<String, Integer> magicBytes = new HashMap<>();
        magicBytes.put("1A-00-00-04-00-00", 168);
        return detectByMagic(stream, magicBytes);
    }

    private int detectDiagram(StreamWrapper stream) {
        int result = -1;
        if ((LicenseLoader.enabledMask & 16L) != 0L) {
            stream.setPosition(0L);
            Map<Integer, Integer> map = new HashMap<>();
            map.put(7, 48);
            map.put(1, 47);
            map.put(4, 52);
            map.put(0, 54);
            map.put(8, 71);
            map.put(2, 51);
            map.put(3, 49);
            map.put(5, 50);
            map.put(9, 70);
            map.put(42, 73);
            map.put(43, 74);
            map.put(44, 75);


            try {
                com.belvovio.signature.internal.c.a.d.FileFormatInfo formatInfo = com.belvovio.signature.internal.c.a.d.FileFormatUtil.detectFileFormat(stream.toInputStream());
                if (map.containsKey(formatInfo.getFileFormatType())) result = map.get(formatInfo.getFileFormatType());
            } catch (Exception ex) {
                ErrorLogger.debug(ex, "00ea7c21bfa2");
                result = -1;
            }

            if (result == 54) {
                result = detectVisio(stream);
            }
            if (result == -1) {
                result = detectVisioAlternate(stream);
            }
        }
        return result;
    }

    private int detectProjectFile(StreamWrapper stream) {
        int result = -1;
        if ((LicenseLoader.enabledMask & 64L) != 0L) {
            String projectHeader = "MPX,Microsoft Project For Windows,";
            if (stream.getLength() < projectHeader.length()) {
                return -1;
            }
            String result1 = Encoding.getDefault().getString(readBytes(stream, projectHeader.length()));
            if (result1.equals(projectHeader)) {
                return 154;
            } else {
                if ((LicenseLoader.enabledMask & 64L) != 0L) {
                    Map<Integer, Integer> map = new HashMap<>();
                    map.put(10, 154);
                    map.put(5, 42);
                    map.put(6, 42);
                    map.put(3, 42);
                    map.put(4, 42);
                    map.put(8, 41);
                    map.put(9, 41);
                    map.put(7, 41);
                    map.put(11, 179);

                    try {
                        stream.setPosition(0L);
                        ProjectFileInfo formatInfo = Project.getProjectFileInfo(stream.toInputStream());
                        if (map.containsKey(formatInfo.getProjectFileFormat())) {
                            result = map.get(formatInfo.getProjectFileFormat());
                        }
                    } catch (Exception ex) {
                        ErrorLogger.debug(ex, "de72d6e864b2");
                    }
                }
                return result;
            }
        }
        return result;
    }

    private int detectEpub(StreamWrapper stream) {
        if ((LicenseLoader.enabledMask & 2L) != 0L) {
            try {
                stream.setPosition(0L);
                new Document(stream.toInputStream(), new EpubLoadOptions());
                return 27;
            } catch (Exception ex) {
                ErrorLogger.debug(ex, "beef163fe18f");
                return -1;
            }
        }
        return -1;
    }

    private int detectPclJob(StreamWrapper stream) {
        stream.setPosition(0L);
        if (Regex.isMatch(new String(stream.toBytes(), Charset.defaultCharset()), ("PJL ENTER LANGUAGE=PCL"), 66))
            return 99;
        return -1;

    }

    private int detectXps(StreamWrapper stream) {
        if ((LicenseLoader.enabledMask & 2L) != 0L) {
            try {
                stream.setPosition(0L);
                new Document(stream.toInputStream(), new XpsLoadOptions());
                return 28;
            } catch (Exception ex) {
                ErrorLogger.debug(ex, "8cedee2c51ce");
                return -1;
            }
        }
        return -1;
    }

    private int detectVisio(StreamWrapper stream) {
        if ((LicenseLoader.enabledMask & 16L) != 0L) {
            try {
                stream.setPosition(0L);
                new Diagram(stream.toInputStream(), 0);
                return 54;
            } catch (Exception ex) {
                ErrorLogger.debug(ex, "9f0719a6de18");
                return -1;
            }
        }
        return -1;
    }

    private int detectVisioAlternate(StreamWrapper stream) {
        if ((LicenseLoader.enabledMask & 16L) != 0L) {
            try {
                stream.setPosition(0L);
                new Diagram(stream.toInputStream(), 6);
                return 53;
            } catch (Exception ex) {
                ErrorLogger.debug(ex, "ca2a35877cc5");
                return -1;
            }
        }
        return -1;
    }

    private int detectDgn(StreamWrapper stream) {
        if ((LicenseLoader.enabledMask & 256L) != 0L) {
            stream.setPosition(0L);
            k_2 ifileType;
            try {
                ifileType = q.getFileType(stream.toInputStream());
                if (ifileType == k_2.DgnV7) return 69;
                else if (ifileType == k_2.DgnV8) return 69;
                else if (ifileType == k_2.DgnV9) return 69;
            } catch (com.belvovio.signature.internal.c.a.a.e.i.b ex) {
                ErrorLogger.debug(ex, "e50774ed46a2");
                return -1;
            }
        }
        return -1;
    }

    private int detectCadByEnum(StreamWrapper stream) {
        int result = -1;
        if ((LicenseLoader.enabledMask & 256L) != 0L) {
            stream.setPosition(0L);
            Map<k_2, Integer> map = new HashMap<>();
            map.put(k_2.DgnV7, 69);
            map.put(k_2.DgnV8, 69);
            map.put(k_2.DgnV9, 69);
            map.put(k_2.STL, 77);

            map.put(k_2.IFC2X3, 78);
            map.put(k_2.Plt, 97);
            map.put(k_2.OBJ, 164);
            map.put(k_2.IGES, 98);

            map.put(k_2.DwtCadR9, 158);
            map.put(k_2.DwtCadR010, 158);
            map.put(k_2.DwtCadR011_012, 158);
            map.put(k_2.DwtCadR013, 158);
            map.put(k_2.DwtCadR014, 158);
            map.put(k_2.DwtCadR010, 158);
            map.put(k_2.DwtCadR014, 158);
            map.put(k_2.CadR2013, 158);

            map.put(k_2.CadR2004, 58);
            map.put(k_2.CadR2007, 58);
            map.put(k_2.CadR2010, 58);

            map.put(k_2.CF2, 163);

            map.put(k_2.DXFCadR010, 57);
            map.put(k_2.DXFCadR012, 57);
            map.put(k_2.DXFCadR014, 57);
            map.put(k_2.DXFCadR015, 57);
            map.put(k_2.DXFCadR021, 57);
            map.put(k_2.DXFCadR0221, 57);
            map.put(k_2.DXFCadR0222, 57);
            map.put(k_2.DXFCadR025, 57);
            map.put(k_2.DXFCadR026, 57);
            map.put(k_2.DXFCadR9, 57);
            map.put(k_2.DXFCadR10, 57);
            map.put(k_2.DXFCadR11, 57);
            map.put(k_2.DXFCadR13, 57);
            map.put(k_2.DXFCadR14, 57);
            map.put(k_2.DXFCadR2000, 57);
            map.put(k_2.DXFCadR2004, 57);
            map.put(k_2.DXFCadR2007, 57);
            map.put(k_2.DXFCadR2010, 57);
            map.put(k_2.DXFCadR2013, 57);


            try {
                k_2 fileType = q.getFileType(stream.toInputStream());
                if (map.containsKey(fileType))
                    result = map.get(fileType);
            } catch (com.belvovio.signature.internal.c.a.a.e.i.b ex) {
                ErrorLogger.debug(ex, "d053f0930338");
            }
        }
        return result;
    }

    private int detectGuidSignature(StreamWrapper stream) {
        stream.setPosition(0L);
        Map<String, Integer> magicBytes = new HashMap<>();
        magicBytes.put("E4-52-5C-7B-8C-D8-A7-4D-AE-B1-53-78-D0-29-96-D3", 72);
        for (String item : magicBytes.keySet()) {
            int signatureLength = StringExtensions.split(item, '-').length;
            if (stream.getLength() < signatureLength) return -1;
            else {
                byte[] bytes = readBytes(stream, signatureLength);
                String hexString = BitConverter.toString(bytes);
                if (StringExtensions.equals(hexString, item))
                    return magicBytes.get(item);
            }
        }

        return -1;
    }

    private int detectCgm(StreamWrapper stream) {
        if ((LicenseLoader.enabledMask & 2L) != 0L) {
            try {
                stream.setPosition(0L);
                new Document(stream.toInputStream(), new CgmLoadOptions());
                return 96;
            } catch (Exception ex) {
                ErrorLogger.debug(ex, "96f44951ce96");
                return -1;
            }
        }
        return -1;
    }

    private int detectArchiveOrImage(StreamWrapper stream) {
        int fmt = detectArchiveMagic(stream);
        if (!((LicenseLoader.enabledMask & 128L) == 0L) && fmt == 152) {
            try {
                stream.setPosition(0L);
                Image image = Image.load(stream.toInputStream());
                if (image instanceof EmfImage)
                    return 173;
            } catch (ImageLoadException ex) {
                ErrorLogger.debug(ex, "fff651d6f5bd");
            }
            try {
                stream.setPosition(0L);
                Image image = Image.load(stream.toInputStream());
                if (image instanceof WmfImage)
                    return 172;
            } catch (ImageLoadException ex) {
                ErrorLogger.debug(ex, "d0a1e6c7cb8e");
            }
            try {
                stream.setPosition(0L);
                Image image = Image.load(stream.toInputStream());
                if (image instanceof SvgImage)
                    return 170;
            } catch (ImageLoadException ex) {
                ErrorLogger.debug(ex, "fb534f0338ec");
            }
        }
        if (fmt != -1) return fmt;
        if (!((LicenseLoader.enabledMask & 2048L) == 0L)) {

            stream.setPosition(0L);
            try {
                e_2 extractor = new e_2();
                TarArchiveInputStream archive = (TarArchiveInputStream) extractor.createArchiveInputStream("tar", stream.toInputStream());
                if (archive.getNextEntry() != null) {
                    fmt = 38;
                }
            } catch (Exception ex) {
                ErrorLogger.debug(ex, "8c08fc0b3e7b");
                fmt = -1;
            }
            if (fmt == -1) {
                stream.setPosition(0L);
                try {
                    new com.belvovio.signature.internal.a.a.a.a.b.d.a(stream.toInputStream());
                    fmt = 187;
                } catch (Exception ex) {
                    ErrorLogger.debug(ex, "5fa4956e3f37");
                    fmt = -1;
                }
            }
        }
        return fmt;
    }

    private int detectArchiveMagic(StreamWrapper stream) {
        stream.setPosition(0L);
        Map<String, Integer> magicBytes = new HashMap<>();
        magicBytes.put("50-4B-03-04", 39);
        magicBytes.put("42-5A-68", 109);
        magicBytes.put("1F-8B-08", 152);
        magicBytes.put("52-61-72-21-1A-07", 40);
        magicBytes.put("37-7A-BC-AF-27-1C", 181);
        magicBytes.put("4C-5A-49-50", 182);
        magicBytes.put("30-37-30-37-30-37", 183);
        magicBytes.put("FD-37-7A-58-5A-00", 184);
        magicBytes.put("4D-53-43-46", 185);
        magicBytes.put("1F-9D", 186);
        magicBytes.put("1F-A0", 186);
        return detectByMagic(stream, magicBytes);
    }

    private int detectRasterImage(StreamWrapper stream) {
        int result = -1;
        if (!((LicenseLoader.enabledMask & 128L) == 0L)) {
            stream.setPosition(0L);
            Map<Long, Integer> map = new HashMap<>();
            map.put(524288L, 103);
            map.put(16777216L, 177);
            map.put(268435456L, 170);
            map.put(16384L, 55);

            long fileFormat = Image.getFileFormat(stream.toInputStream());
            if (map.containsKey(fileFormat)) {
                result = ((map.get(fileFormat)));
            }
            if (result == 55) {
                stream.setPosition(0L);
                String text = new String(stream.toBytes(), StandardCharsets.UTF_8);
                if (!text.contains("<svg") && !text.contains("<SVG") && !text.contains("<Svg"))
                    return 170;
            }
        }
        return result;
    }

    /**
     * Reads a specified number of bytes from the stream
     *
     * @param stream The stream to read from
     * @param count  The number of bytes to read
     * @return byte array containing read data
     * @throws EndOfStreamException if the stream doesn't contain enough bytes
     */
    private byte[] readBytes(StreamWrapper stream, int count) {
        return readBytesChecked(stream, count, true);
    }

    /**
     * Reads a specified number of bytes from the stream and converts them to a string
     *
     * @param stream  The stream to read from
     * @param count   The number of bytes to read
     * @param isFatal Whether to throw an exception if less than {@code count} bytes are read
     * @return String representation of the read bytes
     */
    private String readText(StreamWrapper stream, int count, boolean isFatal) {
        return new String(readBytesChecked(stream, count, isFatal), StandardCharsets.US_ASCII);
    }

    /**
     * Reads a specified number of bytes from the stream with error checking
     *
     * @param stream  The stream to read from
     * @param count   The number of bytes to read
     * @param isFatal Whether to throw an exception if less than {@code count} bytes are read
     * @return byte array containing read data
     * @throws EndOfStreamException if the stream doesn't contain enough bytes and {@code isFatal} is true
     */
    private byte[] readBytesChecked(StreamWrapper stream, int count, boolean isFatal) {
        stream.setPosition(0L);
        byte[] bytes = new byte[count];
        int totalRead = 0;
        int read;

        while (totalRead < count) {
            read = stream.read(bytes, totalRead, count - totalRead);
            if (read == 0 && isFatal) {
                throw new EndOfStreamException();
            }
            if (read == 0) {
                break;
            }
            totalRead += read;
        }
        if (isFatal) Debug.assert_(totalRead == count);
        if (totalRead == count) return bytes;
        byte[] tmp = new byte[totalRead];
        System.arraycopy(bytes, 0, tmp, 0, totalRead);
        return tmp;
    }

    /**
     * Checks whether the provided text looks like an SVG document
     *
     * @param text The text to check
     * @return true if the text matches the SVG markup pattern, otherwise false
     */
    private boolean isSvgText(String text) {
        return Regex.isMatch(text, "(<\\?xml\\b[^>]*\\?>)?<svg\\b[^>]*>(.*?)</svg>", 16);
    }

    /**
     * Detects PKCS#12 (p12, pfx) certificate files
     *
     * @param stream   The input stream containing certificate data
     * @param password Optional password for encrypted PKCS#12 files
     * @return 188 if detected, otherwise -1
     */
    private int detectPkcs12(final StreamWrapper stream, final String password) {
        try {

            if (stream != null && stream.canSeek()) {
                stream.seek(0L, 0);
            }

            final int l = (int) stream.getLength();
            final byte[] bytes = new byte[l];
            stream.read(bytes, 0, l);

            final KeyStore ks = KeyStore.getInstance("PKCS12");

            if (StringExtensions.isNullOrEmpty(password)) {
                ks.load(new ByteArrayInputStream(bytes), null);
            } else {
                ks.load(new ByteArrayInputStream(bytes), password.toCharArray());
            }

            return ks.getProvider() != null ? 188 : -1;
        } catch (Exception ex) {
            return -1;
        }
    }

    private int detectTextFormats(StreamWrapper stream) {
        stream.setPosition(0L);
        int comparison = 3;
        String result = Encoding.getDefault().getString(stream.toBytes());

        if (isSvgText(result)) return 55;
        if (Regex.isMatch(result, "<\\?xml\\b[^>]*\\?>", 4)) return 23;
        if (Regex.isMatch(result, "\\\\documentclass(.*)\\{article\\}", 4)) return 67;
        if (Regex.isMatch(result, "ISO-10303-21;", 4)) return 78;

        if (Regex.isMatch(result, "IGES\\ V", 4)) return -1;
        if (Regex.isMatch(result, "\u0003IN;PA;PU0,0;", 4)) return -1;
        ErrorLogger.info("Here is used regex that is not tested in java");
        if (Regex.isMatch(result, "\u0003IN;PA;PU0,0;", 4)) return -1;
        if (StringExtensions.indexOf(result, "MPX,Microsoft Project For Windows,", (short) comparison) != -1)
            return 154;
        if ((StringExtensions.indexOf(result, "Date: ", (short) comparison) != -1) &&
                (StringExtensions.indexOf(result, "From: ", (short) comparison) != -1) &&
                (StringExtensions.indexOf(result, "To: ", (short) comparison) != -1) &&
                (StringExtensions.indexOf(result, "Subject: ", (short) comparison) != -1))
            return 44;

        Matcher matcher = Pattern.compile("^(.*$)", Pattern.MULTILINE).matcher(result);
        if (matcher.find()) {
            String line = matcher.group();
            if (Regex.matches(result, "\\t").getCount() > 0) {
                if (Regex.matches(result, "\\t").getCount() == Regex.matches(result, "\\n").getCount() * Regex.matches(line, "\\t").getCount())
                    return 100;
            }
        }

        String firstRow = StringExtensions.trim(StringExtensions.split(result, new char[]{'\n'}, 2, 1)[0]);
        String dotNetPattern = "^.*using.{2,};$";
        String dotNetNamespacePattern = "^.*namespace\\s\\S{1,}$";
        String vbPattern = "^.*Imports\\s\\S{1,}$";
        String vbNamespacePattern = "^.*Namespace\\s\\S{1,}$";

        if (Regex.isMatch(firstRow, dotNetPattern)) return 104;
        if (Regex.isMatch(firstRow, dotNetNamespacePattern)) return 104;
        if (Regex.isMatch(firstRow, vbPattern)) return 105;
        if (Regex.isMatch(firstRow, vbNamespacePattern)) return 105;

        ErrorLogger.info("Here is used regex that is not tested in java");
        if (Regex.isMatch(result, ("^\\$BOF.+\\$EOF\\r?$"), 0)) return -1;
        ErrorLogger.info("Here is used regex that is not tested in java");
        if (Regex.isMatch(result, ("%%Creator: Adobe Illustrator\\(TM\\)"), 0)) return -1;
        ErrorLogger.info("Here is used regex that is not tested in java");
        if (Regex.isMatch(result, ("%!PS-Adobe-"), 0)) return 92;
        ErrorLogger.info("Here is used regex that is not tested in java");
        if (Regex.isMatch(result, "\\s*0\\nSECTION\\n\\s*2", 70)) return -1;

        if (result.startsWith("ERMHDR")) return 179;
        if (result.startsWith("; FBX")) return 180;
        return 7;
    }

    /**
     * Detects file format based on magic bytes (signature) at the beginning of the file
     *
     * @param stream     The input stream to analyze
     * @param magicBytes Map of magic byte sequences (as hex strings) to their corresponding format codes
     * @return the detected format code, or -1 if unknown
     */
    private int detectByMagic(StreamWrapper stream, Map<String, Integer> magicBytes) {
        int result = -1;
        for (String item : magicBytes.keySet()) {
            int signatureLength = StringExtensions.split(item, '-').length;
            if (stream.getLength() < signatureLength) return -1;
            else {
                byte[] bytes = readBytes(stream, signatureLength);
                String hexString = BitConverter.toString(bytes);
                if (StringExtensions.equals(hexString, item)) {
                    result = magicBytes.get(item);
                    break;
                }
            }
        }
        return result;
    }
}
