/*
 * A form edit-box element built on the inline container. It reads its edit value, a width and
 * height taken from content-model values, and a read-only flag parsed from the text of a property.
 * It registers with the context registry on attach, and on detach unregisters before the base
 * detach runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.font.FontFace;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;

/**
 * The element provides a means for form edit boxes.
 */
public class EditBox extends InlineContainer {
	private FontFace editValue;
	private int width;
	private int height;
	private boolean readOnly;

	/**
	 * Initializes a new instance of the EditBox class.
	 * 
	 * @param parent
	 *            The parent.
	 */
	public EditBox(ContentSource parent) {
		super(parent);
	}

	@Override
	public void applyAttributes(AttributeSet2 attributes) {
		super.applyAttributes(attributes);
		editValue = attributes.getFontFace();
		// Width and height use the integer value inside the content models of properties 311 and
		// 310.
		width = attributes.getProperty(311).asContentModel().getValue();
		height = attributes.getProperty(310).asContentModel().getValue();
		// The read-only flag comes from parsing the string form of property 309, not from a typed
		// accessor.
		readOnly = Boolean.parse(attributes.getProperty(309).toString());
	}

	@Override
	public String getNodeName() {
		return "edit-box";
	}

	public FontFace getEditValue() {
		return editValue;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public int getBoxHeight() {
		return height;
	}

	public int getBoxWidth() {
		return width;
	}

	@Override
	public void attachListener() {
		super.attachListener();
		getContext().getRegistry().register(this);
	}

	@Override
	public void detachListener() {
		// This reverses the attach order: the box leaves the registry first, then the base detach
		// runs.
		getContext().getRegistry().unregister(this);
		super.detachListener();
	}

	@Override
	public int getNodeType() {
		return 84;
	}
}
