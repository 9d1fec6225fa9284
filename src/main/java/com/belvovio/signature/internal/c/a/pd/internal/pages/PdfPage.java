package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.transition.TransitionAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.transition.TransitionDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * This class represents document page.
 */
public class PdfPage implements PageProperties {
    //region Fields

    /**
     * The tree node.
     */
    private PageTreeNode pageTreeNode;
    /**
     * The art box.
     */
    private Box artBox;
    /**
     * The bleed box.
     */
    private Box bleedBox;
    /**
     * The crop box.
     */
    private Box cropBox;
    /**
     * Date and time of last modification.
     */
    private PdfLastModified lastModified;
    /**
     * The media box.
     */
    private Box mediaBox;
    /**
     * The resources.
     */
    private ResourceDictionary resources;
    /**
     * The trim box.
     */
    private Box trimBox;

    /**
     * The position of each name is its switch case in setBox(PdfDocument, String, Rectangle): 0
     * TrimBox, 1 ArtBox, 2 BleedBox, 3 CropBox, 4 MediaBox. Reordering this list makes a name
     * update the wrong cached box.
     */
    private final static ElementTagIndex BOX_NAMES = new ElementTagIndex("TrimBox", "ArtBox", "BleedBox", "CropBox", "MediaBox");

    /**
     * Initializes a new instance of the {@link PdfPage} class.
     *
     * @param pageTreeNode The page node.
     * @throws ArgumentNullException
     * @throws ArgumentException
     */
    public PdfPage(PageTreeNode pageTreeNode) {
        // A page must wrap an existing page-tree node. Both checks run before any state is stored.
        if (pageTreeNode == null) {
            throw new ArgumentNullException("pageTreeNode");
        }
        if (!pageTreeNode.isPage()) {
            throw new ArgumentException("Parameter pageTreeNode should be page.");
        }

        this.pageTreeNode = pageTreeNode;
    }

    //endregion

    //region Methods

    /**
     * Gets dictionary.
     *
     * @return PdfDictionary
     */
    private PdfDictionary2 getDictionary() {
        // The node of a page is expected to be a dictionary. Every attribute lookup below goes
        // through this cast.
        return (PdfDictionary2) pageTreeNode.getNode();
    }

    /**
     * Finds an inherited attribute.
     *
     * @param attributeName Attribute name.
     * @return PdfObject
     */
    private PdfObject findInheritedAttribute(String attributeName) {
        // The search starts at the parent, so the page's own entry is never returned here. The
        // nearest ancestor that has the key wins.
        PageTreeNode node = pageTreeNode.getParent();
        // The walk stops at the first ancestor whose node is indirect, so only ancestors below
        // that point are searched.
        while ((node != null) && !node.getNode().isIndirect()) {
            PdfDictionary2 dictionary = TypeConverter.cast(node.getNode(), PdfDictionary2.class);
            if (dictionary.containsKey(attributeName)) {
                // The value is returned as stored, without the reference resolution that getObject
                // applies.
                return dictionary.get(attributeName);
            }

            node = node.getParent();
        }

        return null;
    }

    private PdfObject getObject(String attributeName) {
        // Resolves the entry, so callers get the target object even when the page stores a
        // reference.
        return PdfObjectHelper.resolve(getDictionary().get(attributeName));
    }

    private boolean hasAttribute(String attributeName) {
        return getDictionary().containsKey(attributeName);
    }

    public final void setBox(PdfDocument document, String name, Rectangle value) {
        // An unknown name throws PdfException rather than being ignored.
        switch (BOX_NAMES.indexOf(name)) {
            case 0:
                // The one-element array lets the helper either update the cached box or replace
                // it, and the result is written back to the field.
                Box[] temp0 = new Box[]{trimBox};
                setBox(temp0, document, value);
                trimBox = temp0[0];
                break;
            case 1:
                Box[] temp1 = new Box[]{artBox};
                setBox(temp1, document, value);
                artBox = temp1[0];
                break;
            case 2:
                Box[] temp2 = new Box[]{bleedBox};
                setBox(temp2, document, value);
                bleedBox = temp2[0];
                break;
            case 3:
                Box[] temp3 = new Box[]{cropBox};
                setBox(temp3, document, value);
                cropBox = temp3[0];
                break;
            case 4:
                Box[] temp4 = new Box[]{mediaBox};
                setBox(temp4, document, value);
                mediaBox = temp4[0];
                break;
            default:
                throw new PdfException(StringHelper.format(
                        "Unknown value ({0}) for the parameter {1}.", new Object[]{name, "name"}));
        }
    }

