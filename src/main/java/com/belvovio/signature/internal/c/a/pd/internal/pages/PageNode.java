/*
 * Represents one node of a PDF page tree: a page dictionary, or a "Pages" dictionary holding Kids
 * and Count. The node's kind, dictionary, kids, page info and resources are worked out on first
 * use and cached, and the caches are cleared when the tree is edited. Lookups walk down the tree
 * carrying a one-element int array as a running count of pages already passed. Inserting or
 * removing a page changes Kids and Count on the owning node, then adjusts Count on every ancestor
 * reached through getParent. copyPages and copyPagesTo rebuild pages under another node and hand
 * the page content to PageCopier.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.Copier;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.copying.PageCopier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public final class PageNode extends com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject implements PageTreeNode {
    /**
     * Cached wrappers for the Kids entries, built by loadKids in Kids order. While it is loaded,
     * inserts and removals keep it aligned with Kids.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<PageTreeNode> kids = null;

    /**
     * Array snapshot of the kids. It is set to null after every change to Kids so that
     * getKidsArray rebuilds it.
     */
    private PageTreeNode[] kidsArray = null;

    /**
     * Resolved dictionary, cached by getDictionary until resetDictionary clears it.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 dictionary;

    private PageTreeNode parent;

    /**
     * Cached node kind, assigned only in isPage: 0 means not classified, 1 a page, 2 a pages node,
     * and 3 a value that gave no dictionary.
     */
    private int nodeType = 0;

    /**
     * Creates a new, empty pages node.
     */
    public PageNode(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument doc) {
        // Takes the next object number from the document's cross-reference table with generation
        // 0, then builds a pages dictionary with an empty Kids array and Count 0.
        super(doc, doc.getXRef().nextObjectNumber(), 0);
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 pagesDict = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createDictionary(
                (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument) this);
        pagesDict.add("Type", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createName(
                "Pages"));
        pagesDict.add("Kids", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createArray(doc));
        pagesDict.add("Count", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createInteger(
                0));
        setValue(pagesDict);
    }

    /**
     * Reuses the id and generation of the given stream and builds no dictionary, so the node's
     * value comes from that object.
     */
    public PageNode(com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream malformedStream) {
        super(malformedStream, malformedStream.getObjectId(), malformedStream.getGeneration());
    }

    /**
     * Creates a new page under the given parent, with a 595 x 842 media box.
     */
    public PageNode(PageTreeNode parent) {
        // Does not add itself to the parent's Kids or change any Count. The callers (createPageAt,
        // createPage, copyPagesTo) do the insertion.
        super(parent, parent.getXRef().nextObjectNumber(), 0);
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 pageDict = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createDictionary(
                (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument) this);
        pageDict.add("Type", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createName(
                "Page"));
        pageDict.add("Parent", parent);
        // Media box as four integers: lower-left x and y (0, 0), then upper-right x and y (595,
        // 842).
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList mediaBox = new com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor(
                (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument)TypeConverter.cast(
                        pageDict, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument.class));
        mediaBox.add(new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(TypeConverter.convertToInt(Integer.valueOf(0),
                9)));
        mediaBox.add(new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(TypeConverter.convertToInt(Integer.valueOf(0),
                9)));
        mediaBox.add(new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(TypeConverter.convertToInt(Integer.valueOf(595),
                9)));
        mediaBox.add(new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(TypeConverter.convertToInt(Integer.valueOf(842),
                9)));
        pageDict.add("MediaBox", mediaBox);
        setValue(pageDict);
    }

    /**
     * Constructor for a loaded page tree node.
     * 
     * @param document
     * Document holding the node.
     * @param id
     * Object identifier.
     * @param generation
     * Generation number.
     * @param pagesDictionary
     * Object holding the node's value.
     */
    public PageNode(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument document, int id, int generation,
                    com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject pagesDictionary) {
        // Nothing is parsed here; getDictionary resolves the value on first access.
        super(document, id, generation, pagesDictionary);
    }

    /**
     * Resolves and casts only once. isPage treats a null result as kind 3.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 getDictionary() {
        if (this.dictionary == null) {
            this.dictionary = (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2)TypeConverter.cast(
                    resolve(), com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2.class);
        }
        return this.dictionary;
    }

    /**
     * Must be called after the underlying value changes, otherwise later reads still use the old
     * dictionary.
     */
    public void resetDictionary() {
        dictionary = null;
    }

    /**
     * Type of a node in the pages structure.
     */
    @Override
    public final int getNodeType() {
        return nodeType;
    }

    @Override
    public boolean isPage() {
        // Classification runs only while nodeType is 0.
        if (nodeType == 0) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 dict = getDictionary();
            if (dict == null) {
                nodeType = 3;
                return false;
            }
            // A dictionary with Kids returns false without storing a kind, so nodeType stays 0 and
            // these checks run again on the next call.
            if (dict.containsKey("Kids")) {
                return false;
            }

            if (dict.containsKey("Type") || dict.containsKey("Body")) {
                String dictType = dict.get("Type").asName().getValue();
                // "Page" or "Body" makes a page. "Pages" counts as a pages node only when Count is
                // also present.
                if ("Page".equals(dictType) || "Body".equals(dictType)) {
                    nodeType = 1;
                } else {
                    if ("Pages".equals(dictType) && dict.containsKey("Count")) {
                        nodeType = 2;
                    }
                }
            }

            // Fallback when Type decided nothing: Count present gives a pages node, otherwise a
            // page. For example, a dictionary holding only MediaBox becomes kind 1.
            if (nodeType == 0) {
                nodeType = dict.containsKey("Count") ? 2 : 1;
            }
        }
        return nodeType == 1;
    }

    private PageInfo pageInfo;
    @Override
    public PageInfo getPageInfo() {
        // Page info is created only for pages, so a pages node gets null here.
        if (this.isPage() && this.pageInfo == null) {
            this.pageInfo = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createPageInfo(this);
        }

        return this.pageInfo;
    }

    /**
     * Parent of the current node.
     */
    @Override
    public PageTreeNode getParent() {
        // Built only from a Parent entry that exists and is not indirect. In every other case
        // parent stays null and the lookup is tried again on the next call.
        if (parent == null) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject parentObj = getDictionary().get("Parent");
            if (parentObj != null && !parentObj.isIndirect()) {
                parent = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createPageNode(
                        parentObj.getDocumentRef());
            }
        }
        return parent;
    }

    final void setParent(PageTreeNode value) {
        parent = value;
    }

    private com.belvovio.signature.internal.c.a.pd.internal.content3.PatternMatrix resources;

    /**
     * Resources of the page.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.content3.PatternMatrix getResources() {
        // Resources are created once, for pages only. Pages nodes return null.
        if (isPage()) {
            if (resources == null) {
                resources = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createStreamFromObject(
                        (PageObject)this);
            }
            return resources;
        }
        return null;
    }

    /**
     * Root of the pages structure.
     */
    @Override
    public PageTreeNode getRoot() {
        // Climbs parent links until one is null. A node with no parent returns itself.
        PageTreeNode root = this.getParent();
        PageTreeNode result = this;
        while (root != null) {
            result = root;
            root = result.getParent();
        }
        return result;
    }

    @Override
    public PageTreeNode[] getKidsArray() {
        // Built only for non-page nodes, so a page gets null.
        if (kidsArray == null && !isPage()) {
            kidsArray = loadKidsArray();
        }
        return kidsArray;
    }

    @Override
    public IGenericList<PageTreeNode> getKids() {
        // Loads on first access. A node without a Kids entry, such as a plain page, makes loadKids
        // throw.
        if (kids == null) {
            loadKids();
        }
        return kids;
    }

    private void loadKids() {
        kids = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<PageTreeNode>();
        // Each Kids element becomes one list entry at the same index. An element with no document
        // reference becomes a null entry, so positions still match Kids.
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject obj = getDictionary().get("Kids");
        if (obj != null) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList list = obj.asStream();
            for (int i = 0; i < list.size(); i++) {
                com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream doc = list.get(i).getDocumentRef();
                if (doc == null) {
                    kids.addItem(((PageTreeNode)(null)));
                } else {
                    kids.addItem(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createPageNode(
                            doc));
                }
            }
        } else {
            throw new ArgumentException3("PDF document is broken");
        }
    }

    /**
     * Number of the pages in this tree.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber getCount() {
        // isPage runs first, so by the time getNodeType is read the kind is classified. Pages and
        // kind 3 both report 0; only pages nodes read the Count entry.
        return isPage() ? com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createInteger(0)
                : ((getNodeType() == 3) ? com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createInteger(
                0) : getDictionary().get("Count").asNumber());
    }

    /**
     * A null value is rejected before the dictionary is touched.
     */
    private void setCount(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber value) {
        if (value != null) {
            getDictionary().set("Count", value);
        } else {
            throw new ArgumentNullException2("value");
        }
    }

    @Override
    public PageObject findPage(int pageNumber) {
        // Clamps the number into 1..Count+1. With Count 10, 15 becomes 11 and findPageIn then
        // returns null, because 0 + 10 < 11. A value of -3 becomes 1.
        int max = this.getCount().intValue() + 1;
        if (pageNumber > max) {
            pageNumber = max;
        }
        if (pageNumber < 1) {
            pageNumber = 1;
        }
        return (PageObject)findPageIn(pageNumber, new int[]{ 0 });
    }

    /**
     * Inserts a new page at the specified one-based position and returns it.
     */
    @Override
    public PageObject getPage(int index) {
        // Same clamp as findPage. With Count 5, index 9 becomes 6, which is past the last page, so
        // the page is appended to this node's own Kids. Index 3 instead finds the node holding
        // page 3 and inserts before it, so the new page becomes page 3.
        int oneBasedIndex = (index <= (getCount().intValue() + 1)) ? index : (getCount().intValue() + 1);
        oneBasedIndex = (oneBasedIndex < 1) ? 1 : oneBasedIndex;
        int pageIndex = 0;
        PageTreeNode parent = this;
        if (oneBasedIndex <= getCount().intValue()) {
            int[] head = new int[]{ 0 };
            parent = findPageNode(oneBasedIndex, head);
            pageIndex = head[0];
        } else {
            pageIndex = ((getDictionary().get("Kids")).asStream()).size();
        }
        PageTreeNode page = (PageTreeNode)((PageNode)parent).createPageAt(pageIndex);
        // The new page's resources are reset, then its page info must report both MediaBox and
        // Resources. Otherwise ArgumentException2 names the missing entry.
        page.getResources()
            .reset();
        if (page.getPageInfo().getMediaBox() == null) {
            throw new ArgumentException2("MediaBox");
        }
        if (page.getPageInfo().getResources() == null) {
            throw new ArgumentException2("Resources");
        }
        return (PageObject)page;
    }

    /**
     * Removes the page with the given number from the document.
     */
    @Override
    public boolean removePage(int index) {
        // A number above Count, or one below 1, removes nothing and returns false.
        if (index > getCount().intValue() || index < 1) {
            return false;
        }
        // On return, head holds the slot inside the returned node's Kids, not a page count.
        int[] head = new int[]{ 0 };
        PageTreeNode pageNode = findPageNode(index, head);
        return ((PageNode)pageNode).removeKid(head[0], index);
    }

    /**
     * Appends a new page at the end of the tree and returns it.
     */
    @Override
    public PageObject getEndPage() {
        // Count + 1 is past the last page, so getPage appends.
        return getPage(getCount().intValue() + 1);
    }

    /**
     * Removes the kid's object from the cross-reference table and its Kids entry. It then
     * decrements Count here and on every ancestor.
     */
    private boolean removeKid(int kidIndex, int index) {
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList kidsList =
                (getDictionary().get("Kids")).asStream();
        // The kid is read from the array before Kids changes, because kidIndex refers to the
        // current positions.
        PageTreeNode kid = this.getKidsArray()[kidIndex];
        getXRef().removeObject(kid);
        kidsList.removeAt(kidIndex);
        setCount(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createInteger(
                getCount().intValue() - 1));
        PageNode prevPObject = (PageNode)getParent();
        // Only the direct parent's kid caches are dropped, so they reload on next access. Higher
        // ancestors have only their Count changed.
        if (prevPObject != null) {
            prevPObject.kidsArray = null;
            prevPObject.kids = null;
        }
        while (prevPObject != null) {
            prevPObject.setCount(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createInteger(
                    prevPObject.getCount().intValue() - 1));
            prevPObject = (PageNode)prevPObject.getParent();
        }
        // Keeps an already loaded kid list aligned with Kids.
        if (kids != null) {
            kids.removeAt(kidIndex);
        }
        kidsArray = null;
        return true;
    }

    /**
     * Builds two new lists from the given entries, then empties the given list and replaces its
     * contents with those two lists. The split point is count / 2, so 7 entries give 3.
     */
    private void splitKids(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList kids) {
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList first =
                new com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor(
                        (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument)TypeConverter.cast(
                                kids, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument.class));
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList second =
                new com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor(
                        (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument)TypeConverter.cast(
                                kids, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument.class));
        int count = kids.size();
        int half = count / 2;
        for (int i = 0; i < half; i++) {
            first.add(kids.get(i));
        }
        for (int i = half / 2; i < half; i++) {
            second.add(kids.get(i));
        }
        while (kids.size() > 0) {
            kids.removeAt(0);
        }
        kids.add(first);
        kids.add(second);
    }

    /**
     * Only pages nodes may hold new pages. The new page goes into Kids at the given slot, and
     * Count rises by one here and on each ancestor. For example, a root Count of 4 with a child
     * Count of 2 becomes 5 and 3 when the page lands in the child.
     */
    private PageTreeNode createPageAt(int index) {
        if (isPage()) {
            throw new InvalidOperationException2("Invalid page tree.");
        }
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList kids = (getDictionary().get(
                "Kids")).asStream();
        PageNode newPage = new PageNode(this);
        kids.insert(newPage, index);
        setCount(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createInteger(
                getCount().intValue() + 1));
        for (PageNode prevPObject = (PageNode)getParent(); prevPObject != null; 
                prevPObject = (PageNode)prevPObject.getParent()) {
            prevPObject.setCount(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createInteger(
                    prevPObject.getCount().intValue() + 1));
        }
        if (this.kids != null) {
            this.kids.insertItem(index, (PageTreeNode)newPage);
        }
        kidsArray = null;
        return newPage;
    }

    /**
     * Appends a page without touching any Count. copyNode sets Count from its own totals after
     * copying.
     */
    private PageTreeNode createPage() {
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList kids = (getDictionary().get(
                "Kids")).asStream();
        PageNode newPage = new PageNode(this);
        kids.add(newPage);
        if (this.kids != null) {
            this.kids.addItem(newPage);
        }
        kidsArray = null;
        return newPage;
    }

    /**
     * Builds a fresh pages node in the target document. A page is copied alone; otherwise each kid
     * is copied in order. Count is then set to the number of pages copied.
     */
    public final PageTreeNode copyPages(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument document,
                                        Copier copier) {
        int pageCount = 0;
        PageNode pages = new PageNode(document);
        if (isPage()) {
            pageCount += copyNode(this, pages, copier, document);
        } else {
            for (PageTreeNode kid : getKids()) {
                pageCount += copyNode(kid, pages, copier, document);
            }
        }
        pages.asHexString().set("Count", new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(pageCount));
        return pages;
    }

    /**
     * Returns the number of pages copied under src. It returns 0 without copying when asNullable
     * yields a value.
     */
    private int copyNode(PageTreeNode src, PageNode parent, Copier copier,
                         com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument dest) {
        int count = 0;
        if (src.asNullable() != null) {
            return count;
        }
        if (src.isPage()) {
            PageTreeNode newPage = ((PageNode)parent).createPage();
            // Content is copied against the source media box. The page info is normalized before
            // its resources and crop box are pushed into the page's resources object, so they
            // reflect the normalized values.
            PageCopier.copyPageContent(src, newPage, copier,
                    InternalHelper.toBox(src.getPageInfo().getMediaBox()), dest);
            newPage.getPageInfo().normalize();
            newPage.getResources()
                   .setResources(newPage.getPageInfo().getResources());
            newPage.getResources()
                   .setCropBox(newPage.getPageInfo().getCropBox());
            count++;
        } else {
            // A pages node becomes a new node in the target document, linked to parent through
            // both Parent and Kids. Its Count is the sum returned by the recursive copies.
            PageNode node = new PageNode(dest);
            node.asHexString().set("Parent", (PageTreeNode)parent);
            (parent.asHexString().get("Kids")).asStream()
                                                                                 .add(node);
            int kidsCount = 0;
            for (PageTreeNode kid : src.getKids()) {
                kidsCount += copyNode(kid, node, copier, dest);
            }
            node.asHexString().set("Count", new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(
                    kidsCount));
            count += kidsCount;
        }
        return count;
    }

    /**
     * Does nothing unless this node is a page. The copy is appended to dest's Kids, but dest's
     * Count is not changed. dest.getTrailer() is passed as the target document.
     */
    public final void copyPagesTo(PageNode dest, Copier copier) {
        if (!this.isPage()) {
            return;
        }
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList kids = 
                dest.getDictionary().get("Kids").asStream();
        PageNode newPage = new PageNode((PageTreeNode)dest);
        kids.add(newPage);
        PageCopier.copyPageContent(this, newPage, copier,
                InternalHelper.toBox(getPageInfo().getMediaBox()), dest.getTrailer());
        newPage.getPageInfo().normalize();
        newPage.getResources()
               .setResources(newPage.getPageInfo().getResources());
        newPage.getResources()
               .setCropBox(newPage.getPageInfo().getCropBox());
    }

    /**
     * head counts the pages before the current kid, and becomes the Kids slot when a match is
     * found. Trace for Kids [page, pages(Count 3), page] and index 3: the first page moves head to
     * 1. Then 3 + 1 >= 3, so the search recurses into the middle node. There its first page moves
     * head to 2, its second page matches (2 + 1 = 3), head becomes 1, and the middle node is
     * returned.
     */
    private PageTreeNode findPageNode(int index, final int[] head) {
        for (int i = 0; i < getKids().size(); i++) {
            if (((PageTreeNode)TypeConverter.cast(
                    getKids().get_Item(i), PageTreeNode.class)).isPage() && (head[0] + 1) == index) {
                head[0] = i;
                return this;
            } else if (((PageTreeNode)TypeConverter.cast(
                    getKids().get_Item(i), PageTreeNode.class)).isPage()) {
                head[0]++;
            } else if (head[0] > index) {
                head[0] = i;
                return this;
            } else if ((((PageTreeNode)TypeConverter.cast(
                    getKids().get_Item(i), PageTreeNode.class)).getCount()).intValue() + head[0] >= index) {
                return ((PageNode)((PageTreeNode)TypeConverter.cast(
                        getKids().get_Item(i), PageTreeNode.class))).findPageNode(index, head);
            } else {
                head[0] += ((PageTreeNode)TypeConverter.cast(
                        getKids().get_Item(i), PageTreeNode.class)).getCount().intValue();
            }
        }
        // No kid matched, so head is set to this node's Count and this node is returned.
        head[0] = getCount().intValue();
        return this;
    }

    /**
     * Returns null early when all pages under this node still cannot reach index. Null kids and
     * kind-3 kids each count as one page. Trace for the same tree with index 4: the first page
     * moves head to 1. Then 3 + 1 >= 4, so the search recurses into the middle node, where head
     * goes to 2, then 3, and the third kid matches.
     */
    private PageTreeNode findPageIn(int index, final int[] head) {
        if (head[0] + getCount().intValue() < index) {
            return null;
        }
        PageTreeNode nodePage = null; 
        IGenericList<PageTreeNode> kids = getKids();
        int kidsCount = kids.size();
        for (int i = 0; i < kidsCount; i++) {
            nodePage = kids.get_Item(i);
            if (nodePage == null || nodePage.isPage() || nodePage.getNodeType() == 3) {
                if (head[0] + 1 == index) {
                    return nodePage;
                }
                head[0]++;
            } else {
                if (head[0] > index) {
                    return null;
                }

                int count = nodePage.getCount().intValue();
                if (count + head[0] >= index) {
                    return ((PageNode)nodePage).findPageIn(index, head);
                }

                head[0] += count;
            }
        }
        return null;
    }

    private PageTreeNode[] loadKidsArray() {
        // The first getKids call loads the kids field, which the loop then reads directly.
        PageTreeNode[] nodes = new PageTreeNode[getKids().size()];
        for (int i = 0; i < getKids().size(); i++) {
            nodes[i] = (PageTreeNode)TypeConverter.cast(
                    kids.get_Item(i), PageTreeNode.class);
        }
        return nodes;
    }

    /**
     * Adds a new kid to the page tree node.
     */
    public final void addKid(PageTreeNode kid) {
        // Only pages nodes are accepted. The kid's Parent is set, the kid is appended to Kids, and
        // this node's Count grows by the kid's Count. Ancestor Counts are not changed. When kids
        // is not yet loaded, loadKids reads Kids, which already holds the new kid.
        if (kid.isPage()) {
            throw new ArgumentException3("This tree node is a page, but the expected is the page container node.");
        }
        int curKidsCount = (asHexString().getItem("Count")).asNumber()
                                                                                 .intValue();
        kid.asHexString().set("Parent", (PageTreeNode)this);
        (asHexString().getItem("Kids")).asStream()
                                                                 .add(kid);
        asHexString().set("Count", new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(
                curKidsCount + kid.getCount().intValue()));
        kidsArray = null;
        if (kids == null) {
            loadKids();
        } else {
            kids.addItem(kid);
        }
    }
}
