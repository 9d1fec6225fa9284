/*
 * A task that moves an element out of the paragraph or heading (p, h1 to h6) that encloses it.
 * Climbing first through any enclosing div wrappers, it splits that paragraph into a clone holding
 * the children before the element, the element itself, and a clone holding the children after it,
 * and puts all of them where the paragraph stood. chainTo reports another splitter for the same
 * element instance as the same task.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;

class ParagraphSplitter extends Task {
    private Element2 element;

    ParagraphSplitter(Element2 element) {
        if (!"hr".equals(element.getName())) {
            element.getName();
        }

        this.element = element;
    }

    @Override
    final void run() {
        Element2 root = this.element;
        // The climb reaches the outermost div in an unbroken chain of div owners, so the whole
        // wrapper moves and not only the inner element.
        while (root.getOwner() != null &&
                "div".equals(root.getOwner().getName())) {
            root = root.getOwner();
        }

        // Split the enclosing paragraph or heading into the parts before and after the element.
        Element2 ratio;
        // When the owner found is not one of these tags, or there is no owner, run changes
        // nothing.
        if ((ratio = root.getOwner()) != null &&
                ("p".equals(ratio.getName()) ||
                        "h1".equals(ratio.getName()) ||
                        "h2".equals(ratio.getName()) ||
                        "h3".equals(ratio.getName()) ||
                        "h4".equals(ratio.getName()) ||
                        "h5".equals(ratio.getName()) ||
                        "h6".equals(ratio.getName()))) {
            ArrayList<Element2> list = new ArrayList<Element2>();
            int index = ratio.getChildren12().indexOf(root);

            int rightItems;
            // For a paragraph with 5 children and root at index 2, rightItems is 2, and the loop
            // moves children 3 and 4 into the right clone.
            if ((rightItems = ratio.getChildren12().getCount() - index - 1) > 0) {
                Element2 rightList = (Element2) ratio.cloneNode();
                for (int i = 0; i < rightItems; ++i) {
                    // Removing each child shifts the next one into index + 1, so the loop always
                    // reads that same position.
                    LinkedTreeNode child = ratio.getChildren12().get(index + 1);
                    ratio.getChildren12().remove(child);
                    rightList.getChildren12().add(child);
                }
                ListUtil.add(list, rightList);
            }

            ratio.getChildren12().remove(root);
            ListUtil.add(list, root);

            // Reading position 0 each time moves the children before root into the left clone in
            // their original order, which leaves the paragraph empty afterwards.
            if (index > 0) {
                Element2 leftList = (Element2) ratio.cloneNode();
                for (int i = 0; i < index; ++i) {
                    LinkedTreeNode child = ratio.getChildren12().get(0);
                    ratio.getChildren12().remove(child);
                    leftList.getChildren12().add(child);
                }
                ListUtil.add(list, leftList);
            }

            // The paragraph must have an owner at this point so that the parts can take its place.
            Element2 ownerElement = ratio.getOwner();
            int count = ownerElement.getChildren12().indexOf(ratio);

            ownerElement.getChildren12().remove(ratio);
            // The list holds right, root, left, and each is inserted at the same index, so the
            // final order in the owner is left, root, right.
            for (Element2 element : list) {
                ownerElement.getChildren12().insert(count, element);
            }
            return;
        }
    }

    @Override
    final boolean chainTo(Task task) {
        ParagraphSplitter splitter;
        if ((splitter = ObjectUtil.safeCast(task, ParagraphSplitter.class)) != null &&
                this.element == splitter.element) {
            return true;
        }
        return false;
    }
}
