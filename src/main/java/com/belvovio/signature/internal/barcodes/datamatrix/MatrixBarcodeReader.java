/*
 * Finds Data Matrix symbols in a grayscale bitmap and decodes them. collectCandidates traces
 * contours, simplifies them into polylines, refines segments and matches them into Triangle
 * candidates, then hands every candidate to ParallelDecoder together with a looser polyline set
 * used for endpoint lookup. Each candidate goes through decodeSymbol, which tries three chain
 * builds; each chain runs through the decodeCandidates cascade of warps and thresholds, and the
 * first non-null result wins. When decodeSymbol gives null, decodeFallback gets one more try.
 * Worker chunks gather results locally and merge them into one shared list under the chunk lock.
 */
package com.belvovio.signature.internal.barcodes.datamatrix;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.Pdf417Result;
import com.belvovio.signature.internal.binarization.ContourTracer;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.PathSimplifier;
import com.belvovio.signature.internal.binarization.Polyline;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix.DataMatrixDecoder;
import com.belvovio.signature.internal.c.a.b.internal.geometry3.ChainFactory;
import com.belvovio.signature.internal.c.a.b.internal.geometry3.Endpoint;
import com.belvovio.signature.internal.c.a.b.internal.geometry3.PatternFilter;
import com.belvovio.signature.internal.c.a.b.internal.geometry3.QuadFitter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.geometry3.Segment;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.geometry3.TiffRasterWriter;
import com.belvovio.signature.internal.c.a.b.internal.geometry3.Triangle;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.gs1.EncodingMode;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.imagewarp.CellFragment;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.imagewarp.CellSquare;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.imagewarp.GridBuilder;
import com.belvovio.signature.internal.c.a.b.internal.imagewarp.GridWarper;
import com.belvovio.signature.internal.c.a.b.internal.imagewarp.Resampler;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.lookup.Callback;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.lookup.ResultHolder;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.matrixtext.MatrixTextDecoder;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.transform.HomographyTransform;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.tuple.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates Data Matrix symbols in a bitmap and decodes them, trying several
 * warping and thresholding variants for each candidate.
 */
public class MatrixBarcodeReader
{
	/**
	 * Runs the detection stages in a fixed order, each consuming the previous stage's output, and
	 * returns a new list holding whatever decodeParallel produced.
	 */
	public static List<Pdf417Result> collectCandidates(ByteBitmap2 data, AbortCheck monitor)
	{
		java.util.List<Pdf417Result> result = new java.util.ArrayList<Pdf417Result>();
		// The monitor is polled before and after every stage, so a cancellation request is seen
		// between the expensive steps rather than only at the end.
		monitor.shouldAbort(true);
		java.util.List lines = ContourTracer.traceContours(data, monitor);

		monitor.shouldAbort(true);
		java.util.List polys = PathSimplifier.simplifyLayers(lines, monitor);
		monitor.shouldAbort(true);
		// This stricter filtering (arguments 10 and 9.0) feeds segment refinement and pattern
		// matching, which yield the Triangle candidates.
		java.util.List<Polyline> segments = PathSimplifier.filterSegments(polys, 10, 9.0);
		monitor.shouldAbort(true);
		java.util.List useEndpoints = Segment.refineSegments(segments, monitor);
		monitor.shouldAbort(true);
		java.util.List<Triangle> triangles = PatternFilter.matchAll(useEndpoints, data, monitor);
		monitor.shouldAbort(true);

		// The same simplified polylines are filtered again with looser arguments (4 and 3.0); this
		// set is used only to build the endpoint lookup inside ParallelDecoder, not to find
		// candidates.
		java.util.List<Polyline> supplement = PathSimplifier.filterSegments(polys, 4, 3.0);
		monitor.shouldAbort(true);
		result.addAll(MatrixBarcodeReader.decodeParallel(triangles, data, supplement, monitor));
		return result;
	}

	/**
	 * Decodes GS1 format string.
	 *
	 */
	public static Pair<String, Boolean> parseGs1Data(String data)
	{
		// Textual "<FNC1>" markers become char 232 before parsing, so input with the marker and
		// input already carrying char 232 reach EncodingMode.parse in the same form; 232 and 29
		// are both passed to parse.
		data = StringHelper.replace(data, "<FNC1>", CharUtil.charToString((char)232));
		return EncodingMode.parse(data, new char []{232, 29});
	}


