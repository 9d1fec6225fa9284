package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/// 
/// Form settings with nested <b>form</b> and <b>model</b> elements.
/// 
public class FormProperties extends ElementBase
{
	private boolean automaticFocus;
	private boolean applyDesignMode;
	private List<NamedValue> formChildren;

        /**
         * One table serves both the attributes (indices 0 and 1) and the child elements (2 form, 3
         * model); the read switches and write depend on this order.
         */
        private static final KeywordTable childNames = new KeywordTable(new String[] { "form:automatic-focus", "form:apply-design-mode", "form", "model" });

	/// 
	/// Initializes a new instance of the <see cref="FormProperties"/> class.
	/// 
	/// <param name="xmlReader">The XML reader.</param>
	public FormProperties(XmlReader xmlReader)
	{
		// Defaults are set before reading, so an absent attribute leaves automaticFocus false and
		// applyDesignMode true.
		initFields();
		readAttributes(xmlReader, new AttributeHandler() {
				@Override
				public boolean handle(String attrName, String attrValue)
				{
					switch (FormProperties.childNames.indexOf(attrName))
					{
						case 0:
							{
								automaticFocus = LongFormatter.parseBoolean(attrValue);

								return true;
							}
						
						case 1:
							{
								applyDesignMode = LongFormatter.parseBoolean(attrValue);

								return true;
							}
						
						default:
							return false;
					}

				}
			});

		// An empty element has no content and no end tag; reading on would consume the following
		// siblings.
		if (xmlReader.isEmptyElement())
			return;

		// Read the content of the element (node types: 1 = element, 15 = end element)
		String startName = xmlReader.getName();
		boolean skipRead = false;
		
		// The loop ends at the end element whose name matches the start. When skipRead is set, the
		// reader already sits on the next node, so read() is skipped.
		while ((skipRead || xmlReader.read()) && (xmlReader.getNodeType() != 15 || !StringExtensions.areEqual(xmlReader.getName(), startName)))
		{
			skipRead = false;
			
			// Only element nodes are handled; text and other node types are passed over.
			if (xmlReader.getNodeType() == 1)
			{
				switch (FormProperties.childNames.indexOf(xmlReader.getName()))
				{
					case 2:
						{
							// Read nested element
							FormControl5 value = new FormControl5(xmlReader);
							// Form and model children share one list, which keeps their document
							// order for write.
							formChildren.addItem(new NamedValue("form", value));

							break;
						}
					
					case 3:
						{
							// Read nested element (skip the following read)
							skipRead = true;
							TableStyleElement2 value = new TableStyleElement2(xmlReader);
							formChildren.addItem(new NamedValue("model", value));

							break;
						}
					
					default:
						// Skip unknown elements
						xmlReader.skip();
						skipRead = true;
						break;
				}
			}
		}
	}

	/// 
	/// Initializes a new instance of the <see cref="FormProperties"/> class.
	/// 
	public FormProperties()
	{
		initFields();
	}
	
	private void initFields()
	{
		automaticFocus = false;
		applyDesignMode = true;
		formChildren = new List<NamedValue>();
	}
	
	/// 
	/// Called when the element is written.
	/// 
	/// <param name="prefix">The prefix of the element in XML.</param>
	/// <param name="xmlWriter">The XML writer.</param>
	/// <param name="name">The element name.</param>
	@Override
	public void write(String prefix, XmlWriter xmlWriter, String name)
	{
		xmlWriter.writeStartElement(prefix, name, null);

		// Attributes are written only when they differ from the defaults, so these always emit
		// "true" for automatic-focus and "false" for apply-design-mode.
		if (automaticFocus)
			xmlWriter.writeAttribute("form:automatic-focus", automaticFocus ? "true" : "false");
		if (!applyDesignMode)
			xmlWriter.writeAttribute("form:apply-design-mode", applyDesignMode ? "true" : "false");

		Iterator<NamedValue> enumerator = formChildren.iterator();
		try
		{
			while (enumerator.hasNext())
			{
				NamedValue pair = enumerator.next();

				// Stored names are only "form" or "model", giving index 2 or 3. Model is written
				// with the "xforms" prefix.
				switch (FormProperties.childNames.indexOf(pair.getName()))
				{
					case 2:
						{
							FormControl5 formControl = (FormControl5)pair.getValue();
							formControl.write("form", xmlWriter, pair.getName());
							break;
						}
					
					case 3:
						{
							TableStyleElement2 tableStyle = (TableStyleElement2)pair.getValue();
							tableStyle.write("xforms", xmlWriter, pair.getName());
							break;
						}
					
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, IDisposable.class))
				((IDisposable) enumerator).dispose();
		}

		xmlWriter.writeEndElement();
	}

}
