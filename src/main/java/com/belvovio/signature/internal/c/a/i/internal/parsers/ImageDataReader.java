package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.bundled.ported.core.internal.errors.ReaderException;
import com.belvovio.signature.internal.c.a.i.internal.gdiplus.ImageDataType;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Cursor;
import com.belvovio.signature.internal.bundled.ported.core.internal.model.ImageContent;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ImageHeader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Node2;
import com.belvovio.signature.internal.bundled.ported.core.system.Enum;

/**
 * Image data
 */
public class ImageDataReader {
	private final Node2 data;
	private final int top;
	private final int left;

	public ImageDataReader(Node2 data, int top, int left) {
		this.data = data;
		this.left = left;
		this.top = top;
	}

	/**
	 * Reads Node2 image data, either fresh or continuing an existing node. A fresh read takes a
	 * header and an int data type and reduces both sizes by 8. A continuation reuses the stored
	 * node and its current data. The data type then picks how the payload is consumed. Type 0
	 * seeks past top bytes and stores null. Type 1 goes to BitmapReader and type 2 goes to
	 * ImageBlockReader, each handed the existing block so it can continue it. Any other type
	 * throws a ReaderException naming the type.
	 */
	public final Node2 read(BinaryReader reader) {
		int top;
		int left;
		Node2 data;
		ImageContent block;

		if (this.data == null) {
			data = new Node2();
			data.setHeader(HeaderReader.read(reader));
			data.setDataType(reader.readInt32());

			block = null;

			// For example, a top of 108 leaves 100 bytes for the payload handed to the chosen
			// reader.
			top = this.top - 8;
			left = this.left - 8;
		} else {
			data = this.data;

			block = this.data.getData();
			left = top = this.top;
		}

		switch (data.getDataType()) {
		case 0: {
			reader.getBaseStream().seek(top, 1);

			block = null;
		}
		break;
		case 1: {
			// On a fresh read, block is null, so BitmapReader receives null. On a continuation,
			// the stored data must be an ImageHeader, or the cast throws ClassCastException.
			block = new BitmapReader((ImageHeader) block, top, left).read(reader);
		}
		break;
		case 2: {
			block = new ImageBlockReader((Cursor) block, top, left).read(reader);
		}
		break;
		default:
			throw new ReaderException(StringFormatter.concat(new String[]{"Unknown image data type: ", Enum.getName(ImageDataType.class, data.getDataType())}));
		}

		// The result is stored even when it is null, as for type 0.
		data.setData(block);

		return data;
	}
}
