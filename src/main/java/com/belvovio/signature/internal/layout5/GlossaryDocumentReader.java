/*
 * Reads a glossary document part into a GlossaryDocument, turning each docPart element into a
 * BuildingBlock node. readContent walks the root's children and readDocParts walks docParts.
 * readDocPart creates a fresh BuildingBlock, enters it as the current composite node, reads its
 * properties and body, then leaves it. The property readers called from readDocPart all write into
 * the buildingBlock field, so they only work while readDocPart has that field set to the block
 * being built. Every level matches local names against one shared keyword table and passes unknown
 * elements to handleUnsupportedElement.
 */
package com.belvovio.signature.internal.layout5;

final class GlossaryDocumentReader extends WordmlDocumentReader
{
    /**
     * Kept with its concrete type, as well as being passed to the base class, so each
     * BuildingBlock and each docPartBody read can be tied to the glossary document.
     */
    private GlossaryDocument glossaryDocument;
    /**
     * Holds the block for the docPart being read. It is replaced at the start of every docPart,
     * and the last one stays referenced after reading ends.
     */
    private BuildingBlock buildingBlock;
    /**
     * The case numbers in the switches below are positions in this list, e.g. "docPart" is 2 and
     * "type" is 17, so inserting or reordering a name shifts every case. "name" at 9 is matched
     * both in docPartPr and inside category.
     */
    private final static com.belvovio.signature.internal.document.layout.internal.KeywordTable elementNames = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("background", "docParts", "docPart", "docPartPr", "docPartBody", "behaviors", "category", "description", "guid", "name", "style", "types", "behavior", "gallery", "decorated", "val", "all", "type");
    
    GlossaryDocumentReader(final com.belvovio.signature.internal.document.layout.wordml.internal.ReaderContext context, final com.belvovio.signature.internal.document.layout.internal.ContentPart contentPart, final GlossaryDocument document, final LoadOptions loadOptions, final ComplianceSettings version, final StylesReader styleReader, final BodyElementReader2 paraReader, final NumberingReader numReader, final SectionPropertiesHandler handler) throws Exception {
        super(context, contentPart, document, loadOptions, version, styleReader, paraReader, numReader, handler);
        this.glossaryDocument = document;
    }
    
    @Override
    final boolean isLegacy() {
        return false;
    }
    
    @Override
    protected final void readContent() throws Exception {
        // Loops over each child of glossaryDocument: background goes to the shared shape reader,
        // docParts descends, and any other element goes to handleUnsupportedElement.
        while (this.getOptions().nextChildElement("glossaryDocument")) {
            switch (GlossaryDocumentReader.elementNames.indexOf(this.getOptions().getLocalName())) {
                case 0: {
                    ShapeReader3.readShape(this);
                    continue;
                }
                case 1: {
                    this.readDocParts();
                    continue;
                }
                default: {
                    this.getOptions().handleUnsupportedElement();
                    continue;
                }
            }
        }
    }
    
    private void readDocParts() throws Exception {
        while (this.getOptions().nextChildElement("docParts")) {
            switch (GlossaryDocumentReader.elementNames.indexOf(this.getOptions().getLocalName())) {
                case 2: {
                    this.readDocPart();
                    continue;
                }
                default: {
                    this.getOptions().handleUnsupportedElement();
                    continue;
                }
            }
        }
    }
    
    private void readDocPart() throws Exception {
        // A new block is made for every docPart, so properties from one entry never carry into the
        // next.
        this.buildingBlock = new BuildingBlock(this.glossaryDocument);
        // The block is entered before the child loop, so it is the current node while both
        // docPartPr and docPartBody are read.
        this.enterCompositeNode(this.buildingBlock);
        while (this.getOptions().nextChildElement("docPart")) {
            switch (GlossaryDocumentReader.elementNames.indexOf(this.getOptions().getLocalName())) {
                case 3: {
                    this.readDocPartProperties();
                    continue;
                }
                case 4: {
                    this.readDocument(this.glossaryDocument);
                    // fixTrailingSection runs right after each docPartBody, once that body's
                    // content has been read.
                    this.fixTrailingSection();
                    continue;
                }
                default: {
                    this.getOptions().handleUnsupportedElement();
                    continue;
                }
            }
        }
        // Closes the node entered above, after every child of this docPart has been consumed.
        this.leaveNode(32);
    }
    
