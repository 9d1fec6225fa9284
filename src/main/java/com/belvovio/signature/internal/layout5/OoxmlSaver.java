/*
 * Saves a document as an Open Packaging Conventions package, either zipped or flat XML depending
 * on the save format, and returns the matching content type. createOutput drives the whole save.
 * It stores the save context, rejects documents with macros in formats 20, 22, 24 and 26, and
 * picks the container. It then writes the main document, extended, core and custom properties,
 * custom parts and finally the content types part. The writers receive this instance, which
 * exposes the shared container, a per-key counter, a name cache keyed by drawing data, and lazily
 * built relationship and namespace info that depend on the resolved compliance. The finished
 * package is written directly, or encrypted first when a password is set.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.core.api.words.internal.CollectionUtil;
import com.belvovio.signature.internal.core.api.words.internal.EncryptedPackage;
import com.belvovio.signature.internal.core.api.words.internal.FlatOpcPackageContainer;
import com.belvovio.signature.internal.core.api.words.internal.LookupTable;
import com.belvovio.signature.internal.core.api.words.internal.MemoryStream;
import com.belvovio.signature.internal.core.api.words.internal.OoxmlUtil;
import com.belvovio.signature.internal.core.api.words.internal.PackageContainer;
import com.belvovio.signature.internal.core.api.words.internal.PackagePart;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.core.api.words.internal.StringIntMap;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.core.api.words.internal.TempFileStore;
import com.belvovio.signature.internal.core.api.words.internal.TextUtil;
import com.belvovio.signature.internal.core.api.words.internal.ZipExtrasWriter;
import com.belvovio.signature.internal.core.api.words.internal.ZipPackageContainer;
import java.util.ArrayList;
import java.util.Collection;

final class OoxmlSaver implements SaveOutputFactory {
    /**
     * Set at the start of createOutput; every getter below reads the document and options through
     * it.
     */
    private SaveContext saveContext;
    /**
     * Replaced in createOutput for every supported format, while any other format throws.
     */
    private PackageContainer packageContainer = new ZipPackageContainer();
    private LookupTable<String> nameCache = new LookupTable<String>();
    private StringIntMap counters = new StringIntMap();
    private TempFileStore tempFiles;
    private RelationshipsPart corePartInfo;
    private OoxmlNamespaces extendedPartInfo;

    /**
     * Parent URI that marks a custom part as hanging directly off the package root.
     */
    private static String rootPartName = "/";

    @Override
    public final SaveOutputParameters createOutput(SaveContext saveContext) throws Exception {
        this.saveContext = saveContext;

        // Runs before any part is built, so a macro document in a macro-free format fails before
        // anything is written.
        checkMacroCompatibility();

        switch (this.saveContext.saveOptions.getSaveFormat()) {
            // Zip-based package formats
            case 20:
            case 21:
            case 22:
            case 23:
                // Parts are ordered by PathOrderComparator, and the compression level is mapped
                // through toDeflateLevel.
                this.packageContainer = new ZipPackageContainer(
                        new PathOrderComparator(),
                        toDeflateLevel(((OoxmlSaveOptions) this.saveContext.saveOptions).getCompressionLevel()));
                break;
            // Flat XML package formats
            case 24:
            case 25:
            case 26:
            case 27:
                this.packageContainer = new FlatOpcPackageContainer();
                break;
            default:
                throw new IllegalStateException(StringUtil.format("Unexpected SaveFormat value {0}.",
                        new Object[]{this.saveContext.saveOptions.getSaveFormat()}));
        }

        // Created in the configured temp folder, handed to the main document writer and removed
        // after the package is saved.
        tempFiles = new TempFileStore(saveContext.saveOptions.getTempFolder());

        MainDocumentWriter mainDocumentWriter = createPackageWriter();
        // DocumentPartsWriter works on the writer that createPackageWriter has already run, so
        // this order must hold.
        DocumentPartsWriter.write(mainDocumentWriter);

        ExtendedPropertiesWriter.write(this);

        writeCoreProperties();

        CustomPropertiesWriter.write(this);

        // Snapshot of the part names that exist before the custom parts are added, so that
        // writeCustomParts can rename a custom part whose name clashes.
        ArrayList<String> allRelatedParts = new ArrayList<String>();
        for (PackagePart part : this.packageContainer.getParts()) {
            CollectionUtil.add(allRelatedParts, part.getName());
        }
        writeCustomParts(rootPartName, allRelatedParts);
        // Written after every part has been added, so the content types cover them all.
        OoxmlUtil.writeContentTypes(this.packageContainer, getSaveOptions().getPrettyFormat());

        if (isOoxmlSaveFormat(this.saveContext.saveOptions.getSaveFormat())) {
            // The cast holds because isOoxmlSaveFormat accepts exactly the four formats that chose
            // ZipPackageContainer above.
            ZipExtrasWriter.write((ZipPackageContainer) this.packageContainer, getSaveOptions().getPrettyFormat());
        }

        // Password-protected documents are written as an encrypted package.
        OoxmlSaveOptions ooxmlSaveOptions = OoxmlUtil.safeCast(saveContext.saveOptions, OoxmlSaveOptions.class);
        // With a password, the whole package is buffered in memory, encrypted into a new
        // container, and only that container reaches the output stream.
        if (ooxmlSaveOptions != null && TextUtil.hasValue(ooxmlSaveOptions.getPassword())) {
            MemoryStream ms = new MemoryStream();
            this.packageContainer.save(ms);
            EncryptedPackage cfb = PackageEncryptor.encrypt(ms, ooxmlSaveOptions.getPassword());
            cfb.save(saveContext.outputStream);
        } else {
            this.packageContainer.save(saveContext.outputStream);
        }

        // Temp files are removed only after the package has been saved.
        tempFiles.cleanup();

        return new SaveOutputParameters(getContentType());
    }

    // Maps the compression level setting to a deflate level.
    private static int toDeflateLevel(int compressionLevel) {
        // For example, setting 1 maps to deflate level 9, the strongest, and setting 3 maps to 1,
        // the fastest; any value outside 0 to 3 throws.
        switch (compressionLevel) {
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

    private static boolean isOoxmlSaveFormat(int saveFormat) {
        return saveFormat == 20 || saveFormat == 21 || saveFormat == 22 || saveFormat == 23;
    }

    private void checkMacroCompatibility() {
        if (!this.saveContext.document.hasMacros())
            return;

        // Formats 20, 22, 24 and 26 reject macros, formats 21, 23, 25 and 27 accept them, and any
        // other format throws.
        switch (this.saveContext.saveOptions.getSaveFormat()) {
            case 20:
            case 22:
            case 24:
            case 26:
                throw new IllegalStateException("This document contains macros (VBA project) and you are attempting to save it in a Macro-Free format. Such document will be invalid if created. You need to either save it in a Macro-Enabled format (.DOCM or .DOTM) or remove macros before saving using the Document.RemoveMacros method.");
            case 21:
            case 23:
            case 25:
            case 27:
                return;
            default:
                throw new IllegalStateException("Unexpected save format.");
        }
    }

    private String getContentType() {
        // Each content type is shared by a zip format and the flat format four numbers above it,
        // for example 20 and 24.
        switch (this.saveContext.saveOptions.getSaveFormat()) {
            case 20:
            case 24:
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case 21:
            case 25:
                return "application/vnd.ms-word.document.macroEnabled.12";
            case 22:
            case 26:
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
            case 23:
            case 27:
                return "application/vnd.ms-word.template.macroEnabled.12";
            default:
                throw new IllegalStateException("Unexpected save format.");
        }
    }

    private MainDocumentWriter createPackageWriter() throws Exception {
        // Shape order is updated before the main document writer runs.
        saveContext.updateShapeOrder();

        MainDocumentWriter mainDocumentWriter = new MainDocumentWriter(this, tempFiles);
        mainDocumentWriter.write();

        return mainDocumentWriter;
    }

    private void writeCoreProperties() throws Exception {
        // Added at the package root with a relationship type taken from getCorePartInfo, which
        // depends on the resolved compliance.
        XmlPartWriter writer = createPart(
                "/docProps/core.xml",
                "application/vnd.openxmlformats-package.core-properties+xml",
                getCorePartInfo().getCorePropertiesRelationshipType());
        BuiltInDocumentProperties props = this.saveContext.document.getBuiltInDocumentProperties();
        OoxmlUtil.writeCoreProperties(
                writer,
                props.getTitle(),
                props.getSubject(),
                props.getAuthor(),
                props.getKeywords(),
                props.getComments(),
                props.getLastSavedBy(),
                Integer.toString(props.getRevisionNumber()),
                props.getCreatedValue(),
                props.getModifiedValue(),
                props.getLastPrintedValue(),
                props.getCategory(),
                props.getContentStatus(),
                props.get("Language").getValue().toString(),
                props.get("DocumentVersion").getValue().toString());
    }

    /**
     * Recursive: handles only custom parts whose parent URI equals rootUri, adds each new internal
     * part, then calls itself with that part's name to add the part's children. The first call
     * passes "/".
     */
    private void writeCustomParts(String rootUri, Collection<String> rootPartNames) throws Exception {
        for (CustomPart customPart : this.saveContext.document.getPackageCustomParts()) {
            if (!StringUtil.areEqual(customPart.getParentUri(), rootUri))
                continue;

            // Avoid a clash with an existing part name.
            if (rootPartNames.contains(customPart.getName())) {
                // The position of the first '.', so "/customXml/item.xml" becomes
                // "/customXml/item1.xml".
                int extLength = StringUtil.indexOf(customPart.getName(), ".", StringComparison.ORDINAL);

                customPart.setName(StringUtil.insert(customPart.getName(), extLength, "1"));
            }

            if (customPart.isExternal()) {
                // An external part gets only a package-level relationship flagged as external and
                // no content.
                packageContainer.getRelationships().add(customPart.getRelationshipType(), customPart.getName(), true);
            } else {
                // A parent of "/" becomes a null parent, meaning the part sits at package level.
                PackagePart parentPart = StringUtil.areEqual(customPart.getParentUri(), rootPartName)
                        ? null
                        : packageContainer.getPart(customPart.getParentUri());

                addPartRelationship(parentPart, customPart);
                // The part is added only when no part with that name exists, which also stops
                // recursion on a duplicate.
                if (!packageContainer.getParts().contains(customPart.getName())) {
                    PackagePart part = packageContainer.addPart(
                            parentPart,
                            customPart.getName(),
                            customPart.getContentType(),
                            customPart.getRelationshipType());
                    // The stream wraps the custom part's whole byte array.
                    MemoryStream stream = new MemoryStream(customPart.getData(), 0, customPart.getData().length, true, true);
                    part.setContent(stream);

                    writeCustomParts(part.getName(), rootPartNames);
                }
            }
        }
    }

    private static void addPartRelationship(PackagePart parentPart, CustomPart part) {
        // Relates only internal parts that have a non-root parent, using the path relative to the
        // parent's name and the part's own relationship id.
        if (parentPart != null && !part.isExternal()) {
            String partName = PackageContainer.getRelativePath(parentPart.getName(), part.getName());

            parentPart.getRelationships().add(part.getRelationshipId(), part.getRelationshipType(), partName, part.isExternal());
        }
    }

    final RelationshipsPart getCorePartInfo() {
        // Built once on first use, so the compliance is read at that moment and saveContext must
        // already be set.
        if (this.corePartInfo == null) {
            this.corePartInfo = new RelationshipsPart(getCompliance() == 2);
        }

        return corePartInfo;
    }

    final OoxmlNamespaces getExtendedPartInfo() {
        if (this.extendedPartInfo == null) {
            this.extendedPartInfo = new OoxmlNamespaces(getCompliance() == 2);
        }

        return this.extendedPartInfo;
    }

    final XmlPartWriter createPart(String targetUri, String contentType, String packageRelType) throws Exception {
        // A null parent places the new part at the package root with a package-level relationship
        // of the given type.
        PackagePart xmlDocumentPart = this.packageContainer.addPart(null, targetUri, contentType, packageRelType);

        return new XmlPartWriter(xmlDocumentPart, getSaveOptions().getPrettyFormat(), getCompliance(), 0, getWarningCallback());
    }

    final PackageContainer getPackageContainer() {
        return this.packageContainer;
    }

    final Document getDocument() {
        return this.saveContext.document;
    }

    final SaveContext getSaveContext() {
        return this.saveContext;
    }

    final void setSaveContext(SaveContext value) {
        this.saveContext = value;
    }

    final int incrementCounter(String key) {
        // A missing key counts as 0, so the first call for a key returns 1 and the next returns 2.
        int value = counters.get(key);
        if (StringIntMap.isMissingValue(value))
            value = 0;

        value += 1;

        counters.set(key, value);

        return value;
    }

    final String getCachedName(byte[] drawingData) {
        // Looks names up by a hash of the bytes, so drawings with identical data share the name
        // given to the first one.
        return nameCache.get(OoxmlUtil.toHashKey(drawingData));
    }

    final void cacheName(byte[] drawingData, String drawingName) {
        nameCache.put(OoxmlUtil.toHashKey(drawingData), drawingName);
    }

    final IWarningCallback getWarningCallback() {
        return this.saveContext.document.getWarningCallback();
    }

    private OoxmlSaveOptions getSaveOptions() {
        // Throws ClassCastException if the options are not OoxmlSaveOptions.
        return (OoxmlSaveOptions) this.saveContext.saveOptions;
    }

    private int getCompliance() {
        // Resolved from the document's compliance state together with the save options.
        return ComplianceSettings.resolveCompliance(this.saveContext.document.getComplianceState(), getSaveOptions());
    }
}
