package com.belvovio.signature.internal.c.a.pd.internal.encoders;

import com.belvovio.signature.internal.c.a.pd.internal.filters.PredictorType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * Applies PNG row prediction. Every row of rowBytes bytes is written as one tag byte naming the
 * filter, followed by the filtered row.
 */
class PredictorEncoder
{
	/**
	 * Total number of bytes in a row.
	 */
	private int rowBytes;

	/**
	 * Number of bytes per pixel.
	 */
	private int bytesPerPixel;

	/**
	 * The bytes of current row.
	 */
	private byte[] currentRow;

	/**
	 * The bytes of previous row.
	 */
	private byte[] previousRow;

	/**
	 * A number of color components of pixel.
	 */
	private int colors;

	/**
	 * Number of bits per color component of pixel.
	 */
	private int bitsPerComponent;

	/**
	 * Pixels count in a row.
	 */
	private int columns;

	/**
	 * Configured predictor type.
	 */
	private int predictor;

	/**
	 * Representation of PNG predictor, which is currently in use.
	 */
	private int activePredictor;

	/**
	 * Initializes a new instance of the <see cref="PredictorEncoder"/> class.
	 * 
	 * @param predictor predictor, which should be used during
	 * encoding.
	 * @param colors a number of color components of each pixel in the image.
	 * @param columns pixels count in a row.
	 * @param bitsPerComponent a number of bits per color component of each
	 * pixel in the image.
	 */
	public PredictorEncoder(int predictor, int colors, int columns, int bitsPerComponent)
	{
		// Only 1 to 4 colors and 1, 2, 4 or 8 bits per component are accepted; columns is not
		// checked.
		validateParams(colors, bitsPerComponent);

		this.colors = colors;
		this.columns = columns;
		this.bitsPerComponent = bitsPerComponent;
		this.predictor = predictor;
	}

	/**
	 * Encodes the data with a predictor.
	 * 
	 * @param data stream with data which should be encoded.
	 * @return encoded data.
	 */
	public MemoryStream2 encode(MemoryStream2 data)
	{
		// Capacity allows one extra tag byte per row, e.g. 300 input bytes with 3 colors and 100
		// columns reserve 301.
		MemoryStream2 buffer = new MemoryStream2((int) (data.getLength() + MathHelper.ceil(
				(double) data.getLength() / (this.colors * this.columns))));
		data.setPosition(0);
		buffer.setPosition(0);
		// The bits of a pixel are rounded up to whole bytes, so 3 colors at 4 bits give 2 bytes
		// per pixel, and 100 columns give 150-byte rows.
		this.bytesPerPixel =
				(int) MathHelper.ceil((double) (this.colors * this.bitsPerComponent) / 8);
		this.rowBytes =
				(int) MathHelper.ceil((double) (this.colors * this.bitsPerComponent * this.columns) / 8);
		this.currentRow = new byte[this.rowBytes];
		this.previousRow = new byte[this.rowBytes];
		for (int i = 0; i < this.bytesPerPixel; i++)
		{
			this.previousRow[i] = 0;
		}

		byte[] encodedRow = new byte[this.rowBytes];
		int currentByte;

		while (data.getPosition() < data.getLength())
		{
			for (int i = 0; i < this.rowBytes; i++)
			{
				// A short final row stops early, so its tail keeps bytes left in currentRow from
				// the row before, and a full rowBytes row is still written.
				currentByte = data.readByte();
				if (currentByte == -1)
				{
					break;
				}
				else
				{
					this.currentRow[i] = (byte) currentByte;
				}
			}

			// PNG_OPTIMUM picks a filter for each row; any other configured type is used for every
			// row.
			this.activePredictor =
					this.predictor == PredictorType.PNG_OPTIMUM
							? this.chooseBestPredictor() : this.predictor;

			for (int i = 0; i < this.rowBytes; i++)
			{
				encodedRow[i] = this.applyPredictor(this.activePredictor, this.currentRow[i] & 0xff, i);
			}

			// The raw row becomes the previous row only after encoding, because UP, AVERAGE and
			// PAETH read the unfiltered bytes above.
			for (int i = 0; i < this.rowBytes; i++)
			{
				this.previousRow[i] = this.currentRow[i];
			}

			// The tag is the predictor value minus 10, e.g. PNG_PAETH (14) writes 4.
			buffer.writeByte(predictorCode(activePredictor));
			buffer.write(encodedRow, 0, this.rowBytes); 
		}

		return buffer;
	}

	private static byte predictorCode(int predictorType) {
		switch (predictorType) {
		case PredictorType.PNG_NONE:
			return 0;
		case PredictorType.PNG_SUB:
			return 1;
		case PredictorType.PNG_UP:
			return 2;
		case PredictorType.PNG_AVERAGE:
			return 3;
		case PredictorType.PNG_PAETH:
			return 4;
		default:
			throw new ArgumentException3("Unsupported predictor type");
		} 
	}

