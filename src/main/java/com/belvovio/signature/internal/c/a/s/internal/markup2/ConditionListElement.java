/*
 * Holds a list of timing triggers read from repeated cond children and writes them back as
 * "p:cond" elements in the same order. Both constructors create the list first, so reading,
 * addCondition and getConditions can always append to it or read from it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ConditionListElement extends XmlElementBase {
	private List<TimingTrigger> conditions;
	
	/**
	 * Only "cond" is recognised, at index 0; any other child name makes the handler return false.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable conditionNames = new com.belvovio.signature.internal.util2.KeywordTable("cond");
	
	public ConditionListElement(final XmlReader reader) {
		initConditions();
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// Each cond element becomes a new TimingTrigger appended in document order, so
				// duplicates are kept, not merged.
				switch (conditionNames.indexOf(reader.getLocalName())) {
					case 0:
						TimingTrigger timingTrigger = new TimingTrigger(reader);
						conditions.addItem(timingTrigger);
						return true;
					default:
						return false;
				}
			}
		});
	}
	
	public ConditionListElement() {
		initConditions();
	}
	
	private void initConditions() {
		conditions = new List<>();
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter w, String localName) {
		w.writeStartElement(prefix, localName, null);
		// The iterator is disposed in finally only if it implements IDisposable; an empty list
		// writes just the enclosing start and end tags.
		Iterator<TimingTrigger> it = conditions.iterator();
		try {
			while (it.hasNext()) {
				TimingTrigger v = it.next();
				v.writeElement("p", w, "cond");
			}
		} finally {
			if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(it, IDisposable.class))
				((IDisposable) it).dispose();
		}
		w.writeEndElement();
	}
	
	/**
	 * Appends an empty trigger and returns it so the caller can fill it in; it will be written
	 * after every existing condition.
	 */
	public final TimingTrigger addCondition() {
		TimingTrigger trigger = new TimingTrigger();
		conditions.addItem(trigger);
		return trigger;
	}
	
	public final TimingTrigger[] getConditions() {
		return conditions.toArray(new TimingTrigger[0]);
	}
}
