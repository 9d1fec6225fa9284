/*
 * Inserts a field's nodes into a document through a DocumentBuilder: an optional separator first,
 * then an end node, each with a fresh PropertyCollection3 and the stored field type. The separator
 * goes first because the end node is told whether one was inserted. The getters return the nodes
 * from the most recent build.
 */
package com.belvovio.signature.internal.layout5;

final class FieldBlock implements BlockBuilder
{
    private int fieldType;

    private FieldSeparator separator;
    final FieldSeparator getSeparator() {
        return separator;
    }
    private FieldEnd end;
    final FieldEnd getEnd() {
        return end;
    }

    FieldBlock(int fieldType)
    {
        this.fieldType = fieldType;
    }


    @Override
    public final void buildBlock(DocumentBuilder builder)
    {
        insertSeparator(builder);
        insertEnd(builder);
    }

    private void insertSeparator(DocumentBuilder builder)
    {
        // Modes 0 and 1 insert no separator and clear any separator from an earlier build; mode 2
        // creates and inserts one; any other mode throws.
        switch (FieldTypes.getSeparatorMode(fieldType))
        {
            case 0:
            case 1:
                    separator= null;
                    break;
            case 2:
                    separator= new FieldSeparator(builder.getDocument(), new PropertyCollection3(), fieldType);
                    builder.insertNode(separator);
                    break;
            default:
                    throw new IllegalArgumentException();

        }
    }

    private void insertEnd(DocumentBuilder builder)
    {

        end= new FieldEnd(builder.getDocument(), new PropertyCollection3(), fieldType, separator != null);

        builder.insertNode(end);
    }
}