    private void setBox(Box[] box, PdfDocument document, Rectangle value) {
        // An already cached box is overwritten in place in slots 0 to 3, so other holders of that
        // box see the new corners. Otherwise a new box is created from the four values.
        if (box[0] != null) {
            box[0].getItems().set_Item(0, new PdfInteger(value.getLLX()));
            box[0].getItems().set_Item(1, new PdfInteger(value.getLLY()));
            box[0].getItems().set_Item(2, new PdfInteger(value.getURX()));
            box[0].getItems().set_Item(3, new PdfInteger(value.getURY()));
        } else {
            box[0] = PdfObjectFactory.createBox(document, value.getLLX(), value.getLLY(), value.getURX(), value.getURY());
        }
    }

    //endregion

    //region PageProperties interface implementation

    //region Easy to use properties

    /**
     * Gets date and time of last modification of the page.
     *
     * @return PdfLastModified
     */
    @Override
    public PdfLastModified getLastModified() {
        // The value is cached only when the entry exists. When the entry is absent, the dictionary
        // is checked again on every call.
        if ((lastModified == null) && hasAttribute("LastModified")) {
            lastModified = PdfObjectFactory.createDateValue(getObject("LastModified").asReal());
        }
        return lastModified;
    }

    /**
     * Gets resource dictionary for the page.
     *
     * @return ResourceDictionary
     */
    @Override
    public ResourceDictionary getResources() {
        if (resources != null) {
            return resources;
        }

        PdfDictionary2 resourceDictionary = null;
        // The page's own entry wins only if it resolves to a non-null object. Otherwise the
        // inherited entry is used.
        if (hasAttribute("Resources") && (getObject("Resources") != null)) {
            resourceDictionary = getObject("Resources").asHexString();
        } else {
            PdfObject inheritedResources = findInheritedAttribute("Resources");
            if (inheritedResources != null) {
                resourceDictionary = inheritedResources.asHexString();
            }
        }

        if (resourceDictionary != null) {
            resources = PdfObjectFactory.createResourceDictionary(resourceDictionary);
        } else {
            // When neither the page nor its ancestors define resources, an empty dictionary is
            // created and stored on the page. This getter can therefore change the page
            // dictionary.
            resources = PdfObjectFactory.createResourceDictionary(PdfObjectFactory.createEmptyDictionary((PdfDocument) pageTreeNode));
            resources.setDocument(pageTreeNode);
            getDictionary().set("Resources", resources);
        }

        return resources;
    }

    /**
     * Gets the media box.
     *
     * @return Box
     */
    @Override
    public Box getMediaBox() {
        // Lookup order is the page's own MediaBox, then the inherited one, then the A4 preset.
        if (mediaBox == null) {
            if (hasAttribute("MediaBox")) {
                mediaBox = PdfObjectFactory.createBox(getObject("MediaBox").asStream());
            }
            if (mediaBox == null) {
                PdfObject inheritedMediaBox = findInheritedAttribute("MediaBox");
                if (inheritedMediaBox != null) {
                    mediaBox = PdfObjectFactory.createBox(inheritedMediaBox.asStream());
                }
            }
            if (mediaBox == null) {
                // The preset goes through setMediaBox, which writes a MediaBox entry into the page
                // and fills the cache. Because of this, the getter never returns null.
                setMediaBoxPreset(PageSize2.A4);
            }
        }
        return mediaBox;
    }

    /**
     * Gets the crop box.
     *
     * @return Box
     */
    @Override
    public Box getCropBox() {
        // An own CropBox entry that is not an array falls through to the inherited value.
        if ((cropBox == null) && hasAttribute("CropBox") && (getObject("CropBox").asStream() != null)) {
            cropBox = PdfObjectFactory.createBox(getObject("CropBox").asStream());
        } else if (cropBox == null) {
            PdfObject inheritedMediaBox = findInheritedAttribute("CropBox");
            if (inheritedMediaBox != null) {
                cropBox = PdfObjectFactory.createBox(inheritedMediaBox.asStream());
            }
        }

        // The media-box fallback is not cached, so later calls look up the crop box again.
        return cropBox == null ? getMediaBox() : cropBox;
    }

    /**
     * Gets the bleed box.
     *
     * @return Box
     */
    @Override
    public Box getBleedBox() {
        // Only the page's own entry is consulted, with no inheritance. When it is absent, the crop
        // box is used, which in turn falls back to the media box.
        if ((bleedBox == null) && hasAttribute("BleedBox")) {
            bleedBox = PdfObjectFactory.createBox(getObject("BleedBox").asStream());
        }

        return bleedBox == null ? getCropBox() : bleedBox;
    }

