/*
 * Turns RTF elements of types 55 to 58 into document nodes and fills them from the element's
 * attributes. process builds a node for the current type, keeps it in a field and hands it to the
 * style object. handleNode then sets column bounds from keywords for types 55 and 57. visitNode
 * fills name, author and date from the text for types 55 and 57, or copies an id from a node found
 * by name for types 56 and 58. Each of those calls reads the field that process set, so process
 * must come first for a type. Any other type goes to the superclass.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ColumnFieldHandler extends XmlElementHandler {
    /**
     * indexOf gives 0 for the first keyword and 1 for the second; applyColumn acts only on those
     * two results.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("\\bkmkcolf", "\\bkmkcoll");

    private AnnotationNode startNode;
    private AnnotationNode endNode;
    private NodeBase fieldNode;
    private NodeBase markerNode;

    ColumnFieldHandler(RtfReaderContext context) {
        super(context);
    }

    @Override
    final void process(RtfAttribute attr) throws Exception {
        switch (getContext().getType()) {
            case 55:
                // Types 55 and 57 store an AnnotationNode, since applyColumn and parseName need
                // its column and name setters; types 56 and 58 only need setId, so a NodeBase is
                // enough.
                startNode = new VisitableNode(getDocument(), 0, "", "", RevisionDate.DEFAULT_VALUE, 2);
                getStyles2().setStyle(startNode);
                break;
            case 57:
                endNode = new DocumentSpecialNode(getDocument(), 0, "", "", RevisionDate.DEFAULT_VALUE, 2);
                getStyles2().setStyle(endNode);
                break;
            case 56:
                fieldNode = new FieldNode(getDocument(), 0, 2);
                getStyles2().addIfNotNull(fieldNode);
                break;
            case 58:
                markerNode = new MarkerNode2(getDocument(), 0, 2);
                getStyles2().addIfNotNull(markerNode);
                break;
            default:
                super.process(attr);
                return;
        }
    }

    @Override
    final void handleNode(RtfAttribute attr) throws Exception {
        switch (getContext().getType()) {
            case 55:
                applyColumn(attr, startNode);
                break;
            case 57:
                applyColumn(attr, endNode);
                break;
            default:
                super.handleNode(attr);
                return;
        }
    }

    /**
     * Static because it changes only the node passed in; it has no handler state.
     */
    private static void applyColumn(RtfAttribute attr, AnnotationNode node) throws Exception {
        switch (KEYWORDS.indexOf(attr.getName())) {
            case 0:
                node.setFirstColumn(attr.parseInt());
                return;
            case 1:
                // The stored last column is one less than the parsed number, so a keyword value of
                // 5 sets the last column to 4.
                node.setLastColumn(attr.parseInt() - 1);
                return;
        }
    }

    /**
     * Splits the text with a null separator set and uses the result only when there are exactly
     * two parts; any other count leaves the node unchanged.
     */
    private void parseName(String value, AnnotationNode node) {
        String[] parts = StringUtil.split(value, (char[])null);
        if (parts.length == 2) {
            node.setName(parts[0]);
            HyperlinkParser parser = new HyperlinkParser(parts[1]);
            short entryIdx = parser.getAuthorIndex();
            // The author index read from the second part selects an entry in the shared author
            // list kept by ContextWriter.
            node.setAuthor(ContextWriter.getAuthors().get(entryIdx));
            node.setKind(FieldValueMaps.unpackDateTime(parser.getDateValue()));
        }
    }

    /**
     * Finds a node of the given kind by name in the document; if none is found, the node's id is
     * left as it was.
     */
    private void bindBookmarkId(String name, NodeBase node, int kind) {
        AnnotationNode field = NodeFinder.findShapeByName(getDocument(), name, kind);
        if (field != null) {
            node.setId(field.getId());
        }
    }

    @Override
    final void visitNode(RtfAttribute attribute) throws Exception {
        switch (getContext().getType()) {
            case 55:
                parseName(attribute.getText(), startNode);
                break;
            case 57:
                parseName(attribute.getText(), endNode);
                break;
            case 56:
                // Type 56 looks up kind 1 and type 58 looks up kind 0; the rest of the path is the
                // same.
                bindBookmarkId(attribute.getText(), fieldNode, 1);
                break;
            case 58:
                bindBookmarkId(attribute.getText(), markerNode, 0);
                break;
            default:
                super.visitNode(attribute);
                return;
        }
    }

    @Override
    final FormFieldHandlerBase createChild(RtfElement element) throws Exception {
        switch (element.getType()) {
            case 55:
            case 56:
            case 57:
            case 58:
                return this;
            default:
                return super.createChild(element);
        }
    }
}
