/*
 * Copies 2D placement data between a transform object and serialized data. In one direction,
 * applyTransform and applyTransformData read an offset pair and an extent pair, each 0 when
 * absent. They pass these with a value and two flags to a single do__8 call on the transform
 * returned by a GetTransform2D getter. In the other direction, applyShapeTransform and
 * applyShapeTransformData use hasTransform to check that the shape's transform holds a value,
 * unless forced. copyFrameToTransform then fills offset, extent, rotation and flips from the
 * shape's frame.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.l3.do_;
import com.belvovio.signature.internal.c.a.s.internal.l3.if_;
import com.belvovio.signature.internal.c.a.s.internal.og.fc;
import com.belvovio.signature.internal.c.a.s.internal.og.gg;
import com.belvovio.signature.internal.c.a.s.internal.og.gj;
import com.belvovio.signature.internal.c.a.s.internal.og.im;
import com.belvovio.signature.internal.c.a.s.ms.System.ai;
import com.belvovio.signature.internal.c.a.s.ms.System.byte_;
import com.belvovio.signature.internal.c.a.s.ms.System.continue_;
import com.belvovio.signature.internal.c.a.s.ms.System.e;
import com.belvovio.signature.internal.c.a.s.ms.System.r;
import com.belvovio.signature.internal.c.a.s.ms.System.switch_;

class Transform2DPPTXSerialization {
	public static void applyTransform(GetTransform2D getter, fc value) {
		// A null value returns before the getter is invoked, so the transform is left untouched.
		if (value == null)
			return;

		auy transform = getter.invoke();
		double offsetX = 0.0D;
		double offsetY = 0.0D;
		if (value.goto__2() != null) {
			offsetX = value.goto__2().int__4();
			offsetY = value.goto__2().new__3();
		}

		double extentWidth = 0.0D;
		double extentHeight = 0.0D;
		if (value.long__2() != null) {
			extentWidth = value.long__2().int__4();
			extentHeight = value.long__2().new__3();
		}

		// The two booleans are passed as byte 1 for true and 0 for false.
		transform.do__8(offsetX, offsetY, extentWidth, extentHeight, value.case__2(),
				(value.char__2()) ? (byte) 1 : (byte) 0, (value.else__2()) ? (byte) 1 : (byte) 0);
	}

	/**
	 * Wraps an existing transform in a getter so that the same applyTransformData code handles
	 * both entry points.
	 */
	public static void applyTransformOf(auy transform, im data) {
		applyTransformData(new GetTransform2D() {
			@Override
			public auy invoke() {
				return transform;
			}
		}, data);
	}

	public static void applyTransformData(final GetTransform2D getter, final im data) {
		if (data == null) {
			return;
		}

		auy transform = getter.invoke();

		double offsetX = 0.0D;
		double offsetY = 0.0D;
		if (data.char__2() != null) {
			offsetX = data.char__2().int__4();
			offsetY = data.char__2().new__3();
		}

		double extentWidth = 0.0D;
		double extentHeight = 0.0D;
		if (data.else__2() != null) {
			extentWidth = data.else__2().int__4();
			extentHeight = data.else__2().new__3();
		}

		transform.do__8(offsetX, offsetY, extentWidth, extentHeight, data.try__2(),
				(data.byte__3()) ? (byte) 1 : (byte) 0, (data.case__2()) ? (byte) 1 : (byte) 0);
	}

	public static boolean hasTransform(auy transform) {
		// True when any of the five double fields fails switch_.for__3 or either int field differs
		// from -1; -1 is the value treated as unset.
		return (!switch_.for__3(transform.goto__2()) || !switch_.for__3(transform.long__2())
				|| !switch_.for__3(transform.this__2()) || !switch_.for__3(transform.void__2())
				|| !switch_.for__3(transform.break__2()) || transform.catch__2() != -1
				|| transform.class__2() != -1);
	}

	public static void applyShapeTransform(Shape shape, im.do_ data, boolean force) {
		auy transform = shape.au_();
		// With force set, data is written even if hasTransform reports nothing set.
		if (!force && !hasTransform(transform)) {
			return;
		}
		applyShapeTransformData(shape, data.do__4(), force);
	}

	public static void applyShapeTransformData(Shape shape, im data, boolean force) {
		auy transform = shape.au_();
		if (!force && !hasTransform(transform)) {
			return;
		}
		copyFrameToTransform(shape.finally__2(), data);
	}

	public static void copyFrameToTransform(IShapeFrame frame, im data) {
		gg offset = data.int__4().do__4();
		// Frame values for which switch_.for__3 holds are written as 0.
		offset.do__10((switch_.for__3(frame.getX())) ? 0.0D : frame.getX());
		offset.if__6((switch_.for__3(frame.getY())) ? 0.0D : frame.getY());

		gj size = data.new__3().do__4();
		size.do__10((switch_.for__3(frame.getWidth())) ? 0.0D : frame.getWidth());
		size.if__6((switch_.for__3(frame.getHeight())) ? 0.0D : frame.getHeight());

		data.do__10((r.for__3(frame.getRotation())) ? 0.0F : frame.getRotation());
		data.do__11((frame.getFlipH() == 1));
		data.if__6((frame.getFlipV() == 1));

		// Must run after the size is written, because it reads the width stored just above.
		adjustNegativeExtent(data, offset, size);
	}

	private static void adjustNegativeExtent(im data, gg offset, gj size) {
		// A width of 0 also takes the adjusting path. For example, offset 10 and width -4 become
		// offset 6, width ai.do__4(-4), and do__11(true), the setter used for the horizontal flip.
		if (size.int__4() > 0.0D) {
			return;
		}

		offset.do__10(offset.int__4() + size.int__4());
		size.do__10(ai.do__4(size.int__4()));
		data.do__11(true);
	}

	public abstract static class GetTransform2D extends e {
		
		public abstract auy invoke();

		public final continue_ beginInvoke(byte_ callback, Object obj) {
			return do_.do__4(new if_(this, callback, obj) {
				@Override
				public void beginInvoke() {
					// pushResult stores the getter's result so that endInvoke can read it back
					// with peekResult.
					Transform2DPPTXSerialization.GetTransform2D.this.pushResult(Transform2DPPTXSerialization.GetTransform2D.this.invoke());
				}
			});
		}

		public final auy endInvoke(continue_ result) {
			// do_.do__6 runs before peekResult, so the result is read only after this step.
			do_.do__6(this, result);
			return (auy) peekResult();
		}
	}
}
