/*
 * Wraps one content-stream operator as a leaf item of the content tree and classifies it by the
 * operator's runtime type. It counts as text when it is a text-show operator with non-empty text,
 * and as a path when it is one of the fill or stroke painting operators. It counts as an image for
 * inline image operators, or for a Do operator whose enclosing container has any image resource. A
 * Do that is not classed as an image counts as a path. isRenderable and getTypeName combine these
 * three checks, and getItems returns a list holding only this item.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.BI;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathEOFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathStroke;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.EI;
import com.belvovio.signature.internal.c.a.pd.operators.EOFill;
import com.belvovio.signature.internal.c.a.pd.operators.EOFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.Fill;
import com.belvovio.signature.internal.c.a.pd.operators.FillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ID;
import com.belvovio.signature.internal.c.a.pd.operators.ObsoleteFill;
import com.belvovio.signature.internal.c.a.pd.operators.Stroke;
import com.belvovio.signature.internal.c.a.pd.operators.TextShowOperator;

/**
 * Part of content stream that actually represent content among with context of current operator.
 * 
 * 
 */
public class OperatorItem extends ContentNode2 implements IContentItem

{
    /**
     * Constructor of Content element, based on operator.
     * 
     * @param operator Operator from raw contant stream.
     * @param parent Parent node.
     */
    public OperatorItem(Operator operator, ContentNode parent) {
        // ContentNode2 keeps the parent, and every upward lookup from this item, such as the
        // container search in isImage, continues from it.
        super(parent);
        this.operator = operator;
    }

    /** Raw operator from content stream */
    private Operator operator;

    /**** Raw operator from content stream */
    @Override
    public Operator getOperator() {
        return operator;
    }

    @Override
    public boolean isText() {
        boolean result = false;
        if (TypeConverter.isInstance(getOperator(), TextShowOperator.class)) {
            // Only a non-null, non-empty shown string counts, so a text-show operator with empty
            // text is not text and, matching nothing else, is not renderable.
            result = !StringHelper.isNullOrEmpty((TypeConverter.cast(getOperator(), TextShowOperator.class).getText()));
        }
        return result;
    }

    @Override
    public boolean isPath() {
        boolean result = false;
        // Every branch below is a path-painting operator that yields true, so their order does not
        // change the result.
        if (TypeConverter.isInstance(getOperator(), ClosePathFillStroke.class)) {
            result = true;
        } else if (TypeConverter.isInstance(getOperator(), FillStroke.class)) {
            result = true;
        } else if (TypeConverter.isInstance(getOperator(), ClosePathEOFillStroke.class)) {
            result = true;

        } else if (TypeConverter.isInstance(getOperator(), EOFillStroke.class)) {
            result = true;

        } else if (TypeConverter.isInstance(getOperator(), Fill.class)) {
            result = true;
        } else if (TypeConverter.isInstance(getOperator(), ObsoleteFill.class)) {
            result = true;
        } else if (TypeConverter.isInstance(getOperator(), EOFill.class)) {
            result = true;

        } else if (TypeConverter.isInstance(getOperator(), ClosePathStroke.class)) {
            result = true;

        } else if (TypeConverter.isInstance(getOperator(), Stroke.class)) {
            result = true;

        } else if (TypeConverter.isInstance(getOperator(), Do.class)) {
            // A Do is a path exactly when isImage rejects it, that is, when the enclosing
            // container has no image resources.
            result = !this.isImage();
        }
        return result;

    }

    @Override
    public boolean isImage() {
        boolean result = false;
        if (TypeConverter.isInstance(getOperator(), BI.class)) {
            result = true;
        } else if (TypeConverter.isInstance(getOperator(), EI.class)) {
            result = true;
        } else if (TypeConverter.isInstance(getOperator(), ID.class)) {
            result = true;
        } else if (TypeConverter.isInstance(getOperator(), Do.class)) {
            // This needs a parent with an IPageContainer somewhere above it. The test is whether
            // that container has any image at all, not the one this Do names. For example, a Do
            // naming a form inside a container that also lists two images is classed as an image.
            Resources resources = getParent().getContainer().getResources();
            if (resources != null && resources.getImages().size() > 0) {
                result = true;
            }
        }

        return result;

    }

    @Override
    public boolean isRenderable() {
        // Because a Do is either an image or a path by the rules above, every Do item is
        // renderable.
        return isImage() || isPath() || isText();
    }

    @Override
    public String getText3() {

        String text = null;
        // Returns the raw text even when it is empty, unlike isText; every other operator type
        // gives null.
        if (TypeConverter.isInstance(getOperator(), TextShowOperator.class)) {
            text = (TypeConverter.cast(getOperator(), TextShowOperator.class).getText());
        }
        return text;

    }

    @Override
    public String getTypeName() {
        // Precedence is text, then image, then path. An operator fitting none of them gets an
        // empty string rather than null, and a Do always ends up as "Image" or "Path".
        String text = "";
        if (this.isText()) {
            text = "Text"; //$NON-NLS-1$
        } else if (this.isImage()) {
            text = "Image"; //$NON-NLS-1$
        } else if (this.isPath()) {
            text = "Path"; //$NON-NLS-1$
        }
        return text;
    }

    /** Returns this item as the only content item. */
    @Override
    public GenericList<IContentItem> getItems() {
        GenericList<IContentItem> result = new GenericList<IContentItem>();
        // Each call builds a new one-element list.
        result.add(this);
        return result;
    }

    @Override
    public String toString() {
        // ContentNode2 does not override toString, so super.toString() gives the default
        // class-and-hash form; operator must be non-null here.
        return StringHelper.concat(new String[]{super.toString(), " _ operator: ", operator.toString()});
    }

}
