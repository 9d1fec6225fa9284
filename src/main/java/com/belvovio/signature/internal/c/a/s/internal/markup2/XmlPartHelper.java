/*
 * Finds, among a container's child parts, the first one whose root element has a uri attribute
 * equal to the given string, and can blank that part's content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.WeakReferenceHolder;

public abstract class XmlPartHelper
{
	protected static ElementContainer2 findPartByUri(CopyableElement cell, String uri)
	{
		if (cell == null)
			return null;

		for (XmlContentWrapper c : cell.getChildren())
		{
			// Parts without a root element or without a uri attribute are skipped instead of
			// causing an error.
			if (c.getDocument().getDocumentElement() == null)
				continue;
			WeakReferenceHolder urif = c.getDocument().getDocumentElement().getAttributes().getNamedItem("uri");
			if (urif == null)
				continue;
			String myUri = urif.getValue();
			if (StringHelper.areEqual(myUri, uri))
				return (ElementContainer2) c;
		}

		return null;
	}

	protected static void clearPartByUri(CopyableElement cell, String uri)
	{
		ElementContainer2 existing = findPartByUri(cell, uri);
		if (existing != null)
		{
			// Only the first match is cleared; its content becomes an empty string rather than the
			// part being removed.
			existing.setContent("");
		}
	}
}
