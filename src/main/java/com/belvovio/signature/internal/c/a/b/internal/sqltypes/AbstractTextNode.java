package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Base for nodes that hold a text value.</summary>
 */
public abstract class AbstractTextNode extends ChangeTrackingNode {
    /**
     * This may be null. The getters treat null as empty text.
     */
    private String text;

    /**
     * Initializes a new instance of the <see cref="T:AbstractTextNode" /> class with the text and the owner document
     * specified as parameters.</summary>
     *
     * @param text     The initial text of the node.</param>
     * @param ownerDoc The owner document of the current node.</param>
     */
    public AbstractTextNode(String text, OwnerDocument ownerDoc) {
        super(ownerDoc);
        this.text = text;
    }

    /**
     * Gets the value of this node.</summary>
     */
    @Override
    public String getValue() {
        return getText();
    }

    /**
     * Sets the value of this node.</summary>
     */
    @Override
    public void setValue(String value) {
        setText(value);
    }

    /**
     * Gets the value of this node.</summary>
     */
    @Override
    public String getTextContent() {
        // This goes through getValue, so a subclass that overrides getValue changes this result
        // too.
        return getValue();
    }

    /**
     * Sets the value of this node.</summary>
     */
    @Override
    public void setTextContent(String value) {
        // This goes through setValue to setText, so the change notifications still fire.
        setValue(value);
    }

    /**
     * Returns the text of this node.</summary>
     */
    public String getText() {
        if (text != null)
            return text;
        return StringHelper.empty;
    }

    /**
     * Sets the text of this node.</summary>
     */
    public void setText(String value) {
        ContentNode parent = getParentNode();
        // Every text edit passes change kind 2. Listeners are told before the assignment and again
        // after it. When the record is null nobody is notified, but the text still changes.
        ChangeRecord change = createChangeRecord(this, parent, parent, text, value, 2);
        if (change != null)
            notifyChanging(change);
        text = value;
        if (change != null)
            notifyChanged(change);
    }

    /**
     * Returns the length of the text of this node.</summary>
     */
    public int getLength() {
        if (text != null)
            return text.length();
        return 0;
    }

    /**
     * Returns a string with the contents of the substring of the node text field from position <tt>offset</tt> with a
     * specified <tt>count</tt> length.</summary>
     *
     * @param offset The zero-based starting character position within the node text field of the requested
     *               substring.</param>
     * @param count  The number of characters requested for the substring.</param>
     * @return A substring of the node text.</returns>
     */
    public String substring(int offset, int count) {
        // count is cut so it never runs past the end, e.g. length 5, offset 3, count 10 gives
        // count 2. offset itself is not checked. Null or empty text always gives an empty string.
        String srcString = text;
        int sourceLength;
        if (srcString != null)
            sourceLength = srcString.length();
        else
            sourceLength = 0;
        if (sourceLength > 0) {
            if (sourceLength < offset + count)
                count = sourceLength - offset;
            return StringHelper.substring(text, offset, count);
        }
        return StringHelper.empty;
    }

    /**
     * Appends a string to the text of this node.</summary>
     */
    public void append(String text) {
        // The builder capacity is the sum of both lengths, with a null counting as zero. The
        // change record is built from the old and new values before the field is assigned.
        ContentNode parent = getParentNode();
        int capacity;
        String textString = this.text;
        if (textString != null)
            capacity = textString.length();
        else
            capacity = 0;
        int textLength;
        if (text != null)
            textLength = text.length();
        else
            textLength = 0;
        capacity += textLength;
        com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper builder = new com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper(
                capacity);
        builder.append(textString);
        builder.append(text);
        String newValue = builder.toString();
        ChangeRecord change = createChangeRecord(this, parent, parent, this.text, newValue, 2);
        if (change != null)
            notifyChanging(change);
        this.text = newValue;
        if (change != null)
            notifyChanged(change);
    }

