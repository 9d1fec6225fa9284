/*
 * Opens a WordprocessingML package and loads its content into a Document. The constructor picks a
 * zip OPC or flat OPC reader from the document's load format, records the input size and reads
 * digital signatures. processPackage then checks conformance, reads the core, extended and custom
 * properties, processes the main document part and loads the remaining custom parts. Temp storage
 * is released on success and on failure. Static helpers sniff content-types XML for the load
 * format and relationships XML for a signature origin.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.common.document.layout.internal.FlatOpcPackage;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.OpcPackage;
import com.belvovio.signature.internal.common.document.layout.internal.PackageReader;
import com.belvovio.signature.internal.document.layout.internal.Relationship;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.common.document.layout.internal.TempFileManager;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class DigitalSignatureLoader2 {
    private PackageReader reader;
    private Document document;
    private LoadOptions loadOptions;
    /**
     * Built lazily by getRelationshipsHelper from the compliance state. checkCompliance clears it
     * so it is rebuilt after that state is reset.
     */
    private RelationshipsPart packageRels;
    private TempFileManager tempStorage;
    /**
     * Index order matters to the switches below: 0 Default, 1 Override, 2 to 5 the four main-part
     * content types, 6 Relationship.
     */
    private static final KeywordTable CONTENT_TYPES = new KeywordTable("Default", "Override", "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml", "application/vnd.ms-word.document.macroEnabled.main+xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml", "application/vnd.ms-word.template.macroEnabledTemplate.main+xml", "Relationship");

    DigitalSignatureLoader2(XmlInput input, Document document, LoadOptions loadOptions) throws Exception {
        // The temp manager must exist before the reader, because OpcPackage takes it.
        this.tempStorage = new TempFileManager(loadOptions.getTempFolder());
        // Codes 20 to 23 are zipped packages and 24 to 27 are flat XML packages, matching what
        // detectLoadFormat returns for the zipped ones.
        switch (document.getOriginalLoadFormat()) {
            case 20:
            case 21:
            case 22:
            case 23: {
                // The document's warning callback is wrapped only when one is set; otherwise
                // OpcPackage gets null.
                WarningCallbackAdapter warningCallback = null;
                if (document.getWarningCallback() != null) {
                    warningCallback = new WarningCallbackAdapter(document.getWarningCallback());
                }
                this.reader = new OpcPackage(input, loadOptions.getOpcOptions(), warningCallback, this.tempStorage);
                break;
            }
            case 24:
            case 25:
            case 26:
            case 27: {
                this.reader = new FlatOpcPackage(input);
                break;
            }
            default: {
                throw new IllegalStateException(StringUtil.format("Unexpected LoadFormat value {0}.", document.getOriginalLoadFormat()));
            }
        }
        // Both fields must be assigned before loadDigitalSignatures, which reads them.
        this.document = document;
        this.loadOptions = loadOptions;
        // The total input length, cast to int, is stored in the built-in Bytes property.
        this.document.getBuiltInDocumentProperties().get("Bytes").setValue((int)input.getLength());
        this.loadDigitalSignatures();
    }

    private void loadDigitalSignatures() throws Exception {
        ContentPart originPart;
        // A package with no signature-origin part has no signatures, so nothing is loaded.
        if ((originPart = this.reader.getPart(null, "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin")) == null) {
            return;
        }
        // Each relationship of the origin part names one signature part. Its target is resolved
        // relative to the origin part, and the part is parsed into the document's signature
        // collection using the load options' warning callback.
        for (Relationship relationship : originPart.getRelationships()) {
            String target = originPart.resolveTarget(relationship);
            ContentPart signaturePart;
            DigitalSignatureParser.load((signaturePart = this.reader.getPartByName(target)).getStream(), new ResourceResolver(this.reader), this.document.getDigitalSignatures(), this.loadOptions.getWarningCallback());
        }
    }

    /**
     * Steps run in order: conformance first, then properties, then the main document through its
     * loader, then task panes on that loader, then the remaining custom parts.
     */
    final void processPackage() throws Exception {
        try {
            this.checkCompliance();
            CorePropertiesReader.readCoreProperties(this);
            StringUtils.readExtendedProperties(this);
            CustomPropertiesReader.readCustomProperties(this);
            DocumentLoader2 loader;
            TaskPaneReader.apply(loader = this.createProcessor());
            PackagePartLoader.loadParts(this.reader.getParts(), this.reader, this.document.getPackageCustomParts());
        }
        catch (Throwable e) {
            // Temp files are removed before the error is rethrown, and again below on normal
            // completion, so both paths release them.
            if (this.tempStorage != null) {
                this.tempStorage.cleanup();
            }
            throw e;
        }
        if (this.tempStorage != null) {
            this.tempStorage.cleanup();
        }
    }

    private void checkCompliance() throws Exception {
        // When the package already has a relationship of the origin type, the compliance state is
        // left untouched and the method returns early.
        if (this.reader.hasRelationship(this.getRelationshipsHelper().getOriginType())) {
            this.reader.findPart(null, this.getRelationshipsHelper().getOriginType());
            return;
        }
        // Clearing the cached helper makes the next getRelationshipsHelper call rebuild it from
        // the compliance state reset on the next line.
        this.packageRels = null;
        this.document.getComplianceState().reset();
        ContentPart part;
        // A missing conformance attribute reads as "", so any main part not marked "strict" sets
        // compliance to 1; a strict part leaves the reset state.
        if ((part = this.reader.findPart(null, this.getRelationshipsHelper().getOriginType())) != null && !"strict".equals(DocumentServices.createLoader(this.reader, part, this.document, this.loadOptions, this.document.getComplianceState()).getOptions().getAttributeOrDefault("conformance", ""))) {
            this.document.getComplianceState().setCompliance(1);
        }
    }

    private DocumentLoader2 createProcessor() throws Exception {
        final ContentPart part = this.reader.findPart(null, this.getRelationshipsHelper().getOriginType());
        DocumentLoader2 loader;
        (loader = DocumentServices.createLoader(this.reader, part, this.document, this.loadOptions, this.document.getComplianceState())).processDocument();
        return loader;
    }

    /**
     * Returns null when the package has no part of the given relationship type.
     */
    final NamedStyleValue getRelatedPart(final String relationshipType) throws Exception {
        ContentPart part;
        if ((part = this.reader.getPart(null, relationshipType)) != null) {
            return new NamedStyleValue(part, this.document.getComplianceState());
        }
        return null;
    }

    /**
     * Scans the children of Types. A Default or Override element whose ContentType matches a
     * main-part type returns 20 (document), 21 (macro-enabled document), 22 (template) or 23
     * (macro-enabled template). Other content types keep the scan going, other elements are
     * skipped, and 255 means no match.
     */
    static int detectLoadFormat(final XmlInput input) throws Exception {
        SimpleXmlReader xmlReader = new SimpleXmlReader(input);
        while (xmlReader.nextElement("Types")) {
            switch (DigitalSignatureLoader2.CONTENT_TYPES.indexOf(xmlReader.getLocalName())) {
                case 0:
                case 1: {
                    final String contentType = xmlReader.getAttributeOrDefault("ContentType", "");
                    switch (DigitalSignatureLoader2.CONTENT_TYPES.indexOf(contentType)) {
                        case 2: {
                            return 20;
                        }
                        case 3: {
                            return 21;
                        }
                        case 4: {
                            return 22;
                        }
                        case 5: {
                            return 23;
                        }
                        default: {
                            continue;
                        }
                    }
                }
                default: {
                    xmlReader.skipElement();
                    continue;
                }
            }
        }
        return 255;
    }

    /**
     * Returns true at the first Relationship whose Type is the signature-origin type; other
     * elements are skipped, and false means none was found.
     */
    static boolean hasSignatureOrigin(final XmlInput input) throws Exception {
        SimpleXmlReader xmlReader = new SimpleXmlReader(input);
        while (xmlReader.nextElement("Relationships")) {
            switch (DigitalSignatureLoader2.CONTENT_TYPES.indexOf(xmlReader.getLocalName())) {
                case 6: {
                    if ("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin".equals(xmlReader.getAttributeOrDefault("Type", ""))) {
                        return true;
                    }
                    continue;
                }
                default: {
                    xmlReader.skipElement();
                    continue;
                }
            }
        }
        return false;
    }

    final RelationshipsPart getRelationshipsHelper() {
        if (this.packageRels == null) {
            this.packageRels = new RelationshipsPart(this.document.getComplianceState().getRelationshipsSource());
        }
        return this.packageRels;
    }

    final Document getDocument() {
        return this.document;
    }
}
