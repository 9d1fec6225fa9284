/*
 * Parallel local-threshold binarization. The constructor builds an IntegralImage of the input.
 * process allocates a fresh output and passes this object to ParallelRunner, and each run call
 * then handles one contiguous slice of the flat pixel array. Pixels brighter than their local
 * threshold, including any pixel at 255, become 255; the rest keep the new bitmap's initial value.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

public class RowBinarizeTask implements IndexedAction {

	public ByteBitmap2 output;
	private ByteBitmap2 source;
	private float strength;
	private int radius;
	private AbortCheck controller;
	private IntegralImage integral;

	public RowBinarizeTask(ByteBitmap2 input, float k, int r, AbortCheck controller) {
		this.source = input;
		this.strength = k;
		this.radius = r;
		this.controller = controller;
		this.integral = new IntegralImage(input);
		this.output = new ByteBitmap2(input.width, input.height);
	} 

	public ByteBitmap2 process() {
		this.output = new ByteBitmap2(this.source.width, this.source.height);
		this.controller.shouldAbort( true );
		// About one chunk per 50,000 pixels, with at least one.
		int a = Math.max(this.source.data.length / 50000, 1);
		ParallelRunner.defaultRunner.invokeWithLimit(a, this);
		this.controller.shouldAbort( true );
		return this.output;
	} 

	@Override
	public void run(WorkChunk chunk) {
		if (this.controller.shouldAbort( false )) return;
		// Slice size is ceil(length / total): length 100 over 3 chunks gives 34, so the slices are
		// [0,34), [34,68) and [68,100), and no two overlap. A start past the end makes end
		// negative, and the loop is skipped.
		int alloc = this.source.data.length / chunk.total;
		if (this.source.data.length % chunk.total != 0) alloc++;
		int start = chunk.index * alloc;
		int end;
		int left = Math.min(start + alloc, this.source.data.length);
		end = left - start;
		for (int idx = 0; idx < end; idx++) {
			int y = (idx + start) / this.source.width;
			int x = (idx + start - y * this.source.width);
			float ori = this.source.data[idx + start] & 0xFF;
			if (ori == 0) continue;
			if (ori == 255) {
				this.output.data[idx + start] = (byte) 0xFF;
				continue;
			}
			float mean = this.integral.boxMean( x, y, this.radius);
			// Threshold from the window mean. For ori 200, mean 150 and strength 0.5, tailored =
			// 50/205 − 1 ≈ −0.756 and result ≈ 0.622·150 + 0.5 ≈ 93.8; that is below 200, so the
			// pixel becomes 255.
			float tailored = (ori - mean) / (255 - (ori - mean)) - 1;
			float result = Math.abs(1 + this.strength * tailored) * mean + 0.5f;
			float tmp_f = (float) Math.min( result, 255 );
			if (tmp_f < ori) this.output.data[idx + start] = (byte) 0xFF;
		}
	} 
}