	/**
	 * Builds a new list of the same length and order, holding one new Pdf417Result per input. Each
	 * region point is rewritten through AngleUtils.offsetPoint with the given scale factor, offset
	 * and region values.
	 */
	public static List<Pdf417Result> remapPoints(List<Pdf417Result> barcodeResults, int scaleFactor, int offsetXY, int region)
	{
		java.util.List<Pdf417Result> result = new java.util.ArrayList<Pdf417Result>();
		for (int i = 0; i < barcodeResults.size(); i++)
		{
			Pdf417Result item = new Pdf417Result(barcodeResults.get(i));
			result.add(item);
			// remap every region point of the copied result
			for (int p = 0; p < item.region.getCount(); p++)
			{
				// Point p is converted, offset and written back at the same index, so the region
				// keeps its point count.
				item.region.copyPointTo(p,
				AngleUtils.offsetPoint(
						item.region.getPoint(p).toPoint(),
						scaleFactor, offsetXY, region).toPoint());
			}
		}
		return result;
	}

	/**
	 * Decodes all candidate symbols in parallel.
	 *
	 */
	protected static List<Pdf417Result> decodeParallel(List<Triangle> symbols, ByteBitmap2 data, List<Polyline> supplement, AbortCheck monitor)
	{
		// A new decoder is created on each call because it holds per-call state: the result list
		// and the endpoint lookup.
		MatrixBarcodeReader.ParallelDecoder decoder = new MatrixBarcodeReader.ParallelDecoder(data, symbols, supplement, monitor);
		return decoder.decodeAll();
	}

    /**
     * Data matrix extraction process.
     * 
     */
    protected static Pdf417Result decodeSymbol(Triangle symbol, ByteBitmap2 data, Callback<Endpoint> lookup, AbortCheck monitor)
    {
        // check for cancellation
        monitor.shouldAbort(true);

        // case 1 - trimmed chain
        {
            // Case 1 needs no endpoint lookup. If the chain is null, decodeCandidates returns null
            // and control falls through to case 2.
            TiffRasterWriter chain = ChainFactory.buildTrimmedChain(symbol, data);
            monitor.shouldAbort(true);
    
            Pdf417Result decoded = MatrixBarcodeReader.decodeCandidates(data, chain, monitor);
            if (null != decoded)
                return decoded;
        }

        // case 2 - filtered chain
        {
            monitor.shouldAbort(true);
    
            // Cases 2 and 3 build the chain with the shared endpoint lookup and differ only in the
            // final boolean argument. They run only when the earlier case decoded nothing, and
            // null after all three tells ParallelDecoder to try decodeFallback.
            TiffRasterWriter chain = ChainFactory.buildFilteredChain(symbol, data, lookup, false);
            monitor.shouldAbort(true);
            Pdf417Result decoded = MatrixBarcodeReader.decodeCandidates(data, chain, monitor);
            if (null != decoded)
                return decoded;
        }

        // case 3 - filtered chain with the flag set
        {
            monitor.shouldAbort(true);
    
            TiffRasterWriter chain = ChainFactory.buildFilteredChain(symbol, data, lookup, true);
            monitor.shouldAbort(true);
            Pdf417Result decoded = MatrixBarcodeReader.decodeCandidates(data, chain, monitor);
            if (null != decoded)
                return decoded;
        }

        return null;
    }

