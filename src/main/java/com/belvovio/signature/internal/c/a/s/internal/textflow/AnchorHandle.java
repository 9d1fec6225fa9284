/*
 * Holds a target formatting node plus four integer coordinates, and pushes the stored position
 * into that node when apply is called. Text nodes receive a style range built from the differences
 * left minus right and bottom minus right; the other recognised node kinds receive only the
 * position. Equality and hashing use the target, left and bottom, so handles that differ only in
 * right or position compare equal.
 */
package com.belvovio.signature.internal.c.a.s.internal.textflow;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.TextNode;
import com.belvovio.signature.internal.c.a.s.internal.fo2.BidiOverride;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoCharacter;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoPropertyElement;
import com.belvovio.signature.internal.c.a.s.internal.fo2.PageRefBase;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ShapeY;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Reference to a range within a target {@link FoContext};
/// {@link #apply()} passes the stored position on to the target.
/// </summary>
public class AnchorHandle
{
	private FoContext target;
	private int right;
	private int left;
	private int bottom;
	private int position;

	public AnchorHandle(FoContext target, int right, int bottom)
	{
		// Left starts equal to right and position at -1; afterwards only position can change,
		// through setPosition.
		this(target, right, right, bottom, -1);
	}

	public AnchorHandle(FoContext target, int right, int left, int bottom, int position)
	{
		this.target = target;
		this.right = right;
		this.left = left;
		this.bottom = bottom;
		this.position = position;
	}

	public final FoContext getTarget()
	{
		return target;
	}

	/**
	 * Returns left, not right; with the three-argument constructor the two hold the same value.
	 */
	public final int getRight()
	{
		return this.left;
	}

	public final int getBottom()
	{
		return this.bottom;
	}

	public final void setPosition(int value)
	{
		this.position = value;
	}

	public final void apply()
	{
		// Example: right 5 and bottom 9 from the short constructor give setStyleRange(-1, 0, 4); a
		// target of no listed type, including BidiOverride, is left unchanged.
		if (TypeHelper.isInstance(target, TextNode.class))
		{
			((TextNode) target).setStyleRange(position, (left - right), (bottom - right));
		}
		else if (TypeHelper.isInstance(target, FoCharacter.class))
		{
			((FoCharacter) target).setPosition(position);
		}
		else if (TypeHelper.isInstance(target, PageRefBase.class))
		{
			((PageRefBase) target).setPosition(position);
		}
		else if (TypeHelper.isInstance(target, FoPropertyElement.class))
		{
			((FoPropertyElement) target).setPosition(position);
		}
		else if (TypeHelper.isInstance(target, ShapeY.class))
		{
			((ShapeY) target).setPosition(position);
		}
	}

	/**
	 * Compares the target by identity, then left and bottom; right and position play no part,
	 * which keeps equals consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (TypeHelper.isInstance(obj, AnchorHandle.class))
		{
			AnchorHandle other = (AnchorHandle) obj;
			if (other.getTarget() != target)
			{
				return false;
			}
			if (other.getRight() != left)
			{
				return false;
			}
			if (other.getBottom() != bottom)
			{
				return false;
			}

			return true;
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		int retVal = (target != null) ? target.hashCode() : 0;

		// Mixes the target hash with left and then bottom by XOR plus shifted sums; int overflow
		// simply wraps.
		int acc = (retVal ^ left) + (retVal << 19);

		return (acc ^ bottom) + (acc << 11);
	}

	/**
	 * Produces a one-letter kind code followed by [left,bottom][right](position), for example
	 * T[5,9][5](-1) for the short-constructor case.
	 */
	@Override
	public final String toString()
	{
		TextBuilder2 builder = new TextBuilder2();
		{
			if (TypeHelper.isInstance(target, TextNode.class))
			{
				builder.append('T');
			}
			else if (TypeHelper.isInstance(target, FoCharacter.class))
			{
				builder.append('C');
			}
			else if (TypeHelper.isInstance(target, BidiOverride.class))
			{
				builder.append('B');
			}
			else if (TypeHelper.isInstance(target, PageRefBase.class))
			{
				builder.append('#');
			}
			else if (TypeHelper.isInstance(target, FoPropertyElement.class))
			{
				builder.append('G');
			}
			else if (TypeHelper.isInstance(target, ShapeY.class))
			{
				builder.append('L');
			}
			else
			{
				builder.append('?');
			}
			builder.append(StringHelper
					.concat(new String[] { "[", Int32Helper.format(left), ",", Int32Helper.format(bottom), "][",
							Int32Helper.format(right), "](", Int32Helper.format(position), ")" }));
		}

		return builder.toString();
	}
}
