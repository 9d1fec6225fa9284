/*
 * Deprecated integer codes for slide orientation, registered by name with the switch_ base so the
 * names map to these values.
 */
package com.belvovio.signature.internal.c.a.s;

@Deprecated
public final class SlideOrienation extends com.belvovio.signature.internal.c.a.s.ms.System.switch_ {

	public static final int Landscape = 0;

	public static final int Portrait = 1;

	static {
		// Registration runs once, when the class is initialized.
		com.belvovio.signature.internal.c.a.s.ms.System.switch_.register(new com.belvovio.signature.internal.c.a.s.ms.System.switch_.new_(SlideOrienation.class,
				Integer.class) {
			{
				// These registered values must stay equal to the int constants above: Landscape 0,
				// Portrait 1.
				addConstant("Landscape", 0L);
				addConstant("Portrait", 1L);
			}
		});
	}

	private SlideOrienation() {
	}
}
