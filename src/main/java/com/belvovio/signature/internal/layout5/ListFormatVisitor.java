/*
 * Walks a document and decides which list object each list paragraph belongs to. enterLevel and
 * exitLevel push and pop the nesting level on levelTracker, and visitParagraphStart uses the level
 * on top to pick a slot in the ListEntry kept for the paragraph's list id. The first paragraph to
 * find an empty slot stores the entry's original list there; later paragraphs at that level take
 * the slot's list, or, with attribute 1643, a new copy added to the document that then replaces
 * the slot. process builds a fresh visitor per call, so slots never carry over between runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.IntStack;

final class ListFormatVisitor extends DocumentVisitorBase {

    private ListFormatVisitor() {
        this.listEntries = new DashPatternMap<>();
        this.levelTracker = new IntStack();
    }

    static void process(Document document) throws Exception {
        document.accept(new ListFormatVisitor());
    }

    @Override
    public final int visitParagraphStart(Paragraph paragraph) {
        int n;
        // A list id of 0 means the paragraph is in no list; it is left untouched, attribute 1643
        // included.
        if ((n = paragraph.getListFormat().getListId()) == 0) {
            return 0;
        }
        ListEntry listEntry = this.getListEntry(paragraph.getListFormat().getList());
        List list = this.resolveList(paragraph, listEntry);
        // The paragraph's list is reassigned only when the chosen list has a different id.
        if (list.getListId() != n) {
            paragraph.getListFormat().setList(list);
        }
        paragraph.getParagraphAttributes()
                .remove(1643);
        return 0;
    }

    @Override
    protected final void enterLevel(int listLevel) {
        this.levelTracker.push(listLevel);
    }

    @Override
    protected final void exitLevel() {
        this.levelTracker.pop();
    }

    /**
     * One entry per source list id, created on first use and kept for the whole walk.
     */
    private ListEntry getListEntry(List list) {
        ListEntry entry;
        int listId = list.getListId();
        if ((entry = this.listEntries.get(listId)) == null) {
            entry = new ListEntry(list);
            this.listEntries.put(listId, entry);
        }
        return entry;
    }

    // Uses one list per nesting level; attribute 1643 on the paragraph requests a fresh copy of the list.
    private List resolveList(Paragraph paragraph, ListEntry listEntry) {
        paragraph.getListFormat().getListId();
        listEntry.getList().getListId();
        List[] listArray = listEntry.getLevelLists();
        List list;
        // The top of levelTracker indexes levelLists, so the current level must stay below
        // DocumentVisitorBase.defaultLevel.
        if ((list = listArray[this.levelTracker.peek()]) == null) {
            list = listEntry.getList();
            listArray[this.levelTracker.peek()] = list;
        } else if (paragraph.getParagraphAttributes()
                .get(1643) != null) {
            list = paragraph.getDocument()
                    .getLists()
                    .addCopy(listEntry.getList(), false);
            listArray[this.levelTracker.peek()] = list;
        }
        return list;
    }

    private DashPatternMap<ListEntry> listEntries;

    private IntStack levelTracker;

    static final class ListEntry {

        ListEntry(List list) {
            this.list = list;
        }

        final List getList() {
            return this.list;
        }

        final List[] getLevelLists() {
            return this.levelLists;
        }

        private List list;

        private List[] levelLists = new List[DocumentVisitorBase.defaultLevel];
    }
}
