/*
 * Saves a document as an xlsx package. createOutput stores the save context, builds an OPC package
 * writer with the mapped compression level and a temp storage area, and exports the workbook
 * through XlsxSheetWriter. It then writes the core properties part and the content types, and
 * applies the output flags before cleaning up temp storage. The options, the document and the
 * warning callback are all read through the stored context, so context must be assigned before any
 * other step.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.ContentTypesWriter;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OpcPackage;
import com.belvovio.signature.internal.engine.document.layout.internal.OpcPackageWriter;
import com.belvovio.signature.internal.engine.document.layout.internal.TempStorage;

final class XlsxSaver implements SaveOutputFactory {
    private SaveContext context;
    private TempStorage tempStorage;
    /**
     * The initial OpcPackage is replaced in createOutput. The cast in createOutput depends on the
     * replacement also being an OpcPackage.
     */
    private OpcPackageWriter packageWriter = new OpcPackage();

    @Override
    public final SaveOutputParameters createOutput(final SaveContext context) throws Exception {
        // getOptions and getWarningCallback read from this field, so it is assigned before
        // anything else runs.
        this.context = context;

        int compressionLevel = getOptions().getCompressionLevel();

        packageWriter = new OpcPackage(new PathOrderComparator(), mapCompressionLevel(compressionLevel));
        // The temp storage is created before writeWorkbook because the sheet writer is given it.
        tempStorage = new TempStorage(getOptions().getTempFolder());

        writeWorkbook();

        TableUtil.initialize(this);
        writeCoreProperties();

        ObjectUtil.setPrettyFormat(packageWriter, getOptions().getPrettyFormat());
        // Content types are written after every part has been added, so that each part is listed.
        ContentTypesWriter.writeContentTypes((OpcPackage) packageWriter, getOptions().getPrettyFormat());

        packageWriter.setOutputFlags(context.outputFlags);
        // Cleanup runs only if every earlier step returns without throwing.
        tempStorage.cleanup();

        return new SaveOutputParameters("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
    }

    /**
     * Maps the option value to a compression level: 0 gives 5, 1 gives 9, 2 gives 3 and 3 gives 1.
     * Any other value throws IllegalArgumentException.
     */
    private static int mapCompressionLevel(int e) {
        switch (e) {
            case 0:
                return 5;

            case 1:
                return 9;

            case 2:
                return 3;

            case 3:
                return 1;

            default:
                throw new IllegalArgumentException();
        }
    }

    private void writeWorkbook() throws Exception {
        XlsxSheetWriter w;

        (w = new XlsxSheetWriter(this, tempStorage, getWarningCallback())).exportWorkbook();
    }

    private void writeCoreProperties() throws Exception {
        // The core properties part is added with its content type and the core-properties
        // relationship type.
        OpenXmlWriter os = createPart("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml",
                "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
        BuiltInDocumentProperties p;

        p = context.document.getBuiltInDocumentProperties();
        // The revision number is written as decimal text. Language and DocumentVersion are looked
        // up by name and converted with toString.
        ObjectUtil.writeCoreProperties(os, p.getTitle(), p.getSubject(), p.getAuthor(), p.getKeywords(),
                p.getComments(), p.getLastSavedBy(), Integer.toString(p.getRevisionNumber()), p.getCreatedDate(), p.getModifiedDate(), p.getPrintDate(),
                p.getCategory(), p.getContentStatus(), p.get("Language").getValue().toString(), p.get("DocumentVersion").getValue().toString());
    }

    final OpenXmlWriter createPart(String fullName, String documentType, String contentType) throws Exception {
        ContentPart part;

        // The null first argument is passed through to addPart unchanged, along with the name and
        // both type strings.
        part = packageWriter.addPart(null, fullName, documentType, contentType);

        return new OpenXmlWriter(part, getOptions().getPrettyFormat(), getWarningCallback());
    }

    final OpcPackageWriter getPackage() {
        return packageWriter;
    }

    final Document getDocument() {
        return context.document;
    }

    final SaveContext getContext() {
        return context;
    }

    /**
     * Warnings go to the callback of the document being saved.
     */
    private IWarningCallback getWarningCallback() {
        return context.document.getWarningCallback();
    }

    private XlsxSaveOptions getOptions() {
        return (XlsxSaveOptions) context.saveOptions;
    }
}
