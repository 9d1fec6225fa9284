/*
 * Two-valued FlagEnum with codes 0 and 1, each exposed as a CODE_n int and a VALUE_n instance; the
 * static block passes the class to initNames after both exist.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing8;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;

public final class Toggle extends FlagEnum<Toggle> {

	public static final int CODE_0 = 0;
	public static final Toggle VALUE_0 = new Toggle( 0 );
	public static final int CODE_1 = 1;
	public static final Toggle VALUE_1 = new Toggle( 1 );

	public Toggle() {
	}

	protected Toggle( int value ) {
		super( value );
	}

	static {
		initNames( Toggle.class );
	}
}
