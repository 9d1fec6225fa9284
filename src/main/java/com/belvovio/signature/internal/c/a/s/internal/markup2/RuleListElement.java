/*
 * Holds a list of data parameter rules read from repeated rule children and writes each one back
 * as "dgm:rule" in order. Both constructors create the list before anything can append to it, and
 * getRules returns the rules as an array.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class RuleListElement extends XmlElementBase {
	private List<DataParameter> rules;
	
	/**
	 * Only "rule" is recognised, at index 0.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable ruleNames = new com.belvovio.signature.internal.util2.KeywordTable("rule");
	
	public RuleListElement(final XmlReader reader) {
		initRules();
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// Unlike the other readers here, this compares getName, the reader's full node
				// name, against the table instead of the local name.
				switch (ruleNames.indexOf(reader.getName())) {
					case 0:
						// Each matching child becomes a new DataParameter appended in document
						// order; any other child makes the handler return false.
						DataParameter dataParameter = new DataParameter(reader);
						rules.addItem(dataParameter);
						return true;
					default:
						return false;
				}
			}
		});
	}
	
	public RuleListElement() {
		initRules();
	}
	
	private void initRules() {
		rules = new List<>();
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter w, String localName) {
		w.writeStartElement(prefix, localName, null);
		// The iterator is disposed in finally only when it implements IDisposable; with no rules,
		// only the enclosing element is written.
		Iterator<DataParameter> it = rules.iterator();
		try {
			while (it.hasNext()) {
				DataParameter v = it.next();
				v.writeElement("dgm", w, "rule");
			}
		} finally {
			if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(it, IDisposable.class))
				((IDisposable) it).dispose();
		}
		w.writeEndElement();
	}
	
	public final DataParameter[] getRules() {
		return rules.toArray(new DataParameter[0]);
	}
}
