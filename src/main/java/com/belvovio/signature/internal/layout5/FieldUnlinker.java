/*
 * Unlinks one field, or every field that FieldVisitor collects under a node. Each static entry
 * point builds a fresh instance, gathers the fields into it and then unlinks them in collection
 * order. The instance is tied to the owning document, whose list labels may be updated during that
 * pass.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class FieldUnlinker
{
    private Document document;
    private ArrayList<Field> fields;
    /**
     * Turns true after the single label update and is never reset, because each instance serves
     * one static call.
     */
    private boolean updated;

    private FieldUnlinker(Document document)
    {
        this.document = document;
        fields = new ArrayList<Field>();
    }

    static void unlinkField(Field field) throws Exception
    {
        // The document is taken from the field's start node, so that node must already belong to a
        // document.
        Document d = field.getStart().getDocument();
        FieldUnlinker unlinker = new FieldUnlinker(d);
        unlinker.add(field);
        unlinker.unlinkFields();
    }

    static void unlinkNode(Node node) throws Exception
    {
        Document d = node.getDocument();
        FieldUnlinker unlinker = new FieldUnlinker(d);
        // Collection finishes before anything is unlinked, because unlinkFields runs only after
        // this loop ends.
        for (Field field : FieldVisitor.collectFields(node))
        {
            unlinker.add(field);
        }

        unlinker.unlinkFields();
    }

    private void unlinkFields() throws Exception
    {
        for (Field field : fields)
        {
            // The label update runs before this field's unlink, so the first list-type field is
            // unlinked after the labels have been refreshed.
            updateListLabelsIfNeeded(field);
            field.unlink();
        }
    }

    // List labels are refreshed once, before the first list-related field is unlinked.
    private void updateListLabelsIfNeeded(Field field) throws Exception
    {
        if (updated)
            return;

        if (!FieldTypeChecks.isListType(field.getType()))
            return;

        document.updateListLabels();
        updated = true;
    }

    private void add(Field field)
    {
        ListUtil.add(fields, field);
    }
}
