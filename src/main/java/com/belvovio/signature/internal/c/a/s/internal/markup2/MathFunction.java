/*
 * Models a math function with optional funcPr properties, a function name and an argument, each
 * held as a child element. The reading constructor fills whichever children are present. The
 * default constructor creates empty fName and e, so a newly built instance can be written at once.
 * writeTo emits children in the fixed order funcPr, fName, e with the m prefix, whatever their
 * order in the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

public class MathFunction extends ElementBase
	{
		private ControlProperties2 funcPr;
		private MathElement2 fName;
		private MathElement2 e;
		public MathFunction(XmlReader reader)
		{
			readChildren(reader, new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader childReader)
				{
					switch (ATTRIBUTES.indexOf(reader.getName()))
					{
						case 0:
							funcPr = new ControlProperties2(reader);
							break;
						case 1:
							fName = new MathElement2(reader);
							break;
						case 2:
							e = new MathElement2(reader);
							break;
						default:
							return false;
					}
					return true;
				}
			});
		}
		public MathFunction()
		{
			fName = new MathElement2();
			e = new MathElement2();
		}
		@Override
		public void writeTo(String prefix, XmlWriter writer, String localName)
		{
			writer.writeStartElement(prefix, localName, null);
			if (funcPr != null)
			{
				funcPr.writeTo("m", writer, "funcPr");
			}
			fName.writeTo("m", writer, "fName");
			e.writeTo("m", writer, "e");
			writer.writeEndElement();
		}
		/**
		 * Throws if funcPr already exists, whether it was read from markup or added earlier; fName
		 * and e have only getters.
		 */
		public final ControlProperties2 addFuncPr()
		{
			if (this.funcPr != null)
			{
				throw new Exception("Only one <funcPr> element can be added.");
			}
			funcPr = new ControlProperties2();
			return funcPr;
		}
		public final ControlProperties2 getFuncPr()
		{
			return funcPr;
		}
		public final MathElement2 getFName()
		{
			return fName;
		}
		public final MathElement2 getE()
		{
			return e;
		}
		private static final KeywordTable ATTRIBUTES = new KeywordTable("funcPr", "fName", "e");
	}
