package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/// 
/// Holds the <b>&lt;m:limUppPr&gt;</b>, <b>&lt;m:e&gt;</b> and <b>&lt;m:lim&gt;</b> child elements.
/// 
public class MathLimitProperties extends ElementBase
{
	private ControlPropertiesWrapper upperLimitProps;
	private MathElement2 expression;
	private MathElement2 limit;

        /**
         * Index order matches the switch cases: 0 limUppPr, 1 e, 2 lim.
         */
        private static final KeywordTable childNames = new KeywordTable(new String[] { "limUppPr", "e", "lim" });

	/// 
	/// Initializes a new instance of the <see cref="MathLimitProperties"/> class.
	/// 
	/// <param name="xmlReader">The XML reader.</param>
	public MathLimitProperties(XmlReader xmlReader)
	{
		readChildren(xmlReader, new ChildHandler() {
				@Override
				public boolean handle(XmlReader child)
				{				
					switch (MathLimitProperties.childNames.indexOf(xmlReader.getName()))
					{
						case 0:
							{
								// A repeated child replaces the earlier one; the last occurrence
								// wins.
								upperLimitProps = new ControlPropertiesWrapper(xmlReader);

								break;
							}
						
						case 1:
							{
								expression = new MathElement2(xmlReader);

								break;
							}
						
						case 2:
							{
								limit = new MathElement2(xmlReader);

								break;
							}
						
						default:
							return false;
					}

					return true;
				}
			});

	}

	/// 
	/// Initializes a new instance of the <see cref="MathLimitProperties"/> class.
	/// 
	public MathLimitProperties()
	{
		// The e and lim children are created because write calls them unconditionally. limUppPr
		// stays null until createUpperLimitProps is called.
		expression = new MathElement2();
		limit = new MathElement2();
	}

	/// 
	/// Writes the element structure.
	/// 
	/// <param name="prefix">The element prefix.</param>
	/// <param name="xmlWriter">The XML writer.</param>
	/// <param name="name">The element name.</param>
	@Override
	public void write(String prefix, XmlWriter xmlWriter, String name)
	{
		xmlWriter.writeStartElement(prefix, name, null);

		// The output order is always limUppPr, e, lim, regardless of input order; only limUppPr is
		// optional.
		if (upperLimitProps != null)
			upperLimitProps.write("m", xmlWriter, "limUppPr");
        	// Precondition: e and lim are non-null. An instance read from XML without them leaves
        	// these fields null.
        	expression.write("m", xmlWriter, "e");
        	limit.write("m", xmlWriter, "lim");

		xmlWriter.writeEndElement();
	}

	/// 
	/// Creates the properties of the upper limit; only one is allowed.
	/// 
	/// The properties of the upper limit. 
	public final ControlPropertiesWrapper createUpperLimitProps()
	{
		// This also throws when limUppPr came from the XML being read.
		if (upperLimitProps != null)
			throw new Exception("Only one <limUppPr> element can be added.");

		upperLimitProps = new ControlPropertiesWrapper();

		return upperLimitProps;
	}

	/// 
	/// Gets the properties of the upper limit.
	/// 
	/// The properties of the upper limit.
	public final ControlPropertiesWrapper getUpperLimitProps()
	{
		return upperLimitProps;
	}

	/// 
	/// Gets the expression.
	/// 
	/// The expression.
	public final MathElement2 getExpression()
	{
		return expression;
	}

	/// 
	/// Gets the limit.
	/// 
	/// The limit.
	public final MathElement2 getLimit()
	{
		return limit;
	}
}
