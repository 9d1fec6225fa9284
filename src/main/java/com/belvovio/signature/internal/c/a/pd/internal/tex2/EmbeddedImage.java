/*
 * Bitmap image resource that keeps the full bytes of its source stream in memory. The public
 * constructor takes size, flags and resolution from an ImageBase, rewinds the stream, copies it
 * whole and then disposes it; copy makes a second instance sharing the byte array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class EmbeddedImage extends ImageResource {

	private byte[] data;

	EmbeddedImage(String name, ImageBase image, Stream streamToLoadFrom) {
		this(name, image.getSizeF(), image.getFlags(), image.getDpiX(),
				image.getDpiY());
		// Copy the whole stream into memory
		streamToLoadFrom.setPosition(0);

		// Reads 16 KB at a time until read returns zero or less, so the stream length need not be
		// known in advance.
		byte[] buffer = new byte[16384];
		MemoryStream2 m = new MemoryStream2();
		try {
			int read;
			while ((read = streamToLoadFrom.read(buffer, 0, buffer.length)) > 0) {
				m.write(buffer, 0, read);
			}

			this.data = m.toArray();
		} finally {
			if (m != null) {
				m.dispose();
			}
		}

		streamToLoadFrom.dispose();
	}

	private EmbeddedImage(String name, Size2 size, int imgFlags, float dpiX,
	                      float dpiY) {
		// Uses the image DPI only when flag bit 0x1000 is set, otherwise 72: flags 0x1004 give
		// dpiX by dpiY, flags 0x0004 give 72 by 72.
		this(name, size, (imgFlags & 0x1000) == 4096 ? dpiX
						: 72.0f,
				(imgFlags & 0x1000) == 4096 ? dpiY
						: 72.0f);

	}

	private EmbeddedImage(String name, Size2 size, float xResolution,
	                      float yResolution) {
		super(ImageType2.Bitmap, name, size, xResolution, yResolution);
	}

	byte[] getData() {
		return data;
	}

	/**
	 * Creates a copy of this EmbeddedImage that shares its data array
	 *
	 * @return new EmbeddedImage with the same data
	 */
	EmbeddedImage copy() {
		EmbeddedImage th = new EmbeddedImage(this.getName(), this.getSize(),
				this.getXResolution(), this.getYResolution());
		// The array is shared, not cloned, so writing into getData of either instance changes
		// both.
		th.data = this.data;
		return th;
	}
}
