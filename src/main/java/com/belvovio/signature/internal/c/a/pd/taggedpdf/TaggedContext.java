/*
 * Holds shared state for building tagged PDF markup: the document, a lazily created current page,
 * the structure tree root and the highest MCID seen. pageRegisterMCRElement links a page to its
 * array in the root's parent tree through StructParents and stores a tagged element at its MCID
 * slot. updateMarkedContentIds runs at save time in four passes: it indexes BDC operators by page
 * and MCID, records each page's first and last MCID, adds a continuation element wherever an MCID
 * spans a page break, then renumbers each page's elements from zero in the order le() yields them.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.l0if;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.l1v;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.lh;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.ly;
import com.belvovio.signature.internal.c.a.pd.internal.l82p.lb;
import com.belvovio.signature.internal.c.a.pd.internal.l87f.ld;
import com.belvovio.signature.internal.c.a.pd.internal.l88if.lu;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5f;
import com.belvovio.signature.internal.c.a.pd.operators.BDC;

import java.util.Iterator;

public class TaggedContext {
    /**
     * Current Page
     */
    private Page currentPage;
    /**
     * Root elemente of a logical structure tree
     */
    private ld structTreeRoot;
    /**
     * Last used MCID
     */
    private int lastMcid;
    /**
     * Document
     */
    private IDocument document;

    /**
     * Only raises lastMcid; a smaller or equal value is ignored, so calls with 5 and then 3 leave
     * 5.
     */
    public final void updateLastMCID(int newValue) {
        if (newValue > lastMcid) {
            lastMcid = newValue;
        }
    }

    /**
     * Fetched from the engine document on each call; nothing is cached.
     */
    public final l0h getTrailer() {
        return lb.lI(document.getEngineDoc().lf(), l0h.class);
    }

    public final IDocument getDocument() {
        return document;
    }

    /**
     * The first call adds a new page to the document; later calls return that same page.
     */
    public final Page getCurrentPage() {
        if (currentPage == null) {
            currentPage = document.getPages().add();
        }
        return currentPage;
    }

    public final ld getStructTreeRootElement() {
        return structTreeRoot;
    }

    /**
     * Registers a MCR in the struct tree
     * @param page         Page
     * @param taggedElement Tagged element
     */
    public final void pageRegisterMCRElement(Page page, com.belvovio.signature.internal.c.a.pd.internal.l88if.lu taggedElement) {
        // Get existing or create new
        lh pageDictionary = lb.lI(page.EnginePage, l0if.class).l5l();
        // An existing StructParents entry on the page dictionary is reused as the key into the
        // root's parent tree.
        ly parentsRef = null;
        if (pageDictionary.lt("StructParents")) {

            parentsRef = pageDictionary.lf("StructParents").l5h();
        }

        com.belvovio.signature.internal.c.a.pd.internal.l5n.lb parentTree ;
        // With no entry yet, a new key comes from the root's lu() and is stored under
        // StructParents, so later registrations for this page reach the same parent-tree array.
        if (parentsRef == null) {
            parentsRef = getStructTreeRootElement().lu();
            parentTree = getStructTreeRootElement().lI(parentsRef);
            pageDictionary.lI("StructParents", parentsRef);
        }
        else {
            parentTree = getStructTreeRootElement().lI(parentsRef);
        }
        // If we add the first element with MCID = 0 into the array, we must
        // clear the array at first. Otherwise, the array has a wrong block
        // of MCRs at the begining that does not belong to us.
        if (taggedElement.lb() == 0) {
            // Removes index 0 repeatedly until the array is empty, clearing it in place.
            while (parentTree.lv() > 0) {
                parentTree.lf(0);
            }
        }

        // Pads with l1v entries until the size reaches MCID + 1; for example, with 2 entries and
        // MCID 4 it adds three, leaving slots 0 to 4.
        while (parentTree.l5t().lv() < taggedElement.lb() + 1) {
            parentTree.lI(new l1v());
        }

        // Add a MCR to the tree
        parentTree.lI(taggedElement.lb(), taggedElement.lk().lh().lf());
    }

    /**
     * Updates Marked Content Ids according their structure element parents
     */
    final void updateMarkedContentIds() {
        // Per-page counter for the next new MCID, seeded with 0 for each page number in the first
        // pass.
        lf<Integer, Integer> lastMcids = new lf<Integer, Integer>();
        // Maps page number to a map from old MCID to BDC operator; the last pass uses it to find
        // the operator that an element's current MCID points at.
        lf<Integer, lf<Integer, BDC>> bdcCache = new lf<Integer, lf<Integer, BDC>>();

        {
            // Generate MCR dict
            Iterator pagei = document.getPages().iterator();
            try {
                while (pagei.hasNext()) {
                    Page page = (Page) pagei.next();

                    lastMcids.addItem(page.getNumber(), 0);
                    bdcCache.addItem(page.getNumber(), new lf<Integer, BDC>());
                    Iterator operatori = InternalHelper.lI(page.getContents()).iterator();
                    try {
                        while (operatori.hasNext()) {
                            Operator op = (Operator) operatori.next();
                            if (lb.lf(op, BDC.class)) {
                                BDC bdc = lb.lI(op, BDC.class);

                                // -1 marks a BDC with no usable MCID; such operators are not
                                // cached.
                                int mcidValue = -1;

                                // Any RuntimeException from the lookup chain leaves -1, so one
                                // unusable property dictionary does not stop the scan.
                                try {
                                    mcidValue = bdc.getPropertiesDictionary().lf("MCID").l5h().lf();
                                } catch (RuntimeException e) {
                                    // no usable MCID: keep -1
                                }

                                if (mcidValue > -1) {
                                    bdcCache.get_Item(page.getNumber()).addItem(mcidValue, bdc);
                                }
                            }
                        }
                    } finally {
                        // Each page's operator iterator is disposed only if it implements l5f.
                        if (lb.lf(operatori, l5f.class)) ((l5f) operatori).dispose();
                    }
                }
            } finally {
                if (lb.lf(pagei, l5f.class)) ((l5f) pagei).dispose();
            }
        }

        // First and last MCID per page in content order, or -1 when the page has no BDC with an
        // MCID.
        lf<Integer, Integer> pageFirstMcid = new lf<Integer, Integer>();
        lf<Integer, Integer> pageLastMcid = new lf<Integer, Integer>();
        // Three parallel lists kept at the same index: the MCID, the following page, and the
        // element's lk() value, which later serves as the parent for each continuation element.
        l0t<Integer> continuationMcids = new l0t<Integer>();
        l0t<Page> continuationPages = new l0t<Page>();
        l0t<com.belvovio.signature.internal.c.a.pd.internal.l88if.lI> continuationElements = new l0t<com.belvovio.signature.internal.c.a.pd.internal.l88if.lI>();

        {
            // Prepare for search of page MCID intervals
            Iterator pagei = document.getPages().iterator();
            try {
                while (pagei.hasNext()) {
                    Page page = (Page) pagei.next();

                    pageFirstMcid.addItem(page.getNumber(), -1);
                    pageLastMcid.addItem(page.getNumber(), -1);

                    Iterator operatori = InternalHelper.lI(page.getContents()).iterator();
                    try {
                        while (operatori.hasNext()) {
                            Operator op = (Operator) operatori.next();
                            if (lb.lf(op, BDC.class)) {
                                BDC bdc = lb.lI(op, BDC.class);

                                int mcidValue = -1;

                                try {
                                    mcidValue = bdc.getPropertiesDictionary().lf("MCID").l5h().lf();
                                } catch (RuntimeException e) {
                                    // no usable MCID: keep -1
                                }

                                if (mcidValue > -1) {
                                    // Record first and last Mcid pear a Page
                                    if (pageFirstMcid.get_Item(page.getNumber()) == -1) {
                                        pageFirstMcid.set_Item(page.getNumber(), mcidValue);
                                    }
                                    pageLastMcid.set_Item(page.getNumber(), mcidValue);
                                }
                            }
                        }
                    } finally {
                        if (lb.lf(operatori, l5f.class)) ((l5f) operatori).dispose();
                    }
                }
            } finally {
                if (lb.lf(pagei, l5f.class)) ((l5f) pagei).dispose();
            }
        }

        {
            // Looks for elements whose MCID is both the last on their page and the first on the
            // next page, meaning a marked-content run that crosses a page break.
            Iterator structTreeElementi = structTreeRoot.le().iterator();
            try {
                while (structTreeElementi.hasNext()) {
                    com.belvovio.signature.internal.c.a.pd.internal.l88if.lI structTreeElement = (com.belvovio.signature.internal.c.a.pd.internal.l88if.lI) structTreeElementi.next();
                    if (lb.lf(structTreeElement, com.belvovio.signature.internal.c.a.pd.internal.l88if.lu.class)) {
                        lu taggedElement = lb.lI(structTreeElement, com.belvovio.signature.internal.c.a.pd.internal.l88if.lu.class);
                        Page page = taggedElement.lI();

                        if (page != null) {
                            if (taggedElement.lb() == pageLastMcid.get_Item(page.getNumber())) {
                                // Page numbers act as indexes here: with 5 pages, page 3 yields
                                // page 4, while page 5 yields null because 5 > 5 is false.
                                Page nextPage = document.getPages().size() > page.getNumber() ? document.getPages().get_Item(page.getNumber() + 1) : null;
                                if (nextPage != null && pageFirstMcid.get_Item(nextPage.getNumber()) == taggedElement.lb()) {
                                    continuationMcids.addItem(taggedElement.lb());
                                    continuationPages.addItem(nextPage);
                                    continuationElements.addItem(taggedElement.lk());
                                }
                            }
                        }
                    }
                }
            } finally {
                if (lb.lf(structTreeElementi, l5f.class)) ((l5f) structTreeElementi).dispose();
            }
        }

        // Add new elements
        for (int i = 0; i < continuationMcids.size(); i++) {
            int mcid = continuationMcids.get_Item(i);
            Page page = continuationPages.get_Item(i);
            com.belvovio.signature.internal.c.a.pd.internal.l88if.lI parent = continuationElements.get_Item(i);

            lu newTaggedElement
                    = TaggedContent.createTaggedElement(this, mcid, page);
            if (parent != null) {
                parent.lj(newTaggedElement);
            }
        }

        {
            // Update all MCIDs and register them into tree
            Iterator structTreeElementi = structTreeRoot.le().iterator();
            try {
                while (structTreeElementi.hasNext()) {
                    com.belvovio.signature.internal.c.a.pd.internal.l88if.lI structTreeElement = (com.belvovio.signature.internal.c.a.pd.internal.l88if.lI) structTreeElementi.next();
                    if (lb.lf(structTreeElement, com.belvovio.signature.internal.c.a.pd.internal.l88if.lu.class)) {
                        lu taggedElement = lb.lI(structTreeElement, com.belvovio.signature.internal.c.a.pd.internal.l88if.lu.class);

                        Page page = taggedElement.lI();

                        if (page != null) {
                            // Finds the BDC on the element's page by its old MCID; an element with
                            // no matching operator keeps its MCID unchanged.
                            BDC newBdcOperator = bdcCache.get_Item(page.getNumber()).get_Item(taggedElement.lb());

                            if (newBdcOperator != null) {
                                // Takes the page's counter and then increments it, so elements on
                                // one page receive 0, 1, 2 in iteration order; old MCIDs 4 and 9
                                // on page 2 become 0 and 1.
                                int newMcid = lastMcids.get_Item(page.getNumber());
                                lastMcids.set_Item(page.getNumber(), lastMcids.get_Item(page.getNumber()) + 1);

                                taggedElement.lI(newMcid);
                                taggedElement.lI(newBdcOperator);
                                taggedElement.lI(page);
                            }
                        }
                    }
                }
            } finally {
                // The structure element iterator is disposed only if it implements l5f.
                if (lb.lf(structTreeElementi, l5f.class)) ((l5f) structTreeElementi).dispose();
            }
        }
    }
}