    private void readDocPartProperties() {
        while (this.getOptions().nextChildElement("docPartPr")) {
            switch (GlossaryDocumentReader.elementNames.indexOf(this.getOptions().getLocalName())) {
                case 5: {
                    this.readBehaviors();
                    continue;
                }
                case 6: {
                    this.readCategory();
                    continue;
                }
                case 7: {
                    // description, guid and style each take the element's val attribute, passing
                    // null as the default.
                    this.buildingBlock.setDescription(this.getOptions().getAttribute("val", null));
                    continue;
                }
                case 8: {
                    this.buildingBlock.setGuid(new com.belvovio.signature.internal.document.layout.internal.ClassId(this.getOptions().getAttribute("val", null)));
                    continue;
                }
                case 9: {
                    this.readNameElement();
                    continue;
                }
                case 10: {
                    this.buildingBlock.setStyleName(this.getOptions().getAttribute("val", null));
                    continue;
                }
                case 11: {
                    this.readTypes();
                    continue;
                }
                default: {
                    this.getOptions().handleUnsupportedElement();
                    continue;
                }
            }
        }
    }
    
    private void readBehaviors() {
        // Each behavior child is converted through parseBehavior and produces its own setBehavior
        // call.
        while (this.getOptions().nextChildElement("behaviors")) {
            switch (GlossaryDocumentReader.elementNames.indexOf(this.getOptions().getLocalName())) {
                case 12: {
                    this.buildingBlock.setBehavior(EnumConverter.parseBehavior(this.getOptions().getAttribute("val", null)));
                    continue;
                }
                default: {
                    this.getOptions().handleUnsupportedElement();
                    continue;
                }
            }
        }
    }
    
    private void readCategory() {
        // Inside category, a name child sets the category text and a gallery child sets the
        // gallery through parseGallery. The shared index 9 is why case 9 appears here as well as
        // in readDocPartProperties.
        while (this.getOptions().nextChildElement("category")) {
            switch (GlossaryDocumentReader.elementNames.indexOf(this.getOptions().getLocalName())) {
                case 9: {
                    this.buildingBlock.setCategory(this.getOptions().getAttribute("val", null));
                    continue;
                }
                case 13: {
                    this.buildingBlock.setGallery(EnumConverter.parseGallery(this.getOptions().getAttribute("val", null)));
                    continue;
                }
                default: {
                    this.getOptions().handleUnsupportedElement();
                    continue;
                }
            }
        }
    }
    
    private void readNameElement() {
        // name is read from its attributes only: decorated goes through isOn and val becomes the
        // name value. Other attributes match no case and are skipped, and no child elements are
        // read.
        while (this.getOptions().nextAttribute()) {
            switch (GlossaryDocumentReader.elementNames.indexOf(this.getOptions().getLocalName())) {
                case 14: {
                    this.buildingBlock.setDecorated(this.getOptions().isOn());
                    continue;
                }
                case 15: {
                    this.buildingBlock.setNameValue(this.getOptions().getValue());
                    continue;
                }
            }
        }
    }
    
    private void readTypes() {
        // Stays false when there is no all attribute, or when isOn reports it off.
        boolean isSet = false;
        // The attribute pass only records the flag; it is applied after the child loop, which
        // makes setType(7) the last call on the block.
        while (this.getOptions().nextAttribute()) {
            switch (GlossaryDocumentReader.elementNames.indexOf(this.getOptions().getLocalName())) {
                case 16: {
                    isSet = this.getOptions().isOn();
                    continue;
                }
            }
        }
        while (this.getOptions().nextChildElement("types")) {
            switch (GlossaryDocumentReader.elementNames.indexOf(this.getOptions().getLocalName())) {
                case 17: {
                    // Each type child calls setType with its parsed value, so several children
                    // give one call each, in document order.
                    this.buildingBlock.setType(EnumConverter.parseType(this.getOptions().getAttribute("val", null)));
                    continue;
                }
                default: {
                    this.getOptions().handleUnsupportedElement();
                    continue;
                }
            }
        }
        // an "all" attribute overrides the listed types
        if (isSet) {
            this.buildingBlock.setType(7);
        }
    }
}
