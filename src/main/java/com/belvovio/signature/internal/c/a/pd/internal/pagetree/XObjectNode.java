/*
 * Abstract container for a Do operator that invokes an external object by name. On construction it
 * looks that name up in the resources of the nearest container above it. A form gets its structure
 * parent resolved and its own content operators added as children of this node, while an image
 * only gets its structure parent resolved. The text, path and image checks do not look at the Do
 * itself; they scan every item of the child nodes, so one form can answer true to several of them.
 * getText3 joins child item text, and subclasses supply getXObjectInfo, which getDictionary reads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.XForm;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.Do;

/**
 * Represent merged objects (XObjects) in content stream with all related
 * artifacts, such as track type of image, parent box, etc. Be careful when set
 * of operators could match types of operations, for example quadro will contain
 * references at sane time to Image items and path items.
 * 
 * 
 */
abstract class XObjectNode extends OperatorContainerNode implements IXObjectItem

{
    /** Do operator that actually starts process of combining two objects */
    private Do operator;

    @Override
    public Operator getOperator() {
        // Returns the Do given at construction, not any operator from the form's content.
        return this.operator;
    }

    /** Direct ancestor in structure tree. */
    private StructureKidsHolder structElement;

    /** Image Node specific */
    protected XImage image;

    /**
     * XForm specific.
     */
    protected XForm form;

    /**
     * Constructor of XObject Node.
     * 
     * @param operator Do operator that start new section.
     * @param parentFragment Parent that places current text part.
     */
    public XObjectNode(Do operator, ContentNode parentFragment) {
        // The parent must be set before resolveResource runs, since that method walks up from it
        // to find resources and the parent tree.
        super(parentFragment);
        this.operator = operator;
        this.structElement = null;
        this.form = null;
        this.image = null;
        // Runs inside the constructor, before any subclass constructor body, so it uses only
        // fields declared in this class.
        this.resolveResource();
    }

    /**
     * Resolves form or image object according to Do operator.
     */
    protected final void resolveResource() {
        // One-element holder that starts at null; the parent tree is consulted only after a number
        // has been stored in it.
        final Integer[] structParents = new Integer[1];
        // Resources come from the nearest IPageContainer above the parent. Null resources leave
        // form, image and structElement all null and add no children.
        Resources resources = getParent().getContainer().getResources();
        if (resources != null) {
            String operatorName = this.operator.getName();
            // Forms are checked first, so a name found among forms is never looked up among
            // images.
            if (resources.getForms().hasForm(operatorName)) {
                this.form = resources.getForms().get_Item(operatorName);

                // Read dictionary finding StructParent(s)
                PdfDictionary2 dictionary = TypeConverter.cast(this.form.getEngineObj(), PdfObject.class).getDictionary();
                if (dictionary != null) {
                    if (dictionary.containsKey("StructParents") //$NON-NLS-1$
                            && TypeConverter.isInstance(dictionary.get("StructParents").getDirectObject(), //$NON-NLS-1$
                                    PdfNumber.class)) {
                        structParents[0] = TypeConverter.cast(dictionary.get("StructParents").getDirectObject(), //$NON-NLS-1$
                                PdfNumber.class).getValue();
                    }

                    // StructParents takes priority; StructParent is read only when StructParents
                    // is absent or not a number.
                    if (structParents[0] == null && dictionary.containsKey("StructParent") //$NON-NLS-1$
                            && TypeConverter.isInstance(dictionary.get("StructParent").getDirectObject(), //$NON-NLS-1$
                                    PdfNumber.class)) {
                        structParents[0] = TypeConverter.cast(dictionary.get("StructParent").getDirectObject(), //$NON-NLS-1$
                                PdfNumber.class).getValue();
                    }
                }

                // The number tree comes from the structure tree reached through getPageContent. A
                // missing tree or a missing entry leaves structElement null, and the cast expects
                // the entry to be a StructureKidsHolder.
                if (structParents[0] != null && this.getParentTree() != null
                        && this.getParentTree().getNumberTree().get(structParents[0]) != null) {
                    this.structElement =
                            (StructureKidsHolder) this.getParentTree().getNumberTree().get(structParents[0]);
                }

                // The form's operators are added through the inherited addOperator, so the form's
                // content becomes children of this node, nested one level under the Do.
                for (Operator operation : InternalHelper.getOperators(this.form.getContents())) {
                    super.addOperator(operation);
                }

            } else if (resources.getImages().hasImage(operatorName)) {
                this.image = resources.getImages().get_Item(operatorName);
                // For images only StructParent is read, never StructParents.
                final PdfDictionary2 dictionary =
                        TypeConverter.cast(InternalHelper.getContentStream(this.image), PdfObject.class).getDictionary();
                if (dictionary != null && dictionary.containsKey("StructParent") //$NON-NLS-1$
                        && TypeConverter.isInstance(dictionary.get("StructParent").getDirectObject(), //$NON-NLS-1$
                                PdfNumber.class)) {
                    structParents[0] = TypeConverter.cast(dictionary.get("StructParent").getDirectObject(), //$NON-NLS-1$
                            PdfNumber.class).getValue();
                }
                if (structParents[0] != null && this.getParentTree() != null
                        && this.getParentTree().getNumberTree().get(structParents[0]) != null) {
                    this.structElement =
                            (StructureKidsHolder) this.getParentTree().getNumberTree().get(structParents[0]);
                }
            }
        }
    }

