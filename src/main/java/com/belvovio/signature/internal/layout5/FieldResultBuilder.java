package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/// Builds the content of a field result as a single paragraph from a range of nodes.
///
final class FieldResultBuilder implements NodeTransformer
{
    private DocumentBase document;
    private Body body;
    private Run run;

    private boolean pageBreakFound;

    /**
     * The section and body are created in the source paragraph's document. The shallow clone keeps
     * the paragraph's formatting but none of its children, so until the replacement the
     * placeholder run is the paragraph's only child.
     */
    private FieldResultBuilder(Paragraph sourcePara)
    {
        this.document = sourcePara.getDocument();

        // Ensure we have a body in the new document to insert nodes into.
        body = (Body) new Section(document).appendChild(new Body(document));
        // Insert a paragraph from the source to preserve the formatting, but clear all of the content from it.
        // The paragraph from the clone will be used to compose the result.
        Paragraph para = (Paragraph) body.appendChild(sourcePara.deepClone(false));
        // Insert a run into which the content from the original document is cloned into when the field is replaced.
        // This run will be removed later.
        this.run = (Run) para.appendChild(new Run(document));
    }

    /**
     * Returns null for a null result. Otherwise the range is either the single flattened first
     * paragraph or, if the content held a page break, a single bold message run.
     */
    static NodeRange3 buildFieldResult(FieldResult result) throws Exception
    {
        if (result == null)
        {
            return null;
        }

        // Create a paragraph in the new document to be specified as the string format source for the clone.
        FieldResultBuilder builder = new FieldResultBuilder(result.getField().getStart()
            .getParentParagraph());

        // Replace the content inside a temporary run outside of the field.
        builder.insertResult(result.getRunsRaw());

        // Flatten the inserted content into the first paragraph.
        builder.cleanBody();

        // Return the output that goes into the field and can be inserted into the document.
        return builder.buildResult();
    }

    /// Replaces the temporary run with a copy of the given range of nodes.
    ///
    private void insertResult(NodeRange3 range) throws Exception
    {
        FieldRangeReplacer.replace(range, run, this);

        // Remove the temporary insertion run.
        run.remove();
    }

    /**
     * After a page break the body is never used, so flattening is skipped. Top-level paragraphs
     * and tables after the first paragraph are folded into it and removed. Other node types stay
     * where they are.
     */
    private void cleanBody()
    {
        if (pageBreakFound)
        {
            return;
        }

        for (Node node : (NodeCollection<Node>) body.getChildNodes(NodeType.ANY, false))
        {
            if (shouldRemove(node))
            {
                node.remove();
            }
        }

        body.getParagraphs().getCount();
    }

    private boolean shouldRemove(Node node)
    {
        // The first paragraph is the merge target and must never be removed.
        if (node == body.getFirstParagraph())
        {
            return false;
        }

        switch (node.getNodeType())
        {
            case NodeType.TABLE:
                return flattenTable((Table) node);
            case NodeType.PARAGRAPH:
                return moveParagraphContent((Paragraph) node);
            default:
                return false;
        }
    }

    /**
     * Always returns true, so the emptied paragraph is removed by the caller.
     */
    private boolean moveParagraphContent(Paragraph paragraph)
    {
        // Move all of the paragraph content into the first paragraph.
        body.getFirstParagraph().zzX54(paragraph.getFirstChild(), null, null);
        return true;
    }

    /**
     * The return values for cell children are ignored because the cells leave with the table when
     * it is removed. A 2x2 table appends 4 cell runs plus 1 row run, 5 runs in all.
     */
    private boolean flattenTable(Table table)
    {
        for (Row row : table.getRows())
        {
            for (Cell cell : row.getCells())
            {
                for (Node cellChild : (NodeCollection<Node>) cell.getChildNodes(NodeType.ANY, false))
                {
                    shouldRemove(cellChild);
                }

                // Mark the end of the cell with a CELL character.
                Run cellDelimRun = new Run(document, ControlChar.CELL);
                body.getFirstParagraph().appendChild(cellDelimRun);
            }

            // Mark the end of every row except the last one.
            if (!row.isLastRow())
            {
                Run rowDelimRun = new Run(document, ControlChar.CELL);
                body.getFirstParagraph().appendChild(rowDelimRun);
            }
        }

        return true;
    }

    private NodeRange3 buildResult()
    {
        // The range starts and ends at the same run, so the message replaces all of the content.
        if (pageBreakFound)
        {
            Run errRun = new Run(document,
                "DisplayText cannot span more than one line!");
            errRun.getFont().setBold(true);
            return new NodeRange3(errRun, errRun);
        }

        Paragraph firstPara = body.getFirstParagraph();
        return FieldTypes.createRange(firstPara, firstPara);
    }

    /**
     * Only the copy (destNode) is filtered. isFirst decides whether the children of a composite
     * copy are filtered as well.
     */
    @Override
    public final Node transform(Node node, Node destNode, boolean isFirst,
        NodePairHandler pairAction)
    {
        return filterNode(destNode, isFirst);
    }

    /**
     * The flag never resets. After the first page break, every later node is rejected. Nodes that
     * are not runs always pass.
     */
    private boolean checkPageBreak(Node node)
    {
        if (pageBreakFound)
        {
            // No further content is allowed once we detect a page break.
            return false;
        }

        Run run;

        if ((run = ObjectUtil.cast(node, Run.class)) == null)
        {
            return true;
        }

        if (StringUtil.contains(run.getText(), ControlChar.PAGE_BREAK))
        {
            // Page breaks are not allowed in the output.
            pageBreakFound = true;
            return false;
        }

        return true;
    }

    /// Filters out nodes that are not allowed in a field result and possibly
    /// changes the nodes if needed.
    ///
    private Node filterNode(Node node, boolean importContent)
    {
        if (!checkPageBreak(node))
        {
            // A null result means the caller drops this node.
            return null;
        }

        switch (node.getNodeType())
        {
            case NodeType.RUN:
                return stripLineBreaks((Run) node);
            case NodeType.SHAPE:
                return clearShape((Shape) node);
        }

        // Runs and shapes returned earlier. Only composites are recursed into here, and only when
        // importContent is true. Children that fail the filter are removed.
        if (importContent && node.isComposite())
        {
            CompositeNode compNode = (CompositeNode) node;

            for (Node childNode : (NodeCollection<Node>) compNode.getChildNodes(NodeType.ANY, false))
            {
                Node result = filterNode(childNode, true);

                if (result == null)
                {
                    childNode.remove();
                }
            }
        }

        return node;
    }

    /**
     * Breaks are deleted, not replaced with spaces, so "a", break, "b" becomes "ab".
     */
    private static Node stripLineBreaks(Run run)
    {
        // DisplayText cannot contain line breaks.
        run.setText(run.getText().replace(ControlChar.LINE_BREAK, ""));
        return run;
    }

    /**
     * A shape that is not inline is dropped. An inline shape is kept with no child nodes and with
     * its stroke and fill hidden.
     */
    private static Shape clearShape(Shape sh)
    {
        // Only inline shapes are allowed.
        if (sh.getWrapType() != WrapType.INLINE)
        {
            return null;
        }

        // Hide the stroke and the fill and remove the child nodes.
        sh.getStroke().setVisible(false);
        sh.getFill().setVisible(false);
        sh.getChildNodes(NodeType.ANY, false).clear();

        return sh;
    }
}
