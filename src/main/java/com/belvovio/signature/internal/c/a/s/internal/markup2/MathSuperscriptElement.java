/*
 * Reads and writes a math superscript element built from an optional sSupPr properties child and
 * two BarItem children, e for the base and sup for the superscript. The reading constructor sets
 * whichever of these children appear, while the no-argument constructor creates both BarItems so
 * that writing has base and superscript to emit.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathSuperscriptElement extends XmlElementBase {
	private ControlProperties superscriptProps;
	private BarItem base;
	private BarItem superscript;
	
	/**
	 * Index 0 is sSupPr, 1 is e and 2 is sup, matching the switch cases in the reading handler.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable childNames = new com.belvovio.signature.internal.util2.KeywordTable("sSupPr", "e", "sup");
	
	public MathSuperscriptElement(final XmlReader reader) {
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// A repeated child replaces the earlier field value; an unknown name returns
				// false.
				switch (childNames.indexOf(reader.getLocalName())) {
					case 0:
						superscriptProps = new ControlProperties(reader);
						break;
					case 1:
						base = new BarItem(reader);
						break;
					case 2:
						superscript = new BarItem(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}
	
	public MathSuperscriptElement() {
		// The properties child is left null here because it is optional and is created only
		// through addSuperscriptProps.
		base = new BarItem();
		superscript = new BarItem();
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter w, String localName) {
		w.writeStartElement(prefix, localName, null);
		if (superscriptProps != null)
			superscriptProps.writeElement("m", w, "sSupPr");
		// The properties are written only when present, but e and sup are written on every call,
		// in that order after sSupPr.
		base.writeElement("m", w, "e");
		superscript.writeElement("m", w, "sup");
		w.writeEndElement();
	}
	
	public final ControlProperties addSuperscriptProps() {
		// A second call throws rather than replacing the existing properties.
		if (superscriptProps != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <sSupPr> element can be added.");
		superscriptProps = new ControlProperties();
		return superscriptProps;
	}
	
	public final ControlProperties getSuperscriptProps() {
		return superscriptProps;
	}
	
	public final BarItem getBase() {
		return base;
	}
	
	public final BarItem getSuperscript() {
		return superscript;
	}
}
