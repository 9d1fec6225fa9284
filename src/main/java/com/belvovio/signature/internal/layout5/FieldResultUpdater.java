/*
 * Places registered named items from a field's result into paragraphs reached from the field
 * separator's paragraph, and can detach them again. Names come in through addFieldName.
 * findMarkers then scans a type-13 field from its separator to its end and records each matching
 * item with its paragraph depth below the separator's paragraph. insertResults uses those markers,
 * so it must follow findMarkers for the same field, and removeInserted detaches every node that
 * insertResults has placed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class FieldResultUpdater {
    private FieldResultUpdater.DepthNode[] markers;
    private ArrayList<String> fieldNames = new ArrayList<>();
    private ArrayList<Node> insertedNodes = new ArrayList<>();

    final void addFieldName(String name) {
        ListUtil.add(this.fieldNames, name);
    }

    final void findMarkers(Field field) {
        // Cleared first so that a field of another type leaves no markers behind, and
        // insertResults then does nothing.
        this.markers = null;
        if (field.getType() == 13) {
            NodeRange3 range = new NodeRange3(field.getSeparator(), field.getEnd());
            this.markers = FieldResultUpdater.MarkerCollector.collect(range, this.fieldNames);
        }
    }

    final void insertResults(Field field) {
        if (this.markers != null && this.markers.length != 0) {
            field.zzYrh(false);
            Paragraph startParagraph = (Paragraph) field.getSeparator().getAncestor(8);

            // Runs in reverse because each node placed right after the separator lands before the
            // nodes placed earlier, so the final order matches the collected order.
            for (int i = this.markers.length - 1; i >= 0; --i) {
                FieldResultUpdater.DepthNode marker = this.markers[i];
                Paragraph paragraph = ancestorAt(startParagraph, marker.getDepth());
                Node node = marker.getNode();
                paragraph.insertAfter(node, paragraph == startParagraph ? field.getSeparator() : null);
                ListUtil.add(this.insertedNodes, node);
            }

        }
    }

    final void removeInserted() {
        for (Node node : this.insertedNodes) {
            if (node.getParentNode() != null) {
                node.remove();
            }
        }

    }

    /**
     * Climbs up to depth steps through zzWbz, stopping early at null. Depth 0 returns the input,
     * and depth 3 with only one step available returns that one parent.
     */
    private static Paragraph ancestorAt(Paragraph paragraph, int depth) {
        Paragraph current;
        int i = 0;
        for (current = paragraph; i < depth; ++i) {
            if (current.zzWbz() == null) {
                break;
            }

            current = (Paragraph) current.zzWbz();
        }

        return current;
    }

    static final class DepthNode {
        private Node node;
        private int depth;

        public DepthNode(Node node, int depth) {
            this.node = node;
            this.depth = depth;
        }

        final Node getNode() {
            return this.node;
        }

        final int getDepth() {
            return this.depth;
        }
    }

    static final class MarkerCollector extends NodeTypeCollector {
        private ArrayList<String> names;
        private ArrayList<Integer> depths = new ArrayList<>();
        private Paragraph rootParagraph;

        /**
         * accepts adds one depth for each node it accepts, and the loop pairs nodes and depths by
         * index; when nothing matches, the result is an empty array.
         */
        static FieldResultUpdater.DepthNode[] collect(NodeRange3 range, ArrayList<String> names) {
            FieldResultUpdater.MarkerCollector collector = new FieldResultUpdater.MarkerCollector(range, names);

            ArrayList<Node> nodes = collector.collectMatches();
            nodes.size();
            collector.depths.size();

            FieldResultUpdater.DepthNode[] result = new FieldResultUpdater.DepthNode[nodes.size()];

            for (int i = 0; i < result.length; ++i) {
                Node n = (Node) nodes.get(i);
                int depth = (Integer) collector.depths.get(i);
                result[i] = new FieldResultUpdater.DepthNode(n, depth);
            }

            return result;
        }

        private MarkerCollector(NodeRange3 range, ArrayList<String> names) {
            super(range, 9, 10);
            this.names = names;
            this.rootParagraph = (Paragraph) range.getStart().getNode().getAncestor(8);
        }

        @Override
        protected final boolean accepts() {
            NamedItem3 namedItem3 = (NamedItem3) this.getCurrentNode();
            if (this.names.indexOf(namedItem3.getName()) == -1) {
                return false;
            } else {
                Paragraph paragraph = (Paragraph) this.getCurrentNode().getAncestor(8);
                this.rootParagraph.getParentNode();
                paragraph.getParentNode();

                int depth;
                // Counts zzY1R(8) steps up to the root paragraph: an item directly in the root
                // paragraph gets depth 0, and one a step down gets depth 1.
                for (depth = 0; paragraph != this.rootParagraph; paragraph = (Paragraph) paragraph.zzY1R(8)) {
                    ++depth;
                }

                ListUtil.add(this.depths, depth);
                return true;
            }
        }
    }
}
