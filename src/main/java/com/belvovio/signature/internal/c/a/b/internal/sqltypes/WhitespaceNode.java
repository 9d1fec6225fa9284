/*
 * Whitespace text node, reported as node type 14, whose text must pass isValidName. Its name comes
 * from the owner document's value field, and it is written with XmlWriter.writeWhitespace.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

public class WhitespaceNode extends AbstractTextNode
{
	public WhitespaceNode(String text, OwnerDocument doc) {
		super(text, doc);
		// The constructor skips this check when the document disables validation, but setValue
		// below always checks.
		if (!doc.isValidationDisabled() && !super.isValidName(text)) {
            throw new ArgumentException2(SchemaNode.getString("The string for white space contains an invalid character."));
		}
	}

	@Override
	public String getLocalName() {
		return getOwnerDocument().value;
	}
	
	@Override
	public String getName() {
		return getOwnerDocument().value;
	}
	
	@Override
	public int getNodeType() { return 14; }
	
	@Override
	public ContentNode getParent() {
		// For node types 3, 4, 13 and 14 the parent is found by following applyDimArcSymbol past
		// each node whose isText is true; type 9 defers to the superclass.
		switch (applyDimArcSymbol.getNodeType()) {
			case 3:
			case 4:
			case 13:
			case 14: {
				ContentNode candidate = applyDimArcSymbol.applyDimArcSymbol;
				while (candidate.isText()) {
					candidate = candidate.applyDimArcSymbol;
				}
				return candidate;
			}
			case 9: return super.getParent();
			default: return applyDimArcSymbol;
		}
	}
	
	@Override
	public ContentNode cloneNode(boolean copyChildren) {
		// copyChildren is ignored; the owner document builds a new whitespace node from the same
		// text.
		return getOwnerDocument().createWhitespace(getText());
	}

	@Override
	public String getValue() {
		return getText();
	}

    @Override
	public void setValue(String value) {
		if (isValidName(value))
			setText(value);
		else
            throw new ArgumentException2(SchemaNode.getString("The string for white space contains an invalid character."));
	}

	@Override
	public void writeTo(XmlWriter output) {
		output.writeWhitespace(getText());
	}

	@Override
    public void writeContentTo(XmlWriter output) {
    }

	@Override
	public int computeFlags() {
		// canContain may overwrite the single array slot, so the result is 5 or whatever value it
		// wrote.
		int[] allowed = {5};
		canContain(this, allowed);
		return allowed[0];
	}

	@Override
	public boolean isText() {
		return true;
	}
	
	@Override
	public ContentNode getTextParent() {
		ContentNode next = applyDimArcSymbol;
		if (next.isText()) {
			return next;
		}
		return null;
	}
}
