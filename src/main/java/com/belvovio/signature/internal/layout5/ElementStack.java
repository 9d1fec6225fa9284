/*
 * Keeps BorderSettings2 entries as a stack whose top is the last list element, so push, pop and
 * peek work at the end while insertAtBottom shifts every entry up from index 0; commonPrefixLength
 * compares two stacks from the bottom by id.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class ElementStack {
    private ArrayList<BorderSettings2> items = new ArrayList();

    final void push(BorderSettings2 entry) {
        ListUtil.add(this.items, entry);
    }

    /**
     * Callers must check getCount first: on an empty stack peek yields null and remove(-1) throws
     * IndexOutOfBoundsException.
     */
    final BorderSettings2 pop() {
        BorderSettings2 t = this.peek();
        this.items.remove(this.items.size() - 1);
        return t;
    }

    final BorderSettings2 peek() {
        return this.items.size() > 0 ? this.items.get(this.items.size() - 1) : null;
    }

    final void insertAtBottom(BorderSettings2 entry) {
        this.items.add(0, entry);
    }

    final boolean contains(BorderSettings2 entry) {
        return this.items.contains(entry);
    }

    /**
     * Counts matching ids from the bottom; for ids [3,5,8] and [3,5,9,1] it stops at index 2 and
     * returns 2, and when one stack is a prefix of the other it returns the shorter size.
     */
    final int commonPrefixLength(ElementStack another) {
        int n = this.items.size();
        int m = another.items.size();
        int k = Math.min(n, m);

        for (int i = 0; i < k; ++i) {
            if (this.get(i).getId() != another.get(i).getId()) {
                return i;
            }
        }

        return k;
    }

    final BorderSettings2 get(int index) {
        return this.items.get(index);
    }

    final int getCount() {
        return this.items.size();
    }
}
