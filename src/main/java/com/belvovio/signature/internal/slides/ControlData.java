/*
 * Plain mutable holder for a control's column and row index, lock flag, list of GraphicsPath2
 * items, two Bitmap2 styles, a Mesh picture format and a z-order, with no logic or checks beyond
 * its accessors.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class ControlData {
	/**
	 * Column and row indices accept any int; no range is enforced here.
	 */
	private int colIndex;
	private int rowIndex;
	private boolean locked;
	/**
	 * Fields hold Java defaults (0, false, null) until they are set. setItems keeps the caller's
	 * list reference, so later changes to that list show through getItems.
	 */
	private List<GraphicsPath2> items;
	private com.belvovio.signature.internal.drawing8.Bitmap2 fillStyle;
	private com.belvovio.signature.internal.drawing8.Bitmap2 lineStyle;
	private com.belvovio.signature.internal.geometry4.Mesh pictureFormat;
	private int zOrder;

	public final int getColIndex() {
		return colIndex;
	}

	public final void setColIndex(int value) {
		colIndex = value;
	}

	public final int getRowIndex() {
		return rowIndex;
	}

	public final void setRowIndex(int value) {
		rowIndex = value;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean value) {
		locked = value;
	}

	public final List<GraphicsPath2> getItems() {
		return items;
	}

	public final void setItems(List<GraphicsPath2> value) {
		items = value;
	}

	public final com.belvovio.signature.internal.drawing8.Bitmap2 getFillStyle() {
		return fillStyle;
	}

	public final void setFillStyle(com.belvovio.signature.internal.drawing8.Bitmap2 value) {
		fillStyle = value;
	}

	public final com.belvovio.signature.internal.drawing8.Bitmap2 getLineStyle() {
		return lineStyle;
	}

	public final void setLineStyle(com.belvovio.signature.internal.drawing8.Bitmap2 value) {
		lineStyle = value;
	}

	public final com.belvovio.signature.internal.geometry4.Mesh getPictureFormat() {
		return pictureFormat;
	}

	public final void setPictureFormat(com.belvovio.signature.internal.geometry4.Mesh value) {
		pictureFormat = value;
	}

	public final int getZOrder() {
		return zOrder;
	}

	public final void setZOrder(int value) {
		zOrder = value;
	}
}
