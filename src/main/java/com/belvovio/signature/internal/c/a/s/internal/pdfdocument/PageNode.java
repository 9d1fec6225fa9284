package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfInteger;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;

/**
 * Represents an object which has Kids and Parent entries. It could be either a Pages object which is an
 * intermediate node in a page tree hierarchy, or a Page object which is a single page of a document.
 */
public class PageNode implements IDirectAccessible {

    private final DictionaryObject cosDictionary;
    private PageNode parent;
    private ResourceCache resources;

    /**
     * Constructs an instance of a page node from an existing dictionary.
     *
     * @param cosDictionary The COS dictionary of a page node.
     */
    public PageNode(DictionaryObject cosDictionary) {
        this.cosDictionary = cosDictionary;
    }

    /**
     * Constructs an instance of a page node. A new COS dictionary is created
     */
    public PageNode() {
        this.cosDictionary = new DictionaryObject();

        // Setting entries only when absent on a fresh dictionary gives a new node an empty Pages
        // shape: Kids is empty and Count is zero.
        this.cosDictionary.setIfAbsent(PdfName.TYPE, PdfName.PAGES);
        this.cosDictionary.setIfAbsent(PdfName.KIDS, new ObjectList());
        this.cosDictionary.setIfAbsent(PdfName.COUNT, PdfInteger.getZero());
    }

    /**
     * Gets a parent of the page node.
     *
     * @return The parent page node if the entry is present, otherwise null.
     */
    public final PageNode getParent() {
        // The parent is cached only once it is found. When neither Parent nor its fallback key is
        // present, each call looks it up again.
        if (this.parent == null) {
            DictionaryObject parentDict = (DictionaryObject) cosDictionary.getFirstResolved(PdfName.PARENT, PdfName.PARENT_FALLBACK);
            if (parentDict != null) {
                this.parent = new PageNode(parentDict);
            }
        }

        return this.parent;
    }

    /**
     * Gets a resource cache of this page node or a parent one if this page node doesn't contain a resources cache.
     *
     * @return A resources cache.
     */
    public final ResourceCache getResources() {
        if (this.resources == null) {
            DictionaryObject resCache = (DictionaryObject) cosDictionary.getResolved(PdfName.RESOURCES);
            if (resCache != null) {
                this.resources = new ResourceCache(resCache);
            }

            // Resources are inherited from the nearest ancestor that has them. The result is the
            // ancestor's own cache object, stored here for later calls.
            if (this.resources == null && getParent() != null) {
                this.resources = getParent().getResources();
            }
        }

        return this.resources;
    }

    @Override
    public final PdfObject getDirect() {
        return cosDictionary;
    }

    /**
     * Gets the COS dictionary of a page node.
     *
     * @return The cos dictionary.
     */
    public final DictionaryObject getCosDictionary() {
        return this.cosDictionary;
    }

    /**
     * Collects the pages contained in a node by doing the depth search.
     *
     * @param result The collection to add collected pages to.
     */
    public final void collectPages(IGenericCollection<PdfPageInfo> result) {
        Debug2.assertTrue(result != null);

        // This map is keyed by the raw Kids item, not the resolved one. A kid listed more than
        // once is collected only once.
        Dictionary<PdfObject, Boolean> getVisited = new Dictionary<PdfObject, Boolean>();

        collectPages(result, cosDictionary, getVisited);
    }

    private void collectPages(IGenericCollection<PdfPageInfo> result, DictionaryObject currentDictionary, Dictionary<PdfObject, Boolean> getVisited) {
        // A null dictionary adds nothing and is not an error.
        if (currentDictionary == null) {
            return;
        }

        ObjectList kids = (ObjectList) currentDictionary.getResolved(PdfName.KIDS);

        // Any node reached here must carry Kids, because only nodes typed Page stop the descent.
        if (kids == null) {
            throw new InvalidDataException("Kids object is not found in a COS dictionary of a page. A PDF file structure is not correct.");
        }

        for (int i = 0; i < kids.getCount(); ++i) {

            if (getVisited.containsKey(kids.getItem(i))) {
                continue;
            }

            DictionaryObject childDict;

            PdfObject childObj = kids.getResolved(i);

            // Kids that do not resolve to a dictionary are skipped, but they are still marked as
            // visited.
            if (TypeHelper.isOfType(childObj, DictionaryObject.class)) {
                childDict = (DictionaryObject) childObj;

                PdfObject subtype = childDict.getResolved(PdfName.TYPE);

                // Only an exact Page type is a leaf. A missing or other Type is descended into and
                // must then have Kids.
                if (PdfName.PAGE.equals(subtype)) {
                    result.addItem(new PdfPageInfo(childDict));
                } else {
                    collectPages(result, childDict, getVisited);
                }
            }
            // A kid is recorded only after its subtree is processed.
            getVisited.addItem(kids.getItem(i), false);
        }
    }

}
