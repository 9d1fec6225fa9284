/*
 * Represents one or two nodes written with a space between them, under node type 29. The text is
 * built from the nodes on each call, and getPair hands out the same two nodes.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ObjectPair;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssPair extends CssValueBase {
	public CssPair(StringNode first, StringNode second) {
		super((short)29);

		this.first = first;
		this.second = second;
	}

	/**
	 * Both fields are public and mutable and are read again on every call to getCssText and
	 * getPair.
	 */
	public StringNode first;

	public StringNode second;

	public static CssPair of(StringNode first, StringNode second) {
		return new CssPair(first, second);
	}

	@Override
	public String getCssText() {
		final TextBuilder2 text = new TextBuilder2();

		text.append(this.first.getCssText());
		// The second node is optional: when it is null only the first text is written, otherwise
		// it is joined with a single space, as in "10px 20px".
		if (this.second != null) {
			text.append(StringHelper.concat(new String[] { " ", this.second.getCssText() }));
		}

		return text.toString();
	}
	

	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}

	@Override
	public ObjectPair getPair() {
		// The second slot of the pair may be null when there is only one value.
		return new ObjectPair(this.first, this.second);
	}
}