    @Override
    protected PdfDictionary2 getDictionary() {
        // Depends on the subclass; for ImageNode, getXObjectInfo is null when no image was
        // resolved, and this then returns null.
        if (this.getXObjectInfo() != null) {
            return TypeConverter.cast(this.getXObjectInfo(), PdfObject.class).getDictionary();
        }
        return null;
    }

    /** Returns Xobject functionality */
    @Override
    public abstract ContentStream getXObjectInfo();

    @Override
    public boolean isText() {
        boolean result = false;
        // The break leaves only the inner loop, but once result is true it stays true. A node with
        // no children, such as one resolved to an image, gives false.
        for (IContentNode tempChild : this.getContents()) {
            for (IContentItem item : tempChild.getItems()) {
                if (item.isText()) {
                    result = true;
                    break;
                }
            }
        }
        return result;

    }

    /**
     * Indicates that current operator starts any supported path set of operators.
     */
    @Override
    public boolean isPath() {
        boolean result = false;
        for (IContentNode tempChild : this.getContents()) {
            for (IContentItem item : tempChild.getItems()) {
                // Same scan as isText; for example, a form whose content strokes a line and also
                // holds inline image operators is both a path and an image.
                if (item.isPath()) {
                    result = true;
                    break;
                }
            }
        }
        return result;

    }

    @Override
    public boolean isImage() {
        boolean result = false;
        for (IContentNode tempChild : this.getContents()) {
            for (IContentItem item : tempChild.getItems()) {
                if (item.isImage()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isRenderable() {
        // A form with no content operators has no child items and so is not renderable.
        return isImage() || isPath() || isText();
    }

    @Override
    public String getText3() {
        // Starting from the empty string means a node with no children returns "" rather than
        // null. A null item text is treated as "", and the texts are joined in child order with no
        // separator.
        String text = StringHelper.EMPTY;
        for (IContentNode tempChild : this.getContents()) {
            for (IContentItem item : tempChild.getItems()) {
                String itemText = item.getText3();
                if (itemText == null) {
                    itemText = ""; //$NON-NLS-1$
                }
                text = StringHelper.concat(text, itemText);
            }
        }

        return text;
    }

    @Override
    public String getTypeName() {
        // The same name is used whatever the content, even when isText or isImage is true.
        return "XObject"; //$NON-NLS-1$
    }

    /**
     * Structure element that is related to current content node.
     */
    @Override
    public StructureKidsHolder getStructElement() {

        // Set only by resolveResource. Unlike ContentNode2.getStructElement, which asks the
        // container, this returns the element found through the XObject's own StructParent(s)
        // number, or null.
        return this.structElement;
    }
}
