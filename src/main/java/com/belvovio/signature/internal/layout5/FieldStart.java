package com.belvovio.signature.internal.layout5;

/**
 * A node that represents the starting boundary of a field.
 */
public class FieldStart extends FieldChar {
    FieldStart(DocumentBase ownerDocument, PropertyCollection3 charFormat, int charOffset) {
        super(ownerDocument, '\u0013', charFormat, charOffset);
    }

    /**
     * Returns the node type of this node.
     */
    @Override
    public int getNodeType() {
        // Type 22 is the value searchFormField counts as a nested field start, so changing it here
        // changes how nesting is tracked there.
        return 22;
    }

    /**
     * Accepts a visitor.
     *
     * @param visitor the visitor to accept
     * @return the visitor's action converted to a boolean
     * @throws Exception
     */
    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        return visitorActionToBool(visitor.visitFieldStart(this));
    }

    private byte[] fieldData;

    final FormField findFormField() {
        FieldTypes.checkFieldType(getFieldType());
        return searchFormField();
    }

    /**
     * Walks forward from this field start and returns the form field that belongs to
     * this field, skipping nested fields.
     */
    private FormField searchFormField() {
        // Depth of nested fields entered since this start. A form field counts only at depth zero.
        // A type-24 node at depth zero, or a type-23 node at depth zero, ends the search with
        // null.
        int ifEndCounter = 0;
        NodeCursor nodeCursor = NodeCursor.endOf(this);
        while (nodeCursor.move(null, true, true, true, false, false)) {
            Node curNode = nodeCursor.getNode();

            switch (curNode.getNodeType()) {
                case 24:
                    if (ifEndCounter > 0)
                        ifEndCounter--;
                    else
                        return null;
                    break;
                case 23:
                    if (ifEndCounter == 0)
                        return null;
                    break;
                // nested field start
                case 22:
                    ifEndCounter++;
                    break;
                // form field
                case 25:
                    if (ifEndCounter > 0)
                        break;
                    return (FormField) curNode;
            }
        }
        return null;
    }

    /**
     * Returns the binary data associated with the field.
     */
    public byte[] getFieldData() {
        return fieldData;
    }

    final void setFieldData(byte[] value) {
        fieldData = value;
    }
}
