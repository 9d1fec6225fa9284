package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Base class for any object which may be passed around as a Position. A
 * position has a target and an index, and may have ancestors.
 */
public class Position2 {
	/**
	 * May be null; getTargetName then reports "null".
	 */
	private LayoutBox2 target;
	/**
	 * The position index; -1 if not set.
	 */
	private int index = -1;

	/**
	 * Constructor. Creates a position for a target.
	 *
	 * @param target
	 *            On which the position is based or where it points.
	 */
	public Position2(LayoutBox2 target) {
		this.target = target;
	}

	public Position2(LayoutBox2 target, int index) {
        this(target);
		setIndex(index);
	}

	/**
	 * Get where this positions targets.
	 *
	 * @return the LayoutBox or other object on which this Position is based.
	 */
	public LayoutBox2 getTarget() {
		return target;
	}

	/**
	 * Get the target of an ancestor position.
	 *
	 * @param ln
	 *            number of levels to go up.
	 * @return the target found, or null if there is no such ancestor.
	 */
	public LayoutBox2 getAncestorTarget(int ln) {
		Position2 ancestor = getAncestor(ln);
		if (ancestor == null)
			return null;

		return ancestor.getTarget();
	}

	/**
	 * Get the target if it is a {@link Justifier}.
	 *
	 * @return the target, or null.
	 */
	public LayoutBox2 getPageTarget() {
		// Returns the target only when it is a Justifier, otherwise null.
		Object target = this.target;
		if (TypeConverter.canCast(target, Justifier.class)) {
			return (LayoutBox2) target;
		}
		return null;
	}

	/**
	 * Get the parent position. In the basic implementation, a Position2 doesn't
	 * have a parent.
	 *
	 * @return the parent if there is one.
	 */
	public Position2 getParent() {
		// With no parent in the base class, getAncestor(0) returns this and any ln of 1 or more
		// returns null.
		return null;
	}

	/**
	 * Get an ancestor in the chain by following the parents.
	 *
	 * @param ln
	 *            number of levels to go up.
	 * @return the ancestor if one is found.
	 */
	public Position2 getAncestor(int ln) {
		Position2 ancestor = this;
		int i = 0;
		// An ln of zero or less returns this position. The walk stops early at the first missing
		// parent and returns null.
		while ((i < ln) && (ancestor != null)) {
			i++;
			ancestor = ancestor.getParent();
		}
		return ancestor;
	}

	/**
	 * Tell whether this position is the root.
	 *
	 * @return false in the basic implementation.
	 */
	public boolean isRoot() {
		return false;
	}

	/**
	 * Get the position index.
	 *
	 * @return the pos.
	 */
	public int getIndex() {
		return this.index;
	}

	/**
	 * Set the index for the position.
	 *
	 * @param pos
	 *            the position index to set
	 */
	public void setIndex(int pos) {
		this.index = pos;
	}

	/**
	 * Get the target's name.
	 *
	 * @return the target's name, or "null" if there is no target.
	 */
	protected String getTargetName() {
		if (this.getTarget() != null) {
			String name = this.getTarget().toString();
			// The package prefix is stripped only when '@' appears after the first character. For
			// example, "a.b.Box@1f" becomes "Box@1f", while a name without '@' is kept whole.
			int p = StringHelper.lastIndexOf(name, '.');
			if ((p >= 0) && (StringHelper.indexOf(name, '@') > 0))
				return StringHelper.substring(name, p + 1);
			else
				return name;
		}
		return "null";
	}

	@Override
	public String toString() {
		TextBuilder2 s = new TextBuilder2();
		s.append("Position:").append(this.getIndex()).append("(");
		s.append(this.getTargetName());
		s.append(")");
		return s.toString();
	}
}
