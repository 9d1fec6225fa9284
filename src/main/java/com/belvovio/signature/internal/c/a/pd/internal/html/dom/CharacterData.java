package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMTreatNullAsAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations.MutationRecord;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Represents character data in the DOM.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "CharacterData")
public abstract class CharacterData extends Node {
    /**
     * This may be null. getData and getLength both treat null as empty.
     */
    private String data;

    /**
     * Initializes a new instance of the {@link CharacterData} class.
     *
     * @param data The character data to be used.
     * @param document The owning document.
     */
    protected CharacterData(String data, Document2 document) {
        super(document);

        this.data = data;
    }

    /**
     * Gets or sets the contents of the Node.
     */
    @DOMNameAttribute(name = "data")
    @DOMTreatNullAsAttribute(type = String.class, value = "")
    public String getData() {
        return (data != null) ? data : StringHelper.EMPTY;
    }

    @DOMNameAttribute(name = "data")
    @DOMTreatNullAsAttribute(type = String.class, value = "")
    public void setData(String value) {
        replaceData(0, getLength(), value);
    }

    /**
     * Gets the length of the Node.
     */
    @DOMNameAttribute(name = "length")
    public int getLength() {
        return this.data != null ? this.data.length() : 0;
    }

    /**
     * Retrieve a substring of the full string from the specified range.
     *
     * @param offset The starting character offset, for the substring to be
     *               calculated.
     * @param count  The total number of characters, for the substring to be
     *               calculated.
     * @return The calculated substring.
     */
    @DOMNameAttribute(name = "substringData")
    public String substringData(int offset, int count) {
        int length = getLength();

        // Zero length returns empty here, so null data never reaches the substring call.
        if (length == 0) {
            return StringHelper.EMPTY;
        }

        if (offset > length) {
            throw DomExceptions.createIndexSizeError();
        }

        if (count > length - offset) {
            count = length - offset;
        }

        return StringHelper.substring(data, offset, count);
    }

    /**
     * Append the string to the end of the character data of the Node.
     *
     * @param content The string to append.
     */
    @DOMNameAttribute(name = "appendData")
    public void appendData(String content) {
        replaceData(getLength(), 0, content);
    }

    /**
     * Inserts the specified data at the given offset into the existing data.
     *
     * @param offset  The offset from the start of the string.
     * @param content The string to insert.
     */
    @DOMNameAttribute(name = "insertData")
    public void insertData(int offset, String content) {
        replaceData(offset, 0, content);
    }

    /**
     * Removes a range of characters from the node.
     *
     * @param offset The character offset, at which the string removal begins.
     * @param count  The number of characters to delete.
     */
    @DOMNameAttribute(name = "deleteData")
    public void deleteData(int offset, int count) {
        replaceData(offset, count, StringHelper.EMPTY);
    }

    /**
     * Replaces a specified number of characters beginning at the given offset
     * with the provided data.
     *
     * @param offset  The offset from the start of the string at which to begin
     *                removing characters.
     * @param count   The number of characters to remove.
     * @param content The string to insert instead of the removed characters.
     */
    @DOMNameAttribute(name = "replaceData")
    public void replaceData(int offset, int count, String content) {
        int length = getLength();

        // An offset past the end throws an index size error. An offset equal to the length is
        // allowed, which is what appendData relies on.
        if (offset > length) {
            throw DomExceptions.createIndexSizeError();
        }

        // Count is clipped to the end. Example: with length 5, offset 3 and count 10, count
        // becomes 2.
        if (offset + count > length) {
            count = length - offset;
        }

        // The mutation is queued with the old value before the data changes, so observers see the
        // value as it was before the edit.
        String oldValue = data;
        HtmlBrowsingContext mutationCollector = ((HtmlBrowsingContext)nodeDocument.getContext());
        mutationCollector.queueMutation("characterData", this, null, null, oldValue, MutationRecord.EMPTY_NODES, MutationRecord.EMPTY_NODES, null, null);
        // Removal happens before insertion at the same offset. Example: "hello" with offset 1,
        // count 3 and content "ipp" gives "hippo".
        data = new TextBuilder2(data).remove(offset, count).insert(offset, content).toString();

        // The parent is notified only for text nodes (type 3) that are attached to a parent.
        if (getNodeType() == 3 && getParentNode() != null) {
            HtmlBrowsingContext.getFactory().notifyNodeChanged(getParentNode());
        }
    }

    @Override
    public String toString() {
        return getData();
    }
}