	/**
	 * Decodes candidates for Data Matrix.
	 * 
	 */
	private static Pdf417Result decodeCandidates(ByteBitmap2 data, TiffRasterWriter chain, AbortCheck monitor)
	{
		// A failed chain build reaches here as null and ends the attempt without decoding.
		if (chain == null)
			return null;

		// Cell sizes are tried in list order, box fit first. For each size the attempts below run
		// until one decodes, and an empty list makes the method return null at once.
		java.util.List<CellSquare> candidates = MatrixBarcodeReader.collectCellSizes(data, chain);

		for (CellSquare cell : candidates)
		{
			CellFragment fragment = new CellFragment(cell, data, chain);

			{
				// The first attempt warps the whole bounding quad. It runs before buildBounds, so
				// it does not see anything buildBounds sets on the fragment.
				Pdf417Result decoded = MatrixBarcodeReader.decodeWithTransform(fragment, monitor);
				if (null != decoded)
					return decoded;
			}

			monitor.shouldAbort(true);
			// buildBounds is applied between the homography attempt and the grid-rendering
			// attempt, so only the later attempts on this fragment follow it.
			BoundsBuilder.buildBounds(fragment);
			monitor.shouldAbort(true);

			{
				Pdf417Result decoded = MatrixBarcodeReader.decodeMirrored(fragment, monitor);
				if (null != decoded)
					return decoded;
			}

			monitor.shouldAbort(true);
			{
				// The second stage resamples at a fixed 5.0 by 5.0 cell while keeping the
				// candidate's column and row counts, so the decode no longer depends on the fitted
				// cell dimensions.
				CellSquare cellFit = new CellSquare(5.0, 5.0, cell.columns, cell.rows);

				CellFragment sample = GridBuilder.buildGridFragment(chain.boundingQuad(), data, cellFit, true, false, monitor);
				monitor.shouldAbort(true);

				{
					Pdf417Result decoded = MatrixBarcodeReader.decodeSampled(sample, monitor);
					if (null != decoded)
						return decoded;
				}

				// sample.image is replaced here, so the second decodeSampled and every later
				// attempt on this sample (alternate, rotated, flipped) work on the
				// window-thresholded image, not the original one.
				sample.image = Thresholder.applyDefaultWindowThresholdWithProgress(sample.image, monitor);
				monitor.shouldAbort(true);

				{
					Pdf417Result decoded = MatrixBarcodeReader.decodeSampled(sample, monitor);
					if (null != decoded)
						return decoded;
				}

				monitor.shouldAbort(true);
				// Bounds are built on the thresholded sample before the tile-map based attempts
				// that follow.
				BoundsBuilder.buildBounds(sample);

				monitor.shouldAbort(true);

				{
					Pdf417Result decoded = MatrixBarcodeReader.decodeAlternate(sample, monitor);
					if (null != decoded)
						return decoded;
				}

				monitor.shouldAbort(true);
				{
					Pdf417Result decoded = MatrixBarcodeReader.decodeRotated(sample, monitor);
					if (null != decoded)
						return decoded;
				}

				monitor.shouldAbort(true);
				{
					Pdf417Result decoded = MatrixBarcodeReader.decodeFlipped(sample, monitor);
					if (null != decoded)
						return decoded;
				}
			}
		}

		// Reached only when every cell size and every variant gave null.
		return null;
	}

	/**
	 * Collect candidate cell sizes for Data Matrix.
	 * 
	 */
	private static List<CellSquare> collectCellSizes(ByteBitmap2 data, TiffRasterWriter chain)
	{
		// Collects up to four cell-size candidates from one box fit. Example: a fit with 10
		// columns and 20 rows on a quad with a 100 top edge and a 200 left edge gives rectCols
		// with cells 10 by 20 in a 10 by 10 grid, and rectRows with cells 5 by 10 in a 20 by 20
		// grid.
		java.util.List<CellSquare> result = new java.util.ArrayList<CellSquare>();

		CellSquare boxFit = QuadFitter.fitBounds(chain, data);
		if (GridBuilder.isValidCell(boxFit))
		{
			result.add(boxFit);
		}

		// Keeps the fitted cell width and height but swaps rows and columns. When rows equal
		// columns this matches boxFit, so a valid square fit appears twice in the list.
		CellSquare transposed = new CellSquare(boxFit.cellWidth, boxFit.cellHeight, boxFit.rows, boxFit.columns);
		if (GridBuilder.isValidCell(transposed))
		{
			result.add(transposed);
		}

		// calculate likely square size based on bounds size
		double w = GeometryUtils.distanceFloat(chain.topLeft.toPoint(), chain.topRight.toPoint());
		// w is the length of the top edge and h the length of the left edge, both measured from
		// the chain's top-left corner.
		double h = GeometryUtils.distanceFloat(chain.topLeft.toPoint(), chain.bottomLeft.toPoint());

		// Assumes a square grid of boxFit.columns per side and divides both edges by that count.
		CellSquare rectCols = new CellSquare(w / boxFit.columns, h / boxFit.columns, boxFit.columns, boxFit.columns);

		// The square-grid guesses are added only for a non-square fit, since a square fit is
		// already covered by boxFit itself.
		if (boxFit.columns != boxFit.rows && GridBuilder.isValidCell(rectCols))
		{
			result.add(rectCols);
		}

		CellSquare rectRows = new CellSquare(w / boxFit.rows, h / boxFit.rows, boxFit.rows, boxFit.rows);
		if (boxFit.columns != boxFit.rows && GridBuilder.isValidCell(rectRows))
		{
			result.add(rectRows);
		}

		if (result.size() == 0)
		{
			// Used only when none of the four candidates passed isValidCell, and only the first
			// aspect candidate is kept.
			List<CellSquare> boxes = GridBuilder.buildAspectCandidates(chain, true);
			if (boxes.size() != 0)
			{
				result.add(boxes.get(0));
			}
		}

		return result;
	}


