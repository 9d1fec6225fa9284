/*
 * Mutable holder of per-render settings: page index and count, rotation, a JPEG image source,
 * border and fill ContentOptions, a JFIF header, a TIFF writer and a title. Every setter stores
 * its value as given with no checks, so ints stay 0 and references stay null until set.
 */
package com.belvovio.signature.internal.c.a.a.g.state2;

import com.belvovio.signature.internal.c.a.a.g.exif.TiffWriter;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.c.a.a.g.options.ContentOptions;

public class RenderContext2 {
	private int pageIndex;
	private int pageCount;
	private int rotation;
	private JpegImageSource header;
	private ContentOptions borderStyle;
	private ContentOptions fillStyle;
	private JfifHeader layout;
	private TiffWriter palette;
	private String title;

	public int getPageIndex() {
		return this.pageIndex;
	}

	/**
	 * Nothing ties this value to pageCount, so callers must keep the index in range themselves.
	 */
	public void setPageIndex(int value) {
		this.pageIndex = value;
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public void setPageCount(int value) {
		this.pageCount = value;
	}

	public int getRotation() {
		return this.rotation;
	}

	public void setRotation(int value) {
		this.rotation = value;
	}

	public JpegImageSource getHeader() {
		return this.header;
	}

	public void setHeader(JpegImageSource value) {
		this.header = value;
	}

	public ContentOptions getBorderStyle() {
		return this.borderStyle;
	}

	/**
	 * Border and fill are separate fields; the same ContentOptions instance may be stored in both,
	 * and replacing one leaves the other unchanged.
	 */
	public void setBorderStyle(ContentOptions value) {
		this.borderStyle = value;
	}

	public ContentOptions getFillStyle() {
		return this.fillStyle;
	}

	public void setFillStyle(ContentOptions value) {
		this.fillStyle = value;
	}

	public JfifHeader getLayout() {
		return this.layout;
	}

	public void setLayout(JfifHeader value) {
		this.layout = value;
	}

	public TiffWriter getPalette() {
		return this.palette;
	}

	public void setPalette(TiffWriter value) {
		this.palette = value;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String value) {
		this.title = value;
	}
}
