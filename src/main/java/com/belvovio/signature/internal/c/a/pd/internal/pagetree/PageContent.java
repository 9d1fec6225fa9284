/*
 * Builds the root node of a page's content tree. It stores the page and the structure tree, and
 * resolves the page's own structure element from the page dictionary's StructParents number. It
 * then adds every operator of the page's content stream to itself in stream order. With no parent,
 * it is where ContentNode2.getPageContent stops, and descendants reach the page, resources and
 * parent tree through it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Container for content stream that is bind to a particular Page.
 * 
 * 
 */
public class PageContent extends OperatorContainerNode implements IPageContent {

    private Page page;
    private StructureKidsHolder structElement;
    private StructureTreeRoot parentTree;

    /**** Page associated with the Operator Container node */
    @Override
    public Page getPage() {
        return this.page;
    }

    /** Resources of the associated page */
    @Override
    public Resources getResources() {
        return InternalHelper.getResources(getPage());
    }

    /**** Structure element of the page, resolved via StructParents */
    @Override
    public StructureKidsHolder getStructElement() {
        return this.structElement;
    }

    /**** Structure tree that holds the page's structure elements */
    @Override
    public StructureTreeRoot getParentTree() {
        return this.parentTree;
    }

    public PageContent(Page page, StructureTreeRoot parentTree) {
        // A null parent makes this the root, where the upward walk in ContentNode2.getPageContent
        // ends.
        super(null);
        this.page = page;
        this.parentTree = parentTree;
        this.structElement = null;
        Integer structParents = null;

        // StructParents is used only when the key exists and its direct object is a PdfNumber; any
        // other value leaves structElement null.
        if (TypeConverter.cast(page.getEnginePage(), PdfObject.class).getDictionary().containsKey("StructParents") //$NON-NLS-1$
                && TypeConverter.isInstance(TypeConverter.cast(page.getEnginePage(), PdfObject.class).getDictionary()
                        .get("StructParents").getDirectObject(), PdfNumber.class)) //$NON-NLS-1$
        {
            structParents = (TypeConverter.cast(
                    TypeConverter.cast(page.getEnginePage(), PdfObject.class).getDictionary().get("StructParents") //$NON-NLS-1$
                            .getDirectObject(), PdfNumber.class).getValue());
        }
        // All three must hold: a number, a parent tree, and an entry for that number in its number
        // tree. For example, StructParents 4 with no entry 4 leaves structElement null.
        if (structParents != null && this.parentTree != null && this.parentTree.getNumberTree().get(structParents) != null) {
            this.structElement = (StructureKidsHolder) this.parentTree.getNumberTree().get(structParents);
        }

        // Keep this loop after the fields are set: XObjectNode's constructor walks up its parents
        // to reach resources and the parent tree, so nodes built under this root need them ready.
        for (Operator operator : InternalHelper.getOperators(page.getContents())) {
            this.addOperator(operator);
        }
    }
}
