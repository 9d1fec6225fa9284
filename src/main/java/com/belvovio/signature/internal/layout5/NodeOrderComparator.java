/*
 * Orders layout frames by the document position of the paragraph each frame is anchored to.
 * getDocumentNode finds that node through one of three reference-object shapes, chosen by the
 * frame kind. compareNodes returns 0 for equal nodes, -1 when Node.isBefore holds, and 1
 * otherwise. Exceptions are rethrown wrapped in RuntimeException, because Comparator.compare
 * cannot declare checked exceptions.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class NodeOrderComparator implements Comparator
{
    static void sort(final ArrayList<Frame> list) {
        Collections.sort(list, new NodeOrderComparator());
    }
    
    private static int compareNodes(final Frame first, final Frame second) {
        try {
            final Node firstNode = getDocumentNode(first);
            Node secondNode = getDocumentNode(second);
            if (firstNode.equals(secondNode)) {
                return 0;
            }
            Node node = secondNode;
            Node node2 = firstNode;
            if (Node.isBefore(firstNode, secondNode)) {
                return -1;
            }
            return 1;
        }
        catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }
    
    private static Node getDocumentNode(final Frame frame) {
        // Any other kind throws IllegalArgumentException, which compareNodes wraps, so sorting a
        // list that holds such a frame fails.
        switch (frame.getKind()) {
            case 21514: {
                final TableCell cell;
                return ((StoryReader)((LayoutParagraph)(cell = (TableCell)frame.getReferenceObject()).getOwnerParagraph()).getStory()).getParagraph();
            }
            case 21537: {
                final StoryReader story = (StoryReader)((LayoutParagraph)frame.getReferenceObject()).getStory();
                return story.getParagraph();
            }
            case 21595: {
                final TextSection section;
                return ((ContentBlock)(section = (TextSection)frame.getReferenceObject()).getContent()).getAnchor().getParagraph();
            }
            default: {
                throw new IllegalArgumentException("Cannot get document node property from the specified reference object.\r\nParameter name: floater");
            }
        }
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return compareNodes((Frame)o, (Frame)o2);
    }
}
