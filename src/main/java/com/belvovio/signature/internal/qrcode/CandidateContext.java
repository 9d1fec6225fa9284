package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.internal.contour.Frame;
import com.belvovio.signature.internal.core.engine.barcode.internal.drawing4.PointF;

/**
 * QR candidate context.
 *
 */
public class CandidateContext {
	/**
	 * Initializes a new instance of the {@link CandidateContext} class.
	 *
	 * @param srcFrame Candidate frame.
	 */
	public CandidateContext(Frame srcFrame) {
		frame = srcFrame;
	}

	public CandidateContext(CandidateContext r) {
		frame = new Frame(r.frame);
		r.corner1.copyTo(corner1);
		r.corner2.copyTo(corner2);
		r.corner3.copyTo(corner3);
		r.corner4.copyTo(corner4);
	}

	/**
	 * The candidate frame.
	 */
	public Frame frame;

	/**
	 * [Top, Left] corner of QR.
	 */
	public PointF corner1 = new PointF(0.0F, 0.0F);

	/**
	 * [Top, Right] corner of QR.
	 */
	public PointF corner2 = new PointF(0.0F, 0.0F);

	/**
	 * [Bottom, Left] corner of QR.
	 */
	public PointF corner3 = new PointF(0.0F, 0.0F);

	/**
	 * [Bottom, Right] corner of QR.
	 */
	public PointF corner4 = new PointF(0.0F, 0.0F);

	/**
	 * QR grid position in the candidates grid.
	 */
	public GridPosition position = null;

	/**
	 * QR grid position in the candidates grid.
	 *
	 */
	public static class GridPosition {
		/**
		 * Horizontal position.
		 */
		public int x = -1;

		/**
		 * Vertical position.
		 */
		public int y = -1;

		public GridPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
}
