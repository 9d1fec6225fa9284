/*
 * Holds an unsigned 16-bit number and a signed 16-bit flag, read in that order by the reader
 * constructor, with value copying and equality over both fields.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class IntShortPair  extends CloneableBase  
{
	public int number;
	public short flag;

        public IntShortPair()
        {}
        
	public IntShortPair(int number, short flag)
	{
		this.number = number;
		this.flag = flag;
	}

	public IntShortPair(ReverseByteReader reader)
	{
		// The number is read unsigned into an int, so it lies in 0 to 65535, while the flag keeps
		// its sign.
		this.number = reader.readReversedUnsignedShort();
		this.flag = reader.readReversedShort();
	}

	public void copyTo( IntShortPair	 target) {
		if(target == null)
			target = new IntShortPair();	
		
		target.number = this.number;
		target.flag = this.flag;
	}
	
	/**
	 * copy, Clone and clone all return a new pair with the same two values, never this instance.
	 */
	public IntShortPair copy()
	{
		IntShortPair result = new IntShortPair();
		this.copyTo( result);
		return result;
	}

        @Override
	public Object Clone() {
		return copy();
	}
	
        @Override
	public void CloneTo(Object other) {
            this.copyTo((IntShortPair)other);
        }

        @Override
        public Object clone() 
        {
            return copy();
        }
        
        private boolean valuesEqual( IntShortPair obj)
	{
		return obj.number == this.number && obj.flag == this.flag;
	}

        /**
         * Null and other types give false; two distinct pairs are equal when both number and flag
         * match.
         */
        @Override
        public boolean equals( Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj))
			return false;
		if (ObjectUtils.referenceEquals(this, obj))
			return true;
		if (!(obj instanceof IntShortPair))
			return false;

		return this.valuesEqual( (IntShortPair) obj);
	}
}
