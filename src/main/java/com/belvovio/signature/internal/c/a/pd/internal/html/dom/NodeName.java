package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.uri.UriValidator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Holds the prefix, local name, namespace and owner document of a node. The qualified and HTML
 * names are computed on first use and then cached.
 */
public class NodeName {

	private String qualifiedName;

	private String htmlName;

	private String localName;

	private String namespaceUri;

	private Document2 ownerDocument;

	private String prefix;

	/**
	 * Each non-null part is interned through the shared name table, so equal strings can share one
	 * instance. Null parts stay null.
	 */
	protected NodeName(String prefix, String localName, String namespace, Document2 document) {
		if (prefix != null) {
			setPrefix(DomConstants.nameTable.add(prefix));
		}
		if (localName != null) {
			setLocalName(DomConstants.nameTable.add(localName));
		}
		if (namespace != null) {
			setNamespaceUri(DomConstants.nameTable.add(namespace));
		}
		setOwnerDocument(document);
	}

	public static NodeName create(String localName, String prefix, String namespaceUri, Document2 document) {
		return new NodeName(prefix, localName, namespaceUri, document);
	}

	public static NodeName createFromName(String namespaceUri, String qualifiedName, Document2 document) {
		String localName = null;
		String prefix = null;

		// These single-element arrays act as out parameters for validateAndSplit.
		String[] namespaceUriArray = new String[] { namespaceUri };
		String[] prefixArray = new String[] { prefix };
		String[] localNameArray = new String[] { localName };

		validateAndSplit(qualifiedName, namespaceUriArray, prefixArray, localNameArray, document);

		namespaceUri = namespaceUriArray[0];
		prefix = prefixArray[0];
		localName = localNameArray[0];

		return NodeName.create(localName, prefix, namespaceUri, document);

	}

	/**
	 * Validates the qualified name against the namespace and splits it into
	 * prefix and local name. Results are returned through the array arguments.
	 */
	public static void validateAndSplit(String qualifiedName, String[] namespaceUri,
				String[] prefix, String[] localName, Document2 document) {

		// An empty namespace is treated as null, so "" and null pass or fail the checks below
		// alike.
		if (StringHelper.isNullOrEmpty(namespaceUri[0])) {
			namespaceUri[0] = null;
		}

		// Character validity is checked before the qualified-name form, so a bad character raises
		// InvalidCharacterError rather than NamespaceError.
		if (!UriValidator.isName(qualifiedName)) {
			throw DomExceptions.createInvalidCharacterError();
		}

		if (!UriValidator.isQualifiedName(qualifiedName)) {
			throw DomExceptions.createNamespaceError();
		}

		int index = StringHelper.indexOf(qualifiedName, ':');

		// The name splits only at a colon after the first character. For example "svg:rect" gives
		// prefix "svg" and local name "rect". Otherwise the whole name is the local name.
		if (index > 0) {
			prefix[0] = StringHelper.substring(qualifiedName, 0, index);
			localName[0] = StringHelper.substringFrom(qualifiedName, (index + 1));
		} else {
			prefix[0] = null;
			localName[0] = qualifiedName;
		}

		// A prefix requires a namespace.
		if (prefix[0] != null && namespaceUri[0] == null) {
			throw DomExceptions.createNamespaceError();
		}

		// The xml prefix is allowed only with the XML namespace.
		if (StringHelper.areEqual(DomConstants.Namespaces.XML_PREFIX, prefix[0]) &&
			!StringHelper.areEqual(DomConstants.Namespaces.XML_NAMESPACE, namespaceUri[0])) {
			throw DomExceptions.createNamespaceError();
		}

		// "xmlns", as prefix or as the whole name, requires the XMLNS namespace.
		if ((StringHelper.areEqual(DomConstants.Namespaces.XMLNS_PREFIX, prefix[0]) ||
			 StringHelper.areEqual(DomConstants.Namespaces.XMLNS_PREFIX, qualifiedName)) &&
			!StringHelper.areEqual(DomConstants.Namespaces.XMLNS_NAMESPACE, namespaceUri[0])) {
			throw DomExceptions.createNamespaceError();
		}

		// The reverse also holds: the XMLNS namespace is allowed only with "xmlns" as prefix or as
		// the whole name.
		if (StringHelper.areEqual(DomConstants.Namespaces.XMLNS_NAMESPACE, namespaceUri[0]) &&
			!StringHelper.areEqual(DomConstants.Namespaces.XMLNS_PREFIX, prefix[0]) &&
			!StringHelper.areEqual(DomConstants.Namespaces.XMLNS_PREFIX, qualifiedName)) {
			throw DomExceptions.createNamespaceError();
		}
	}

	/**
	 * Gets the local name of this node.
	 *
	 * @return The local name of this node.
	 */
	public String getLocalName() {
		return localName;
	}

	private void setLocalName(String value) {
		localName = value;
	}

	/**
	 * Gets the qualified name of this node. This is constructed from the
	 * prefix and localName of the node.
	 *
	 * @return The qualified name of this node.
	 */
	public String getQualifiedName() {
		String name;
		// Computed once and cached. A prefix without a local name yields the prefix alone.
		if (qualifiedName == null) {
			if (!StringHelper.isNullOrEmpty(getPrefix())) {
				if (!StringHelper.isNullOrEmpty(getLocalName())) {
					name = StringHelper.concat(new String[] { getPrefix(), ":", getLocalName() });
				} else {
					name = getPrefix();
				}
			} else {
				name = getLocalName();
			}
			if (name == null)
				name = getOwnerDocument().getNameTable().add(name);
			qualifiedName = name;
		}
		return qualifiedName;
	}

	/**
	 * Gets the html specific qualified name of this node. This is constructed
	 * from the prefix and localName of the node.
	 *
	 * @return The html specific qualified name of this node.
	 */
	public String getHtmlName() {
		// Upper-cased only for the two HTML MIME types, so "div" becomes "DIV"; other documents
		// keep the case. The value is cached, so a later change of the document's MIME type does
		// not affect it.
		if (htmlName == null) {
			String name = getQualifiedName();
			MimeType mimeType = getOwnerDocument().getMimeType();
			if (MimeType.op_Equality(DomConstants.MimeTypes.HTML, mimeType) || MimeType.op_Equality(DomConstants.MimeTypes.HTML_ALTERNATIVE, mimeType))
				name = StringHelper.toUpper(name);
			htmlName = name;
		}
		return htmlName;
	}

	/**
	 * Gets the namespace URI of this node, or null if it is unspecified. This
	 * is not a computed value that is the result of a namespace lookup based on
	 * an examination of the namespace declarations in scope. It is merely the
	 * namespace URI given at creation time.
	 *
	 * @return The namespace URI of this node, or null if it is unspecified.
	 */
	public String getNamespaceUri() {
		return namespaceUri;
	}

	private void setNamespaceUri(String value) {
		namespaceUri = value;
	}

	/**
	 * Gets the document associated with this node.
	 *
	 * @return The owner document.
	 */
	public Document2 getOwnerDocument() {
		return ownerDocument;
	}

	private void setOwnerDocument(Document2 value) {
		ownerDocument = value;
	}

	/**
	 * Gets the prefix of the namespace associated with this node, or null if
	 * unspecified.
	 *
	 * @return The namespace prefix or null.
	 */
	public String getPrefix() {
		return prefix;
	}

	private void setPrefix(String value) {
		prefix = value;
	}
}