    /**
     * Gets the trim box.
     *
     * @return Box
     */
    @Override
    public Box getTrimBox() {
        // Like the bleed box, this has no inheritance and falls back to the crop box.
        if ((trimBox == null) && hasAttribute("TrimBox")) {
            trimBox = PdfObjectFactory.createBox(getObject("TrimBox").asStream());
        }

        return (trimBox == null) ? getCropBox() : trimBox;
    }

    /**
     * Gets the art box.
     *
     * @return Box
     */
    @Override
    public Box getArtBox() {
        // Like the bleed box, this has no inheritance and falls back to the crop box.
        if ((artBox == null) && hasAttribute("ArtBox")) {
            artBox = PdfObjectFactory.createBox(getObject("ArtBox").asStream());
        }

        return (artBox == null) ? getCropBox() : artBox;
    }

    /**
     * Gets the box color information dictionary for the page.
     *
     * @return PdfDictionary
     */
    @Override
    public PdfDictionary2 getBoxColorInfo() {
        if (hasAttribute("BoxColorInfo")) {
            return getObject("BoxColorInfo").asHexString();
        }
        return null;
    }

    /**
     * Gets an entry of the content(s) of the page.
     *
     * @return PdfObject
     */
    public PdfObject getContentsEntry() {
        return getDictionary().getEntry("Contents");
    }

    /**
     * Gets the content(s) of the page.
     *
     * @return PdfObject
     */
    @Override
    public PdfObject getContents() {
        if (hasAttribute("Contents")) {
            return getObject("Contents");
        }
        return null;
    }

    /**
     * @return Returns the number of degrees by which the page should be rotated clockwise when it is displayed or printed.
     */
    @Override
    public PdfNumber getRotate() {
        // The page's own entry takes precedence over an inherited one. The result is not cached.
        if (hasAttribute("Rotate")) {
            return getObject("Rotate").asPdfNumber();
        }
        PdfObject obj = findInheritedAttribute("Rotate");
        if (obj != null) {
            return obj.asPdfNumber();
        }
        return null;
    }

    /**
     * @return Returns the group attributes dictionary for the page.
     */
    @Override
    public PdfDictionary2 getGroup() {
        if (hasAttribute("Group")) {
            return getObject("Group").asHexString();
        }
        return null;
    }

    /**
     * @return Returns the page's thumbnail image stream, if any.
     */
    @Override
    public CMapTable getThumb() {
        if (hasAttribute("Thumb")) {
            return getObject("Thumb").asNumber();
        }
        return null;
    }

    /**
     * @return Returns an array of indirect references to the page’s article beads, if any.
     */
    @Override
    public PdfObjectList getBuffer() {
        if (hasAttribute("B")) {
            return getObject("B").asStream();
        }
        return null;
    }

    /**
     * @return Returns the page's display duration.
     */
    @Override
    public PdfNumber getDuration() {
        if (hasAttribute("Dur")) {
            return getObject("Dur").asPdfNumber();
        }
        return null;
    }

    /**
     * @return Returns a transition dictionary describing the transition effect.
     */
    @Override
    public TransitionAttributes getTransition() {
        if (hasAttribute("Trans")) {
            return new TransitionDictionary(getObject("Trans").asHexString());
        }
        return null;
    }

    /**
     * Sets a transition dictionary describing the transition effect.
     */
    @Override
    public void setTransition(TransitionAttributes value) {
        // When the stored entry is an indirect object, its value is replaced in place, so every
        // reference to it sees the new transition. Otherwise the page entry is set directly.
        if (hasAttribute("Trans") && getObject("Trans").isDocument()) {
            getObject("Trans").getDocumentRef().setValue(value);
        } else {
            getDictionary().put("Trans", value);
        }
    }

    /**
     * @return Returns an array of annotation dictionaries representing the page's annotations, if any.
     */
    @Override
    public PdfObjectList getAnnotations() {
        if (hasAttribute("Annots")) {
            PdfObject annots = getObject("Annots");
            // Returns null when the entry exists but resolves to null.
            if (annots != null) {
                return annots.asStream();
            }
        }
        return null;
    }

    /**
     * Sets array of annotation dictionaries representing the page's annotations, if any.
     */
    @Override
    public void setAnnotations(PdfObjectList value) {
        getDictionary().set("Annots", value);
    }

