/*
 * Closed set of fourteen ShapeType2 constants with codes 0 through 13. Each code is available both
 * as an int CODE_n and as a shared VALUE_n instance. Unlike the sibling flag classes in this
 * package, both constructors are public, so callers can build instances outside the listed set,
 * for example new ShapeType2(20). The static block registers the class with initNames after the
 * constants are built.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing8;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;

public final class ShapeType2 extends FlagEnum<ShapeType2> {

	public static final int CODE_0 = 0;
	public static final ShapeType2 VALUE_0 = new ShapeType2( 0 );
	public static final int CODE_1 = 1;
	public static final ShapeType2 VALUE_1 = new ShapeType2( 1 );
	public static final int CODE_2 = 2;
	public static final ShapeType2 VALUE_2 = new ShapeType2( 2 );
	public static final int CODE_3 = 3;
	public static final ShapeType2 VALUE_3 = new ShapeType2( 3 );
	public static final int CODE_4 = 4;
	public static final ShapeType2 VALUE_4 = new ShapeType2( 4 );
	public static final int CODE_5 = 5;
	public static final ShapeType2 VALUE_5 = new ShapeType2( 5 );
	public static final int CODE_6 = 6;
	public static final ShapeType2 VALUE_6 = new ShapeType2( 6 );
	public static final int CODE_7 = 7;
	public static final ShapeType2 VALUE_7 = new ShapeType2( 7 );
	public static final int CODE_8 = 8;
	public static final ShapeType2 VALUE_8 = new ShapeType2( 8 );
	public static final int CODE_9 = 9;
	public static final ShapeType2 VALUE_9 = new ShapeType2( 9 );
	public static final int CODE_10 = 10;
	public static final ShapeType2 VALUE_10 = new ShapeType2( 10 );
	public static final int CODE_11 = 11;
	public static final ShapeType2 VALUE_11 = new ShapeType2( 11 );
	public static final int CODE_12 = 12;
	public static final ShapeType2 VALUE_12 = new ShapeType2( 12 );
	public static final int CODE_13 = 13;
	public static final ShapeType2 VALUE_13 = new ShapeType2( 13 );

	/**
	 * Public no-argument constructor; it passes no value to FlagEnum.
	 */
	public ShapeType2() {
	}

	/**
	 * Wraps any int, including codes beyond 13, since no range check happens here.
	 */
	public ShapeType2( int value ) {
		super( value );
	}

	static {
		// Placed after all VALUE_n fields so that initNames runs once every constant has been
		// created.
		initNames( ShapeType2.class );
	}
}
