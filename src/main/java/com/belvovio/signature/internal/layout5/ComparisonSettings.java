/*
 * Holds the shared state of one comparison between an old and a new document. That state includes
 * id remapping tables, the list ids both documents define, name registries for bookmarks and other
 * named items, and a flag for found revisions. The constructor computes the common list ids once,
 * so the list lookups and replaceLists depend on the documents passed in then. Each id map falls
 * back to the id itself when it has no entry, so callers can map any id without checking first.
 * List indexes are numbered in order of first request through a separate map.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

import java.util.HashMap;

final class ComparisonSettings {

    int lastId = Integer.MIN_VALUE;
    CompareOptions options;
    Stack2<ComparisonState> mergers = new Stack2<ComparisonState>();
    HashMap<Node, CompositeNode> parentMap = new HashMap<Node, CompositeNode>();
    HashMap<Integer, SdtNode> sdtNodes = new HashMap<Integer, SdtNode>();
    StringKeyDictionary stringKeys = new StringKeyDictionary();
    private boolean revisionsFound;

    private Document oldDocument;
    private Document newDocument;
    /**
     * Four independent id tables, each read through its getMappedId method, which returns the key
     * unchanged when it is absent.
     */
    private HashMap<Integer, Integer> idMapA = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> idMapB = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> idMapC = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> idMapD = new HashMap<Integer, Integer>();
    /**
     * Holds the values stored through addIdB, so containsAddedId tests the mapped side of table B,
     * not its keys.
     */
    private StringSet<Integer> addedIds = new StringSet<Integer>();
    /**
     * Ids present in both documents' list collections, filled only in the constructor.
     */
    private StringSet<Integer> commonListIds = new StringSet<Integer>();
    private CharMap indexMap = new CharMap();

    private StringSet<String> bookmarkNames = new StringSet<String>();
    private StringSet<String> otherNames = new StringSet<String>();

    ComparisonSettings(Document oldDocument, Document newDocument, CompareOptions options) {
        this.oldDocument = oldDocument;
        this.newDocument = newDocument;
        this.options = options;

        // If either document is null, no common lists are recorded, so hasCommonLists is false and
        // getOldList and getNewList return null for every id.
        if ((this.oldDocument != null) && (this.newDocument != null)) {
            for (ListDefinition list : oldDocument.getLists().getItems()) {
                if (this.newDocument.getLists().indexOf(list.getListId()) != -1) {
                    this.commonListIds.add(list.getListId());
                }
            }
        }

        // The name is registered in both sets up front, so containsName is true for any item with
        // that name and registerName never adds it again.
        this.bookmarkNames.add("_GoBack");
        this.otherNames.add("_GoBack");
    }

    final int getMappedIdA(int id) {
        // With no entry for 7, getMappedIdA(7) returns 7; after putIdA(7, 12) it returns 12.
        return ObjectUtil.getOrDefault(this.idMapA, id, id);
    }

    final int getMappedIdB(int id) {
        return ObjectUtil.getOrDefault(this.idMapB, id, id);
    }

    final int getMappedIdD(int id) {
        return ObjectUtil.getOrDefault(this.idMapD, id, id);
    }

    final int getMappedIdC(int id) {
        return ObjectUtil.getOrDefault(this.idMapC, id, id);
    }

    final boolean containsIdA(int id) {
        return this.idMapA.containsKey(id);
    }

    final boolean containsIdB(int id) {
        return this.idMapB.containsKey(id);
    }

    final void putIdA(int key, int value) {
        this.idMapA.put(key, value);
    }

    final void putIdD(int key, int value) {
        this.idMapD.put(key, value);
    }

    final void putIdC(int key, int value) {
        this.idMapC.put(key, value);
    }

    final boolean containsAddedId(int id) {
        return this.addedIds.contains(id);
    }

    /**
     * Stores the mapping and records the value: addIdB(3, 10) makes getMappedIdB(3) return 10 and
     * containsAddedId(10) true.
     */
    final void addIdB(int key, int value) {
        this.idMapB.put(key, value);
        this.addedIds.add(value);
    }

    final boolean hasCommonLists() {
        if (this.commonListIds.getCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for any id not shared by both documents, even when the old document has a list
     * with that id.
     */
    final ListDefinition getOldList(int id) {
        if (!this.commonListIds.contains(id)) {
            return null;
        }
        return this.oldDocument.getLists().getById(id);
    }

    final ListDefinition getNewList(int id) {
        if (!this.commonListIds.contains(id)) {
            return null;
        }
        return this.newDocument.getLists().getById(id);
    }

    final void replaceLists() {
        // For each shared id, the entry at that id's position in the old document's list
        // collection is overwritten with a copy of the new document's definition, made for the old
        // document.
        for (int id : this.commonListIds) {
            ListDefinition template = this.newDocument.getLists().getById(id);
            int index = this.oldDocument.getLists().indexOf(id);
            this.oldDocument.getLists().getItems().set(
                    index,
                    template.copyFor(this.oldDocument, id));
            this.oldDocument.getLists().removeById(id);
        }
    }

    /**
     * Hands out dense indexes in order of first request, because the count before insertion
     * becomes the new index: asking for 40, then 12, then 40 again yields 0, 1, 0.
     */
    final int getListIndex(int index) {
        if (!this.indexMap.containsKey(index)) {
            this.indexMap.put(index, this.indexMap.getCount());
        }
        return this.indexMap.get(index);
    }

    /**
     * Bookmark starts and all other named items use separate sets, so a bookmark and another item
     * may share a name without counting as duplicates.
     */
    final void registerName(NamedItem3 item) {
        StringSet<String> store = (item instanceof BookmarkStart) ? this.bookmarkNames : this.otherNames;
        if (!this.containsName(item)) {
            store.add(item.getName());
        }
    }

    final boolean containsName(NamedItem3 item) {
        StringSet<String> store = (item instanceof BookmarkStart) ? this.bookmarkNames : this.otherNames;
        return store.contains(item.getName());
    }

    final boolean hasRevisions() {
        return this.revisionsFound;
    }

    final void markRevisions(boolean value) {
        this.revisionsFound = true;
    }

    final Document getOldDocument() {
        return this.oldDocument;
    }

    final Document getNewDocument() {
        return this.newDocument;
    }

}
