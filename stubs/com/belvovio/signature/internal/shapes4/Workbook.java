// Stand-in for the spreadsheet engine's Workbook (internal.shapes4), on Apache POI: opens .xlsx
// family packages (XSSFWorkbook), .xls (HSSFWorkbook) and, when asked, comma-separated text;
// decrypts encrypted workbooks with the password (POI's Decryptor / Biff8EncryptionKey); gives the
// worksheets, document properties and digital signatures; and saves as .xlsx/.xlsm/.xltx/.xltm/
// .xlam, .xls or CSV (converting between the two POI models where the format changes), as PDF or
// TIFF pages drawn by SheetRender, signed (POI dsig) and encrypted (POI Encryptor) as asked.
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.FileFormatUtil;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A workbook. Save formats (as the callers resolve them): 0 and 6 xlsx, 7 xlsm, 8 xltx, 9 xltm,
 * 10 xlam, 5 xls, 1 CSV (the active sheet), 13 PDF and 21 TIFF (one page image per sheet, see
 * SheetRender); others raise a CellsException.
 */
public class Workbook {
    static final int FORMAT_CSV = 1;
    static final int FORMAT_XLS = 5;
    static final int FORMAT_XLSX = 6;
    static final int FORMAT_XLSM = 7;
    static final int FORMAT_XLTX = 8;
    static final int FORMAT_XLTM = 9;
    static final int FORMAT_XLAM = 10;
    static final int FORMAT_PDF = 13;
    static final int FORMAT_TIFF = 21;

    private org.apache.poi.ss.usermodel.Workbook poi;
    private final WorkbookSettings settings = new WorkbookSettings();
    private WorksheetCollection worksheets;
    private CustomDocumentPropertyCollection customProperties;
    private BuiltInDocumentPropertyCollection builtInProperties;
    /** The .xlsx package as it was loaded (decrypted), to read its signatures from. */
    private byte[] loadedPackage;
    private DigitalSignatureCollection signatures;
    private boolean signaturesRead;
    private boolean dropLoadedSignatures;
    private final List<DigitalSignature> newSignatures = new ArrayList<DigitalSignature>();
    private int encryptionType = -1;
    private int encryptionKeyLength;

    /**
     * Opens the workbook the stream holds (read to its end). An encrypted workbook needs the
     * password of the load options; without it, or with a wrong one, a CellsException is raised.
     */
    public Workbook(InputStream stream, LoadOptions options) {
        byte[] data;
        try {
            data = PictureCollection.readAll(stream);
        } catch (IOException ex) {
            throw new CellsException("The workbook cannot be read: " + ex.getMessage(), ex);
        }
        String password = options == null || options.getPassword() == null || options.getPassword().isEmpty()
                ? null : options.getPassword();
        try {
            if (isOle2(data)) {
                openCompoundFile(data, password);
            } else if (isZip(data)) {
                openPackage(data);
            } else if (options != null && options.getLoadFormat() == LoadOptions.CSV) {
                poi = CsvText.read(data);
            } else {
                throw new CellsException("The file is not a workbook this spreadsheet engine stand-in can open.");
            }
        } catch (CellsException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new CellsException("The workbook cannot be opened: " + ex.getMessage(), ex);
        }
    }

    /** A workbook around a POI workbook made by the stand-in (a conversion target). */
    Workbook(org.apache.poi.ss.usermodel.Workbook poi) {
        this.poi = poi;
    }

    private void openCompoundFile(byte[] data, String password) throws IOException {
        POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(data));
        DirectoryNode root = fs.getRoot();
        if (root.hasEntry("EncryptionInfo") && root.hasEntry("EncryptedPackage")) {
            openPackage(decrypt(fs, password));
            settings.setPassword(password);
            return;
        }
        if (!root.hasEntry("Workbook") && !root.hasEntry("WORKBOOK") && !root.hasEntry("Book")) {
            throw new CellsException("The compound file holds no workbook.");
        }
        boolean encrypted = FileFormatUtil.detectFileFormat(new ByteArrayInputStream(data), null).isEncrypted();
        Biff8EncryptionKey.setCurrentUserPassword(encrypted ? password : null);
        try {
            HSSFWorkbook hssf = new HSSFWorkbook(fs);
            hssf.getSummaryInformation();
            hssf.getDocumentSummaryInformation();
            poi = hssf;
        } catch (EncryptedDocumentException ex) {
            throw passwordError(password, ex);
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        if (encrypted) {
            settings.setPassword(password);
        }
    }