    /**
     * Inserts a specified text into this node, starting at the specified zero-based position.</summary>
     *
     * @param offset The zero-based position in the text field to insert <tt>text</tt>.</param>
     * @param text   The string to insert at <tt>offset</tt>.</param>
     */
    public void insert(int offset, String text) {
        // offset is passed straight to the builder insert and is not clamped here.
        ContentNode parent = getParentNode();
        int capacity;
        String textString = this.text;
        if (textString != null)
            capacity = textString.length();
        else
            capacity = 0;
        int textLength;
        if (text != null)
            textLength = text.length();
        else
            textLength = 0;
        capacity += textLength;
        com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper builder =
                new com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper(capacity);
        builder.append(textString);
        builder.insert(offset, text);
        String newValue = builder.toString();
        ChangeRecord change = createChangeRecord(this, parent, parent, this.text, newValue, 2);
        if (change != null)
            notifyChanging(change);
        this.text = newValue;
        if (change != null)
            notifyChanged(change);
    }

    /**
     * Removes the text from the range of the node.</summary>
     *
     * @param offset The start position of a range of characters to remove.</param>
     * @param count  The number of characters to remove.</param>
     */
    public void remove(int offset, int count) {
        String textString = this.text;
        int sourceLength;
        if (textString != null)
            sourceLength = textString.length();
        else
            sourceLength = 0;
        // As in substring, count is cut to what lies past offset, but here it never goes below
        // zero. Empty text leaves count unchanged.
        if (sourceLength > 0) {
            if (sourceLength < offset + count)
                count = MathUtil.max(sourceLength - offset, 0);
        }
        String newValue = new com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper(
                text).remove(offset, count).toString();
        ContentNode parent = getParentNode();
        ChangeRecord change = createChangeRecord(this, parent, parent, text, newValue, 2);
        if (change != null)
            notifyChanging(change);
        this.text = newValue;
        if (change != null)
            notifyChanged(change);
    }

    /**
     * Replaces a range of characters in the text field with the specified string.</summary>
     *
     * @param offset The start position of a range of characters to replace.</param>
     * @param count  The number of characters to replace.</param>
     * @param text   The string to insert in place of the removed range.</param>
     */
    public void replace(int offset, int count, String text) {
        String textString = this.text;
        int sourceLength;
        if (textString != null)
            sourceLength = textString.length();
        else
            sourceLength = 0;
        if (sourceLength > 0) {
            if (sourceLength < offset + count)
                count = MathUtil.max(sourceLength - offset, 0);
        }
        // The range is removed and the new text is then inserted at the same offset, e.g.
        // "abcdef", offset 2, count 2, "XY" gives "abXYef".
        String newValue = new com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper(
                this.text).remove(offset, count).insert(offset, text).toString();
        ContentNode parent = getParentNode();
        ChangeRecord change = createChangeRecord(this, parent, parent, this.text, newValue, 2);
        if (change != null)
            notifyChanging(change);
        this.text = newValue;
        if (change != null)
            notifyChanged(change);
    }

    public final boolean isValidName(String name) {
        return XmlChars.getInstance().isValidName(name);
    }

    /**
     * Tells whether the node type represented by instance of this class can contain the content represented by <tt>node</tt>
     * parameter.</summary>
     *
     * @param node                The node which needs to be tested to compatibility.</param>
     * @param invalidNodeTypeBox  A box for the type of the invalid child node.</param>
     * @return A bool flag indicating whether the node type represented by instance of this class can contain the
     * content represented by <tt>node</tt> parameter.</returns>
     */
    public final boolean canContain(ContentNode node, int[] invalidNodeTypeBox) {
        // Walks node and each following sibling, and a null node gives true. Types 3 and 4 fail at
        // once and record 4. Type 5 is checked through its children, and type 13 passes. Type 14
        // records 5 but still passes. Any other type fails without touching the box, which must
        // have at least one slot.
        for (; node != null; node = node.getNextSibling()) {
            switch (node.getNodeType()) {
                case 3:
                case 4:
                    invalidNodeTypeBox[0] = 4;
                    return false;
                case 5:
                    if (!canContain(node.getFirstChild(), invalidNodeTypeBox))
                        return false;
                    continue;
                case 13:
                    continue;
                case 14:
                    invalidNodeTypeBox[0] = 5;
                    continue;
                default:
                    return false;
            }
        }
        return true;
    }
}
