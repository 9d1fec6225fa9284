// Stand-in for the spreadsheet engine's FileFormatUtil (internal.c.a.c), of which FormatDetector calls
// detectFileFormat. It detects by the file's signature bytes, with Apache POI for binary and encrypted
// workbooks (POIFS, and its Decryptor when a password is given) and commons-compress / javax.xml for the
// packages, as ContainerProbe reads them.
package com.belvovio.signature.internal.c.a.c;

import com.belvovio.signature.internal.standin.ContainerProbe;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Set;

/**
 * Tells spreadsheet formats apart by what the file holds, not by its name. The file format types
 * are the engine's numbers, as FormatDetector maps them. Text formats (CSV and the like) are not
 * told here: FormatDetector checks for CSV itself when this gives no spreadsheet format.
 */
public final class FileFormatUtil {
    static final int EXCEL_97_TO_2003 = 5;
    static final int XLSX = 6;
    static final int XLSM = 7;
    static final int XLTX = 8;
    static final int XLTM = 9;
    static final int XLAM = 10;
    static final int ODS = 14;
    static final int XLSB = 16;
    static final int SPREADSHEET_ML = 51;
    static final int OTS = 55;
    static final int FODS = 59;
    static final int SXC = 60;
    static final int UNKNOWN = 255;

    /** BIFF record types: the beginning of a substream and the encryption header that must follow it. */
    private static final int BOF = 0x0809;
    private static final int FILEPASS = 0x002F;

    private FileFormatUtil() {
    }

    /**
     * Detects the format of the workbook the stream holds, reading it from its current position.
     * A binary workbook (a compound file with a Workbook or Book stream) is encrypted when its first
     * record after BOF is FILEPASS. An encrypted Office Open XML package (a compound file with an
     * EncryptedPackage stream) is opened with the password when one is given and right, and then
     * told apart like any package; otherwise its format stays unknown. Packages are told apart by
     * the content type of their main part or by their mimetype entry; flat OpenDocument and
     * SpreadsheetML 2003 files by their root element.
     *
     * @param password the password of an encrypted workbook, or null
     */
    public static FileFormatInfo detectFileFormat(InputStream stream, String password) {
        byte[] data = ContainerProbe.readAll(stream);
        if (ContainerProbe.isOle2(data)) {
            return detectCompoundFile(data, password);
        }
        return new FileFormatInfo(detectUnencrypted(data), false);
    }

    private static int detectUnencrypted(byte[] data) {
        if (ContainerProbe.isZip(data)) {
            return detectPackage(data);
        }
        if (ContainerProbe.startsWithText(data, "<")) {
            String[] root = ContainerProbe.xmlRoot(data, "office:mimetype", "xmlns");
            if (root != null) {
                if (root[0].equals("office:document") && "application/vnd.oasis.opendocument.spreadsheet".equals(root[1])) {
                    return FODS;
                }
                if (root[0].endsWith("Workbook") && "urn:schemas-microsoft-com:office:spreadsheet".equals(root[2])) {
                    return SPREADSHEET_ML;
                }
                for (String instruction : ContainerProbe.xmlProlog(data)) {
                    if (instruction.startsWith("mso-application") && instruction.contains("Excel.Sheet")) {
                        return SPREADSHEET_ML;
                    }
                }
            }
        }
        return UNKNOWN;
    }

    private static FileFormatInfo detectCompoundFile(byte[] data, String password) {
        POIFSFileSystem fs = ContainerProbe.openOle2(data);
        if (fs == null) {
            return new FileFormatInfo(UNKNOWN, false);
        }
        try {
            Set<String> names = ContainerProbe.rootEntryNames(fs);
            if (names.contains("EncryptedPackage") && names.contains("EncryptionInfo")) {
                byte[] decrypted = decrypt(fs, password);
                return new FileFormatInfo(decrypted == null ? UNKNOWN : detectUnencrypted(decrypted), true);
            }
            for (String name : new String[]{"Workbook", "Book"}) {
                byte[] head = ContainerProbe.readOle2Stream(fs, name, 1024);
                if (head != null) {
                    return new FileFormatInfo(EXCEL_97_TO_2003, isEncryptedBiff(head));
                }
            }
            return new FileFormatInfo(UNKNOWN, false);
        } finally {
            try {
                fs.close();
            } catch (IOException ignored) {
                // read from memory
            }
        }
    }

    /** The first record is BOF; FILEPASS right after it marks an encrypted workbook. */
    private static boolean isEncryptedBiff(byte[] head) {
        if (head.length < 4 || recordType(head, 0) != BOF) {
            return false;
        }
        int next = 4 + ((head[2] & 0xFF) | (head[3] & 0xFF) << 8);
        return head.length >= next + 2 && recordType(head, next) == FILEPASS;
    }

    private static int recordType(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    /** The decrypted package, or null without a password or with a wrong one. */
    private static byte[] decrypt(POIFSFileSystem fs, String password) {
        if (password == null || password.isEmpty()) {
            return null;
        }
        try {
            EncryptionInfo info = new EncryptionInfo(fs);
            Decryptor decryptor = Decryptor.getInstance(info);
            if (!decryptor.verifyPassword(password)) {
                return null;
            }
            try (InputStream in = decryptor.getDataStream(fs)) {
                return ContainerProbe.readAll(in);
            }
        } catch (IOException | GeneralSecurityException | RuntimeException ex) {
            return null;
        }
    }

    private static int detectPackage(byte[] data) {
        Set<String> types = ContainerProbe.contentTypes(data);
        if (types.contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml")) {
            return XLSX;
        }
        if (types.contains("application/vnd.ms-excel.sheet.macroenabled.main+xml")) {
            return XLSM;
        }
        if (types.contains("application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml")) {
            return XLTX;
        }
        if (types.contains("application/vnd.ms-excel.template.macroenabled.main+xml")) {
            return XLTM;
        }
        if (types.contains("application/vnd.ms-excel.addin.macroenabled.main+xml")) {
            return XLAM;
        }
        if (types.contains("application/vnd.ms-excel.sheet.binary.macroenabled.main")) {
            return XLSB;
        }
        String mimeType = ContainerProbe.odfMimeType(data);
        if ("application/vnd.oasis.opendocument.spreadsheet".equals(mimeType)) {
            return ODS;
        }
        if ("application/vnd.oasis.opendocument.spreadsheet-template".equals(mimeType)) {
            return OTS;
        }
        if ("application/vnd.sun.xml.calc".equals(mimeType)) {
            return SXC;
        }
        return UNKNOWN;
    }
}
