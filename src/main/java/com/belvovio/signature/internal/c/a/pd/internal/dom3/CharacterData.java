package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base class for nodes that hold character data, such as comments.
 */
public abstract class CharacterData extends NodeBase {
    private String data;

    /**
     * Null data is stored as the empty string, so a new node never starts with null data.
     */
    protected CharacterData(String data, XmlReader ownerDocument) {
        super(ownerDocument);

        if (data == null) {
            data = StringHelper.EMPTY;
        }

        this.data = data;
    }

    /**
     * Returns the character data of this node.
     *
     * @return the character data of this node
     */
    public String getData() {
        return data;
    }

    /**
     * Assigns the character data of this node. The owner document is notified before and after the change.
     *
     * @param data character data of this node
     */
    public void setData(String data) {
        String oldData = this.data;
        // The field changes only after onChanging returns. If onChanging throws, the old data
        // stays in place. Listeners see both the old and the new text.
        getOwnerDocument().onChanging(this, getParentElement(), oldData, data);
        this.data = data;
        getOwnerDocument().onChanged(this, getParentElement(), oldData, data);
    }

    /**
     * The value of this node, i.e. its character data.
     *
     * @return The value of this node
     */
    @Override
    public String getNodeValue() {
        return data;
    }

    /**
     * Sets the value of this node, i.e. its character data.
     *
     * @param value The new value of this node
     */
    @Override
    public void setNodeValue(String value) {
        setData(value);
    }

    /**
     * Returns the number of 16-bit units that are available through data and the substringData method below.
     * This may have the value zero, i.e., CharacterData nodes may be empty.
     *
     * @return Returns the number of 16-bit units that are available through data and substringData method
     */
    public int getLength() {
        // setData stores its argument as given, and that may be null. This guard reports 0 for
        // null data.
        return data != null ? data.length() : 0;
    }

    /**
     * Returns the character data of this node.
     *
     * @return the character data of this node
     */
    @Override
    public String getTextContent() {
        return data;
    }

    @Override
    public void setTextContent(String value) {
        setData(value);
    }

    /**
     * Subclasses override this value; Comment2 returns 8.
     */
    @Override
    int getNodeFlags() {
        return 4;
    }

    /**
     * Appends the string to the end of the character data of the node. Upon success, data provides access to
     * the concatenation of data and the DOMString specified.
     *
     * @param data string to be concatenated with data of the node that implements this interface
     */
    public void appendData(String data) {
        String oldData = this.data;
        // the field already holds the new value while the owner document is notified of the change
        String newData = this.data = StringHelper.concat(this.data, data);
        getOwnerDocument().onChanging(this, getParentElement(), oldData, newData);
        this.data = newData;
        getOwnerDocument().onChanged(this, getParentElement(), oldData, newData);
    }

    /**
     * Remove a range of 16-bit units from the node.
     * Upon success, data and length reflect the change.
     *
     * @param offset The offset from which to start removing. Must be non-negative.
     * @param count  The number of 16-bit units to remove. If offset plus count is not less than the number of
     *               characters in the node then deletes to the end of the data.
     * @throws ArgumentOutOfRangeException if the specified offset is negative.
     */
    public void deleteData(int offset, int count) {
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Must be non-negative and must not be greater than the length of this instance.");
        }

        // Example on "abcdef" with offset 2: count 10 gives remaining 6 - 2 = 4 and leaves "ab".
        // Count 2 gives remaining 2 because 2 + 2 < 6, and leaves "abef".
        int remaining = data.length() - offset;
        if (offset + count < data.length()) {
            remaining = count;
        }

        String oldData = this.data;
        String newData = StringHelper.remove(this.data, offset, remaining);
        getOwnerDocument().onChanging(this, getParentElement(), oldData, newData);
        this.data = newData;
        getOwnerDocument().onChanged(this, getParentElement(), oldData, newData);
    }

    /**
     * Insert a string at the specified 16-bit unit offset.
     *
     * @param offset     offset at which to insert the string
     * @param sToInsert  The string to insert
     * @throws ArgumentOutOfRangeException if the specified offset is negative or greater
     *                   than the number of 16-bit units in data.
     */
    public void insertData(int offset, String sToInsert) {
        // An offset equal to the length is allowed and appends sToInsert at the end.
        if (offset < 0 || offset > data.length()) {
            throw new ArgumentOutOfRangeException("offset", "Must be non-negative and must not be greater than the length of this instance.");
        }

        String oldData = this.data;
        String newData = StringHelper.insert(this.data, offset, sToInsert);
        getOwnerDocument().onChanging(this, getParentElement(), oldData, newData);
        this.data = newData;
        getOwnerDocument().onChanged(this, getParentElement(), oldData, newData);
    }

    /**
     * Replace the characters starting at the specified 16-bit unit offset with the specified string.
     *
     * @param offset  The offset from which to start replacing.
     * @param count   The number of 16-bit units to replace. If the sum of offset and this count is not less than the
     *                number of 16-bit units in the node then replaces to the end of the data.
     * @param data The string with which the range must be replaced.
     * @throws ArgumentOutOfRangeException if offset is negative or greater than the number of 16-bit units
     *                      in data, or if count is negative.
     * @throws ArgumentNullException if data is null.
     */
    public void replaceData(int offset, int count, String data) {
        // Offset is checked first, then count, then null. When several arguments are bad, the
        // first failing check decides the exception.
        if (offset < 0 || offset > this.data.length()) {
            throw new ArgumentOutOfRangeException("offset", "Must be non-negative and must not be greater than the length of this instance.");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Must be non-negative.");
        } else if (data == null) {
            throw new ArgumentNullException("strData", "Must be non-null.");
        }

        String oldData = this.data;
        // The result is prefix + replacement + tail. For "abcdef" with offset 1, count 2 and "XY":
        // "a" + "XY" + "def" = "aXYdef".
        String sb = StringHelper.concat(new String[]{StringHelper.substring(this.data, 0, offset), data});
        // The tail is kept only when the range ends before the data does. For "abcdef" with offset
        // 4, count 5 and "XY", the result is "abcdXY".
        if (offset + count < this.data.length()) {
            sb = StringHelper.concat(sb, StringHelper.substring(this.data, offset + count));
        }

        getOwnerDocument().onChanging(this, getParentElement(), oldData, sb);
        this.data = sb;
        getOwnerDocument().onChanged(this, getParentElement(), oldData, sb);
    }

    /**
     * Extracts a range of data from the node. If the sum of offset and count exceeds the length of the Node,
     * then all 16-bit units to the end of the data are returned.
     *
     * @param offset The start offset of substring to extract.
     * @param count  The number of 16-bit units to extract.
     * @return The string containing the 16-bit units that are located within the specified range.
     */
    public String substringData(int offset, int count) {
        // If the range runs past the end, everything from offset on is returned. For "abcdef" with
        // offset 4 and count 5, 6 < 9, so the result is "ef".
        if (data.length() < offset + count) {
            return StringHelper.substring(data, offset);
        } else {
            return StringHelper.substring(data, offset, count);
        }
    }
}
