/*
 * Loads a zipped document package into a Workbook through one shared OdsLoadContext. The manifest
 * is read first, and the package is decrypted there if needed. Metadata comes next, then a
 * pre-read of the content, then styles, a first content pass, settings, and a second content pass.
 * Finally any temporary sheet is removed and the sheet list is tidied. A CellsException is
 * reported to the warning callback, leaving whatever was loaded, and other exceptions propagate.
 * The archive is closed in every case.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;
import java.util.Iterator;
import com.belvovio.signature.internal.cells.impl.core.runtime.system.io.ByteStream;
import com.belvovio.signature.internal.cells.impl.core.zip.ArchiveEntry;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.cells.impl.core.zip.EntryCopier;
import com.belvovio.signature.internal.cells.impl.core.zip.RenderContext3;

class WorkbookLoader2 {

    private Workbook workbook = null;
    private RenderContext3 archive = null;
    /**
     * Set from the manifest during load, showing whether the package was encrypted.
     */
    boolean encrypted;
    private OdsLoadContext context = null;

    /**
     * Constructing the loader already clears the workbook's sheets and replaces its lookup tables,
     * before load is called.
     */
    WorkbookLoader2(final Workbook workbook, final LoadOptions loadOptions) {
        this.workbook = null;
        this.archive = null;
        this.context = null;
        this.workbook = workbook;
        this.context = new OdsLoadContext(workbook, loadOptions);
        this.workbook.lookupTables = new LookupTables();
        this.workbook.getWorksheets().clear();
    }

    void load(final RenderContext3 container) throws Exception {
        this.archive = container;
        this.context.archive = container;
        try {
            this.loadFormatInfo();
            this.loadMeta();
            // The application kind is taken from the application name stored in the document
            // properties, so it must follow loadMeta.
            this.context.applicationKind = ColumnLabels.fromApplicationName(this.workbook.getBuiltInDocumentProperties().getNameOfApplication());
            new ContentXmlReader(this.archive, this.workbook).readContentXml();
            this.loadStyles();
            // Settings are read between the two content passes, so only the second pass runs after
            // they are applied.
            this.loadContent(false);
            this.loadSettings();
            this.loadContent(true);
            if (this.context.tempSheet != null) {
                // The temporary sheet used during loading is removed by name once both content
                // passes are done.
                this.context.workbook.getWorksheets().removeAt(this.context.tempSheet.worksheet.getName());
            }
            this.finishWorkbook();
        }
        catch (CellsException ex) {
            this.workbook.getSettings().getWarningCallback().warning(WarningInfo.fromException(ex));
        }
        finally {
            // This closes the decrypted replacement when one was made, because loadFormatInfo
            // swaps it into this field.
            this.archive.close();
        }
    }

    private void finishWorkbook() {
        for (final Name name : (Iterable<Name>) this.context.workbook.getWorksheets().getNames()) {
            // Spaces in every defined name's text become underscores, so "My Range" becomes
            // "My_Range".
            name.data.text = name.data.text.replace(' ', '_');
        }
        // The name index is dropped after the texts change.
        this.context.workbook.getWorksheets().getNames().nameIndex = null;
        if (this.context.workbook.getWorksheets().getCount() == 0) {
            // A package with no sheets still yields a workbook with one sheet.
            this.context.workbook.getWorksheets().add();
        }
        boolean anyVisible = false;
        final Iterator<Worksheet> iterator = this.context.workbook.getWorksheets().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isVisible()) {
                anyVisible = true;
                break;
            }
        }
        // At least one sheet has to stay visible.
        if (!anyVisible) {
            this.context.workbook.getWorksheets().get(this.context.workbook.getWorksheets().getCount() - 1).setVisible(true);
        }
    }

    private void loadFormatInfo() throws Exception {
        final ManifestReader reader = new ManifestReader();
        reader.readManifest(this.archive);
        this.context.mediaTypes = reader.mediaTypes;
        final FileFormatInfo formatInfo = reader.getFormatInfo();
        // Only file format types 55, 59 and 60 are copied; any other type leaves the workbook's
        // existing value.
        switch (formatInfo.fileFormatType) {
            case 55:
            case 59:
            case 60: {
                this.workbook.fileFormatType = formatInfo.fileFormatType;
                break;
            }
        }
        this.encrypted = formatInfo.isEncrypted();
        if (formatInfo.isEncrypted()) {
            // The decrypted in-memory package replaces the original in both this loader and the
            // context, so every later step reads plain entries.
            final RenderContext3 decrypted = this.decryptArchive(reader.getEntryMap());
            this.archive.close();
            this.archive = decrypted;
            this.context.archive = decrypted;
        }
    }

    private void loadMeta() throws Exception {
        final MetaXmlReader metaXmlReader = new MetaXmlReader(this.context);
        // A package without meta.xml, or with an empty one, skips metadata; an empty reader is
        // disposed of rather than closed.
        if (this.archive.findEntry("meta.xml", true) == -1) {
            return;
        }
        final XmlPullReader reader = XmlWriterFactory.openReader(this.archive, "meta.xml", false);
        if (reader.isEmpty()) {
            reader.dispose();
            return;
        }
        metaXmlReader.readMeta(reader);
        reader.closeReader();
    }

    private void loadContent(final boolean secondPass) throws Exception {
        new ContentReader(this.workbook, this.context, secondPass).readContent(this.archive);
    }

    private void loadSettings() throws Exception {
        final SettingsReader settingsReader = new SettingsReader(this.context);
        // The evaluation limit check runs before settings.xml is opened, even when that entry is
        // missing.
        EvaluationWatermark.checkEvaluationLimit(this.workbook);
        final XmlPullReader reader = XmlWriterFactory.openReader(this.archive, "settings.xml", false);
        // A missing settings.xml leaves the settings unchanged.
        if (reader == null) {
            return;
        }
        settingsReader.readSettings(reader);
    }

    private void loadStyles() throws Exception {
        final StylesReader stylesReader = new StylesReader(this.context);
        final XmlPullReader reader = XmlWriterFactory.openReader(this.archive, "styles.xml", false);
        // A missing styles.xml leaves the styles unchanged.
        if (reader == null) {
            return;
        }
        stylesReader.readStyles(reader);
        reader.closeReader();
    }

    // Rebuilds the package in memory with every encrypted entry decrypted.
    private RenderContext3 decryptArchive(final HashMap hashMap) throws Exception {
        final ByteStream byteStream = new ByteStream();
        final BinaryWriter binaryWriter = new BinaryWriter(byteStream);
        binaryWriter.setMethod(2);
        binaryWriter.setLevel(0);
        for (final ArchiveEntry archiveEntry : (Iterable<ArchiveEntry>) this.archive) {
            // Directory entries are not copied, so the rebuilt package holds files only.
            if (archiveEntry.isDirectory()) {
                continue;
            }
            binaryWriter.putNextEntry(archiveEntry.getName());
            final EncryptedEntry encryptedEntry = (EncryptedEntry) hashMap.get(archiveEntry.getName());
            // Entries with no encryption record in the manifest map are copied as they are.
            if (encryptedEntry == null) {
                EntryCopier.copyEntry(this.archive, archiveEntry, binaryWriter);
            }
            else {
                boolean flag = true;
                if (archiveEntry.getName().equals("content.xml") || archiveEntry.getName().equals("settings.xml") || archiveEntry.getName().equals("styles.xml")) {
                    flag = false;
                }
                // Encrypted entries are decrypted with the workbook's password. The second
                // argument is false for content.xml, settings.xml and styles.xml, and true for
                // every other entry.
                final byte[] readDecrypted = encryptedEntry.readDecrypted(this.workbook.getSettings().getPassword(), flag);
                binaryWriter.write(readDecrypted, 0, readDecrypted.length);
            }
            binaryWriter.closeEntry();
        }
        binaryWriter.finish();
        // The buffer is rewound so the new archive reads from its first byte.
        byteStream.setPosition(0L);
        return RenderContext3.open(byteStream);
    }
}