	//======================================================================================

	/// <summary>
	/// Decodes the fragment after a homography warp of its bounding quad.
	/// </summary>
	/// <param name="item">The item.</param>
	/// <param name="monitor">The monitor.</param>
	/// <returns>The decoded result, or null.</returns>
	protected static Pdf417Result decodeWithTransform(CellFragment item, AbortCheck monitor)
	{
		CellSquare cell = item.cell;

		// The bounding quad of the fragment's transform is warped using the cell's row and column
		// counts with fixed arguments 5.0, 0.0 and 0.0. The output is then edge-filtered against
		// the fragment's image and decoded with the transform's region as the reported location.
		CellBitmap warped = HomographyTransform.apply(item.transform.boundingQuad(), cell.rows, cell.columns, 5.0, 0.0, 0.0);

		ByteBitmap2 fixedWarp = Resampler.applyEdgeFilter(warped, item.image, monitor);

		return MatrixBarcodeReader.decodeMatrix(item.transform.region, fixedWarp);
	}

	/// <summary>
	/// Decodes the rendered grid image with the edge filter, then with the inverse edge filter.
	/// </summary>
	/// <param name="item">The item.</param>
	/// <param name="monitor">The monitor.</param>
	/// <returns>The decoded result, or null.</returns>
	protected static Pdf417Result decodeMirrored(CellFragment item, AbortCheck monitor)
	{
        // The grid image is rendered once and shared by both filter attempts, so the inverse
        // filter costs only a second filtering pass.
        CellBitmap tileMap = GridWarper.renderGridImage(item);

		ByteBitmap2 barcode = Resampler.applyEdgeFilter(tileMap, item.image, monitor);

		{
			Pdf417Result decoded = MatrixBarcodeReader.decodeMatrix(item.transform.region, barcode);
			if (null != decoded)
				return decoded;
		}

		barcode = Resampler.applyEdgeFilterInverse(tileMap, item.image, monitor);
		return MatrixBarcodeReader.decodeMatrix(item.transform.region, barcode);
	}

	/// <summary>
	/// Decodes the sampled warped grid with the edge filter, then with a mask.
	/// </summary>
	/// <param name="item">The item.</param>
	/// <param name="monitor">The monitor.</param>
	/// <returns>The decoded result, or null.</returns>
	protected static Pdf417Result decodeSampled(CellFragment item, AbortCheck monitor)
	{
		// The warped grid is sampled once and reused for both attempts. The second attempt also
		// passes the transform and a fixed mask value of 40.
		CellBitmap data = GridWarper.sampleWarpedGrid(item.image, item.transform.quad(), item.cell, monitor);

		ByteBitmap2 selected = Resampler.applyEdgeFilter(data, item.image, monitor);
		{
			Pdf417Result decoded = MatrixBarcodeReader.decodeMatrix(item.transform.region, selected);
			if (null != decoded)
				return decoded;
		}

		selected = Resampler.applyWithMask(item.transform, data, item.image, (byte)40);

		return MatrixBarcodeReader.decodeMatrix(item.transform.region, selected);
	}

	/// <summary>
	/// Decodes the warped tiles of the fragment with the edge filter.
	/// </summary>
	/// <param name="item">The item.</param>
	/// <param name="monitor">The monitor.</param>
	/// <returns>The decoded result, or null.</returns>
	protected static Pdf417Result decodeFlipped(CellFragment item, AbortCheck monitor)
	{
		// A single attempt: the warped tiles are edge-filtered against the fragment image and
		// decoded.
		CellBitmap warp = GridWarper.renderWarpedTiles(item, monitor);

		ByteBitmap2 mono = Resampler.applyEdgeFilter(warp, item.image, monitor);
		return MatrixBarcodeReader.decodeMatrix(item.transform.region, mono);
	}

	/// <summary>
	/// Decodes the thresholded and inverted tile map of the fragment.
	/// </summary>
	/// <param name="item">The item.</param>
	/// <param name="monitor">The monitor.</param>
	/// <returns>The decoded result, or null.</returns>
	protected static Pdf417Result decodeRotated(CellFragment item, AbortCheck monitor)
	{
		// Builds a tile map with argument 1, thresholds it with the default window and inverts it
		// before decoding; no second variant is tried.
		ByteBitmap2 img = GridWarper.buildTileMap(item, 1, monitor);

		ByteBitmap2 mono = Thresholder.applyDefaultWindowThreshold(img);

		// Invert the thresholded image
		mono = MatrixUtils.invertMatrix(mono);

		return MatrixBarcodeReader.decodeMatrix(item.transform.region, mono);
	}

