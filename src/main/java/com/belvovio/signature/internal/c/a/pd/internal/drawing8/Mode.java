/*
 * Two-valued FlagEnum with codes 0 and 1, each exposed as a CODE_n int and a matching VALUE_n
 * instance; initNames runs after both constants exist.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing8;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;

public final class Mode extends FlagEnum<Mode> {

	public static final int CODE_0 = 0;
	public static final Mode VALUE_0 = new Mode( 0 );
	public static final int CODE_1 = 1;
	public static final Mode VALUE_1 = new Mode( 1 );

	public Mode() {
	}

	protected Mode( int value ) {
		super( value );
	}

	static {
		initNames( Mode.class );
	}
}
