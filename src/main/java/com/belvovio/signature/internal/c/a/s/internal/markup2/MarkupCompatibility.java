/*
 * Models a markup-compatibility wrapper: three mc attributes kept as raw strings, plus an ordered
 * mix of shape children. Each child is stored as a NamedValue pairing its element name with the
 * parsed object. Parsing and addChild both map a local name through NAMES to build the matching
 * shape type. writeElement switches on the stored name to cast each value back and write it under
 * the "p" prefix, so the name and the object type must stay in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public final class MarkupCompatibility extends ElementBase
{
	private String ignorable;
	private String mustUnderstand;
	private String processContent;
	/**
	 * Initialized at declaration, so both constructors start with an empty list; entry order is
	 * the order children are written.
	 */
	private List<NamedValue> children = new List<NamedValue>();

	public MarkupCompatibility(XmlReader reader)
	{
		this();

		parseAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// NAMES mixes attribute names (indices 0-2) and child names (3-6). This switch
				// accepts only the first three, and a repeated attribute keeps the last value.
				switch (NAMES.indexOf(name))
				{
					case 0: /* Ignorable */
						ignorable = value;
						break;
					case 1: /* MustUnderstand */
						mustUnderstand = value;
						break;
					case 2: /* ProcessContent */
						processContent = value;
						break;
					default:
						return false;
				}
				return true;
			}
		});
		parseChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader)
			{
				String nodeName = null;
				switch (NAMES.indexOf(reader.getLocalName()))
				{
					case 3: /* sp */
						nodeName = "sp";
						SlideShape sp = new SlideShape(reader);
						children.addItem(new NamedValue(nodeName, sp));
						break;
					case 4: /* graphicFrame */
						nodeName = "graphicFrame";
						GraphicFrame gf = new GraphicFrame(reader);
						children.addItem(new NamedValue(nodeName, gf));
						break;
					case 5: /* pic */
						nodeName = "pic";
						PictureShape3 p = new PictureShape3(reader);
						children.addItem(new NamedValue(nodeName, p));
						break;
					case 6: /* grpSp */
						nodeName = "grpSp";
						GroupShape5 gr = new GroupShape5(reader);
						children.addItem(new NamedValue(nodeName, gr));
						break;
					// Indices 0-2 also land here, so an attribute name appearing as a child
					// element is not consumed.
					default:
						return false;
				}

				return true;
			}
		});
	}

	public MarkupCompatibility()
	{
	}

	public final NamedValue addChild(String localName)
	{
		NamedValue result;
		switch (NAMES.indexOf(localName))
		{
			case 3: /* sp */
				result = new NamedValue("sp", new SlideShape());
				break;
			case 4: /* graphicFrame */
				result = new NamedValue("graphicFrame", new GraphicFrame());
				break;
			case 5: /* pic */
				result = new NamedValue("pic", new PictureShape3());
				break;
			case 6: /* grpSp */
				result = new NamedValue("grpSp", new GroupShape5());
				break;
			default:
				// Attribute names and any unlisted name throw; for example, addChild("Ignorable")
				// raises "Wrong element: Ignorable".
				throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", localName }));
		}
		children.addItem(result);
		return result;
	}

	public final NamedValue[] getChildren()
	{
		return children.toArray(new NamedValue[] { });
	}

	@Override
	public void writeElement(String ns, XmlWriter w, String name)
	{
		// Attributes are written with a literal mc: prefix, only when non-null, and before any
		// child element.
		w.writeStartElement(ns, name, null);
		// <Ignorable> attribute:
		if (ignorable != null)
			w.writeAttributeString("mc:Ignorable", ignorable);
		// <MustUnderstand> attribute:
		if (mustUnderstand != null)
			w.writeAttributeString("mc:MustUnderstand", mustUnderstand);
		// <ProcessContent> attribute:
		if (processContent != null)
			w.writeAttributeString("mc:ProcessContent", processContent);
		Iterator<NamedValue> iterator = children.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue child = iterator.next();
				// Dispatch uses the stored name, not the value's runtime type; a name outside
				// indices 3-6 matches no case and is skipped.
				switch (NAMES.indexOf(child.getName()))
				{
					case 3: /* sp */
						((SlideShape) child.getValue()).writeElement("p", w, child.getName());
						break;
					case 4: /* graphicFrame */
						((GraphicFrame) child.getValue()).writeElement("p", w, child.getName());
						break;
					case 5: /* pic */
						((PictureShape3) child.getValue()).writeElement("p", w, child.getName());
						break;
					case 6: /* grpSp */
						((GroupShape5) child.getValue()).writeElement("p", w, child.getName());
						break;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		w.writeEndElement();
	}

	private static final KeywordTable NAMES = new KeywordTable("Ignorable", "MustUnderstand", "ProcessContent", "sp", "graphicFrame", "pic", "grpSp");
}
