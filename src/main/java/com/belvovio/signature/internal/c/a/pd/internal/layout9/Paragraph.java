/*
 * A block that collects text blocks and image boxes; it builds them through the root's element
 * factory and adds them to itself. Its size is the stored width and the height from getHeight.
 * copy produces a paragraph with the same width, margin values, root, position and tag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.tables2.AnnotationData;
import com.belvovio.signature.internal.c.a.pd.internal.tables2.TableBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tables2.TextBlock;

public class Paragraph extends AnnotationData {
	@Override
	public SizeF2 getSize() {
		return new SizeF2(this.width, getHeight());
	}

	public Paragraph(float width, Margin2 margin, TableBuilder root) {
		// Copying here keeps the caller's margin object from being shared with this paragraph.
		super(width, margin.copy(), root);
	}

	public TextBlock addText(float width, Margin2 margin) {
        // The margin is copied before it reaches the factory, so a caller can reuse one Margin2
        // across several calls.
        final TextBlock textBlock = root.getElementFactory().createTextBlock(margin.copy(), width, this);
        add(textBlock);
        return textBlock;
	}
	public BoxElement addBox(ImageBase imageBase, Margin2 margin2) {
        final BoxElement boxElement = root.getElementFactory().createBox(imageBase, margin2.copy());
        add(boxElement);
        return boxElement;
	}
    @Override
    public AnnotationData copy() {
        // No child elements are added, so text and boxes are not carried over to the copy.
        final Paragraph p = new Paragraph(width, getMargin().copy(), root);
        p.copyPositionTo(getPosition().copy());
        // A null tag is skipped, leaving the new paragraph's tag as its constructor set it.
        if (getTag() != null) {
            p.setTag(getTag());
        }
        return p;
    }
}
