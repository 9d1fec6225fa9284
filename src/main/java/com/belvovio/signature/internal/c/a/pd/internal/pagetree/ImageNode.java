package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.operators.Do;

/**
 * Represent image Node in content stream with all related artifacts, such as
 * track type of image, parent box, etc.
 * 
 * 
 */
class ImageNode extends XObjectNode implements IImageItem {

    /**
     * Constructor of Image Node.
     * 
     * @param operator Do operator that start new section.
     * @param parentFragment Parent that places current text part.
     */
    public ImageNode(Do operator, ContentNode parentFragment) {
        super(operator, parentFragment);
    }

    /**
     * Null when the Do operator did not resolve to an image resource.
     */
    @Override
    public ContentStream getXObjectInfo() {
        // Return ContentStream implementation over aspose dom object instance
        return this.getImage() != null ? InternalHelper.getContentStream(this.getImage()) : null;
    }

    /**
     * Null here means descendants that look up a container's resources do not get this node's
     * resources. XObjectNode resolves its own resource from the parent's container for this
     * reason.
     */
    @Override
    public Resources getResources() {
        // images do not have own resources, return null, but parents can have it
        return null;
    }

    /**
     * Returns image node image This is specific image data implementation, that
     * does not depend on animage used on form. It always differ it itself.
     */
    @Override
    public XImage getImage() {
        return this.image;
    }

    /** Textual runs of content within current item and context. */
    @Override
    public boolean isText() {
        return false;
    }

    /**
     * Indicates that current operator starts any supported path set of operators.
     */
    @Override
    public boolean isPath() {
        return false;
    }

    /**
     * Always renderable and always an image. These overrides replace the child-scanning versions
     * in XObjectNode, because an image node gets no child operators.
     */
    @Override
    public boolean isRenderable() {
        return true;
    }

    @Override
    public boolean isImage() {
        return true;
    }

    /**
     * Returns only this node, so callers that walk items treat the image as a single terminal
     * item.
     */
    @Override
    public GenericList<IContentItem> getItems() {
        GenericList<IContentItem> itemArray = new GenericList<IContentItem>();
        itemArray.addItem(this);
        return itemArray;
    }

}