    /**
     * @return Returns an additional-actions dictionary containing entries for various events
     * that may occur during the life of the page.
     */
    @Override
    public PdfDictionary2 getAdditionalActions() {
        if (hasAttribute("AA")) {
            return getObject("AA").asHexString();
        }
        return null;
    }

    /**
     * @return Returns a metadata stream containing metadata for the page.
     */
    @Override
    public CMapTable getMetadata() {
        if (hasAttribute("Metadata")) {
            return getObject("Metadata").asNumber();
        }
        return null;
    }

    /**
     * @return Returns a page–piece dictionary associated with the page.
     */
    @Override
    public PdfDictionary2 getPieceInfo() {
        if (hasAttribute("PieceInfo")) {
            return getObject("PieceInfo").asHexString();
        }
        return null;
    }

    /**
     * @return Returns the integer key of the page’s entry in the structural parent tree.
     */
    @Override
    public PdfNumber getStructParents() {
        if (hasAttribute("StructParents")) {
            return getObject("StructParents").asPdfNumber();
        }
        return null;
    }

    /**
     * @return Returns the digital identifier of the page’s parent Web Capture content set.
     */
    @Override
    public NameObject getId() {
        if (hasAttribute("ID")) {
            return getObject("ID").asReal();
        }
        return null;
    }

    /**
     * @return Returns the page's preferred zoom (magnification) factor.
     */
    @Override
    public PdfNumber getPresentationZ() {
        if (hasAttribute("PZ")) {
            return getObject("PZ").asPdfNumber();
        }
        return null;
    }

    /**
     * @return Returns a separation dictionary containing information needed to generate color separations for the page.
     */
    @Override
    public PdfDictionary2 getSeparationInfo() {
        if (hasAttribute("SeparationInfo")) {
            return getObject("SeparationInfo").asHexString();
        }
        return null;
    }

    /**
     * Gets or sets the tab order.
     */
    @Override
    public PdfName2 getTabs() {
        if (hasAttribute("Tabs")) {
            return getObject("Tabs").asName();
        }
        return null;
    }

    @Override
    public void setTabs(PdfName2 value) {
        // Passing null deletes the entry instead of storing a null value.
        if (value == null) {
            getDictionary().remove("Tabs");
        } else {
            getDictionary().put("Tabs", value);
        }
    }

    /**
     * @return Returns the page's template name.
     */
    @Override
    public PdfName2 getTemplateInstantiated() {
        if (hasAttribute("TemplateInstantiated")) {
            return getObject("TemplateInstantiated").asName();
        }
        return null;
    }

    /**
     * @return Returns the dictionary of the page's first navigation entry.
     */
    @Override
    public PdfDictionary2 getPresSteps() {
        if (hasAttribute("PresSteps")) {
            return getObject("PresSteps").asHexString();
        }
        return null;
    }

    /**
     * @return Gets the value of the page's user unit.
     */
    @Override
    public PdfNumber getUserUnit() {
        if (hasAttribute("UserUnit")) {
            return getObject("UserUnit").asPdfNumber();
        }
        return null;
    }

    /**
     * @return Gets the array of the page's viewports.
     */
    @Override
    public PdfObjectList getViewports() {
        if (hasAttribute("VP")) {
            return getObject("VP").asStream();
        }
        return null;
    }

    //endregion

    //region Methods

    /**
     * Adds content to the end of the existing content.
     *
     * @param content Content for inserting.
     */
    @Override
    public void addContent(ContentStream content) {
        // With no contents, the stream becomes the Contents entry directly. For an array, the last
        // index is passed. A single stream uses index 1, which builds a new contents array.
        if (getContents() == null) {
            getDictionary().set("Contents", content);
        } else if (getContents().isStream()) {
            insertContent(getContents().asStream().size() - 1, content);
        } else {
            insertContent(1, content);
        }
    }

