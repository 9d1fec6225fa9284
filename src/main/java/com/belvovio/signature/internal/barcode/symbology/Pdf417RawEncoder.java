/*
 * Turns a list of data codewords into a text grid of modules, one symbol row per line. encodeBits
 * first calls buildCodewords, which checks the data count against the given SymbolSize and appends
 * Reed-Solomon error codewords over GF(929). It then looks up the row layout with findTable and
 * writes each row as an optional left pattern, then the codewords with an optional middle pattern,
 * then the right pattern and a closing dark module. Codewords are consumed in order across rows,
 * and the cluster value carried in EncodedCodewords sets how many go on each row.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.vendor.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.errorcorrection.ReedSolomonEncoder;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.galois.GaloisField;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.micropdf.MicroPdf417Tables;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tables.ClusterLayout;
import com.belvovio.signature.internal.c.a.b.internal.tables.WidthPattern;

import java.util.Iterator;

/// <summary>
/// Encodes codewords into rows of light and dark modules
/// </summary>
class Pdf417RawEncoder
{
	/// <summary>
	/// Encodes data codewords into a module string, one row per line
	/// </summary>
	public String encodeBits(IntList dataCodewords, MicroPdf417Tables.SymbolSize pdf417Dimensions)
	{
		// encode data  clusters
		EncodedCodewords encodedData;
		encodedData = buildCodewords(dataCodewords, pdf417Dimensions);

		// The layout is looked up by the cluster value and the row count. The three index arrays
		// give, for each row, the table entries for the left, right and middle patterns.
		ClusterLayout table = findTable(encodedData.getCluster(), encodedData.getRows());
		int[] LI = table.getFirstIndices();
		int[] RI = table.getSecondIndices();
		int[] CI = table.getThirdIndices();

		// This cursor into the codeword list is never reset between rows, so the list must hold at
		// least cluster × rows entries for the per-row counts written below.
		int codewordsCount = 0;
		StringBuilderHelper result = new StringBuilderHelper();

		// encode row by row
		for (int r = 0; r < encodedData.getRows(); r++)
		{
			// initialize variables
			int cluster = r % 3;
			int clusterBefore;
			// With cluster 3 no left pattern is drawn, so the codeword pattern set comes from the
			// right pattern's table entry. Otherwise the left pattern is written, and its entry
			// also picks the set.
			if (encodedData.getCluster() == 3)
			{
				clusterBefore = (MicroPdf417Tables.getTableA().getItem(RI[r] % 52).getCluster() - 1) % 3;
			}
			else
			{
				WidthPattern widthPattern = MicroPdf417Tables.getTableA().getItem(LI[r] % 52);
				String paField = expandRuns(widthPattern.getPattern());
				result.append(paField);
				clusterBefore = (widthPattern.getCluster() - 1) % 3;
			}
			// The set index is (table cluster - 1) % 3, so a table cluster of 1 gives set 0 and a
			// table cluster of 3 gives set 2. Each codeword value indexes that set and is drawn as
			// 17 modules.
			int[] codewordsPatterns = Pdf417Symbology.clusterPatterns[clusterBefore];

			// two codewords per row
			if (encodedData.getCluster() == 2)
			{
				result.append(Pdf417Symbology.createLayout(codewordsPatterns[((Integer)encodedData.getCodewords().getItem(codewordsCount++)).intValue()], 17));
				result.append(Pdf417Symbology.createLayout(codewordsPatterns[((Integer)encodedData.getCodewords().getItem(codewordsCount++)).intValue()], 17));
			}

			// For cluster 3 the row holds one codeword, then the middle pattern, then two more
			// codewords.
			if (encodedData.getCluster() == 3)
			{
				result.append(Pdf417Symbology.createLayout(codewordsPatterns[((Integer)encodedData.getCodewords().getItem(codewordsCount++)).intValue()], 17));

				// write middle pattern
				String pbField = expandRuns(MicroPdf417Tables.getTableC().getItem(CI[r] % 52).getPattern());
				result.append(pbField);

				// write codewords
				result.append(Pdf417Symbology.createLayout(codewordsPatterns[((Integer)encodedData.getCodewords().getItem(codewordsCount++)).intValue()], 17));
				result.append(Pdf417Symbology.createLayout(codewordsPatterns[((Integer)encodedData.getCodewords().getItem(codewordsCount++)).intValue()], 17));
			}

			// two codewords, middle pattern, two codewords
			if (encodedData.getCluster() == 4)
			{
				result.append(Pdf417Symbology.createLayout(codewordsPatterns[((Integer)encodedData.getCodewords().getItem(codewordsCount++)).intValue()], 17));
				result.append(Pdf417Symbology.createLayout(codewordsPatterns[((Integer)encodedData.getCodewords().getItem(codewordsCount++)).intValue()], 17));

				// write middle pattern
				String pbField = expandRuns(MicroPdf417Tables.getTableC().getItem(CI[r] % 52).getPattern());
				result.append(pbField);

				// write codewords
				result.append(Pdf417Symbology.createLayout(codewordsPatterns[((Integer)encodedData.getCodewords().getItem(codewordsCount++)).intValue()], 17));
				result.append(Pdf417Symbology.createLayout(codewordsPatterns[((Integer)encodedData.getCodewords().getItem(codewordsCount++)).intValue()], 17));
			}

			// write right pattern
			String pbField = expandRuns(MicroPdf417Tables.getTableA().getItem(RI[r] % 52).getPattern());
			result.append(pbField);

			// Each row ends with one extra dark module before the newline.
			result.append("1" + "\n");
		}
		return result.toString();
	}


	/// <summary>
	/// Finds appropriate data table by row and cluster parameters
	/// </summary>
	private ClusterLayout findTable(int cluster, int rows)
	{
		// Returns the first entry whose rows field equals the cluster argument and whose columns
		// field equals the row count, and throws if no entry matches. The finally block releases
		// the iterator even when the method returns early.
		Iterator iterator = MicroPdf417Tables.getSymbolSizes().getEnumerator();
		try
		{
			ClusterLayout item;
			while (iterator.hasNext())
			{
				item = (ClusterLayout) iterator.next();
				if (item.rows == cluster && item.columns == rows)
				{
					return item;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, Releasable.class))
			{
				((Releasable) iterator).release();
			}
		}

		throw new BarCodeException("Incorrect rows and columns numbers");
	}

	/// <summary>
	/// Expands runs in Pattern array to valid PDF417 length
	/// </summary>
	private static String expandRuns(int[] arr)
	{
		StringBuilderHelper result = new StringBuilderHelper();

		// Even positions are dark runs and odd positions are light runs, so the runs {2,1,3}
		// become 110111.
		for (int i = 0; i < arr.length; i++)
		{
			if (i % 2 == 0)
			{
				for (int j = 0; j < arr[i]; j++)
				{
					result.append("1");
				}
			}
			else
			{
				for (int j = 0; j < arr[i]; j++)
				{
					result.append("0");
				}
			}
		}
		return result.toString();
	}


	EncodedCodewords buildCodewords(IntList rawCodewords, MicroPdf417Tables.SymbolSize pdf417Dimensions)
	{
		// No padding is added here, so the data must fill the symbol exactly; a list that is too
		// short or too long throws.
		if (rawCodewords.size() != pdf417Dimensions.getDataCodewords())
		{
			throw new BarCodeException(StringHelper.concat(new String[]{"Data Codewords count must be:", Int32.toString(pdf417Dimensions.getDataCodewords()), "but:", Int32.toString(rawCodewords.size())}));
		}

		// create data for error correction codewords calculation and append error codewords placeholders
		IntList codewordsWithErrorsPlace = new IntList();
		codewordsWithErrorsPlace.addRange((Iterable) rawCodewords);
		// The zero placeholders reserve the tail that the Reed-Solomon encoder overwrites in
		// place. With 10 data and 7 error codewords, the array has 17 entries and the encoder
		// fills the last 7.
		for (int i = 0; i < pdf417Dimensions.getErrorCodewords(); i++)
		{
			codewordsWithErrorsPlace.append(Integer.valueOf(0));
		}

		// calculate codewords with error correction
		Integer[] codewordsArr =codewordsWithErrorsPlace.toArray(new Integer[0]);
		ReedSolomonEncoder rs = new ReedSolomonEncoder(GaloisField.getField929());
		rs.encode(codewordsArr, pdf417Dimensions.getErrorCodewords());
		IntList codewordsList = new IntList();
		codewordsList.addRange(DotNetArray.toList(DotNetArray.wrap((Object) codewordsArr)));

		// Prepare output
		EncodedCodewords result = new EncodedCodewords();

		result.setCodewords(codewordsList);
		// The cluster and row count are copied from the symbol size so that encodeBits can find
		// the layout and knows how many codewords go on each row.
		result.setCluster(pdf417Dimensions.getCluster());
		result.setRows(pdf417Dimensions.getRows());

		return result;
	}

	/**
	 * Carries the full codeword list and the layout values from buildCodewords to encodeBits. A
	 * cluster value other than 2, 3 or 4 writes no codewords in a row.
	 */
	static class EncodedCodewords
	{
		private IntList codewords;
		private int cluster;
		private int rows;

		public IntList getCodewords()
		{
			return codewords;
		}

		public void setCodewords(IntList value)
		{
			codewords = value;
		}

		public int getCluster()
		{
			return cluster;
		}

		public void setCluster(int value)
		{
			cluster = value;
		}

		public int getRows()
		{
			return rows;
		}

		public void setRows(int value)
		{
			rows = value;
		}
	}
}
