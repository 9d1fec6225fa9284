/*
 * Holds one source position for DOM reporting: a line, a column, a byte offset, a UTF-16 offset, a
 * related node and a URI. All six values are set in the constructor and nothing shown changes them
 * afterwards. Each getter carries a DOMNameAttribute whose name equals its field name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "DOMLocator")
public class DOMLocator {

	/**
	 * The associated line number.
	 */
	private long lineNumber;

	/**
	 * The associated column number.
	 */
	private long columnNumber;

	/**
	 * The associated byte offset.
	 */
	private long byteOffset;

	/**
	 * The associated UTF-16 offset.
	 */
	private long utf16Offset;

	/**
	 * The associated related node.
	 */
	private Node relatedNode;

	/**
	 * The associated uri.
	 */
	private String uri;

	/**
	 * The byte offset and the UTF-16 offset are stored as separate values, so each one has to be
	 * supplied by the caller.
	 */
	public DOMLocator(long line, long column, long offset, long utf16Offset, Node node, String uri) {
		lineNumber = line;
		columnNumber = column;
		byteOffset = offset;
		this.utf16Offset = utf16Offset;
		relatedNode = node;
		this.uri = uri;
	}

	@DOMNameAttribute(name = "lineNumber")	
	public long getLineNumber() {
		return lineNumber;
	}

	@DOMNameAttribute(name = "columnNumber")
	public long getColumnNumber() {
		return columnNumber;
	}

	@DOMNameAttribute(name = "byteOffset")
	public long getByteOffset() {
		return byteOffset;
	}

	@DOMNameAttribute(name = "utf16Offset")
	public long getUtf16Offset() {
		return utf16Offset;
	}

	@DOMNameAttribute(name = "relatedNode")
	public Node getRelatedNode() {
		return relatedNode;
	}

	@DOMNameAttribute(name = "uri")
	public String getUri() {
		return uri;
	}
}
