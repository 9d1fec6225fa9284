/*
 * Export options for SVG output: colour type, text-as-shapes and compression flags, and a resource
 * callback. A resource keeper is derived from that callback. setCallback keeps the callback and
 * the keeper in step. The copy constructor shares both references, and lf returns such a copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg.ISvgResourceKeeperCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg.SvgResourceKeeperCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p546.z4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p7.z1;

public class SvgOptions extends com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase implements z1
{
	// ~ Constructors
	// ---------------------------------------------------------------------------------

	public SvgOptions()
	{
	}

	/**
	 * callback and resourceKeeper are copied together as references, so the copy keeps the same
	 * pair that setCallback made.
	 */
	protected SvgOptions(SvgOptions source)
	{
		super(source);
		callback = source.callback;
		colorType = source.colorType;
		resourceKeeper = source.resourceKeeper;
		textAsShapes = source.textAsShapes;
		compressOutput = source.compressOutput;

	}

	// ~ Properties
	// ---------------------------------------------------------------------------------

	private ISvgResourceKeeperCallback callback;

	/**
	 * Default 1; stored without range checks.
	 */
	private int colorType = 1;
	public int getColorType()
	{
		return colorType;
	}
	public void setColorType(int value)
	{
		colorType = value;
	}

	private z4 resourceKeeper;
	// this field is internal to help cache the callback object corresponding
	// to the user implementation

	/**
	 * Control if text should be exported as path (shapes) or preserved as svg:text.
	 */
	 private boolean textAsShapes = false;
	 public boolean getTextAsShapes()
	{
		return textAsShapes;
	}
	public void setTextAsShapes(boolean value)
	{
		textAsShapes = value;
	}

	/**
	 * Gets or sets the callback object for use with {@link z4}.
	 */
	public ISvgResourceKeeperCallback getCallback()
	{
		return callback;
	}

	/**
	 * The keeper is recomputed from the new callback each time, so the two fields never come from
	 * different callbacks.
	 */
	public void setCallback(ISvgResourceKeeperCallback value)
	{
		callback = value;

		resourceKeeper = SvgResourceKeeperCallback.a(callback);
	}


	/**
	 * Has no setter; the keeper changes only through setCallback or the copy constructor.
	 */
	public z4 getResourceKeeper()
	{
		return resourceKeeper;
	}
	// ~ Methods
	// -----------------------------------------------------------------------------------
	@Override
        protected Object lf()
	{
		return new SvgOptions(this);
	}

	private boolean compressOutput;
	/**
	 * Implements the inherited compression property with the compressOutput field, which starts
	 * false.
	 */
	@Override
	public final boolean getCompress()
	{
		return compressOutput;
	}
	@Override
	public final void setCompress(boolean value)
	{
		compressOutput = value;
	}


}
