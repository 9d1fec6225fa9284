/*
 * Holds a current integer value with a stack of saved copies: save pushes the current value and
 * restore pops the latest one back, so calls must pair up like nested brackets.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.bundled.library.core.Collections.Generic.Stack;
import com.belvovio.signature.internal.bundled.library.core.ms.System.Int32Helper;
import com.belvovio.signature.internal.bundled.library.core.ms.System.SystemArray;

public class GraphicsStateStack {
	private int value;
	private Stack<Integer> stack;

	public GraphicsStateStack() {
		this(0);
	}

	public GraphicsStateStack(int initialValue) {
		this.value = initialValue;
		this.stack = new Stack<Integer>();
	}

	public final int getValue() {
		return this.value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public final void save() {
		this.stack.push(this.value);
	}

	/**
	 * Restores the most recently saved value, and each restore consumes one earlier save.
	 */
	public final void restore() {
		this.value = this.stack.pop().intValue();
	}

	@Override
	public String toString() {
		return Int32Helper.format(this.value);
	}

	/**
	 * Only saved values are copied, so the current value is missing unless it was saved.
	 */
	public final int[] toArray() {
		int[] array = new int[this.stack.size()];
		this.stack.copyTo(SystemArray.wrap(array), 0);
		return array;
	}
}
