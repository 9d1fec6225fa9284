/*
 * Base type for parsed property values, where each accessor returns an empty default such as null,
 * 0, '\0' or ColorValue.DEFAULT. Subclasses override only the views they support, so callers test
 * a view for null, for example asRange, before using it. isAuto is derived from getKind and cannot
 * be overridden.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.core.api.compat.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LengthUnit;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LineSpacing;
import com.belvovio.signature.internal.core.api.compat.ms.System.StringHelper;

public abstract class LengthValue {
	private String name;

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public LengthUnit getFormat() {
		return null;
	}

	public ColorValue getColor(final RenderSettings renderSettings) {
		return ColorValue.DEFAULT;
	}

	public CondLengthProperty cache() {
		return null;
	}

	public LengthRange asRange() {
		return null;
	}

	public CompositeValue asComposite() {
		return null;
	}

	public AreaProperties areaProperties() {
		return null;
	}

	public Measure measure() {
		return null;
	}

	public int getKind() {
		return 0;
	}

	public final boolean isAuto() {
		// Kind 9 marks the auto keyword; the base kind 0 is never auto.
		return this.getKind() == 9;
	}

	public char getChar() {
		return '\0';
	}

	public List<LengthValue> getChildren() {
		return null;
	}

	public Object getRaw() {
		return null;
	}

	public LineSpacing lineSpacing() {
		return null;
	}

	public String getAlias() {
		return null;
	}

	public Object getObject() {
		return null;
	}

	public String getText() {
		return null;
	}

	@Override
	public String toString() {
		final Object object = this.getObject();
		// The object != this check prevents endless recursion for subclasses whose getObject
		// returns themselves. Such values, or values with no object, print as an empty string.
		if (object != null && object != this) {
			return object.toString();
		}
		return StringHelper.EMPTY;
	}
}
