/*
 * A style node that holds a name, value, priority, suffix and a list of child nodes. It reports
 * order 3, sends visitors to visitMathRun and copies itself deeply.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class CssSpacing extends CloneableStyleNode implements Cloneable{
	@Override
	void apply(MathVisitor visitor) {
		visitor.visitMathRun(this);
	}

	@Override
	int getOrder() {
		return 3;
	}

	private String name;
	final String getName() {
		return name;
	}
	final void setName(String value) {
		name = value;
	}

	private String value;
	final String getValue() {
		return value;
	}
	final void setValue(String value) {
		this.value = value;
	}

	private int priority = 0;
	final int getPriority() {
		return priority;
	}
	final void setPriority(int value) {
		priority = value;
	}

	private String suffix;
	final String getSuffix() {
		return suffix;
	}
	final void setSuffix(String value) {
		suffix = value;
	}

	private ArrayList<CloneableStyleNode> children;
	/** 
	 Child nodes.
	*/
	final ArrayList<CloneableStyleNode> getChildren() {
		return children;
	}
	final void setChildren(ArrayList<CloneableStyleNode> value) {
		children = value;
	}

	@Override
	final CloneableStyleNode copy() {
		// The shallow clone shares every field, so its children list is replaced with one holding
		// a copy of each child, which leaves the copy independent of this node's children.
		// children must be set first, or children.size() throws.
		CssSpacing copy = (CssSpacing)memberwiseClone();
		{
			copy.children = new ArrayList<CloneableStyleNode>((children.size()));
			for (CloneableStyleNode child : children) {
				ListUtil.add(copy.children, child.copy());
			}
		}
		return copy;
	}
	 @Override
 protected final Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
          // A failed clone surfaces as an unchecked IllegalStateException, so copy declares no
          // checked exception.
          throw new IllegalStateException(e);
        }
    }
}
