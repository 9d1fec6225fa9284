/*
 * Keeps a set of stroke and fill drawing parameters and gives them value semantics through equals
 * and hashCode. The parameters are a dash pattern and offset, start and end Color2 values, closed
 * and filled flags, line cap, join and miter limit, offsets, angle, scales and a fill-rule string.
 * The constructor runs initialize, so both Color2 fields start as non-null zero values rather than
 * null. equals compares all fifteen fields, while hashCode mixes only the primitive ones, which
 * still keeps equal objects on equal hashes.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.numerics.HashUtil;

public class PreviewContext
	{
		private float[] dashPattern;
		private float dashOffset;

		public PreviewContext()
		{
			this.initialize();
		}


		private Color2 startPoint;
		private Color2 endPoint;

		private boolean closed = false;
		private boolean filled = true;
		private int lineCap;
		private int lineJoin;
		private int miterLimit = 5;
		private float offsetX = 0;
		private float offsetY = 0;
		private float angle = 0;
		private float scaleX = 1f;
		private float scaleY = 1f;
		private String fillRule = "winding";


		/**
		 * Both Color2 values are built from three zero shorts. Cap and join are reset to 0, which
		 * is also their Java default.
		 */
		private void initialize()
		{
			this.startPoint = new Color2((short) 0, (short) 0, (short) 0);
			this.endPoint = new Color2((short) 0, (short) 0, (short) 0);
			this.lineCap = 0;
			this.lineJoin = 0;
		}

		@Override
		public boolean equals(final Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null)
			{
				return false;
			}
			// Objects whose ObjectUtil.getTypeOf result differs from this one's are unequal before
			// any field is looked at.
			if (ObjectUtil.getTypeOf(this) != ObjectUtil.getTypeOf(o))
			{
				return false;
			}
			PreviewContext other = (PreviewContext) o;
			if (startPoint == null)
			{
				if (other.startPoint != null)
				{
					return false;
				}
			}
			else if (!startPoint.equals(other.startPoint))
			{
				return false;
			}
			// Dash arrays are compared through ObjectUtil.arraysEqual, which also decides the case
			// where either array is null.
			if (!ObjectUtil.arraysEqual(this.dashPattern, other.dashPattern))
			{
				return false;
			}
			if (endPoint == null)
			{
				if (other.endPoint != null)
				{
					return false;
				}
			}
			else if (!endPoint.equals(other.endPoint))
			{
				return false;
			}
			if (this.fillRule == null)
			{
				if (other.fillRule != null)
				{
					return false;
				}
			}
			else if (!StringUtils.stringEquals(this.fillRule, other.fillRule))
			{
				return false;
			}
			if (this.closed != other.closed)
			{
				return false;
			}
			if (this.filled != other.filled)
			{
				return false;
			}
			if (this.lineJoin != other.lineJoin)
			{
				return false;
			}
			if (this.lineCap != other.lineCap)
			{
				return false;
			}
			// Each float field is compared after the same floatToIntBits, toInt64Bits and hashLong
			// chain that hashCode applies. Both methods therefore judge a float by the same
			// derived value.
			if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.dashOffset))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.dashOffset))))
			{
				return false;
			}
			if (this.miterLimit != other.miterLimit)
			{
				return false;
			}
			if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.offsetX))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.offsetX))))
			{
				return false;
			}
			if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.offsetY))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.offsetY))))
			{
				return false;
			}
			if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.angle))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.angle))))
			{
				return false;
			}
			if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.scaleX))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.scaleX))))
			{
				return false;
			}
			if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.scaleY))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.scaleY))))
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			// Seeds with 17 and folds each field in with a multiplier of 31. The Color2 points,
			// dash array and fill rule are left out, which keeps equal objects on equal hashes
			// because equals checks those fields as well.
			int result = 17;
			result = 31 * result + (this.closed ? 1 : 0);
			result = 31 * result + (this.filled ? 1 : 0);
			result = 31 * result + this.lineJoin;
			result = 31 * result + this.lineCap;
			result = 31 * result + this.miterLimit;
			// Each float is reduced through the same chain equals uses, and the result is narrowed
			// to int before it is mixed in.
			result = 31 * result + (int) HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.dashOffset)));
			result = 31 * result + (int) HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.offsetX)));
			result = 31 * result + (int) HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.offsetY)));
			result = 31 * result + (int) HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.angle)));
			result = 31 * result + (int) HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.scaleX)));
			result = 31 * result + (int) HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(this.scaleY)));
			return result;
		}
	}
