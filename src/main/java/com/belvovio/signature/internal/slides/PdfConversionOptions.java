package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class PdfConversionOptions implements IGenericCloneable, Cloneable {
	/**
	 * Indicates whether images should be embedded.
	 */
	public boolean embedImages = false;
	/**
	 * Renderer scale factor.
	 */
	public float scaleFactor = 3000000F;
	public IWarningCallback warningCallback;
	/**
	 * Quality of JPEG images recompression. Default value is 85.
	 */
	public byte jpegQuality = 85;
	public boolean useDefaultFonts;
	/**
	 * Screen DPI.
	 */
	public float screenDpi = 96f;
	/**
	 * Determines whether the metadata should be embedded.
	 */
	public boolean embedMetadata = false;
	/**
	 * Determines whether streams in the PDF file should be compressed.
	 */
	public boolean compressStreams = false;

	/**
	 * DPI of the PDF document.
	 */
	public int pdfDpi = 72;

	/**
	 * Determines whether links should be preserved.
	 */
	public boolean preserveLinks = true;

	/**
	 * Determines whether resources should be optimized.
	 */
	public boolean optimizeResources = true;

	/**
	 * Determines whether antialiasing should be enabled for text.
	 */
	public boolean antialiasText = true;

	public IPdfOptions pdfOptions = null;

	/**
	 * @return The value of this.{@link #pdfOptions} != null
	 */
	public final boolean hasPdfOptions() {
		return this.pdfOptions != null;
	}

	/**
	 * Shallow copy made by clone. pdfOptions and warningCallback still point to the same objects
	 * in both copies.
	 */
	public final PdfConversionOptions copy() {
		return (PdfConversionOptions) this.shallowCopy();
	}

	/**
	 * Takes the larger of width/10 and height/10, but never less than 96. For 1280x720 that gives
	 * max(128, 72) = 128. For 500x300 it gives max(50, 30) = 50, which is raised to 96. A null
	 * size throws NullPointerException.
	 */
	public static int measureToPixels(Size2 size) {
		return TypeHelper.<Float, Integer> convert(
				MathUtil.max(MathUtil.max(size.getWidth() / 10f, size.getHeight() / 10f), 96f), 13);
	}

	protected Object shallowCopy() {
		try {
			// The class implements Cloneable, so Object.clone does not throw here for this class
			// or its subclasses.
			return (PdfConversionOptions) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Object cloneT() {
		// Returns the same shallow copy as copy().
		return this.copy();
	}
}