    private static byte[] decrypt(POIFSFileSystem fs, String password) throws IOException {
        try {
            Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
            boolean opened = password != null ? decryptor.verifyPassword(password)
                    : decryptor.verifyPassword(Decryptor.DEFAULT_PASSWORD);
            if (!opened) {
                throw passwordError(password, null);
            }
            try (InputStream in = decryptor.getDataStream(fs)) {
                return PictureCollection.readAll(in);
            }
        } catch (java.security.GeneralSecurityException ex) {
            throw passwordError(password, ex);
        }
    }

    private static CellsException passwordError(String password, Exception cause) {
        return password == null
                ? new CellsException("The workbook is encrypted: a password is required to open it.", cause)
                : new CellsException("The password is not correct.", cause);
    }

    private void openPackage(byte[] data) throws IOException {
        try {
            poi = new XSSFWorkbook(OPCPackage.open(new ByteArrayInputStream(data)));
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new CellsException("The package is not a workbook this spreadsheet engine stand-in can open: " + ex.getMessage(), ex);
        }
        loadedPackage = data;
    }

    static boolean isOle2(byte[] data) {
        return data.length >= 8 && (data[0] & 0xFF) == 0xD0 && (data[1] & 0xFF) == 0xCF && (data[2] & 0xFF) == 0x11
                && (data[3] & 0xFF) == 0xE0;
    }

    static boolean isZip(byte[] data) {
        return data.length >= 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4;
    }

    org.apache.poi.ss.usermodel.Workbook poi() {
        return poi;
    }

    boolean hasVbaProject() {
        if (poi instanceof XSSFWorkbook) {
            try {
                PackagePartName name = PackagingURIHelper.createPartName("/xl/vbaProject.bin");
                return ((XSSFWorkbook) poi).getPackage().containPart(name);
            } catch (Exception ex) {
                return false;
            }
        }
        return poi instanceof HSSFWorkbook && ((HSSFWorkbook) poi).getDirectory() != null
                && ((HSSFWorkbook) poi).getDirectory().hasEntry("_VBA_PROJECT_CUR");
    }

    // ------------------------------------------------------------------ contents

    public WorksheetCollection getWorksheets() {
        if (worksheets == null) {
            worksheets = new WorksheetCollection(this);
        }
        return worksheets;
    }

    public WorkbookSettings getSettings() {
        return settings;
    }

    /**
     * Records how a binary (.xls) workbook is to be encrypted. Apache POI writes an encrypted .xls
     * with RC4 CryptoAPI encryption whatever the type and key length asked for.
     */
    public void setEncryptionOptions(int encryptionType, int keyLength) {
        this.encryptionType = encryptionType;
        this.encryptionKeyLength = keyLength;
    }

    public CustomDocumentPropertyCollection getCustomDocumentProperties() {
        if (customProperties == null) {
            customProperties = new CustomDocumentPropertyCollection(poi);
        }
        return customProperties;
    }

    public BuiltInDocumentPropertyCollection getBuiltInDocumentProperties() {
        if (builtInProperties == null) {
            builtInProperties = new BuiltInDocumentPropertyCollection(poi);
        }
        return builtInProperties;
    }

    /** The VBA project (it can not be signed by this stand-in, see VbaProject). */
    public VbaProject getVbaProject() {
        return new VbaProject(this);
    }

    // ------------------------------------------------------------------ digital signatures

    /**
     * The digital signatures of the workbook — those it was loaded with (each verified; only .xlsx
     * packages are read) and those given since — or null when it has none.
     */
    public DigitalSignatureCollection getDigitalSignature() {
        readSignatures();
        return signatures == null || signatures.getCount() == 0 ? null : signatures;
    }

    /** Replaces the workbook's signatures by these; they are made when the workbook is saved. */
    public void setDigitalSignature(DigitalSignatureCollection value) {
        signaturesRead = true;
        dropLoadedSignatures = true;
        newSignatures.clear();
        signatures = new DigitalSignatureCollection();
        addSignatures(value);
    }

    /** Adds these signatures to the workbook's; they are made when the workbook is saved. */
    public void addDigitalSignature(DigitalSignatureCollection value) {
        readSignatures();
        if (signatures == null) {
            signatures = new DigitalSignatureCollection();
        }
        addSignatures(value);
    }

    /** Removes all digital signatures (the saved workbook holds none). */
    public void removeDigitalSignature() {
        signaturesRead = true;
        dropLoadedSignatures = true;
        newSignatures.clear();
        signatures = null;
    }

