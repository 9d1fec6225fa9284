/*
 * Models a marked-content reference leaf of the tagged structure tree, backed either by a
 * reference dictionary with MCID and Pg keys or by a bare number that is the MCID. Callers stage
 * text through setContent or an image through setImageSrc. buildContent turns the staged value
 * into a TextSegment or Image, adds it to the paragraphs of the enclosing table cell or current
 * page, and clears the staged value. cleanup then writes image layout attributes to the enclosing
 * structure element, applies any MCID queued with setNewMCID together with its BDC operator, and
 * registers the element with its page.
 */
package com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements;

import com.belvovio.signature.internal.c.a.pd.Hyperlink;
import com.belvovio.signature.internal.c.a.pd.Image;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Paragraphs;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.TextSegment;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectUtil;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.tagging.TaggedElements;
import com.belvovio.signature.internal.c.a.pd.internal.tagging.TextStyles;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.operators.BDC;
import com.belvovio.signature.internal.c.a.pd.tagged.TaggedContext;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.AttributeKey;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.AttributeName;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.AttributeOwnerStandard;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.ElementList;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructureAttributes;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.BLSTextElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableCellElement;

/**
 * Accepts no children; the page and MCID accessors look in the engine dictionary first and fall
 * back to the engine primitive or the parent structure element.
 */
public final class MCRElement extends Element {
    /**
     * Sets the link on whichever of the built image or text segment exists; before buildContent,
     * or after cleanup has cleared them, it does nothing.
     */
    public final void setHyperlink(Hyperlink hyperlink) {
        if (this.image != null) {
            this.image.setHyperlink(hyperlink);
        }
        if (this.textSegment != null) {
            this.textSegment.setHyperlink(hyperlink);
        }
    }

    /**
     * True while text or an image source is staged for buildContent, or once buildContent has
     * built an Image or TextSegment that cleanup has not yet cleared.
     */
    public final boolean isCreatedElement() {
        if (!StringHelper.isNullOrEmpty(this.imageSrc) || !StringHelper.isNullOrEmpty(this.content)) {
            return true;
        }
        if (this.image == null && this.textSegment == null) {
            return false;
        }
        return true;
    }

    private Image image;
    private String content;
    private String imageSrc;
    /**
     * One-element boxed arrays in which a null element means unset; buildContent prefers the
     * resolution and uses width and height only if both are set.
     */
    private Double[] imageResolution = new Double[1];
    private Double[] imageWidth = new Double[1];
    private Double[] imageHeight = new Double[1];

    private TextSegment textSegment;
    private TextFragment textFragment;
    private Page page;

    /**
     * Resolved lazily and cached, first from this dictionary's Pg key and then from the parent
     * structure element's page object. The first path goes through setPage, which writes the same
     * Pg value back; the second only assigns the field. If neither source gives a page, the field
     * stays null and the lookup runs again on the next call.
     */
    public final Page getPage() {
        if (this.page == null) {
            if (getElementEngine().getEngineDictionary() != null && getElementEngine().getEngineDictionary().containsKey("Pg")) {
                this.setPage(getElementEngine().getTaggedContext().getDocument().getPages().findByPdfObject(getElementEngine().getEngineDictionary().get("Pg").toContentStream()));
            } else if (TypeConverter.isInstance(getParentElement(), StructureElement.class)) {
                StructureElement parentStructure = TypeConverter.asType(this.getParentElement(), StructureElement.class);
                this.page = getElementEngine().getTaggedContext().getDocument().getPages().findByPdfObject(parentStructure.getPageObject());
            }
        }
        return this.page;
    }


