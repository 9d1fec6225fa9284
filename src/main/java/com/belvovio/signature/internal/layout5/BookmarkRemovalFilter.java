/*
 * Tracks nodes in a range that is to be removed, lifting marker nodes out of the composites being
 * removed and pairing markers by name. trackNode moves descendants of the types in
 * SKIPPED_NODE_TYPES up beside their composite, and toggles each marker name in openBookmarks.
 * removeCollected then deletes the tracked nodes. A marker whose partner was not seen inside the
 * range is deleted only together with a same-named marker found next to the range edge; if none is
 * found, it is kept.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class BookmarkRemovalFilter extends NodeRangeJoiner {
        // Names of markers whose pair has not been seen yet
        private StringSet<String> openBookmarks = new StringSet<String>();

        BookmarkRemovalFilter(ActionContext context, int options, boolean removeBookmarkStart) {
            super(context, 2, true);
        }

        @Override
        protected final void trackNode(Node node) {
            if (node.isComposite()) {
                if (node.getParentNode() != null) {
                    CompositeNode composite = (CompositeNode) node;

                    // Only composites that still have a parent are handled, since the lifted nodes
                    // go into that parent.
                    NodeCollection nodes = composite.zzY5k(SKIPPED_NODE_TYPES, true);

                    // Move the matching descendants out of the composite node, right after it
                    for (int i = nodes.getCount() - 1; i >= 0; i--) {
                        Node currentNode = nodes.get(i);
                        // Walking backwards and inserting each node directly after the composite
                        // keeps the original order: descendants A, B are placed as composite, A,
                        // B.
                        if (node.getParentNode().zzXWz(currentNode))
                            node.getParentNode().insertAfter(currentNode, node);
                    }
                }
            } else {
                // The first sighting of a name adds it and the second removes it, so a start and
                // end pair with the same name cancel out. A name seen once stays open.
                NamedItem3 namedItem = ObjectUtil.tryCast(getCurrentNode(), NamedItem3.class);
                if (namedItem != null) {
                    if (openBookmarks.contains(namedItem.getName())) {
                        openBookmarks.remove(namedItem.getName());
                    } else {
                        openBookmarks.add(namedItem.getName());
                    }
                }
            }
            super.trackNode(node);
        }

        @Override
        protected final void removeCollected() {
            for (Node node : getTrackedNodes()) {
                Node currentNode = node;
                NamedItem3 namedItem = ObjectUtil.tryCast(currentNode, NamedItem3.class);
                if (namedItem != null) {
                    // Only unpaired markers need a partner outside the range before they may go.
                    if (openBookmarks.contains(namedItem.getName())) {
                        NamedItem3 matchingItem = null;

                        // Type 9 looks forward from the range start; any other type looks backward
                        // from the range end.
                        if (currentNode.getNodeType() == 9) {
                            // Search forward from the start of the range
                            Node originalNode = getContext().getRangeStart().getNode();
                            matchingItem = findMatchingMarker(originalNode, namedItem.getName(), true);
                        } else {
                            // Search backward from the end of the range
                            Node originalNode = getContext().getRangeEnd().getNode();
                            matchingItem = findMatchingMarker(originalNode, namedItem.getName(), false);
                        }

                        if (matchingItem == null)
                            continue; // No matching marker, keep this node
                        ((Node) matchingItem).remove();
                    }
                }

                // Reached for non-markers, paired markers and unpaired markers whose partner was
                // just removed.
                currentNode.remove();
            }
        }

        // Returns the nearest adjacent marker with the given name, walking over consecutive markers
        private static NamedItem3 findMatchingMarker(Node node, String name, boolean inStart) {
            NamedItem3 matchingName = inStart
                    ? ObjectUtil.tryCast(node.getNextSibling(), NamedItem3.class)
                    : ObjectUtil.tryCast(node.getPreviousSibling(), NamedItem3.class);

            // The walk covers only a run of adjacent markers and stops at the first sibling that
            // is not a NamedItem3, or at the end.
            while (matchingName != null) {
                if (StringUtil.areEqual(matchingName.getName(), name))
                    return matchingName;

                matchingName = inStart
                        ? ObjectUtil.tryCast(((Node) matchingName).getNextSibling(), NamedItem3.class)
                        : ObjectUtil.tryCast(((Node) matchingName).getPreviousSibling(), NamedItem3.class);
            }
            return null;
        }

        /**
         * Node types lifted out of composites in trackNode; type 9 also sets the search direction
         * in removeCollected.
         */
        private static int[] SKIPPED_NODE_TYPES = new int[]{
                9,
                10
        };
    }