    /**
     * Inserts content in the specified index of already defined content.
     *
     * @param contentIndex Index of the content.
     * @param content      Content for inserting.
     */
    @Override
    public void insertContent(int contentIndex, ContentStream content) {
        // The page must already have a Contents entry, because getContents() is dereferenced below
        // without a null check.
        if (contentIndex < 0) {
            throw new ArgumentException("contentIndex");
        }

        if (getContents().isStream()) {
            PdfObjectList contents = getContents().asStream();

            if (contentIndex < contents.size()) {
                ContentStream prev = contents.get(contentIndex).getDocumentRef();

                getDictionary().getEncryption().remove(prev);
            }

            // The new stream is appended at the end of the array. The index only selects which
            // existing element is passed to the removal above.
            contents.add(content);
        } else if (contentIndex == 0) {
            ContentStream prev = getDictionary().get("Contents").getDocumentRef();
            getDictionary().getEncryption().remove(prev);

            getDictionary().put("Contents", content);
        } else // create new contents array
        {
            ContentStream prev = getDictionary().get("Contents").getDocumentRef();
            PdfObjectList contents = PdfObjectFactory.createObjectList((PdfDocument) getDictionary());
            contents.add(prev);
            contents.add(content);

            getDictionary().put("Contents", contents);
        }
    }

    /**
     * Sets new media box.
     *
     * @param width  The value of new width.
     * @param height The value of new height.
     */
    @Override
    public void setMediaBox(double width, double height) {
        // The origin is always 0,0, so setMediaBox(612, 792) gives [0 0 612 792].
        PdfObjectList newMediaBox = PdfObjectFactory.createObjectList((PdfDocument) getDictionary());
        newMediaBox.add(PdfObjectFactory.createInteger(0), PdfObjectFactory.createInteger(0),
                PdfObjectFactory.createReal(width), PdfObjectFactory.createReal(height));

        PdfObject oldRect = getDictionary().get("MediaBox");
        // An indirect MediaBox is updated through its reference so that other holders of it stay
        // consistent. A direct entry is replaced.
        if ((oldRect != null) && oldRect.isDocument()) {
            oldRect.getDocumentRef().setValue(newMediaBox);
        } else {
            getDictionary().put("MediaBox", newMediaBox);
        }

        // The cache is rebuilt from the new array, so getMediaBox returns the new size without
        // reading the dictionary again.
        mediaBox = PdfObjectFactory.createBox(newMediaBox);
    }

    /**
     * Sets the media box preset.
     *
     * @param pageSize Size presets
     */
    @Override
    public void setMediaBoxPreset(int pageSize) {
        double width = 0;
        double height = 0;
        // One-element arrays act as output parameters that the preset lookup fills with the width
        // and the height.
        double[] temp1 = new double[]{width};
        double[] temp2 = new double[]{height};
        CharClassifier.getPresetSize(pageSize, temp1, temp2);
        setMediaBox(temp1[0], temp2[0]);
    }

    /**
     * Normalizes page attributes.
     */
    @Override
    public void normalize() {
        // Copies values that are inherited or defaulted into the page's own dictionary, so that
        // the page no longer depends on its ancestors for them. Each cache is then cleared so the
        // next getter reads the page's own copy.
        ResourceDictionary resources_ = getResources();
        if (!getDictionary().containsKey("Resources")) {
            getDictionary().set("Resources", resources_.copy());
            resources = null;
        }

        Box rect = getMediaBox();
        // This runs before the crop-box step, because getCropBox falls back to getMediaBox.
        if (!getDictionary().containsKey("MediaBox")) {
            getDictionary().set("MediaBox", rect.copy());
            mediaBox = null;
        }

        // The comparison is by identity. It skips the copy when getCropBox only returned the
        // media-box fallback.
        if (!getDictionary().containsKey("CropBox")
                && (getCropBox() != null)
                && (getCropBox() != getMediaBox())) {
            getDictionary().set("CropBox", getCropBox().copy());
            cropBox = null;
        }

        PdfNumber rotate = getRotate();
        // Only an inherited Rotate is copied. An existing own entry is left as it is.
        if (!getDictionary().containsKey("Rotate") && (rotate != null)) {
            getDictionary().set("Rotate", rotate.copy());
        }
    }

    /**
     * Finds tree node that contains attribute.
     *
     * @param attributeName Attribute name.
     * @return PageTreeNode
     */
    public PageTreeNode findNodeWithAttribute(String attributeName) {
        // Unlike findInheritedAttribute, the walk starts at the page itself, does not stop at
        // indirect nodes, and returns the node rather than the value.
        PageTreeNode node = pageTreeNode;
        while (node != null) {
            PdfDictionary2 dictionary = TypeConverter.cast(node.getNode(), PdfDictionary2.class);
            if (dictionary.containsKey(attributeName)) {
                return node;
            }
            node = node.getParent();
        }

        return null;
    }

    /**
     * Clears cache
     */
    @Override
    public void clearCache() {
        // lastModified and trimBox keep their cached values.
        resources = null;
        cropBox = artBox = bleedBox = mediaBox = null;
    }
    //endregion

    //endregion
}
