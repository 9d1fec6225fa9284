package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Mutable holder of a layer's rectangle, channel count, data length and palette. Nothing ties
 * width and height to the four edges, so each setter can change one value without the others.
 */
public class LayerSnapshot
{
	/**
	 The top position of the layer rectangle.
	*/
	private int top;
	/**
	 The left position of the layer rectangle.
	*/
	private int left;
	/**
	 The bottom position of the layer rectangle.
	*/
	private int bottom;
	/**
	 The right position of the layer rectangle.
	*/
	private int right;
	/**
	 The layer rectangle width.
	*/
	private int width;
	/**
	 The layer rectangle height.
	*/
	private int height;
	/**
	 Count of color components.
	*/
	private byte channels;
	/**
	 Length of the data block.
	*/
	private long dataLength;
	/**
	 The color palette.
	*/
	private int[] palette;
	
	/**
	 The top position of the layer rectangle.
	*/
	public int getTop() {
		return top;
	}

	public void setTop(int value) {
		top = value;
	}

	/**
	 The left position of the layer rectangle.
	*/
	public int getLeft() {
		return left;
	}

	public void setLeft(int value) {
		left = value;
	}

	/**
	 The bottom position of the layer rectangle.
	*/
	public int getBottom() {
		return bottom;
	}

	public void setBottom(int value) {
		bottom = value;
	}

	/**
	 The right position of the layer rectangle.
	*/
	public int getRight() {
		return right;
	}

	public void setRight(int value) {
		right = value;
	}

	/**
	 The layer rectangle width.
	*/
	public int getWidth() {
		return width;
	}

	public void setWidth(int value) {
		width = value;
	}

	/**
	 The layer rectangle height.
	*/
	public int getHeight() {
		return height;
	}

	public void setHeight(int value) {
		height = value;
	}

	/**
	 Count of color components.
	*/
	public byte getChannels() {
		return channels;
	}

	public void setChannels(byte value) {
		channels = value;
	}

	/**
	 Length of the data block.
	*/
	public long getDataLength() {
		return dataLength;
	}

	public void setDataLength(long value) {
		dataLength = value;
	}

	/**
	 The color palette.
	*/
	public int[] getPalette() {
		return palette;
	}

	/**
	 * Stores the caller's array itself, and getPalette returns that same array. Changes made
	 * through either reference are seen by both.
	 */
	public void setPalette(int[] value) {
		palette = value;
	}

	/**
	 * Leaves every number at zero and the palette null.
	 */
	public LayerSnapshot() {
	}

	public LayerSnapshot(PsdLayer layer, Rectangle2 rectangle) {
            top = layer.getLeft();
            left = layer.getTop();
            bottom = layer.getBottom();
            right = layer.getRight();
            // Width and height come from the given rectangle and are not recomputed from the
            // edges, so they can differ from right minus left.
            width = rectangle.getWidth();
            height = rectangle.getHeight();
            channels = layer.getOpacity();
            dataLength = layer.getTag();
	}
}
