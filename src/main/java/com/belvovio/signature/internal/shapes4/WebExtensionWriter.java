/*
 * Renders one web extension as an XML document. The root element carries the namespaces and the
 * braced extension id, followed by the main reference, alternate references, properties, bindings
 * and snapshot in that order. Each container element is written even when its collection is null,
 * so it comes out empty. The snapshot gets an r:id attribute only when snapshotId is non-null, and
 * the relationships namespace comes from the package's namespaces.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Iterator;

class WebExtensionWriter extends AbstractPathRenderer {
	private OpcPackage part;
	private WebExtension webExtension;
	private String snapshotId;

	WebExtensionWriter(OpcPackage part, WebExtension webExtension, String snapshotId) {
		this.part = part;
		this.webExtension = webExtension;
		this.snapshotId = snapshotId;
	}

	@Override
	void renderPath(XmlWriter writer) throws Exception {
		writer.writeStartDocument();

		writer.writeStartElement("we:webextension");

		writer.writeAttributeString("xmlns:we", "http://schemas.microsoft.com/office/webextensions/webextension/2010/11");
		// The id is wrapped in braces, so "abc" becomes "{abc}".
		writer.writeAttributeString("id", "{" + webExtension.getId() + "}");
		writer.writeAttributeString("xmlns:r", part.namespaces.getRelationshipsNamespace());

		writeReference(writer, webExtension.getReference());

		writeAlternateReferences(writer);

		writeProperties(writer);

		writeBindings(writer);

		writeSnapshot(writer);

		writer.writeEndElement();

		writer.writeEndDocument();
	}

	/**
	 * Used for both the main reference and each alternate one, so all of them carry the same four
	 * attributes.
	 */
	private void writeReference(XmlWriter writer, WebExtensionReference reference) throws Exception {
		writer.writeStartElement("we:reference");

		writer.writeAttributeString("id", reference.getId());
		writer.writeAttributeString("version", reference.getVersion());
		writer.writeAttributeString("store", reference.getStoreName());
		writer.writeAttributeString("storeType", storeTypeName(reference.getStoreType()));

		writer.writeEndElement();
	}

	/**
	 * Maps codes 0 to 6 to store type names; any other code gets the same name as code 1.
	 */
	private static String storeTypeName(int storeType) {
		switch (storeType) {
		case 0:
			return "OMEX";
		case 1:
			return "SPCatalog";
		case 2:
			return "SPApp";
		case 3:
			return "Exchange";
		case 4:
			return "Filesystem";
		case 5:
			return "Registry";
		case 6:
			return "ExCatalog";
		default:
			return "SPCatalog";
		}
	}

	private void writeAlternateReferences(XmlWriter writer) throws Exception {
		writer.writeStartElement("we:alternateReferences");

		if (webExtension.alternateReferences != null) {
			// A raw iterator, so each element is cast, and an element that is not a
			// WebExtensionReference throws ClassCastException.
			Iterator iterator = webExtension.alternateReferences.iterator();
			while (iterator.hasNext()) {
				writeReference(writer, (WebExtensionReference) iterator.next());
			}
		}

		writer.writeEndElement();
	}

	private void writeProperties(XmlWriter writer) throws Exception {
		writer.writeStartElement("we:properties");

		if (webExtension.properties != null) {
			// An unchecked cast to Iterable, so each element must be a WebExtensionProperty.
			for (WebExtensionProperty prop : (Iterable<WebExtensionProperty>) webExtension.properties) {
				writer.writeStartElement("we:property");

				writer.writeAttributeString("name", prop.getName());
				writer.writeAttributeString("value", prop.getValue());

				writer.writeEndElement();
			}
		}

		writer.writeEndElement();
	}

	private void writeBindings(XmlWriter writer) throws Exception {
		writer.writeStartElement("we:bindings");

		if (webExtension.bindings != null) {
			for (WebExtensionBinding binding : (Iterable<WebExtensionBinding>) webExtension.bindings) {
				writer.writeStartElement("we:binding");

				writer.writeAttributeString("id", binding.getId());
				writer.writeAttributeString("type", binding.getType());
				writer.writeAttributeString("appref", binding.appRef);

				writer.writeEndElement();
			}
		}

		writer.writeEndElement();
	}

	private void writeSnapshot(XmlWriter writer) throws Exception {
		writer.writeStartElement("we:snapshot");
		if (snapshotId != null) {
			writer.writeAttributeString("r:id", snapshotId);
		}
		writer.writeEndElement();
	}
}