	/// <summary>
	/// Decodes the inverted tile map derivative, first with the default window threshold,
	/// then with a fixed threshold.
	/// </summary>
	/// <param name="item">The item.</param>
	/// <param name="monitor">The monitor.</param>
	/// <returns>The decoded result, or null.</returns>
	protected static Pdf417Result decodeAlternate(CellFragment item, AbortCheck monitor)
	{
		// The derivative map is built once. The fallback below thresholds this same map at the
		// fixed value 50, not the window-thresholded output.
		ByteBitmap2 img = GridWarper.buildTileMapDerivative(item, 1, monitor);

        ByteBitmap2 mono = Thresholder.applyDefaultWindowThreshold(img);
			mono = MatrixUtils.invertMatrix(mono);

		{
			Pdf417Result decoded = MatrixBarcodeReader.decodeMatrix(item.transform.region, mono);
			if (null != decoded)
				return decoded;
		}

		mono = Thresholder.applyThreshold(img, (byte)50);
		mono = MatrixUtils.invertMatrix(mono);

		return MatrixBarcodeReader.decodeMatrix(item.transform.region, mono);
	}

	/// <summary>
	/// Decoding of <see cref="ByteBitmap2"/> as Data Matrix.
	/// </summary>
	/// <param name="region">The region.</param>
	/// <param name="mono">The mono.</param>
	/// <returns>The decoded result, or null.</returns>
	protected static Pdf417Result decodeMatrix(Quad region, ByteBitmap2 mono)
	{
		// Bitmaps that fail the Data Matrix check return null before any decoder is created.
		if (!MatrixUtils.isValidDataMatrix(mono))
		{
			return null;
		}

		// The bitmap is decoded as is first; only on null is its anti-diagonal reflection decoded.
		// The region on a success is always replaced by the quad the caller passes in, so the
		// reported location comes from detection rather than from the decoder.
		Pdf417Result barcodeResult = new DataMatrixDecoder().decode(MatrixUtils.toBitMatrix(mono), false);
		if (barcodeResult == null)
		{
			ByteBitmap2 rotateMatrix = rotateBitMatrix(mono);
			barcodeResult = new DataMatrixDecoder().decode(MatrixUtils.toBitMatrix(rotateMatrix), false);
		}

		if (barcodeResult == null)
		{
			return null;
		}

		barcodeResult.region = region;

		return barcodeResult;
	}

	private static ByteBitmap2 rotateBitMatrix(ByteBitmap2 mono)
	{
		// Example: for mono 3 wide and 2 high, rotate is 2 wide and 3 high, rotate(0,0) takes
		// mono(2,1) and rotate(1,2) takes mono(0,0). The loop bounds keep every source index
		// inside mono.
		ByteBitmap2 rotate = new ByteBitmap2(mono.height, mono.width);
		// Reflect the bit matrix across its anti-diagonal, swapping width and height
		for (int x = 0; x < rotate.width; x += 1)
		{
			for (int y = 0; y < rotate.height; y += 1)
			{
				rotate.setPixel(x, y, mono.getPixel(mono.width - 1 - y, mono.height - 1 - x));
			}
		}
		return rotate;
	}

