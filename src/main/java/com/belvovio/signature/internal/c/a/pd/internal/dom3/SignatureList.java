/*
 * Puts a SignatureItem-typed surface on ItemListBase, so storage, order and index checks come from
 * the base list. Each typed method casts or forwards to its untyped base operation. writeContents
 * serializes the items in list order, and getFirstIndex looks for the first item that carries a
 * non-negative index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemListBase;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class SignatureList extends ItemListBase {
    public SignatureItem getItem(int index) {
        // The cast throws ClassCastException if the base list holds an object that is not a
        // SignatureItem.
        return (SignatureItem) super.get_Item(index);
    }

    public void setItem(int index, SignatureItem value) {
        super.set_Item(index, value);
    }

    public int append(SignatureItem item) {
        return super.addItem(item);
    }

    public boolean hasItem(SignatureItem item) {
        return super.contains(item);
    }

    public int findIndex(SignatureItem item) {
        return super.indexOf(item);
    }

    public void insertAt(int index, SignatureItem item) {
        super.insertItem(index, item);
    }

    public void remove(SignatureItem item) {
        super.removeItem(item);
    }

    public void copyToArray(SignatureItem[] arr, int index) {
        // The array is wrapped so the base copyTo can fill it starting at index.
        super.copyTo(ArrayHelper.wrap((Object) arr), index);
    }

    void writeContents(TextBuilder2 sb) {
        // An empty list writes nothing, not even the prefix or the closing '|'.
        if (this.size() == 0)
            return;
        // Output is the fixed prefix, then each item in list order via ItemWriter, then one '|'.
        // Two items give the prefix, item 0, item 1 and '|'.
        sb.append("XAEAS ");
        for (int i = 0; i < this.size(); i++)
            ItemWriter.write(this.getItem(i), sb);
        sb.append('|');
    }

    int getFirstIndex() {
        // The search follows list order, so the earliest item whose getIndex is 0 or more wins.
        // The result is -1 when the list is empty or every index is negative.
        for (SignatureItem item : (Iterable<SignatureItem>) this) {
            if (item.getIndex() >= 0)
                return item.getIndex();
        }
        return -1;
    }

    @Override
    public Object get_Item(int index) {
        return this.getItem(index);
    }
}
