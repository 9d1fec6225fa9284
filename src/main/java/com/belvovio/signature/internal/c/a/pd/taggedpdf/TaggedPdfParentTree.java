/*
 * Builds a ParentTree entry for a given owner. The constructor creates a new struct element over
 * its own dictionary and stores it under the owner's ParentTree key. It then creates the number
 * tree with this object and stores the number tree's lI field under the entry's Nums key.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDictionaryBase;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfStructElement;

/**
 * Parent tree of the structure tree root.
 */
public class TaggedPdfParentTree {
    /**
     * The ParentTree entry
     */
    private PdfObject parentTree;

    private PdfDictionaryBase rootDictionary;

    /**
     * Object that receives the ParentTree entry
     */
    private PdfObject owner;

    /**
     * Number tree stored under Nums
     */
    TaggedPdfNumberTree numberTree;

    TaggedPdfParentTree(PdfDocument pdfDocument, PdfObject owner) {
        this.rootDictionary = new PdfDictionary(pdfDocument);
        this.parentTree = new PdfStructElement(pdfDocument, pdfDocument.l5n().lb(), 0, rootDictionary);

        this.owner = owner;
        this.owner.l5if().lI("ParentTree", parentTree);

        this.numberTree = new TaggedPdfNumberTree(pdfDocument, this);
        // The number tree is built only after the entry is attached to the owner, and it receives
        // this partly built object.
        this.parentTree.l5if().lI("Nums", numberTree.lI);
    }
}