    /**
     * Writes to the place getPage reads: this dictionary's Pg key if a dictionary exists, else the
     * parent structure element's page object. A null page removes the key or clears the parent's
     * object.
     */
    public final void setPage(Page page) {
        this.page = page;

        if (this.page != null) {
            if (getElementEngine().getEngineDictionary() != null) {
                getElementEngine().getEngineDictionary().set("Pg", TypeConverter.asType(this.page.getEnginePage(), ContentStream.class));
            } else if (getParentElement() != null && TypeConverter.isInstance(getParentElement(), StructureElement.class)) {
                TypeConverter.asType(getParentElement(), StructureElement.class).setPageObject(TypeConverter.asType(this.page.getEnginePage(), ContentStream.class));
            }
        } else {
            if (getElementEngine().getEngineDictionary() != null) {
                getElementEngine().getEngineDictionary().remove("Pg");
            } else if (getParentElement() != null && TypeConverter.isInstance(getParentElement(), StructureElement.class)) {
                TypeConverter.asType(getParentElement(), StructureElement.class).setPageObject((ContentStream) null);
            }
        }
    }

    /**
     * Lazily taken from the nearest BLS text ancestor, so the references under one text element
     * add their segments to the same fragment; without such an ancestor this element keeps a new
     * fragment of its own.
     */
    final TextFragment getTextFragment2() {
        if (this.textFragment == null) {
            if (this.getBlsTextElement() != null) {
                this.textFragment = this.getBlsTextElement().getTextFragment();
            } else {
                this.textFragment = new TextFragment();
            }
        }

        return this.textFragment;
    }

    final void setTextFragment(TextFragment textFragment) {
        this.textFragment = textFragment;
    }

    final StructureElement getStructureElement() {
        return TaggedElements.findParent(StructureElement.class, this);
    }

    final ITextElement getTextElement() {
        return TaggedElements.findTextElement(this);
    }

    final BLSTextElement getBlsTextElement() {
        return TaggedElements.findParent(BLSTextElement.class, this);
    }

    /**
     * Built content goes into the paragraphs of the enclosing table cell if there is one,
     * otherwise into the tagged context's current page.
     */
    final Paragraphs getParagraphs3() {
        TableCellElement parentTableCell = TaggedElements.findParent(TableCellElement.class, this);
        if (parentTableCell != null) {
            return parentTableCell.getCell().getParagraphs();
        }
        return getElementEngine().getTaggedContext().getCurrentPage().getParagraphs();
    }

    /**
     * MCID queued for cleanup to apply; -1 means none is queued.
     */
    private int newMCID = -1;

    final int getNewMCID() {
        return newMCID;
    }

    public final void setNewMCID(int newMCID) {
        this.newMCID = newMCID;
    }

    /**
     * BDC operator in the page content whose properties dictionary cleanup updates when a queued
     * MCID is applied.
     */
    private BDC bdcOperator;

    final BDC getBdcOperator() {
        return bdcOperator;
    }

    public final void setBdcOperator(BDC bdcOperator) {
        this.bdcOperator = bdcOperator;
    }

    public final String getImageSrc() {
        return imageSrc;
    }

