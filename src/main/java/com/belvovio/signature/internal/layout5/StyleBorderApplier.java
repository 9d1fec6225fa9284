/*
 * Pairs two nodes and sets the font color of the paragraphs and inline nodes between them to a
 * given color. link makes the pairing both ways, then a forward iteration over the node range
 * visits the nodes. Each target that lacks attribute 160 is recolored.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class StyleBorderApplier extends NodeIterator2 {
    private StyleBorderApplier(Node start, Node end) {
        super(new NodeRange3(start, end), true);
    }

    static void link(Node start, Node end, Color2 borderColor) {
        start.pairWith(end);
        end.pairWith(start);

        StyleBorderApplier applier = new StyleBorderApplier(start, end);
        applier.walk(borderColor);
    }

    private void walk(Color2 borderColor) {
        Node lastNode = null;
        boolean allowAscend = true;
        // After a node of type 18 the next step may not ascend out of it. The flag is recomputed
        // from each current node.
        while (this.seekNext(allowAscend, false)) {
            allowAscend = this.getCurrentNode().getNodeType() != 18;
            // End positions and a repeat of the node just handled are skipped, so a node is not
            // recolored twice in a row.
            if (this.getPosition().isEnd() || this.getCurrentNode() == lastNode) {
                continue;
            }

            applyBorder(this.getCurrentNode(), borderColor);
            lastNode = this.getCurrentNode();
        }
    }

    private static void applyBorder(Node node, Color2 borderColor) {
        if (isBorderTarget(node) && !hasNoBreakSpace(node)) {
            getNodeFont(node).setColorValue(borderColor);
        }
    }

    private static boolean isBorderTarget(Node node) {
        return switch (node.getNodeType()) {
            case 8 -> true;
            default -> node instanceof Inline;
        };
    }

    private static boolean hasNoBreakSpace(Node node) {
        return switch (node.getNodeType()) {
            case 8 -> ((Paragraph) node).getParagraphAttrs().get(160) != null;
            default -> {
                Inline inline = ObjectUtil.safeCast(node, Inline.class);
                yield inline != null && inline.getRunAttrs().get(160) != null;
            }
        };
    }

    private static Font getNodeFont(Node node) {
        return switch (node.getNodeType()) {
            // Paragraphs are colored through their paragraph-break font.
            case 8 -> ((Paragraph) node).getParagraphBreakFont();
            default -> ((Inline) node).getFont();
        };
    }
}