    private void addSignatures(DigitalSignatureCollection value) {
        if (value == null) {
            return;
        }
        for (DigitalSignature signature : value) {
            signatures.add(signature);
            if (signature.canSign()) {
                newSignatures.add(signature);
            }
        }
    }

    private void readSignatures() {
        if (!signaturesRead) {
            signaturesRead = true;
            if (loadedPackage != null) {
                List<DigitalSignature> found = PackageSignatures.read(loadedPackage);
                if (!found.isEmpty()) {
                    signatures = new DigitalSignatureCollection();
                    for (DigitalSignature signature : found) {
                        signatures.add(signature);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ saving

    /** Saves the workbook in the save format (see the class comment) to the stream. */
    public void save(OutputStream stream, int saveFormat) {
        try {
            switch (saveFormat) {
                case 0:
                case FORMAT_XLSX:
                case FORMAT_XLSM:
                case FORMAT_XLTX:
                case FORMAT_XLTM:
                case FORMAT_XLAM:
                    stream.write(saveOoxml(saveFormat == 0 ? FORMAT_XLSX : saveFormat));
                    break;
                case FORMAT_XLS:
                    stream.write(saveBinary());
                    break;
                case FORMAT_CSV:
                    stream.write(CsvText.write(poi.getSheetAt(Math.max(0, poi.getActiveSheetIndex()))));
                    break;
                case FORMAT_PDF:
                    SheetRender.writePdf(this, stream);
                    break;
                case FORMAT_TIFF:
                    SheetRender.writeTiff(this, stream);
                    break;
                default:
                    throw new CellsException("Saving in format " + saveFormat + " is not supported by this spreadsheet engine stand-in.");
            }
            stream.flush();
        } catch (CellsException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new CellsException("The workbook cannot be saved: " + ex.getMessage(), ex);
        }
    }

    private byte[] saveOoxml(int format) throws Exception {
        XSSFWorkbook target = poi instanceof XSSFWorkbook ? (XSSFWorkbook) poi : WorkbookConverter.toXssf(this);
        try {
            getCustomDocumentProperties().writeTo(target);
            target.getPackagePart().setContentType(mainContentType(format));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            target.write(bytes);
            byte[] data = bytes.toByteArray();
            if (target == poi && dropLoadedSignatures) {
                data = PackageSignatures.strip(data);
            }
            for (DigitalSignature signature : newSignatures) {
                data = PackageSignatures.sign(data, signature);
            }
            return settings.isEncrypted() ? encrypt(data, settings.getPassword()) : data;
        } finally {
            if (target != poi) {
                target.getPackage().revert();
            }
        }
    }

    private static String mainContentType(int format) {
        switch (format) {
            case FORMAT_XLSM:
                return "application/vnd.ms-excel.sheet.macroEnabled.main+xml";
            case FORMAT_XLTX:
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml";
            case FORMAT_XLTM:
                return "application/vnd.ms-excel.template.macroEnabled.main+xml";
            case FORMAT_XLAM:
                return "application/vnd.ms-excel.addin.macroEnabled.main+xml";
            default:
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml";
        }
    }

    /** The package encrypted with the password (agile encryption, as Office writes it). */
    private static byte[] encrypt(byte[] data, String password) throws Exception {
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
            encryptor.confirmPassword(password);
            try (OutputStream out = encryptor.getDataStream(fs)) {
                out.write(data);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            fs.writeFilesystem(bytes);
            return bytes.toByteArray();
        }
    }

    private byte[] saveBinary() throws IOException {
        if (!newSignatures.isEmpty()) {
            throw new CellsException("Digital signatures of binary (.xls) workbooks are not supported by this spreadsheet engine stand-in.");
        }
        HSSFWorkbook target = poi instanceof HSSFWorkbook ? (HSSFWorkbook) poi : WorkbookConverter.toHssf(this);
        try {
            getCustomDocumentProperties().writeTo(target);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Biff8EncryptionKey.setCurrentUserPassword(settings.getPassword());
            try {
                target.write(bytes);
            } finally {
                Biff8EncryptionKey.setCurrentUserPassword(null);
            }
            return bytes.toByteArray();
        } finally {
            if (target != poi) {
                target.close();
            }
        }
    }

    /** Closes the workbook. */
    public void dispose() {
        try {
            if (poi instanceof XSSFWorkbook) {
                ((XSSFWorkbook) poi).getPackage().revert();
            } else if (poi != null) {
                poi.close();
            }
        } catch (IOException ignored) {
            // read from memory
        }
    }
}
