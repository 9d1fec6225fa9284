/*
 * Declares an abstract element contract of paired getters and setters that subclasses fill in.
 * Some members are abstract; the others default to doing nothing or returning null, 0 or NaN. Two
 * shared helpers sit on top of this: findChild searches whatever list getChildren returns, and
 * flagOrDefault maps an int flag code to a boolean.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public abstract class MarkupNode extends ElementBase {
	
	public abstract String getKey();
	public abstract void setValue(String value);
	
	public abstract String getValue();
	public abstract void setText(String value);
	public int getPriority() {return 0;}
	
	public void setDepth(int value) {}
	public int getRank() {return 0;}
	
	public void setSpan(int value) {}
	public String getPrefix() {return null;}
	public abstract String getText();
	public void setTag(String value) {}
	
	public String getSuffix() {return null;}
	public abstract String getLabel();
	public abstract void setLabel(String value);
	public void setCaptionText(String value) {}
	
	public abstract int getOrder();
	public float getScale() {return Float.NaN;}
	public abstract void setLimit(int value);
	public void setScale(float value) {}
	
	public void setWidth(int value) {}
	public abstract int getWidth();
	public abstract void setCount(int value);
	
	public abstract int getLevel();
	public void setLevel(int value) {}
	
	public abstract void setFlags(int value);
	public String getNote() {return null;}
	public void setAlias(String value) {}
	
	public abstract String getCaption();
	public String getDescription() {return null;}
	public void setTypeName(String value) {}
	
	public String getHint() {return null;}
	public void setHint(String value) {}
	public abstract void setKind(String value);
	
	public String getSummary() {return null;}
	public void setPrefix(String value) {}
	
	public String getTitle() {return null;}
	public void setSuffix(String value) {}
	public abstract List<NamedValue> getChildren();
	
	/**
	 * Scans the children in list order and returns the element of the first entry whose name
	 * equals key, so with duplicate names the earlier one wins. It returns null when nothing
	 * matches or the list is empty, and the iterator is disposed in finally if it implements
	 * IDisposable.
	 */
	public final ElementBase findChild(String key) {
		Iterator iterator = getChildren().iterator();
		try {
			while (iterator.hasNext()) {
				NamedValue child = (NamedValue) iterator.next();
				if (StringHelper.areEqual(child.getName(), key)) return child.getElement();
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
		}
		return null;
	}

	/**
	 * A flag of 0 means unset and yields defaultValue; 1 and 3 yield true and every other value
	 * yields false, so flagOrDefault(2, true) is false.
	 */
	public static boolean flagOrDefault(int flag, boolean defaultValue) {
		return flag == 0 ? defaultValue : (flag == 1) || (flag == 3);
	}
    public abstract NamedValue getChild(String key);
}
