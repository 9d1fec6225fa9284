package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.util.Map;

/**
 * Registers a fixed set of page attributes and named operators in the ETeXPrimitives tables at
 * construction. The static block builds the attribute objects once per class load, and each
 * instance adds those same shared objects to its own lists rather than copies. The constructor
 * then adds fourteen operators with explicit numbers, followed by one operator for each entry that
 * PdfOperator.getObjectNames() returns.
 */
class PageLayoutAttributes extends ETeXPrimitives
{
    static final int MAX_LEVEL = 6;
    /**
     * The four token list types differ only in their number, 11 to 14, and share one label.
     */
    static final TokenListType pagesAttrA;
    static final TokenListType pagesAttrB;
    static final TokenListType pagesAttrC;
    static final TokenListType pagesAttrD;
    /**
     * This IntParam is added to the boolean attribute list, not to a dimension list.
     */
    static final IntParam draftModeAttr;
    static final DimenParam hOriginAttr;
    static final DimenParam vOriginAttr;
    static final DimenParam pageWidthAttr;
    static final DimenParam pageHeightAttr;
    static final DimenParam linkMarginAttr;
    
    PageLayoutAttributes() {
        // The static block has already run before any constructor, so none of these fields is null
        // here.
        this.getPagesAttributes().add(PageLayoutAttributes.pagesAttrA);
        this.getPagesAttributes().add(PageLayoutAttributes.pagesAttrB);
        this.getPagesAttributes().add(PageLayoutAttributes.pagesAttrC);
        this.getPagesAttributes().add(PageLayoutAttributes.pagesAttrD);
        this.getBooleanAttributes().addItem(PageLayoutAttributes.draftModeAttr);
        this.getDimenAttributes().addItem(PageLayoutAttributes.hOriginAttr);
        this.getDimenAttributes().addItem(PageLayoutAttributes.vOriginAttr);
        this.getDimenAttributes().addItem(PageLayoutAttributes.pageWidthAttr);
        this.getDimenAttributes().addItem(PageLayoutAttributes.pageHeightAttr);
        this.getDimenAttributes().addItem(PageLayoutAttributes.linkMarginAttr);
        // Each operator gets a name and two numbers that are passed on unchanged; the order of
        // these lines is the order in which they enter the operator list.
        this.getOperators().add(new PdfOperator("objPrimitive", 103, 1));
        this.getOperators().add(new PdfOperator("objTeXversion", 70, 6));
        this.getOperators().add(new PdfOperator("objElapsedTime", 70, 16));
        this.getOperators().add(new PdfOperator("objLastImage", 70, 9));
        this.getOperators().add(new PdfOperator("ifincsname", 105, 20));
        this.getOperators().add(new PdfOperator("ifObjPrimitive", 105, 21));
        this.getOperators().add(new PdfOperator("objNoLigatures", 78, 6));
        this.getOperators().add(new PdfOperator("objTeXrevision", 108, 7));
        this.getOperators().add(new PdfOperator("objFileSize", 108, 24));
        this.getOperators().add(new PdfOperator("objMdFiveSum", 108, 25));
        this.getOperators().add(new PdfOperator("objFileDump", 108, 26));
        this.getOperators().add(new PdfOperator("objEscapeHex", 108, 20));
        this.getOperators().add(new PdfOperator("objUnescapeHex", 108, 21));
        this.getOperators().add(new PdfOperator("objStrCmp", 108, 18));
        // Register the remaining object primitives by code and name
        for (final Map.Entry t : PdfOperator.getObjectNames().entrySet()) {
            this.getOperators().add(new PdfOperator((String) t.getValue(), ((Integer) t.getKey()).intValue()));
        }
    }
    
    static {
        pagesAttrA = new TokenListType(11, "objPagesAttr");
        pagesAttrB = new TokenListType(12, "objPagesAttr");
        pagesAttrC = new TokenListType(13, "objPagesAttr");
        pagesAttrD = new TokenListType(14, "objPagesAttr");
        draftModeAttr = new IntParam(65, "objDraftMode", false);
        hOriginAttr = new DimenParam(21, "objHOrigin", false);
        vOriginAttr = new DimenParam(22, "objVOrigin", false);
        pageWidthAttr = new DimenParam(23, "objPageWidth", false);
        pageHeightAttr = new DimenParam(24, "objPageHeight", false);
        linkMarginAttr = new DimenParam(25, "objLinkMargin", false);
    }
}
