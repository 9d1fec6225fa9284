/*
 * Base for XML transforms chosen by algorithm identifier: the first identifier in the table maps
 * to ReferenceDigester and the second to RelationshipsTransform. fromElement reads the Algorithm
 * attribute of the current element, builds the matching transform, then lets it configure itself
 * from the same reader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

abstract class Transform
{
	private static final KeywordTable ALGORITHM_IDS = new KeywordTable("http://www.w3.org/TR/2001/REC-xml-c14n-20010315", "http://schemas.openxmlformats.org/package/2006/RelationshipTransform");

	/**
	 * Subclasses return the transformed content as an in-memory stream.
	 */
	abstract MemoryStream2 transform(XmlInput stream) throws Exception;

	abstract void configure(DocEventsWriter context);

	protected abstract void configure(SimpleXmlReader reader);

	static Transform forAlgorithm(String algorithm)
	{
		Transform transform;
		// indexOf gives the identifier's position in ALGORITHM_IDS; any unlisted identifier
		// reaches the default branch and throws with its name.
		switch (ALGORITHM_IDS.indexOf(algorithm))
		{
			case 0:
				transform = new ReferenceDigester();
				break;
			case 1:
				transform = new RelationshipsTransform();
				break;
			default:
				throw new IllegalStateException(StringUtil.format("Unknown transform algorithm '{0}'", algorithm));
		}
		return transform;
	}

	static Transform fromElement(SimpleXmlReader reader)
	{
		Transform instance = forAlgorithm(reader.getAttribute("Algorithm", null));
		// Instances are created without arguments, so configure must run afterwards to read their
		// settings from the element.
		instance.configure(reader);
		return instance;
	}
}
