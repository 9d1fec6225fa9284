/*
 * Reads and writes a timing target element made of a behavior child and an optional "to" target.
 * The reading constructor builds both from cBhvr and to children. The parameterless constructor
 * creates only the behavior, and addTarget adds the target at most once. writeElements writes the
 * behavior, then the target when present, under the fixed "p" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.vendor.office.slides.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * The target timing class
 */
public class TimingTarget extends ElementBase
{
	private AnimateBehavior behavior;
	private ValueElement13 target;
	
	public TimingTarget(final XmlReader reader)
	{
		readChildren(reader, new ChildHandler() { @Override public boolean handle(XmlReader childReader)
		{
			// Children are matched by qualified name, unlike the local-name matching in SizeScale
			// and HeaderFooter2.
			switch (attributeNames.indexOf(reader.getName()))
			{
			case 0:
				behavior = new AnimateBehavior(reader);
				break;
			case 1:
				target = new ValueElement13(reader);
				break;
			default:
				return false;
			}
			return true;
		}});
	}
	
	/**
	 * Only the behavior is created. The target stays null until addTarget is called.
	 */
	public TimingTarget()
	{
		this.behavior = new AnimateBehavior();
	}
	
	private static final KeywordTable attributeNames = new KeywordTable(
		"cBhvr", "to");
	
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		this.behavior.writeElements("p", writer, "cBhvr");
		
		if (this.target != null)
			this.target.writeElements("p", writer, "to");
		
		writer.writeEndElement();
	}
	
	/**
	 * Creates the single allowed target on the first call and returns it for the caller to fill
	 * in. A second call, or a call after a to child was read, throws.
	 */
	public final ValueElement13 addTarget()
	{
		if (this.target != null)
			throw new Exception("Only one <to> element can be added.");
		
		this.target = new ValueElement13();
		return this.target;
	}
	//- Properties ----------------------------------------------------------
	
	public final AnimateBehavior getBehavior() { return this.behavior; }
	public final ValueElement13 getTarget() { return this.target; }
}
