/*
 * Collects shapes into numbered groups, creating a group's list the first time its id is used. It
 * flattens every group into one new list, visiting buckets in the bucket list's own key order and
 * each group in the order its shapes were added.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ElementGroups {
    private BucketList<ArrayList<DmlShape2>> groups = new BucketList<ArrayList<DmlShape2>>();

    public final void addToGroup(DmlShape2 element, int groupId) {
        if (!this.groups.hasBucket(groupId)) {
            this.groups.put(groupId, new ArrayList<DmlShape2>());
        }

        ListUtil.add(this.groups.get(groupId), element);
    }

    public final Iterable<DmlShape2> getAllElements() {
        ArrayList<DmlShape2> result = new ArrayList<DmlShape2>();

        // Walks the buckets by position and turns each position into an id with keyAt, so the
        // result follows the bucket list's ordering and not the order in which group ids first
        // appeared.
        for (int i = 0; i < groups.getCount(); i++) {
            int groupId = this.groups.keyAt(i);

            for (DmlShape2 element : this.groups.get(groupId)) {
                ListUtil.add(result, element);
            }
        }

        return result;
    }
}
