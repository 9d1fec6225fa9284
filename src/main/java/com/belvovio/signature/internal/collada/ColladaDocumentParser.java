/*
 * Parses a COLLADA XML stream into a ColladaLibraries object through a generic XML deserializer.
 * Before reading, it hooks two callbacks on the deserializer that turn each unknown node or
 * attribute into a text line in its own list. The parsed object is kept in a field, and
 * deserialize reports success as a boolean rather than throwing.
 */
package com.belvovio.signature.internal.collada;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.xml.dom.AttributeChangeEvent;
import com.belvovio.signature.internal.xml.dom.AttributeChangeListener;
import com.belvovio.signature.internal.cad.lib.core.common.xml.DocumentSerializer;
import com.belvovio.signature.internal.xml.dom.XmlAttribute2;
import com.belvovio.signature.internal.cad.lib.core.common.xml.XmlDocumentReader;
import com.belvovio.signature.internal.cad.lib.core.common.xml.XmlNodeEventArgs;
import com.belvovio.signature.internal.cad.lib.core.common.xml.XmlNodeListener;
import com.belvovio.signature.internal.collada.library.ColladaLibraries;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ColladaDocumentParser
{
	/**
	 * One text line per unknown element met during deserialize, filled by onUnknownNode.
	 */
	private ItemList2<String> nodeLog;
	/**
	 * One text line per unknown attribute met during deserialize, filled by onUnknownAttribute.
	 */
	private ItemList2<String> attributeLog = new ItemList2<String>();

	public ColladaDocumentParser()
	{
		nodeLog = new ItemList2<String>();
	}

	/**
	 * Set only when the deserializer accepts the reader; otherwise it keeps whatever value it had
	 * before.
	 */
	private ColladaLibraries result;

	/**
	 * Returns true only when the reader is accepted and the read and cast give a non-null object;
	 * a rejected stream or any RuntimeException gives false.
	 */
	public final boolean deserialize(ColorSpace2 stream)
	{
		try
		{
			XmlDocumentReader reader = new XmlDocumentReader(stream);
			reader.setNormalization(false);
			DocumentSerializer serializer = new DocumentSerializer(TypeUtils.typeOf(ColladaLibraries.class));

			serializer.unknownNode.add(new XmlNodeListener() {
                @Override
                public String getDelegateId() {
                    // The identity hash of this listener instance is prefixed to a fixed text, so
                    // the id differs for each registered listener object.
                    return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Collada.FileParser.ColladaFileParser.SerializerUnknownNode(System.Object,System.Xml.Serialization.XmlNodeEventArgs)";
                }

                @Override
                public void onUnknownNode(Object sender, XmlNodeEventArgs e) {
					ColladaDocumentParser.this.onUnknownNode(sender, e);
				}
			}
			);

			serializer.unknownAttribute.add(new AttributeChangeListener() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(this) + "Aspose.CAD.FileFormats.Collada.FileParser.ColladaFileParser.SerializerUnknownAttribute(System.Object,System.Xml.Serialization.XmlAttributeEventArgs)";
                }

                @Override
                public void onAttributeChanged(Object sender, AttributeChangeEvent e) {
					ColladaDocumentParser.this.onUnknownAttribute(sender, e);
				}
			}
			);

			if (serializer.canRead(reader))
			{
				result = TypeUtils.cast(serializer.read(reader), ColladaLibraries.class);
				return (result != null);
			}
		}
		catch (RuntimeException ex)
		{
			return false;
		}

		return false;
	}

	private void onUnknownNode(Object sender, XmlNodeEventArgs e)
	{
		// Produces lines like "Node:name<TAB>value", with a tab between the node name and its
		// value.
		nodeLog.addItem(StringUtils.concat(new String[]{"Node:", e.getName(), "\t", e.getValue()}));
	}

	private void onUnknownAttribute(Object sender, AttributeChangeEvent e)
	{
		XmlAttribute2 attr = e.getAttribute();
		// Produces lines like "Attribute name='nodeName'" from the attribute's name and node name.
		attributeLog.addItem(StringUtils.concat(new String[]{"Attribute ", attr.getName(), "='", attr.getNodeName(), "'"}));
	}
}
