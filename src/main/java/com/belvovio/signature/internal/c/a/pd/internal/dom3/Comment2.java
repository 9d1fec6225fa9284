package com.belvovio.signature.internal.c.a.pd.internal.dom3;

/**
 * This type represents the content of a comment, i.e., all the characters between the starting '&lt;!--' and ending '-->'.
 */
public class Comment2 extends CharacterData {
	/**
	 * Protected constructor works as the constructor for DOM Comment node.
	 *
	 * @param data the text of the comment
	 * @param ownerDoc the document XmlReader instance
	 */
	protected Comment2(String data, XmlReader ownerDoc) {
		super(data, ownerDoc);
	}

	/**
	 * Returns the name of a specific Comment node.
	 */
	@Override
	public String getNodeName() {
		return "#comment";
	}

	/**
	 * Returns the name of a specific Comment node.
	 */
	@Override
	public String getLocalName() {
		return "#comment";
	}

	/**
	 * Returns the type of comment node.
	 */
	@Override
	public int getNodeType() {
		// 8 is the DOM node type code for comment nodes.
		return 8;
	}

	@Override
	int getNodeFlags() {
		return 8;
	}

	/**
	 * Returns a copy of this comment node with the same text and owner document.
	 *
	 * @param deep ignored; a comment has no subtree.
	 * @return the copy of this node
	 */
	@Override
	public XmlNode cloneNode(boolean deep) {
		// The copy gets the same text and owner document. deep changes nothing because the copy is
		// built only from the text.
		return new Comment2(getTextContent(), getOwnerDocument());
	}

	/**
	 * Visits the specified dictionary writer.
	 *
	 * @param lowVisit The low visit.
	 */
	@Override
	public void visitStart(DictWriter lowVisit) {
		// do nothing.
	}

	/**
	 * Visits the specified dictionary writer.
	 *
	 * @param lowVisit The low visit.
	 */
	@Override
	public void visit(DictWriter lowVisit) {
		// Output is written only here. visitStart writes nothing for a comment.
		lowVisit.writeComment(this.getData());
	}
}
