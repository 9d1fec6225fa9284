/*
 * Nested field context: the constructor builds a bookmark name and asks the parent to insert a
 * bookmark under it, and every later insertBookmark call returns that same bookmark. Level,
 * page-number omission and label range come from the parent, while sequence values and page
 * numbers are looked up by the bookmark name in the shared visitor and the page layout.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColorValue;
import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.words.internal.ValueHolder;

class SequenceFieldContext implements FieldEntry {
    private Document document;
    private FieldEntry parentContext;
    private ValueHolder<FieldSequenceVisitor> fieldStore;
    private String bookmarkName;
    private NodeRange3 bookmark;

    SequenceFieldContext(FieldEntry parentContext, Document document, ValueHolder<FieldSequenceVisitor> fieldStore) throws Exception {
        this.document = document;
        this.parentContext = parentContext;
        this.fieldStore = fieldStore;
        // The name is an underscore followed by an id from IdGenerator with prefix N; sequence and
        // page lookups are keyed on it.
        this.bookmarkName = new StringBuilder("_").append(IdGenerator.getInstance().nextId("N")).toString();
        bookmark = this.parentContext.insertBookmark(this.bookmarkName);
    }

    final Document getDocument() {
        return document;
    }

    final FieldEntry getParentContext() {
        return parentContext;
    }

    @Override
    public NodeRange3 insertBookmark(String s) {
        // The argument is ignored, so nested callers share the bookmark created in the
        // constructor.
        return bookmark;
    }

    @Override
    public int getLevel() {
        return parentContext.getLevel();
    }

    @Override
    public boolean getOmitPageNumber() throws Exception {
        return parentContext.getOmitPageNumber();
    }

    @Override
    public Paragraph getParagraph() {
        return null;
    }

    @Override
    public String getDocumentOutlineTitle() {
        return null;
    }

    @Override
    public NodeRange3 getLabelRange() throws Exception {
        return parentContext.getLabelRange();
    }

    @Override
    public boolean isInFieldCode() {
        return false;
    }

    @Override
    public boolean hasBookmark() {
        return false;
    }

    @Override
    public int getSequenceValue(String phrase) throws Exception {
        FieldSequenceVisitor value;
        ColorValue result;
        value = fieldStore.getValue();
        // beginSequence must run before getValueFor with the same name; the visitor is read from
        // the holder on every call.
        value.beginSequence(bookmarkName);
        result = value.getValueFor(bookmarkName, phrase);
        return result.getValue();
    }

    @Override
    public int getPageNumber() throws Exception {
        BookmarkNodeWrapper wrapper;
        wrapper = document.getPageLayout(true).findBookmark(bookmarkName);
        // Returns 0 when the page layout has no bookmark of that name.
        if (wrapper != null) {
            return FieldItem.getPageIndex(wrapper);
        }
        return 0;
    }
}
