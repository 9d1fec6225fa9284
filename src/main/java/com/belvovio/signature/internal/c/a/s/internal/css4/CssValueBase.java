/*
 * Abstract base for these value classes, passing a short type code to StringNode. Every value
 * accessor and setter here throws SettingsException code 15. Each subclass overrides only what its
 * kind supports, for example getColor in CssColor, getQuad in CssRect and getText in CssString. A
 * call that a subclass does not override therefore fails instead of returning a default.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssFunctionValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssQuad;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ObjectPair;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;

public abstract class CssValueBase extends StringNode {
	protected CssValueBase(short value) {
		super(value);
	}


	@Override
	public int getIntValue(short unitType) {
		throw new SettingsException((byte)15);
	}


	@Override
	public float getFloatValue(short unitType) {
		throw new SettingsException((byte)15);
	}


	@Override
	public CssFunctionValue getFunction() {
		throw new SettingsException((byte)15);
	}


	@Override
	public CssQuad getQuad() {
		throw new SettingsException((byte)15);
	}


	@Override
	public CssColorValue getColor() {
		throw new SettingsException((byte)15);
	}


	@Override
	public String getText() {
		throw new SettingsException((byte)15);
	}


	@Override
	public void setFloatValue(short unitType, float value) {
		throw new SettingsException((byte)15);
	}


	@Override
	public void setStringValue(short stringType, String value) {
		throw new SettingsException((byte)15);
	}


	/**
	 * getPair is declared here rather than overridden from StringNode, and CssPair overrides it.
	 */
	public ObjectPair getPair() {
		throw new SettingsException((byte)15);
	}
}
