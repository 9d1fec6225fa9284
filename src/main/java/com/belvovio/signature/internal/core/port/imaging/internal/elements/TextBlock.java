/*
 * Panel of fixed width whose height follows its content, with helpers that append a spaced text
 * panel or an image as a new child. cloneEmpty makes a block with the same width, margin, owner,
 * position and style but with no children.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.i.internal.layout.NodeFactory;
import com.belvovio.signature.internal.c.a.i.internal.layout.Panel;
import com.belvovio.signature.internal.c.a.i.internal.layout.SpacedPanel;
import com.belvovio.signature.internal.c.a.i.internal.layout.TableBuilder;
import com.belvovio.signature.internal.core.port.imaging.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.SizeF2;

public class TextBlock extends Panel {
	public TextBlock(float width, Margin2 margin, TableBuilder owner) {
		super(width, margin, owner);
	}

	@Override
	public SizeF2 getSize() {
		return new SizeF2(width, getContentHeight());
	}

	public SpacedPanel addText(float lineSpacing, Margin2 margin) {
		// The owner's node factory makes the spaced panel with this block as its parent, and it is
		// then added as the last child.
		final SpacedPanel spacedPanel = owner.getNodes().createSpacedPanel(margin, lineSpacing, this);
		addChild(spacedPanel);
		return spacedPanel;
	}

	public ImageElement addImage(RasterImage2 image, Margin2 margin) {
		final ImageElement imageElement = NodeFactory.createImageElement(image, margin);
		addChild(imageElement);
		return imageElement;
	}

	@Override
	public Panel cloneEmpty() {
		TextBlock result = new TextBlock(width, getMargin(), owner);
		result.setPosition(getPosition());
		// The style is copied only when one is set; otherwise the clone keeps its own default.
		if (getStyle() != null) {
			result.setStyle(getStyle());
		}
		return result;
	}
}
