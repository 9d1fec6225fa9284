/*
 * Walks a node tree to build the searchable text for find and replace. The traverser calls
 * nodeKind for each node, and the integer it returns controls how the traverser treats that node.
 * Selected non-root nodes are added to a list in traversal order as they are visited. A stack of
 * field nodes tracks field nesting so that field and field-code content can be skipped when the
 * options ask for it. Paragraph, section, cell and shape ends are emitted as private-use marker
 * characters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class FindReplaceCollector extends NodeTraverser {
    private FindReplaceOptions options;
    private Stack2<Node> fieldStack = new Stack2<Node>();
    private ColumnInfo2 positions = new ColumnInfo2();
    private ArrayList<Node> nodes = new ArrayList<Node>();
    private static String paragraphMarker = Character.toString('\uE00D');
    private static String sectionMarker = Character.toString('\uE00F');
    private static String cellMarker = Character.toString('\uE010');
    private static String shapeMarker = Character.toString('\uE019');
    private static char[] emptyChars = {};

    FindReplaceCollector(Node node, FindReplaceOptions findReplaceOptions) throws Exception {
        super(node);
        options = findReplaceOptions;
        update();
    }

    @Override
    final int nodeKind(Node node) {
        // The root node never goes into the nodes list; the cases that test for it fall through to
        // shouldSkipNode instead.
        switch (node.getNodeType()) {
            case 4:
            case 19:
                if (node != getRoot()) {
                    ListUtil.add(nodes, node);
                    return 1;
                }
                break;
            case 5:
            case 6:
                return 2;
            case 18:
                // Under legacy order, floating shapes are neither collected nor given their own
                // kind.
                if (node != getRoot() && (!options.getUseLegacyOrder() || !((Shape) node).isFloating())) {
                    ListUtil.add(nodes, node);
                    return options.getIgnoreShapes() ? 1 : 3;
                }
                break;
            case 20:
                // Returns directly, so footnotes are never checked against the field or revision
                // options.
                return options.getIgnoreFootnotes() ? 1 : 0;
            case 22:
            case 23:
                // Types 22 and 23 both open a level on the field stack.
                fieldStack.push(node);
                return 1;
            case 24:
                // After popping, a popped type 23 also pops the entry beneath it. For example, a
                // stack of 22 then 23 is fully emptied by one type 24 node.
                if (isInsideField()) {
                    Node pop = fieldStack.pop();
                    if (fieldStack.size() > 0 && pop.getNodeType() == 23) {
                        fieldStack.pop();
                    }
                }
                return 1;
            case 25:
            case 26:
            case 35:
                return 1;
            case 28:
                StructuredDocumentTag col = (StructuredDocumentTag)node;
                // A structured document tag below section level gets kind 2 whatever the options
                // say. A section-level tag is collected only when tags are not ignored and it is
                // not the root.
                if (!isSectionLevel(col.getLevel())) {
                    return 2;
                }

                if (!options.getIgnoreStructuredDocumentTags() && node != getRoot()) {
                    ListUtil.add(nodes, node);
                    return 1;
                }
                break;
        }
        return shouldSkipNode(node);
    }

    @Override
    protected final String getNodeText(Node node) {
        switch (node.getNodeType()) {
            case 17:
            case 18:
                return shapeMarker;

            default:
                return super.getNodeText(node);
        }
    }

    /**
     * A null options object means nothing is skipped. Otherwise the checks are, in order: inside
     * any field, inside a field code, deleted revision, inserted revision.
     */
    private int shouldSkipNode(Node node) {
        if (options != null) {
            if (options.getIgnoreFields()) {
                if (isInsideField()) {
                    return 2;
                }
            }

            if (options.getIgnoreFieldCodes()) {
                if (isInFieldCode()) {
                    return 2;
                }
            }

            if (options.getIgnoreDeleted() && node instanceof RevisableNode && ((RevisableNode) node).getDeleteRevision() != null) return 2;
            if (options.getIgnoreInserted() && node instanceof RevisableNode && ((RevisableNode) node).getInsertRevision() != null) return 2;
        }

        return 0;
    }

    private static boolean isSectionLevel(int level) {
        switch (level) {
            case 1:
            case 2:
                return true;

            default:
                return false;
        }
    }

    @Override
    protected final String getCompositeText(CompositeNode compositeNode) {
        switch (compositeNode.getNodeType()) {
            case 8:
                Paragraph paragraph = (Paragraph) compositeNode;
                // The end paragraph of the last section gets the ordinary paragraph marker; end
                // paragraphs of earlier sections get the section marker.
                if (paragraph.isEndOfSection())
                    return (paragraph.getParentSection().isLastSection() ? paragraphMarker : sectionMarker);
                else if (paragraph.isEndOfCell())
                    return cellMarker;
                else
                    return paragraphMarker;

            case 17:
            case 18:
                return shapeMarker;

            default:
                return compositeNode.getEndMarker();
        }
    }

    @Override
    protected final void appendNodeText(int index, Node node, String str) {
        super.appendNodeText(index, node, str);
        int num = 0;
        while ((num = StringUtil.indexOf(str, emptyChars, num)) != -1) {
            positions.add(num + index);
            num++;
        }
    }

    final ArrayList<Node> getNodes() {
        return nodes;
    }

    private boolean isInsideField() {
        return fieldStack.size() > 0;
    }

    private boolean isInFieldCode() {
        // Only true when the innermost open field entry is type 22.
        return isInsideField() && fieldStack.peek().getNodeType() == 22;
    }

    final ColumnInfo2 getPositions() {
        return positions;
    }
}
