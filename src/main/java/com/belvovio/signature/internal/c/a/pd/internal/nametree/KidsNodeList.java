/*
 * Wraps the Kids array of a name-tree node, turning each entry into a child node through the
 * owner's createChild. It finds the child whose Limits range covers a key by scanning the children
 * in array order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.nametree;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class KidsNodeList<T extends Comparable> {
    private NameTreeNode<T> owner;
    private PdfObjectList array;

    public KidsNodeList(NameTreeNode<T> owner, PdfObjectList array) {
        this.array = array;
        this.owner = owner;
    }

    public NameTreeNode<T> find(T key) {
        return find(key, false);
    }

    public NameTreeNode<T> find(T key, boolean expandLimits) {
        // Linear scan. The first kid whose inclusive lower-to-upper range contains the key wins.
        // Every kid must carry Limits, because getLimits() returns null otherwise and the
        // comparison would fail.
        for (int index = 0; index < size(); index++) {
            NameTreeNode<T> kid = getChild2(index);

            if ((key.compareTo(TypeConverter.convert(kid.getLimits().getLowerLimit())) >= 0) &&
                    (key.compareTo(TypeConverter.convert(kid.getLimits().getUpperLimit())) <= 0)) {
                return kid;
            }

            // With expandLimits, a key below the first kid's lower limit goes to the first kid,
            // and a key above the last kid's upper limit goes to the last kid. A key that falls in
            // a gap between two kids still yields null.
            if (expandLimits) {
                if (index == 0 && key.compareTo(TypeConverter.convert(kid.getLimits().getLowerLimit())) < 0) {
                    return kid;
                } else if (index == size() - 1 && key.compareTo(TypeConverter.convert(kid.getLimits().getUpperLimit())) > 0) {
                    return kid;
                }
            }
        }

        return null;
    }

    private NameTreeNode<T> getChild2(int index) {
        // Each call builds a new node object from the entry's reference. Caches held in a child
        // node, such as its count, therefore last only as long as the caller keeps that object.
        return owner.createChild(array.getItem(index).getReference(), owner);
    }

    public NameTreeNode<T> getChild(int index) {
        return getChild2(index);
    }

    public int size() {
        return array.size();
    }
}
