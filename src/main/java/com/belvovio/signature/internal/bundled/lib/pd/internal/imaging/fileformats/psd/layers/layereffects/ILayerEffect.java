/*
 * Contract shared by every wrapper: byte opacity, long blend mode and a visibility flag.
 */
package com.belvovio.signature.internal.bundled.lib.pd.internal.imaging.fileformats.psd.layers.layereffects;

public interface ILayerEffect
{
	byte getOpacity();

	void setOpacity(byte value);

	long getBlendMode();

	void setBlendMode(long value);

	boolean isVisible();

	void setVisible(boolean value);
}
