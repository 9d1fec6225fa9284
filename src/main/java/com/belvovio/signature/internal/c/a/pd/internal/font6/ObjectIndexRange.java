/*
 * A Vector3 run that starts at a given index, is seeded from a PDF object list and grows by one
 * slot at either end as values are set. The constructor turns each list entry's number into a
 * Vector3 with that number in all three components. getItem() maps an index to its list slot and
 * returns Vector3.empty() outside the run. toPdfObjects() emits the start index and an object
 * built from the list supplied at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class ObjectIndexRange extends IndexRange
{
    private GenericList<Vector3> items = new GenericList<Vector3>();
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument document;

    public ObjectIndexRange(int index, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList objectList)
    {
        super(index, index + objectList.getCount() - 1);
        for (int i = 0; i < objectList.getCount(); ++i)
        {
            Vector3 vector = new Vector3(objectList.get(i).toNumber().getValue(),
                    objectList.get(i).toNumber().getValue(), objectList.get(i).toNumber().getValue());
            items.addItem(vector.copy());
        }

        document = objectList;
    }

    @Override
    public Vector3 getItem(int index)
    {
        if (contains(index))
            return items.get_Item(index - getFirst());

        return Vector3.empty();
    }

    @Override
    public boolean canSet(int index, Vector3 value)
    {
        // Indices one below first or one above last are writable too, and onSet() then extends the
        // run; e.g. a run 5..7 accepts 4 and 8 but rejects 9.
        if (getFirst() - 1 == index || getLast() + 1 == index)
            return true;

        return contains(index);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject[] toPdfObjects()
    {
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber firstItem = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory
                .createNumber(getFirst());
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList lastItem = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory
                .createStreamFromObject(document);

        return new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject[]{firstItem, lastItem};
    }

    @Override
    protected void onSet(int index, Vector3 value)
    {
        if (contains(index)) {
            items.set_Item(index - getFirst(), value.copy());
            return;
        }

        // Prepending shifts every stored slot by one, which keeps index - first pointing at the
        // right item.
        if (getFirst() - 1 == index) {
            first = index;
            items.insertItem(0, value.copy());
        }

        if (getLast() + 1 == index) {
            last = index;
            items.addItem(value.copy());
        }
    }
}
