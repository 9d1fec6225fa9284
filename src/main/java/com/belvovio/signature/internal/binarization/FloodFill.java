/*
 * Builds a mask in which pixels equal to the given colour are 0 and all others are 0xff, then
 * grows regions over zero cells ring by ring from seed points, writing the ring's label into each
 * cell it claims. The two floodFill overloads share one algorithm and differ only in cell type. A
 * claimed cell becomes nonzero and is not claimed again, so a fill ends once a ring finds no zero
 * neighbours.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.IntBitmap;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

public class FloodFill {

	public static ByteBitmap createMask(ByteBitmap2 bmp, byte signatureColor) {
		byte[] src = bmp.data;

		// Source and mask are indexed one to one, so src must not be longer than the mask's data.
		ByteBitmap mask = new ByteBitmap(bmp.width, bmp.height, (byte)0xff);
		byte[] b = mask.getData();
		for(int i = 0; i < src.length; ++i) {
			if (src[i] == signatureColor) {
				b[i] = 0;
			}
		}
		return mask;
	}

	// Breadth-first fill of zero cells starting at the given points; each new ring gets the next label n.
	public static int floodFill(IntBitmap mask, List<IntPoint> hole, int n, boolean connect8, List<IntPoint> pts, int maxPoints) {
		List<IntPoint> currentEdge = new ArrayList<IntPoint>(hole);
		int hole_size = 0;

		while (currentEdge.size() > 0) {
			// The count includes the seeds, which are only relabelled if the 3x3 branch reaches a
			// seed that is still zero.
			hole_size += currentEdge.size();
			// Whole rings are appended while pts holds at most maxPoints entries, so the list can
			// exceed maxPoints by up to one ring.
			if (null != pts && pts.size() <= maxPoints) {
				pts.addAll(currentEdge);
			}

			List<IntPoint> nextEdge = new ArrayList<IntPoint>();

			int[] bits = mask.getData();

			for (int c = 0; c < currentEdge.size(); ++c) {
				IntPoint p = currentEdge.get(c);
				int px = p.getX();
				int py = p.getY();
				int xl = -1;
				int xh = 1;
				int yl = -1;
				int yh = 1;
				// Offsets are clipped at the border so indices stay inside the bitmap; a point at
				// x 0 only looks at dx 0 and 1.
				if (0 == px) {
					xl = 0;
				}
				if (mask.getWidth()-1 == px) {
					xh = 0;
				}
				if (0 == py) {
					yl = 0;
				}
				if (mask.getHeight()-1 == py) {
					yh = 0;
				}

				if (connect8) {
					for (int suby = yl; suby <= yh; ++suby) {
						int yi = py + suby;
						int ri = yi * mask.getWidth();
						for (int subx = xl; subx <= xh; ++subx) {
							// Skipping |dy| == |dx| drops the centre and the four diagonals, so
							// this branch examines only the four edge-sharing neighbours.
							if (BitUtils.abs(suby) == BitUtils.abs(subx)) {
								continue;
							}
							int xi = px + subx;
							if (0 == bits[ri + xi]) {
								bits[ri + xi] = n;
								nextEdge.add(new IntPoint(xi, yi));
							}
						}
					}
				} else {
					// Every cell of the clipped 3x3 block is examined here, diagonals and centre
					// included.
					for (int suby = yl; suby <= yh; ++suby) {
						int yi = py + suby;
						int ri = yi * mask.getWidth();
						for (int subx = xl; subx <= xh; ++subx) {
							int xi = px + subx;
							if (0 == bits[ri + xi]) {
								bits[ri + xi] = n;
								nextEdge.add(new IntPoint(xi, yi));
							}
						}
					}
				}
			}

			currentEdge = nextEdge;

			++n;
			// Keeps labels at 1 or above after overflow, so a claimed cell never reads 0 again. In
			// the byte overload, 127 is followed by -128, which is reset to 1.
			if (n < 1) {
				n = 1;
			}
		}
		return hole_size;
	}

	public static int floodFill(ByteBitmap mask, List<IntPoint> hole, byte n, boolean connect8, List<IntPoint> pts, int maxPoints) {
		List<IntPoint> currentEdge = new ArrayList<IntPoint>(hole);
		int hole_size = 0;

		while (currentEdge.size() > 0) {
			hole_size += currentEdge.size();
			if (null != pts && pts.size() <= maxPoints) {
				pts.addAll(currentEdge);
			}

			List<IntPoint> nextEdge = new ArrayList<IntPoint>();

			byte[] bits = mask.getData();

			for (int c = 0; c < currentEdge.size(); ++c) {
				IntPoint p = currentEdge.get(c);
				int px = p.getX();
				int py = p.getY();
				int xl = -1;
				int xh = 1;
				int yl = -1;
				int yh = 1;
				if (0 == px) {
					xl = 0;
				}
				if (mask.getWidth()-1 == px) {
					xh = 0;
				}
				if (0 == py) {
					yl = 0;
				}
				if (mask.getHeight()-1 == py) {
					yh = 0;
				}

				if (connect8) {
					for (int suby = yl; suby <= yh; ++suby) {
						int yi = py + suby;
						int ri = yi * mask.getWidth();
						for (int subx = xl; subx <= xh; ++subx) {
							if (BitUtils.abs(suby) == BitUtils.abs(subx)) {
								continue;
							}
							int xi = px + subx;
							if (0 == bits[ri + xi]) {
								bits[ri + xi] = n;
								nextEdge.add(new IntPoint(xi, yi));
							}
						}
					}
				} else {
					for (int suby = yl; suby <= yh; ++suby) {
						int yi = py + suby;
						int ri = yi * mask.getWidth();
						for (int subx = xl; subx <= xh; ++subx) {
							int xi = px + subx;
							if (0 == bits[ri + xi]) {
								bits[ri + xi] = n;
								nextEdge.add(new IntPoint(xi, yi));
							}
						}
					}
				}
			}

			currentEdge = nextEdge;

			++n;
			if (n < 1) {
				n = 1;
			}
		}
		return hole_size;
	}
}
