/*
 * Builds a DashStroker from a pen's dash settings and picks the emitter for dash ends. Pattern
 * entries and the offset are in pen widths and are scaled to path units; with a nonzero dash cap,
 * visible dashes shrink and gaps grow by one width.
 */
package com.belvovio.signature.internal.metafile.dashing;

import com.belvovio.signature.internal.c.a.b.internal.emitters.CurveEmitter;
import com.belvovio.signature.internal.c.a.b.internal.emitters.EllipsePathWriter;
import com.belvovio.signature.internal.c.a.b.internal.emitters.NullCurveEmitter;
import com.belvovio.signature.internal.c.a.b.internal.emitters.RoundedCornerWriter;
import com.belvovio.signature.internal.c.a.b.internal.emitters.TransformingPathEmitter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.linecap2.CuspAlignment;
import com.belvovio.signature.internal.linecap2.LineEnd;

public class DashStrokerFactory {

	/**
	 * Returns null for dash style 0, or style 5 with a one-entry pattern; of the path, only
	 * whether it has a close segment matters.
	 */
	public static DashStroker createDashStroker(Pen2 pen, GraphicsPath2 path, PathSink sink) {
		if (pen.getDashStyle() == 0) {
			return null; // no dashing
		}
		if (pen.getDashStyle() == 5 && pen.getDashPattern().length == 1) {
			return null; // no dashing
		}
		boolean closed = path.hasCloseSegment();
		float[] dashes = computeDashes(pen);
		float phase = computePhase(pen, closed, dashes);
		return new DashStroker(phase, dashes, sink);
	}

	private static float computePhase(Pen2 pen, boolean closed, float[] dashes) {
		// e.g. offset 1.5 with width 2 gives phase 3.
		float phase = pen.getDashOffset() * pen.getWidth();
		if (pen.getDashCap() != 0
				&& closed) {
			// with dash caps on a closed path, shift the phase by the pattern length less the pen width
			float length = 0;
			for (float dash : dashes) {
				length += dash;
			}
			// e.g. width 2, dashes {4, 4} and phase 0 on a closed path give 0 + 8 - 2 = 6.
			phase = phase + length - pen.getWidth();
		}
		return phase;
	}

	private static float[] computeDashes(Pen2 pen) {
		float width = pen.getWidth();
		float[] pattern = pen.getDashPattern();
		// An odd-length pattern gets a trailing zero gap so visible and hidden entries stay
		// aligned; pattern {2} gives {2w, 0}.
		float[] dashes = new float[pattern.length % 2 == 0 ? pattern.length : pattern.length + 1];
		for (int i = 0; i < pattern.length; i++) {
			dashes[i] = pattern[i] * width;
		}
		// e.g. width 2 and pattern {3, 1}: scaled {6, 2} becomes {4, 4}.
		if (pen.getDashCap() != 0) {
			for (int i = 0; i < dashes.length; i++) {
				if (i % 2 == 0) {
					dashes[i] -= width;
					// shortened dashes stay positive
					dashes[i] = Math.max(dashes[i], width * 0.001F);
				} else {
					dashes[i] += width;
				}
			}
		}
		return dashes;
	}

	/**
	 * Cap code 3 returns null for a CuspAlignment end and otherwise depends on whether the pen's
	 * transform is identity; codes other than 0, 2 and 3 throw.
	 */
	public static CurveEmitter createCap(Pen2 pen, LineEnd lineEnd) {
		switch (pen.getDashCap()) {
			case 0: // DashCapFlat
				return new NullCurveEmitter();
			case 2: // DashCapRound
				return new EllipsePathWriter();
			case 3: // DashCapTriangle
				if (lineEnd instanceof CuspAlignment) {
					return null;
				}
				if (pen.getTransform().isIdentity()) {
					return new RoundedCornerWriter();
				} else {
					return new TransformingPathEmitter(pen.getWidth() * 0.5F, pen.getTransform().getElements());
				}
			default:
				throw new InvalidEnumArgumentException2("DashCap");
		}
	}
}
