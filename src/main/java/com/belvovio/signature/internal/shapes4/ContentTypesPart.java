/*
 * Writes the package's [Content_Types].xml part unless the owner's settings suppress it. writeTo
 * opens an XML writer on the stream and passes the package's content-type list to writeTypes.
 * writeTypes emits a Types root in the OPC content-types namespace, then walks the list in order,
 * writing a Default element for each extension mapping and an Override element for each part-name
 * entry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ProductInfo;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import java.util.ArrayList;

class ContentTypesPart extends Color3 {
	private OpcPackage context;

	ContentTypesPart(OpcPackage context) {
		this.context = context;
	}

	@Override
	int getSortOrder() {
		return 99;
	}

	@Override
	void writeTo(BinaryWriter stream) throws Exception {
		if (!this.context.owner.settings.isContentTypesSuppressed()) {
			XmlWriter xw = XmlWriterFactory.create("[Content_Types].xml",
					stream, true, ProductInfo.getDisplayName());

			ContentTypesPart.writeTypes(xw, this.context.contentTypes);

			xw.flush();
		}
	}

	static void writeTypes(XmlWriter xw,
						   ArrayList settings) throws Exception {
		xw.writeStartDocument(true);
		xw.writeStartElement("Types");
		xw.writeAttributeString("xmlns", (String) null,
				"http://schemas.openxmlformats.org/package/2006/content-types");
		// Every list item must be a ContentTypeEntry, or the cast throws; isDefault chooses
		// between an extension mapping and a part-name override.
		for (int i = 0; i < settings.size(); ++i) {
			ContentTypeEntry conType = (ContentTypeEntry) settings.get(i);
			if (conType.isDefault) {
				ContentTypesPart.writeDefault(xw, conType.extension, conType.contentType);
			} else {
				ContentTypesPart.writeOverride(xw, conType.partName, conType.contentType);
			}
		}

		xw.writeEndElement();
		xw.writeEndDocument();
		xw.flush();
	}

	static void writeDefault(XmlWriter xw, String extension,
							 String contentType) throws Exception {
		xw.writeStartElement("Default");
		xw.writeAttributeString("Extension", (String) null, extension);
		xw.writeAttributeString("ContentType", (String) null, contentType);
		xw.writeEndElement();
	}

	static void writeOverride(XmlWriter xw, String partName,
							  String contentType) throws Exception {
		xw.writeStartElement("Override");
		xw.writeAttribute("PartName", partName);
		xw.writeAttribute("ContentType", contentType);
		xw.writeEndElement();
	}
}
