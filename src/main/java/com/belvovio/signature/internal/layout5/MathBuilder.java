/*
 * Builds a MathNode tree from math markup read through a DocumentBuilderBase. parseMath hands this
 * builder to ColorParser3 for the elements it recognises. The FillContext methods build the tree:
 * insertChild attaches a node under the node on top of a stack and pushes it, and flush pops it.
 * Nesting in the tree therefore follows the order of inserts and flushes, and the first node
 * inserted becomes the root.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class MathBuilder extends ShapeXmlHelper implements FillContext
{
    private MathBuilder(DocumentBuilderBase docReader) { this.builder = docReader; }
    
    static MathNode build(DocumentBuilderBase docReader) throws Exception {
        MathBuilder mathBuilder = new MathBuilder(docReader);
        mathBuilder.parseMath();
        // If nothing was ever inserted, a node wrapping an empty MathRoot is returned, so the
        // result is never null.
        MathNode mathNode = (mathBuilder.root == null) ? new MathNode(
            new MathRoot()) : mathBuilder.root;
        // The completion flag is set whether the root came from parsing or is the empty fallback.
        mathNode.setComplete(true);
        return mathNode;
    }
    
    private void parseMath() throws Exception {
        while (this.builder.getNodeWriter().isElement("m")) {
            // Index 0 ("oMath") and index 1 ("oMathPara") go to ColorParser3 and continue the
            // loop. Any other name, including "rPr", is skipped.
            switch (MATH_TAGS.lookup(this.builder.getNodeWriter().getLocalName())) {
                case 0:
                    ColorParser3.parseFraction(this);
                    continue;
                case 1:
                    ColorParser3.parseRun(this);
                    continue;
            }
            skipUnexpectedTag(this.builder.getNodeWriter());
        }
    }
    
    @Override
    public final void addChild(ChildNode child) {
        insertChild(child, new DataLabelList());
    }
    
    @Override
    public final void insertChild(ChildNode child, ItemCollection4 data) {
        MathNode mathNode = new MathNode(child, (DataLabelList)data);
        // With an empty stack the new node becomes root. Inserting A and then B nests B under A.
        // After a flush pops B, inserting C also nests under A.
        if (peekNode() == null) {
            this.root = mathNode;
        } else {
            peekNode().addChild(mathNode);
        }
        this.stack.push(mathNode);
    }
    
    @Override
    public final void flush() { this.stack.pop(); }
    
    @Override
    public final ItemCollection4 getCurrentNode() {
        // A fresh empty list is returned on each call, and this builder keeps no reference to it.
        return new DataLabelList();
    }
    
    @Override
    public final void close() throws Exception {
        PropertyHolder runText = ChartTextReader.readChartText((WordmlDocumentReader)this.builder);
        // The chart text is attached to the node currently on top of the stack.
        if (runText != null)
            peekNode().addChild(runText);
    }
    
    @Override
    public final void setParent(ItemCollection4 data) throws Exception {
        while (this.builder.getNodeWriter().isElement("ctrlPr")) {
            // Index 2 ("rPr") is read into the given data, and every other child is passed to
            // handleUnsupportedElement.
            switch (MATH_TAGS.lookup(this.builder.getNodeWriter().getLocalName())) {
                case 2:
                    ChartTextReader.read((DataLabelList)data, (WordmlDocumentReader)this.builder);
                    continue;
            }
            this.builder.getNodeWriter().handleUnsupportedElement();
        }
    }
    
    @Override
    public final DocumentBuilderBase getNodeFactory() {
        return this.builder;
    }
    
    @Override
    public final OoxmlAttributeReader getNodeWriter() {
        return this.builder.getNodeWriter();
    }
    
    private Stack2<MathNode> stack = new Stack2();
    
    private DocumentBuilderBase builder;
    
    private MathNode root;
    
    private MathNode peekNode() {
        // Returns null for an empty stack instead of calling peek, which lets insertChild detect
        // the first node.
        return (this.stack.size() == 0) ? null : this.stack.peek();
    }
    
    private static final KeywordTable MATH_TAGS = new KeywordTable("oMath",
        "oMathPara", "rPr");
}
