/*
 * Mutable record of one decoding candidate: decode type, index, score, level, length, deviation,
 * and start, end and centre points. Constructors give an empty state, a state of a given type, or
 * a copy of another state.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.drawing4.IntPoint;

public class ResultMerger
{
	public SingleDecodeType decodeType = DecodeType.NONE;
	public int index = 0;
	public float score = 0.0f;
	public int level = 0;
	public int length = 0;
	public IntPoint startPoint = IntPoint.empty.copy();
	public IntPoint endPoint = IntPoint.empty.copy();
	public float deviation = 0.0f;
	public IntPoint center = IntPoint.empty.copy();

	public ResultMerger()
	{
	}

	public ResultMerger(SingleDecodeType iniIndex)
	{
		this.decodeType = iniIndex;
	}

	/**
	 * Scalars are assigned, while points are written through copyTo into the point objects this
	 * instance already holds rather than taking the source's objects.
	 */
	public ResultMerger(ResultMerger state)
	{
		this.decodeType = state.decodeType;
		this.index = state.index;
		this.score = state.score;
		this.level = state.level;
		this.length = state.length;
		state.startPoint.copyTo(this.startPoint);
		state.endPoint.copyTo(this.endPoint);
		this.deviation = state.deviation;
		state.center.copyTo(this.center);
	}

}
