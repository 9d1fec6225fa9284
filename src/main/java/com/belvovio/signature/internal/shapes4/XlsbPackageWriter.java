/*
 * Writes a workbook package, encrypting it when a password applies. In that case the content is
 * written to an in-memory stream, rewound and encrypted. The encryption info and the encrypted
 * bytes are then stored as two named streams in a container that is saved to the output. With no
 * password the content goes straight to the output. addRequiredParts copies selected directories
 * and entries over from a source archive, and applyOptions sets the archive compression level.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.core.platform.system.FormulaCasting;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.system.StringUtil;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.system.io.ByteStream;

class XlsbPackageWriter extends ListUtil
{
    @Override
    public void writePackage(final BinaryStream stream) throws Exception {
        final WorkbookSettings settings = this.workbook.getSettings();
        String password = settings.getPassword();
        // protected workbooks without a password are encrypted with the default password
        if (StringUtil.isNullOrEmpty(password) && settings.isDefaultEncrypted() && settings.isProtected() && (this.workbook.getWorksheets().protection.getPasswordHash() & 0xFFFF) != 0x0) {
            password = "VelvetSweatshop";
        }
        if (!StringUtil.isNullOrEmpty(password)) {
            final ByteStream byteStream = new ByteStream();
            this.writeContent(byteStream);
            // Rewinding is needed so the encryptor reads the content from its start rather than
            // from the end, where writing left the position.
            byteStream.seek(0L, 0);
            final PackageEncryptor encryptor = new PackageEncryptor(password, settings.getEncryptionType());
            final ByteStream encryptionInfo = encryptor.createEncryptionInfo();
            final ByteStream encryptedPackage = encryptor.encrypt(byteStream);
            final OleContainer oleContainer = new OleContainer(ComInterfaceGuids.comGuidSixteenth);
            oleContainer.getRoot().addStream("EncryptionInfo", encryptionInfo);
            oleContainer.getRoot().addStream("EncryptedPackage", encryptedPackage);
            oleContainer.save(stream);
        }
        else {
            this.writeContent(stream);
        }
    }
    
    XlsbPackageWriter(final Workbook workbook, final boolean flag, final SaveOptions saveOptions) {
        super(workbook, saveOptions);
        this.saveOptions = saveOptions;
        this.flag = flag;
        this.formatId = 16;
    }
    
    @Override
    void addRequiredParts() throws Exception {
        // Without a source archive there is nothing to carry over, so no parts are preserved.
        if (this.sourceArchive == null) {
            return;
        }
        if (this.workbook.getRibbonXml() != null && this.workbook.getRibbonXml().length() > 0) {
            this.preserveDirectory("customUI/_rels/");
            this.preserveDirectory("customUI/images/");
        }
        if (this.workbook.internalBook != null && this.workbook.internalBook.revisionLogs != null) {
            this.preserveDirectory("xl/revisions/");
        }
        this.preserveDirectory("xl/model/");
        this.preserveDirectory("xl/customData/");
        this.preserveEntry("xl/attachedToolbars.bin", "xl/attachedToolbars.bin");
        this.preserveEntry("xl/volatileDependencies.bin", "xl/volatileDependencies.bin");
        // The metadata part is copied only when the context reports metadata; the two entries
        // above are passed on unconditionally.
        if (this.context.hasMetadata()) {
            this.preserveEntry("xl/metadata.bin", "xl/metadata.bin");
        }
    }
    
    @Override
    void applyOptions() throws Exception {
        super.applyOptions();
        final XlsbSaveOptions xlsbSaveOptions = FormulaCasting.tryCast(this.saveOptions, XlsbSaveOptions.class);
        if (xlsbSaveOptions != null) {
            this.archiveWriter.setCompressionLevel(xlsbSaveOptions.compressionLevel);
        }
        else {
            // For options of any other type, tryCast yields null and compression level 6 is used.
            this.archiveWriter.setCompressionLevel(6);
        }
    }
}
