/*
 * Stores ConnectorRule values as SpacingRecord children of a record container built with 61445,
 * and looks them up by index.
 */
package com.belvovio.signature.internal.layout5;

/**
 *  property list
*/
class PropertyList extends ElementContainer3 implements ItemStore
{
    PropertyList()
    {
        super(61445);
    }

    @Override
    protected final void writePayload(RecordWriter stream) throws Exception
    {
        super.writePayload(stream);

        // After writing, the header instance must equal the number of child records written.
        this.getHeader().setInstance(this.getItems().getCount());
    }

    @Override
    public final ConnectorRule getItem(int index)
    {
        ConnectorRule spacing = null;
        // Scans the records in order and returns the first spacing record with the requested
        // index, or null when none matches.
        for (int i = 0; i < this.getCount(); i++)
        {
            BinaryRecord record = null;
            if ((record = this.getItems().getRecord(i)) instanceof SpacingRecord)
            {
                SpacingRecord spacingRecord = (SpacingRecord) record;
                if (spacingRecord.index == index)
                {
                    spacing = spacingRecord.toSpacing();
                    break;
                }
            }
        }

        return spacing;
    }

    @Override
    public final void setItem(int index, ConnectorRule value)
    {
        // Appends a new record rather than replacing one; after two setItem calls with the same
        // index, getItem still returns the first value.
        int count = this.getCount() + 1;
        SpacingRecord spacingRecord = new SpacingRecord(count, index, value);
        this.getItems().addRecord(spacingRecord);
    }
}
