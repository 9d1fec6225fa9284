/*
 * Closed set of eleven LineCap constants with codes 0 through 10. Each one pairs an int CODE_n,
 * which callers can switch on, with a shared VALUE_n instance built from the same number. The
 * static block hands the class to FlagEnum's initNames once all constants exist.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing8;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;

public final class LineCap extends FlagEnum<LineCap> {

	public static final int CODE_0 = 0;
	public static final LineCap VALUE_0 = new LineCap( 0 );
	public static final int CODE_1 = 1;
	public static final LineCap VALUE_1 = new LineCap( 1 );
	public static final int CODE_2 = 2;
	public static final LineCap VALUE_2 = new LineCap( 2 );
	public static final int CODE_3 = 3;
	public static final LineCap VALUE_3 = new LineCap( 3 );
	public static final int CODE_4 = 4;
	public static final LineCap VALUE_4 = new LineCap( 4 );
	public static final int CODE_5 = 5;
	public static final LineCap VALUE_5 = new LineCap( 5 );
	public static final int CODE_6 = 6;
	public static final LineCap VALUE_6 = new LineCap( 6 );
	public static final int CODE_7 = 7;
	public static final LineCap VALUE_7 = new LineCap( 7 );
	public static final int CODE_8 = 8;
	public static final LineCap VALUE_8 = new LineCap( 8 );
	public static final int CODE_9 = 9;
	public static final LineCap VALUE_9 = new LineCap( 9 );
	public static final int CODE_10 = 10;
	public static final LineCap VALUE_10 = new LineCap( 10 );

	/**
	 * Creates an instance without passing any value to the FlagEnum constructor.
	 */
	protected LineCap() {
	}

	protected LineCap( int value ) {
		super( value );
	}

	static {
		// Static initializers run in textual order, so this call happens only after every VALUE_n
		// field above has been created.
		initNames( LineCap.class );
	}
}