    /**
     * Staging an image clears any staged text, so buildContent handles only one of the two.
     */
    public final void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
        this.content = null;
    }

    public final Double[] getImageResolution() {
        return imageResolution;
    }

    /**
     * Copies element 0 into the existing array, so the array returned by the getter stays the same
     * object; an empty argument array throws.
     */
    public final void setImageResolution(Double[] imageResolution) {
        this.imageResolution[0] = imageResolution[0];
    }

    public final Double[] getImageWidth() {
        return imageWidth;
    }

    public final void setImageWidth(Double[] imageWidth) {
        this.imageWidth[0] = imageWidth[0];
    }

    public final Double[] getImageHeight() {
        return this.imageHeight;
    }

    public final void setImageHeight(Double[] imageHeight) {
        this.imageHeight[0] = imageHeight[0];
    }

    public final String getContent() {
        return content;
    }

    /**
     * Staging text clears any staged image source, the reverse of setImageSrc.
     */
    public final void setContent(String content) {
        this.content = content;
        this.imageSrc = null;
    }

    /**
     * Starts at -1 and keeps it when the dictionary lacks an MCID key, when that entry cannot be
     * converted to an int, or when the primitive is neither a dictionary nor a number.
     */
    public final int getMCID() {
        int mcid = -1;

        if (getElementEngine().getEngineDictionary() != null) {
            if (getElementEngine().getEngineDictionary().containsKey("MCID")) {
                mcid = PdfObjectUtil.toIntOrDefault(getElementEngine().getEngineDictionary().get("MCID"), mcid);
            }
        } else if (getElementEngine().getEnginePrimitive().toNumber() != null) {
            mcid = TypeConverter.castToInt(getElementEngine().getEnginePrimitive().toNumber().getValue(), 14);
        }

        return mcid;
    }

    /**
     * In dictionary form the MCID key is set or added. In number form the primitive itself is
     * replaced, so the parent's K entry, which holds that number, has to be updated as well.
     */
    final void setMCID(int value) {
        PdfInteger newValue = new PdfInteger(value);
        if (getElementEngine().getEngineDictionary() != null) {
            if (getElementEngine().getEngineDictionary().containsKey("MCID")) {
                getElementEngine().getEngineDictionary().set("MCID", newValue);
            } else {
                getElementEngine().getEngineDictionary().add("MCID", newValue);
            }
        } else if (getElementEngine().getEnginePrimitive().toNumber() != null) {
            int oldMCID = getElementEngine().getEnginePrimitive().toNumber().toInt();
            getElementEngine().setEnginePrimitive(newValue);
            if (TypeConverter.isInstance(getParentElement(), StructureElement.class)) {
                StructureElement parentStructure = TypeConverter.asType(this.getParentElement(), StructureElement.class);
                if (parentStructure.getElementEngine().getEngineDictionary().get("K").toList() != null) {
                    // Replace the old MCID in the parent's kids array where it still refers to this element
                    PdfObjectList parentStructureKids = parentStructure.getElementEngine().getEngineDictionary().get("K").toList();
                    ElementList parentStructureChildren = parentStructure.getChildElements();
                    // Kid entries and child elements are walked in parallel by index. An entry is
                    // replaced when it is an integer equal to the old MCID and its child is a
                    // reference element that no longer reports that value, which is this element
                    // because its primitive was already replaced. Example: with old 3 and new 7,
                    // the kid 3 whose child now reports 7 becomes 7, while a kid 3 whose child
                    // still reports 3 is left alone.
                    for (int i = 0; i < parentStructureChildren.getCount(); i++) {
                        Element siblingChild = parentStructureChildren.get_Item(i);
                        PdfNumber siblingMCID = parentStructureKids.get(i).toNumber();
                        MCRElement mcrChild = TypeConverter.asType(siblingChild, MCRElement.class);
                        if ((mcrChild != null) && (siblingMCID != null) && (siblingMCID.toInt() == oldMCID) && (mcrChild.getMCID() != oldMCID) && siblingMCID.isInteger()) {
                            parentStructureKids.set(i, newValue);
                        }
                    }
                } else {
                    // K is not an array here, so it held only this element's number and is
                    // overwritten.
                    parentStructure.getElementEngine().getEngineDictionary().set("K", newValue);
                }
            }
        }
    }

    public MCRElement(TaggedContext taggedContext, PdfObject primitive) {
        super(taggedContext, new PdfName("MCR"), primitive);
        // Reports this element's MCID to the context, or -1 when it has none.
        taggedContext.updateLastMCID(this.getMCID());
    }

    @Override
    protected void buildContent() {
        // Text wins when both are staged; the segment takes the text element's text state, this
        // MCID and the enclosing structure element's type as its tag.
        if (!StringHelper.isNullOrEmpty(this.content)) {
            this.textSegment = new TextSegment(this.content);
            this.textSegment.setTextState(TextStyles.getTextState(this.getTextElement()));
            InternalHelper.setMcid(this.textSegment, this.getMCID());
            InternalHelper.setStructureTag(this.textSegment, PdfObjectUtil.toText(this.getStructureElement().getS()));

            this.getTextFragment2().getSegments().add(textSegment);
            // When the shared fragment now holds more than one segment and the second one has
            // empty text, that second segment is deleted.
            if ((this.getTextFragment2().getSegments().size() > 1) && (StringHelper.isNullOrEmpty(this.getTextFragment2().getSegments().get_Item(1).getText()))) {
                this.getTextFragment2().getSegments().delete(1);
            }

            // Only the first segment adds the fragment, with the text element's margins, to the
            // paragraphs; segments from sibling references join the fragment already added instead
            // of adding it again.
            if (this.getTextFragment2().getSegments().size() == 1) {
                this.getTextFragment2().setMargin(TextStyles.getMargin(this.getTextElement()));
                this.getParagraphs3().add(this.getTextFragment2());
            }

            // Clearing the staged text means a second buildContent call adds nothing, and
            // isCreatedElement then relies on the built segment.
            this.content = null;
        } else if (!StringHelper.isNullOrEmpty(this.imageSrc)) {
            this.image = new Image();
            this.image.setFile(this.imageSrc);

            // Scale is 72 times the page UserUnit, if present, divided by the resolution:
            // resolution 300 gives 0.24, or 0.48 with a UserUnit of 2.
            if (this.imageResolution[0] != null) {
                double scale = 72;
                if (getElementEngine().getTaggedContext().getCurrentPage().getEnginePage().getDictionary().getUserUnit() != null) {
                    scale *= getElementEngine().getTaggedContext().getCurrentPage().getEnginePage().getDictionary().getUserUnit().toDouble();
                }
                this.image.setImageScale(scale / this.imageResolution[0]);
            } else if (this.imageWidth[0] != null && this.imageHeight[0] != null) {
                this.image.setFixWidth(this.imageWidth[0]);
                this.image.setFixHeight(this.imageHeight[0]);
            }

            // Sets the enclosing structure element's layout placement to block.
            if (this.getStructureElement() != null) {
                StructureAttributes layoutAttrs = this.getStructureElement().getAttributes().getAttributes(AttributeOwnerStandard.Layout);
                StructureAttribute placement = new StructureAttribute(AttributeKey.Placement);
                placement.setNameValue(AttributeName.Placement_Block);
                layoutAttrs.setAttribute(placement);
            }

            InternalHelper.setMcid(this.image, this.getMCID());
            this.getParagraphs3().add(this.image);
            this.imageSrc = null;
        }
    }

    @Override
    protected void cleanup() {
        // A text segment is simply dropped; only an image leaves layout attributes behind.
        if (this.textSegment != null) {
            this.textSegment = null;
        } else if (this.image != null) {
            // The rectangle the image finally occupies becomes the BBox layout attribute, and
            // width and height are set to Auto.
            if (this.getStructureElement() != null) {
                StructureAttributes layoutAttrs = this.getStructureElement().getAttributes().getAttributes(AttributeOwnerStandard.Layout);
                StructureAttribute imageBBox = new StructureAttribute(AttributeKey.BBox);
                StructureAttribute imageWidth = new StructureAttribute(AttributeKey.Width);
                StructureAttribute imageHeight = new StructureAttribute(AttributeKey.Height);
                imageBBox.setRectangleValue(InternalHelper.getRectangle(this.image));
                imageWidth.setNameValue(AttributeName.Width_Auto);
                imageHeight.setNameValue(AttributeName.Height_Auto);
                layoutAttrs.setAttribute(imageBBox);
                layoutAttrs.setAttribute(imageWidth);
                layoutAttrs.setAttribute(imageHeight);
            }
            this.image = null;
        }

        // A queued MCID is applied only when a BDC operator and a page are both known. It goes to
        // the structure side through setMCID and to the content stream through the operator's
        // properties dictionary; then the page contents are updated and the queue is reset to -1.
        if ((getNewMCID() > -1) && (getBdcOperator() != null) && (getPage() != null)) {
            setMCID(getNewMCID());
            getBdcOperator().getPropertiesDictionary().set("MCID", new PdfInteger(getNewMCID()));
            getPage().getContents().updateData();
            setNewMCID(-1);
        }

        // Reads the field rather than calling getPage, so registration happens only if the page
        // was already resolved or set.
        if (this.page != null) {
            getElementEngine().getTaggedContext().pageRegisterMCRElement(this.page, this);
        }
    }

    @Override
    protected boolean acceptsChild(Element element) {
        return false;
    }

    @Override
    public String toString() {
        // Shows the MCID, -1 when there is none, ahead of the base description.
        return StringHelper.format("[MCID: '{0}' | {1}]", new Object[]{Integer.valueOf(getMCID()), super.toString()});
    }
}
