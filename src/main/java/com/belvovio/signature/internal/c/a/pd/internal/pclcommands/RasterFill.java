package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

/**
 * Handles the RF command, which has a fill type, an optional width and height, and raster values.
 * parse reduces each raster value to 1 if it is positive and to 0 otherwise. apply installs the
 * fill only when the stored value count reaches width times height, and otherwise falls back to
 * type 1 with sizes -1.
 */
public class RasterFill extends PclCommand {
	
	public final static String code = "RF";
	private int fillType = 1;
	/**
	 * -1 means no size was given.
	 */
	int width = -1, height = -1;
	byte[] rasterData;
	int dataLength;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 2) {
			StringTokenizer tokenizer = new StringTokenizer(commandString.substring(2), ", +");

			this.fillType = Integer.parseInt(tokenizer.nextToken());
			if (tokenizer.hasMoreTokens()) {
				width = Integer.parseInt(tokenizer.nextToken());
				// If a width is present, the height token must also exist, or nextToken throws
				// NoSuchElementException. Negative sizes are rejected with an
				// IllegalArgumentException.
				height = Integer.parseInt(tokenizer.nextToken());
				if (width < 0 || height < 0) {
					throw new IllegalArgumentException("Invalid raster fill size: " + width + "x" + height);
				}
				
				// The product is computed as a long so that large sizes cannot overflow int. The
				// array is capped at the number of tokens still left, so it never exceeds the
				// values actually supplied. For example, "RF1,2,2,5,0,3" gives size 4, but only 3
				// tokens remain, so the array is [1,0,1].
				long size = (long) width * height;
				rasterData = new byte[(int) Math.min(size, tokenizer.countTokens())];
				int index = 0;

				while (tokenizer.hasMoreTokens() && index < rasterData.length) {
					int data = Integer.parseInt(tokenizer.nextToken()) > 0 ? 1 : 0;
					rasterData[index] = (byte) data;
					index++;
				}

				// dataLength records how many values were stored, and apply compares it with width
				// times height.
				this.dataLength = index;
			}

			this.hasArgs = true;
		}

		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
		// Continuing the example, 3 is less than 2×2, so the fallback runs. Without a size, -1×-1
		// is 1 while dataLength is 0, so the fallback also runs.
		if(this.dataLength < ((long) this.width * this.height))
		{
			System.out.println("Raster Fill cannot be created because size of raster data is less then width*height.");
			composer.getHpglContext().setRasterFill(1, -1, -1, rasterData);
		}
		else
		{	
			composer.getHpglContext().setRasterFill(this.fillType, this.width, this.height, this.rasterData);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(code);
		if (hasArgs) {
			sb.append(fillType);
			if ( width > -1) {
				sb.append(',');
				sb.append(this.width);
			}
			if ( height > -1) {
				sb.append(',');
				sb.append(this.height);
			}
			
			if ( rasterData != null) {
				for (byte data : this.rasterData) {
					sb.append(',');
					// The written values are the stored 0 or 1 bytes, not the original numbers.
					sb.append(data);
				}
			}
		}
		sb.append(';');

		return sb.toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	public int getFillType() {
		return fillType;
	}

	public void setFillType(int fillType) {
		this.fillType = fillType;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public byte[] getRasterData() {
		return rasterData;
	}

	public void setRasterData(byte[] rasterData) {
		this.rasterData = rasterData;
		// dataLength is taken from the array length, so data set through this setter is counted in
		// full.
		this.dataLength = rasterData.length;
	}

}
