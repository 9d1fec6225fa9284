/*
 * Holds item entries of record type 4. Each entry is an IndexedBuffer whose values index into
 * itemNames and whose decoder does the formula work. Construction either builds one numbered name
 * row in single-item mode or builds name rows from the supplied fields. The range, update, apply
 * and label methods then loop over all items and delegate to each decoder.
 */
package com.belvovio.signature.internal.shapes4;

class PivotPageFieldItems extends ItemBase
{
    StyleInfo owner;
    IndexedBuffer[] items;
    boolean indexed;
    /**
     * One row of names per field; single-item mode has just one row.
     */
    String[][] itemNames;

    @Override
    byte getRecordType()
    {
        return 4;
    }

    PivotPageFieldItems(StyleInfo owner)
    {
        this.owner = owner;
    }

    PivotPageFieldItems(StyleInfo owner, String[] initialValues, PivotPageFields fields, boolean singleItem)
    {
        this.owner = owner;
        indexed = singleItem;
        items = new IndexedBuffer[initialValues.length];
        for (int i = 0; i < items.length; i++)
        {
            items[i] = new IndexedBuffer(this, 1);
        }

        if (!singleItem)
        {
            buildFieldNames(fields);
        }
        else
        {
            int length = items.length;
            String[] pageItem = new String[length];
            for (int i = 0; i < length; i++)
            {
                // With three initial values the row becomes item1, item2, item3, and item i holds
                // index i.
                String text = "item" + (i + 1);
                pageItem[i] = text;
                items[i].values = new int[]
                    {
                        i
                    };
            }

            itemNames = new String[1][];
            itemNames[0] = pageItem;
        }
    }

    private void buildFieldNames(PivotPageFields fields)
    {
        // With no fields, names or indices, itemNames and the item values stay null.
        if (fields == null || fields.getFieldNames() == null || fields.getIndices() == null)
        {
            return;
        }
        itemNames = new String[fields.getFieldNames().size()][];
        for (int i = 0; i < fields.getFieldNames().size(); i++)
        {
            String[] itemNames = (String[])fields.getFieldNames().get(i);
            // Null names are dropped, so names {a, null, b} become the row {a, b}, and later
            // indexes count positions in that compacted row.
            int length = itemNames.length;
            for (int j = 0; j < itemNames.length; j++)
            {
                if (itemNames[j] == null)
                {
                    length--;
                }
            }

            this.itemNames[i] = new String[length];
            int k = 0;
            for (int j = 0; j < itemNames.length; j++)
            {
                if (itemNames[j] != null)
                    this.itemNames[i][k++] = itemNames[j];
            }
        }

        for (int i = 0; i < fields.getIndices().size(); i++)
        {
            int[] indices = (int[])fields.getIndices().get(i);
            // Each index row needs exactly one entry per field; any other length throws.
            if (indices.length != fields.getFieldNames().size())
            {
                throw new IllegalArgumentException("");
            }
            items[i].values = new int[fields.getFieldNames().size()];
            int k = 0;
            for (int j = 0; j < indices.length; j++)
            {
                int index = indices[j];
                // An index past the end of its field's compacted row becomes -1; with row {a, b},
                // index 2 turns into -1.
                if (index != -1 && index >= this.itemNames[j].length)
                {
                    index = -1;
                }

                items[i].values[j] = index;
            }
        }
    }

    @Override
    void copyFrom(ItemBase source, CopyOptions options)
    {
        PivotPageFieldItems copy = (PivotPageFieldItems)source;
        // The names and value arrays are shared with the source, not copied; only the decoders are
        // new objects that copy the source decoders.
        itemNames = copy.itemNames;
        items = new IndexedBuffer[copy.items.length];
        for (int i = 0; i < copy.items.length; i++)
        {
            items[i] = new IndexedBuffer(this, 1);
            items[i].values = copy.items[i].values;
            items[i].decoder = (ExternalFormulaRef)ItemBase.create(owner, (byte)1);
            items[i].decoder.copyFrom(copy.items[i].decoder, options);
        }
    }

    @Override
    void layoutRange(int left, int top, Worksheet worksheet)
    {
        for (int i = 0; i < items.length; i++)
        {
            items[i].decoder.adjustForInsert(left, top, worksheet);
        }
    }

    @Override
    void renderRange(int left, int top, Worksheet worksheet)
    {
        for (int i = 0; i < items.length; i++)
        {
            items[i].decoder.onRemove(left, top, worksheet);
        }
    }

    @Override
    void flushRange(int left, int top, Worksheet worksheet)
    {
        for (int i = 0; i < items.length; i++)
        {
            items[i].decoder.adjustForMove(left, top, worksheet);
        }
    }

    @Override
    void update()
    {
        for (int i = 0; i < items.length; i++)
        {
            items[i].decoder.updateRange();
        }
    }

    @Override
    TextRecordEncoder apply(TextRecordEncoder decoder, int index)
    {
        for (int i = 0; i < items.length; i++)
        {
            // Each item's decoder receives the result of the previous one, so item order decides
            // the final encoder.
            decoder = items[i].decoder.evaluate(decoder, index);
        }

        return decoder;
    }

    @Override
    String[] collectLabels(FormatOptions options)
    {
        String[] arr = new String[items.length];
        for (int i = 0; i < arr.length; i++)
        {
            arr[i] = items[i].decoder.formatText(options);
        }
        return arr;
    }

    @Override
    void writeLabels(String[] labels, TextRecordEncoder encoder)
    {
        // Items beyond the end of labels keep their current formulas, and extra labels are
        // ignored.
        for (int i = 0; i < items.length; i++)
        {
            if (i < labels.length)
            {
                items[i].decoder.parseFormula(labels[i], null, encoder);
            }
        }
    }
}
