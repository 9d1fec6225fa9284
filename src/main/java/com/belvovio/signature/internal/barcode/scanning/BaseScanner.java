/*
 * Base for grouping strategies that holds the abort check it is given and leaves candidate
 * building and copying to subclasses. It also supplies default behaviour for bounding a found
 * result and for narrowing candidates by type, index and width.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.List;

public abstract class BaseScanner implements GroupingStrategy
{

	protected AbortCheck settings;

	public BaseScanner(AbortCheck settings)
	{
		this.settings = settings;
	}

	public BaseScanner(BaseScanner basis)
	{
		// The copy shares the same abort check reference as its source, so both consult one
		// object.
		settings = basis.settings;
	}

	@Override
	public abstract List<ResultMerger> buildCandidates(ByteBitmap input, List<PointPair> lines);

	@Override
	public Quadrilateral computeBounds(BarcodeResult source)
	{
		// The extents are twice and three times the result height, clamped to 5..30; a height of 4
		// gives 8 and 12, while a height of 20 gives 30 and 30 because 40 and 60 exceed the cap.
		float w = MathUtil.min(MathUtil.max(source.height * 2.0f, 5.0f), 30.0f);
		float h = MathUtil.min(MathUtil.max(source.height * 3.0f, 5.0f), 30.0f);

		QuadGroup quad = new QuadGroup(source.bounds);
		quad = Geometry.transform(quad, source.angle, 10.0f, w, h);
		quad = Geometry.inflate(quad, source.angle);

		return new Quadrilateral(quad);
	}

	@Override
	public List<ResultMerger> filterByOutline(List<ResultMerger> source, BarcodeResult buffer)
	{
		// Type and index are narrowed first, then a width range is applied with factors 0.7 and
		// 1.3 around the result's width.
		source = ShapeFilter.filterByTypeAndIndex(source, buffer.decodeType, buffer.length);
		source = ShapeFilter.filterByScaledRange(source, buffer.width, 0.7f, 1.3f);
		return source;
	}

	@Override
	public AbortCheck getSettings()
	{
		return settings;
	}

	@Override
	public abstract GroupingStrategy copy();

}
