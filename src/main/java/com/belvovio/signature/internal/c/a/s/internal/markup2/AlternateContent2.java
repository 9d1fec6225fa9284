/*
 * Holds one drawing element read from markup and writes it back, wrapped in an mc:AlternateContent
 * block when it is one of the chart-extension or p14 forms. The reading constructor checks the
 * shared XmlNamespaces.namespaces set and the reader's local name to decide which single field to
 * fill, and anything unmatched becomes a picture. writeTo then emits one mc:Choice per filled
 * alternative, each declaring its prefix and Requires value, followed by the picture as
 * mc:Fallback.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlNamespaces;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

public final class AlternateContent2 extends ElementBase
	{
		private PictureShape3 pic;
		private GraphicFrame chartEx1;
		private GraphicFrame chartEx2;
		private GraphicFrame chartEx4;
		private ContentPartElement p14;
		/**
		 * Checks run in order and the first match wins, so each instance read here fills exactly
		 * one field; for example, local name cx2 with its namespace registered sets only chartEx2.
		 */
		AlternateContent2(XmlReader reader)
		{
			if (XmlNamespaces.namespaces.contains("http://schemas.microsoft.com/office/drawing/2015/9/8/chartex") && "cx1".equals(reader.getLocalName()))
			{
				chartEx1 = new GraphicFrame(reader);
			}
			else if (XmlNamespaces.namespaces.contains("http://schemas.microsoft.com/office/drawing/2015/10/21/chartex") && "cx2".equals(reader.getLocalName()))
			{
				chartEx2 = new GraphicFrame(reader);
			}
			else if (XmlNamespaces.namespaces.contains("http://schemas.microsoft.com/office/drawing/2016/5/10/chartex") && "cx4".equals(reader.getLocalName()))
			{
				chartEx4 = new GraphicFrame(reader);
			}
			else if (XmlNamespaces.namespaces.contains("http://schemas.microsoft.com/office/powerpoint/2010/main") && "p14".equals(reader.getLocalName()))
			{
				p14 = new ContentPartElement(reader);
			}
			else
			{
				pic = new PictureShape3(reader);
			}
		}
		AlternateContent2()
		{
		}
		@Override
		public void writeTo(String prefix, XmlWriter writer, String localName)
		{
			// With no alternative set, the picture is written bare with the caller's prefix and no
			// compatibility wrapper; if pic is also null, nothing is written at all.
			if (chartEx1 == null && chartEx2 == null && chartEx4 == null && p14 == null)
			{
				if (pic != null)
				{
					pic.writeTo(prefix, writer, "pic");
				}
			}
			else
			{
				writer.writeStartElement("mc", "AlternateContent", "http://schemas.openxmlformats.org/markup-compatibility/2006");
				if (chartEx1 != null)
				{
					writer.writeStartElement("mc", "Choice", null);
					writer.writeAttributeString("xmlns", "cx1", null, "http://schemas.microsoft.com/office/drawing/2015/9/8/chartex");
					writer.writeAttributeString("Requires", "cx1");
					// Alternatives are written with the p prefix, unlike the fallback picture,
					// which keeps the caller's prefix.
					chartEx1.writeTo("p", writer, "graphicFrame");
					writer.writeEndElement();
				}
				if (chartEx2 != null)
				{
					writer.writeStartElement("mc", "Choice", null);
					writer.writeAttributeString("xmlns", "cx2", null, "http://schemas.microsoft.com/office/drawing/2015/10/21/chartex");
					writer.writeAttributeString("Requires", "cx2");
					chartEx2.writeTo("p", writer, "graphicFrame");
					writer.writeEndElement();
				}
				if (chartEx4 != null)
				{
					writer.writeStartElement("mc", "Choice", null);
					writer.writeAttributeString("xmlns", "cx4", null, "http://schemas.microsoft.com/office/drawing/2016/5/10/chartex");
					writer.writeAttributeString("Requires", "cx4");
					chartEx4.writeTo("p", writer, "graphicFrame");
					writer.writeEndElement();
				}
				if (p14 != null)
				{
					writer.writeStartElement("mc", "Choice", null);
					writer.writeAttributeString("xmlns", "p14", null, "http://schemas.microsoft.com/office/powerpoint/2010/main");
					writer.writeAttributeString("Requires", "p14");
					p14.writeTo("p", writer, "contentPart");
					writer.writeEndElement();
				}
				if (pic != null)
				{
					writer.writeStartElement("mc", "Fallback", null);
					pic.writeTo(prefix, writer, "pic");
					writer.writeEndElement();
				}
				writer.writeEndElement();
			}
		}
		/**
		 * Throws when pic is already set, whether by an earlier call or by the reading
		 * constructor.
		 */
		public final PictureShape3 addPic()
		{
			if (this.pic != null)
			{
				throw new Exception("Only one <pic> element can be added.");
			}
			pic = new PictureShape3();
			return pic;
		}
		public final PictureShape3 getPic()
		{
			return pic;
		}
	}
