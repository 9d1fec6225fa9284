/*
 * Walks a render tree as a visitor and rebuilds it as a new tree of EmptyRenderResult groups, with
 * enter and leave moving a currentNode cursor so the nesting is mirrored. Shapes are recreated
 * through ShapeItemFactory with the inline flag, gradient segments are attached as they are, and
 * each visible leaf is laid out as text into shape items carrying the leaf's fill, border and
 * style. buildGroup makes a fresh builder per call, so the cursor and root never carry over
 * between calls.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FillStyle2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.LeafNode;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.core.internal.ShapeItemFactory;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class ParagraphTreeBuilder extends DocumentVisitorBase {
	
	private EmptyRenderResult rootNode;
	private EmptyRenderResult currentNode;
	private FontManager settings;
	private FillStyle2 options;
	private boolean inline;

	/**
	 * Returns currentNode rather than rootNode; after paired enter and leave calls, leave has
	 * moved it back up until it reaches a node with no parent.
	 */
	static EmptyRenderResult buildGroup(EmptyRenderResult root, boolean wrapped, FontManager settings, FillStyle2 options) throws Exception {
		ParagraphTreeBuilder builder = new ParagraphTreeBuilder();
        builder.settings = settings;
        builder.options = options;
        // inline is always true for builders made here and is passed to ShapeItemFactory for every
        // shape.
        builder.inline = true;
        root.accept(builder);
        return builder.currentNode;
	}
	
	@Override
	public final void enter(EmptyRenderResult group) {
        // The first group entered becomes a fresh root without its attributes; every later group
        // becomes a child that copies the visited group's attributes.
        if( this.currentNode == null) {
            this.rootNode = new EmptyRenderResult();
            this.currentNode = this.rootNode;
        }
        else {
        	EmptyRenderResult child;
            (child = new EmptyRenderResult()).setAttributes(group.getAttributes());
            this.currentNode.addChild(child);
            this.currentNode = child;
        }
        // The group's own content is added before anything visited inside it, so it comes first
        // among the new node's children.
        this.currentNode.addChild(group.getContent());
    }
    
    @Override
    public final void leave(EmptyRenderResult group) {
        // Stops at a node with no parent, so an unmatched leave leaves the cursor where it is
        // instead of setting it to null.
        if( this.currentNode.getParent() != null) {
            this.currentNode = (EmptyRenderResult) this.currentNode.getParent();
        }
    }
    
    @Override
    public final void visit(ShapeItem2 item) throws Exception {
        this.currentNode.addChild(ShapeItemFactory.create(item, this.inline));
    }
    
    @Override
    public final void visit(GradientSegment segment) throws Exception {
        this.currentNode.addChild(segment);
        super.visit(segment);
    }
    
    @Override
    public final void visit(LeafNode leaf) throws Exception {
        // Hidden leaves contribute no shapes to the tree.
        if (leaf.isHidden()) {
            return;
        }
        TextLayout2 textLayout = new TextLayout2(leaf.getFont(), new StrokeStyle(leaf.getBorder()), new ArrowHead(leaf.getBorder()), this.settings);
        // The layout position comes from the leaf's layout flags: their low 32 bits read as a
        // float, and FloatBits.ascentOf of the flags plus the font's descent in points.
        ShapeItem2[] shapeItems = textLayout.layout(leaf.getText(), FloatBits.fromBits(Float.intBitsToFloat((int) leaf.getLayoutFlags()), FloatBits.ascentOf(leaf.getLayoutFlags()) + leaf.getFont().getDescentPoints()), false);
        for (int index = 0; index < shapeItems.length; ++index ) {
            ShapeItem2 item;
            (item = shapeItems[index].copy()).setFill(leaf.getFill().isEmpty() ? null : new StrokeStyle(leaf.getFill()));
            item.setLine(leaf.getBorder().isEmpty() ? null : new ArrowHead(leaf.getBorder()));
            // A null content keeps whatever style the copied shape already has.
            if (leaf.getContent() != null) {
                item.setStyle(leaf.getContent());
            }
            this.currentNode.addChild(item);
        }
    }

}