	/**
	 * Chooses the best predictor. The row is encoded with each PNG predictor
	 * and the one giving the smallest mean of the encoded bytes, treated as
	 * unsigned values, is selected.
	 * 
	 * @return Predictor type based on {@link PredictorType}.
	 */
	private int chooseBestPredictor()
	{
		// Tries PNG_NONE through PNG_PAETH (10 to 14). On a tie the earlier filter wins, since
		// only a strictly lower mean replaces the current best.
		int bestPredictor = PredictorType.NO_PREDICTION;
		double lowestSum = Double.POSITIVE_INFINITY;
		byte[] data = new byte[this.rowBytes];

		for (int i = PredictorType.PNG_NONE; i != PredictorType.PNG_OPTIMUM; ++i)
		{
			for (int j = 0; j < this.rowBytes; j++)
			{
				// The row is copied first because the filters read their neighbours from
				// currentRow and previousRow, not from data.
				data[j] = this.currentRow[j];
			}

			for (int k = 0; k < this.rowBytes; k++)
			{
				data[k] = this.applyPredictor(i, data[k] & 0xff, k);
			}

			double sum = 0;
			for (int j = 0; j < this.rowBytes; j++)
			{
				sum += data[j] & 0xff;
			}

			sum /= this.rowBytes;

			if (sum < lowestSum)
			{
				lowestSum = sum;
				bestPredictor = i;
			}
		}

		return bestPredictor;
	}

	/**
	 * Applies predictor to the specified value.
	 * 
	 * @param predictor  Predictor type based on {@link PredictorType}.
	 * @param value Value, to which predictor is applied.
	 * @param position Value position.
	 * @return Predictor value.
	 */
	private byte applyPredictor(int predictor, int value, int position)
	{
		switch (predictor)
		{
			case PredictorType.PNG_AVERAGE:
				return this.applyAverage(value, position);
			case PredictorType.PNG_NONE:
				return (byte) value;
			case PredictorType.PNG_PAETH:
				return this.applyPaeth(value, position);
			case PredictorType.PNG_SUB:
				return this.applySub(value, position);
			case PredictorType.PNG_UP:
				return this.applyUp(value, position);
			case PredictorType.NO_PREDICTION:
				return this.applyAverage(value, position);
			default:
				throw new InvalidOperationException2("Please report exception.");
		}
	}

	/**
	 * Applies SUB predictor to the specified value.
	 * 
	 * @param value Value, to which predictor is applied.
	 * @param position Value position.
	 * @return Predictor value.
	 */
	private byte applySub(int value, int position)
	{
		// The left neighbour is bytesPerPixel back, and bytes of the first pixel use 0. The byte
		// cast wraps the difference modulo 256, e.g. 5 minus 10 gives 251.
		return (byte) ((value - (position - this.bytesPerPixel >= 0 ? this.currentRow[position - this.bytesPerPixel] & 0xff : 0)) % 256);
	}

	/**
	 * Applies UP predictor to the specified value.
	 * 
	 * @param value Value, to which predictor is applied.
	 * @param position Value position.
	 * @return Predictor value.
	 */
	private byte applyUp(int value, int position)
	{
		// The byte above comes from the raw previous row, and the first row sees zeros.
		return (byte) ((value - (this.previousRow[position] & 0xff)) % 256);
	}

	/**
	 * Applies AVERAGE predictor to the specified value.
	 * 
	 * @param value Value, to which predictor is applied.
	 * @param position Value position.
	 * @return Predictor value.
	 */
	private byte applyAverage(int value, int position)
	{
		return (byte) (MathHelper.floor(
				(value - ((position - this.bytesPerPixel >= 0 ? this.currentRow[position - this.bytesPerPixel] & 0xff : 0) + (this.previousRow[position] & 0xff)) / 2))
				% 256);
	}

	/**
	 * Applies PAETH predictor to the specified value.
	 * 
	 * @param value Value, to which predictor is applied.
	 * @param position Value position.
	 * @return Predictor value.
	 */
	private byte applyPaeth(int value, int position)
	{
		// a is the left byte, b the byte above and c the upper-left byte; neighbours before the
		// row start count as 0.
		int a = position - this.bytesPerPixel >= 0 ? this.currentRow[position - this.bytesPerPixel] & 0xff : 0;
		int b = this.previousRow[position] & 0xff;
		int c = position - this.bytesPerPixel >= 0 ? this.previousRow[position - this.bytesPerPixel] & 0xff : 0;
		return (byte) ((value - paethPredictor(a, b, c)) % 256);
	}

	/**
	 * Applies Paeth predictor on pixels with given values.
	 * 
	 * @param a First pixel.
	 * @param b Second pixel.
	 * @param c Third pixel.
	 * @return Predictor value.
	 */
	private static int paethPredictor(int a, int b, int c)
	{
		int p = a + b - c;
		int pa = MathHelper.abs(p - a);
		int pb = MathHelper.abs(p - b);
		int pc = MathHelper.abs(p - c);
		int value;

		// Ties favour a, then b, then c. For example, a=10, b=20, c=5 gives p=25 with distances
		// 15, 5 and 20, so b is chosen.
		if (pa <= pb && pa <= pc)
		{
			value = a;
		}
		else if (pb <= pc)
		{
			value = b;
		}
		else
		{
			value = c;
		}

		return value;
	}

	/**
	 * Validates parameters of image data stream.
	 * 
	 * @param colors Number of colors used in the stream.
	 * @param bitsPerComponent The number of bits used to represent 
	 * each color component in a sample.
	 */
	private static void validateParams(int colors, int bitsPerComponent)
	{
		if (colors > 4 || colors < 1)
		{
			throw new ArgumentException3("Invalid color.");
		}

		switch (bitsPerComponent)
		{
			case 1:
			case 2:
			case 4:
			case 8:
				break;
			default:
				throw new ArgumentException3("Invalid bpp.");
		}
	}
}