	/// <summary>
	/// Decodes a symbol from the trimmed chain when its orientation classifies as 2.
	/// </summary>
	/// <param name="symbol">The symbol.</param>
	/// <param name="data">The data.</param>
	/// <param name="monitor">The monitor.</param>
	/// <returns>The decoded result, or null.</returns>
	protected static Pdf417Result decodeFallback(Triangle symbol, ByteBitmap2 data, AbortCheck monitor)
	{
		monitor.shouldAbort(true);
		TiffRasterWriter chain = ChainFactory.buildTrimmedChain(symbol, data);
		if (chain == null)
			return null;

		Quad quad = chain.quad();
		CellSquare cell;

		cell = QuadFitter.fitBounds(chain, data);
		int checkOrientation = QuadFitter.classifyOrientation(chain, data);
		// Only orientation class 2 proceeds; any other class returns null without decoding.
		if (2 == checkOrientation)
		{
			monitor.shouldAbort(true);
			cell = QuadFitter.fitBoundsLimited(chain, data, true, 2);
			monitor.shouldAbort(true);

			if (GridBuilder.isValidCellRatio(cell))
			{
				monitor.shouldAbort(true);
				// Resamples at a fixed 5.0 by 5.0 cell with the limited fit's column and row
				// counts, mirroring the second stage of decodeCandidates.
				CellSquare boxFit = new CellSquare(5.0, 5.0, cell.columns, cell.rows);
				CellBitmap fitted = null;

				fitted = Resampler.createCellBitmap(chain, boxFit);
				ByteBitmap2 filtered = Resampler.applyEdgeFilter(fitted, data, monitor);

				{
					// This path uses the text decoder instead of DataMatrixDecoder and reports
					// chain.quad() as the region.
					Pdf417Result decoded = decodeDataMatrix(quad, filtered);
					if (null != decoded)
					{
						return decoded;
					}
				}
			}
		}

		return null;
	}

	/// <summary>
	/// Decoding of <see cref="ByteBitmap2"/> as Data Matrix text.
	/// </summary>
	/// <param name="region">The region.</param>
	/// <param name="mono">The mono.</param>
	/// <returns>The decoded result, or null.</returns>
	protected static Pdf417Result decodeDataMatrix(Quad region, ByteBitmap2 mono)
	{
		// Uses a different validity check than decodeMatrix, and invalid input returns null.
		if (!MatrixUtils.isValidBitMatrix(mono))
		{
			return null;
		}

		String text = MatrixTextDecoder.decode(MatrixUtils.toBitMatrix(mono), false);
		// A null or empty text is treated as a failed decode.
		if (StringHelper.isNullOrEmpty(text))
		{
			return null;
		}

		Pdf417Result result = new Pdf417Result(DecodeType.DATA_MATRIX, text);
		result.region = region;
		// The result is built from the text alone, and valid and checked are both left false.
		result.valid = false;
		result.checked = false;

		return result;
	}

	/**
	 * Shared by all worker chunks: matrix, symbols and locator are only read while chunks run, and
	 * results is written only inside chunk.lock.
	 */
	static class ParallelDecoder implements IndexedAction
	{
		private ByteBitmap2 matrix;
		private List<Triangle> symbols;
		private AbortCheck monitor;
		private List<Polyline> regions;
		private List<Pdf417Result> results;
		private Callback<Endpoint> locator;

		public ParallelDecoder(ByteBitmap2 matrix, List<Triangle> symbols, List<Polyline> regions, AbortCheck monitor)
		{
			this.matrix = matrix;
			this.symbols = symbols;
			this.regions = regions;
			this.monitor = monitor;
		}

		public List<Pdf417Result> decodeAll()
		{
			// The result list is recreated on each call, so results from an earlier decodeAll on
			// the same object are dropped.
			results = new ArrayList<Pdf417Result>();
			monitor.shouldAbort(true);
			// The endpoint lookup is built once, before the parallel run, from the looser
			// polylines, and every chunk reads this same instance through decodeSymbol.
			locator = new ResultHolder<Endpoint>(Endpoint.buildEndpoints(regions));
			monitor.shouldAbort(true);

			// decode in parallel.
			ParallelRunner.defaultRunner.invokeWithLimit(this.symbols.size(), this);

			return results;
		}

		@Override
		public void run(WorkChunk chunk)
		{
			List<Pdf417Result> local = new ArrayList<Pdf417Result>();
			// Chunks stride over the symbols. With total 3, the chunk with index 1 handles symbols
			// 1, 4, 7 and so on, so each symbol is handled by exactly one chunk.
			for (int idx = chunk.index; idx < symbols.size(); idx += chunk.total)
			{
				monitor.shouldAbort(true);
				// decodeFallback is tried only when all three decodeSymbol cases return null, and
				// each symbol adds at most one result.
				Pdf417Result result = decodeSymbol(symbols.get(idx), matrix, this.locator, monitor);
				if (null != result)
				{
					local.add(result);
				}
				else
				{
					monitor.shouldAbort(true);
					result = decodeFallback(symbols.get(idx), matrix, monitor);
					if (null != result)
					{
						local.add(result);
					}
				}
			}

			// merge local results when done
			synchronized(chunk.lock)
			{
				// Each chunk merges its local list in a single locked step, so the order of
				// results across chunks depends on which chunk finishes first.
				results.addAll(local);
			}
		}
	}
}
