/*
 * Finds an extension child of a CopyableElement by its uri attribute. If there is none, it builds
 * a new one from a p:ext template that declares the p and p15 namespaces.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.WeakReferenceHolder;

import java.util.Arrays;
import java.util.Iterator;

public class ExtensionHelper {
	// Returns the extension with the given uri, creating an empty one when it is missing
	public static ExtendedElement getOrCreateExtension(CopyableElement root, String uri) {
		ExtendedElement result = findExtension(root, uri);
		if (result == null) {
			// The new element comes from root.getCopyTarget() and gets the template, with uri
			// filled in, as its content.
			result = (ExtendedElement)root.getCopyTarget();
			result.setContent(StringHelper.format("<p:ext uri=\"{0}\" xmlns:p=\"{1}\" xmlns:p15=\"{2}\"></p:ext>", new Object[]{uri, "http://schemas.openxmlformats.org/presentationml/2006/main", "http://schemas.microsoft.com/office/powerpoint/2012/main"}));
		}

		return result;
	}

	private static ExtendedElement findExtension(CopyableElement root, String uri) {
		if (root == null) {
			return null;
		} else {
			// Each child's document element is checked for a uri attribute equal to the requested
			// one. The first match wins, and children without a uri are skipped.
			Iterator iterator = Arrays.asList(root.getChildren()).iterator();

			while(iterator.hasNext()) {
				XmlContentWrapper ch = (XmlContentWrapper)iterator.next();
				WeakReferenceHolder uriAttribute = ch.getDocument().getDocumentElement().getAttributes().getItem("uri");
				if (uriAttribute != null && StringHelper.areEqual(uriAttribute.getValue(), uri)) {
					return (ExtendedElement)ch;
				}
			}

			return null;
		}
	}
}
