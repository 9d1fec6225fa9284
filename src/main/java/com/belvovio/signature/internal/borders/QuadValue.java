/*
 * Extends LengthScope with a table of four-int rows. isApplicable also reports true when the first
 * id of any row has a property. resolveValue builds ranges from rows 0 and 1 and attaches any
 * found property as a child. resolveValue reads both rows, so setQuads must first store at least
 * two.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;

/**
 * Represents Quad Value.
 * 
 */
public class QuadValue extends LengthScope {


	/**
	 * Initializes a new instance of the QuadValue class.
	 * 
	 * @param owner
	 *            Converter Instance
	 */
	public QuadValue(ValueConverter owner) {
		super(owner);
	}

	/**
	 * Defined quads array.
	 * 
	 */
	private int[][] quads = null;

	 
	/**
	 * Sets defined quads array.
	 * 
	 * @throws NullReferenceException
	 *             value reference is null
	 * @throws ArgumentException
	 *             bad sub-array @
	 */
	public final void setQuads(int[][] value) {
		// Null is rejected outright. Each row must be non-null and hold exactly four entries, and
		// the message names the first bad row. The array is kept by reference.
		if (value == null) {
			throw new NullReferenceException();
		}
		for (int r = 0; r < value.length; r++) {
			if (value[r] == null || value[r].length != 4) {
				throw new ArgumentException(StringHelper.concat(new String[] {
						"bad sub-array @ [", (Int32Helper.format(r)), "]" }));
			}
		}
		this.quads = value;
	}

	@Override
	public boolean isApplicable(FoPropertyList owner) {
		boolean rc = super.isApplicable(owner);
		if (!rc) {
			// The loop stops at the first row whose first id has a property.
			for (int a = 0; !rc && a < quads.length; a++) {
				rc = owner.getProperty(quads[a][0]) != null;
			}
		}
		return rc;
	}

	@Override
	public LengthValue resolveValue(FoPropertyList owner) {
		LengthValue rc = super.resolveValue(owner);
		// Falls back to the converter's own value when the scope yields none.
		if (rc == null) {
			rc = converter.getValue(owner);
		}

		// The property found in row 0's range is attached under key 3072, and the one in row 1's
		// range under 2560. A range with no property leaves rc untouched.
		final LengthValue top = owner.findProperty(owner.createRange(quads[0][0], quads[0][1], quads[0][2],
				quads[0][3]));
		if (top != null) {
			converter.setChild(rc, 3072, top);
		}
		final LengthValue down = owner.findProperty(owner.createRange(quads[1][0], quads[1][1], quads[1][2],
				quads[1][3]));
		if (down != null) {
			converter.setChild(rc, 2560, down);
		}
		return rc;
	}

}
