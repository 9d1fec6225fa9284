/*
 * Maps an integer codec type to a new ByteStreamHandler: 0 gives SubBlockStreamHandler, 1
 * DefaultByteStreamHandler and 2 NetscapeExtensionCodec. These numbers match the GifExtensionType
 * constants, so loaders can pass an extension type straight in.
 */
package com.belvovio.signature.internal.c.a.i.internal.gifpixels;

import com.belvovio.signature.internal.core.api.imaging.internal.gifextensions.NetscapeExtensionCodec;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteStreamHandler;
import com.belvovio.signature.internal.streams.DefaultByteStreamHandler;
import com.belvovio.signature.internal.c.a.i.internal.streams.SubBlockStreamHandler;

public final class GifCodecFactory {
	public static ByteStreamHandler createCodec(int codecType) {
		ByteStreamHandler codec = null;
		switch (codecType) {
		case 0:
			codec = new SubBlockStreamHandler();
			break;
		case 1:
			codec = new DefaultByteStreamHandler();
			break;
		case 2:
			codec = new NetscapeExtensionCodec();
			break;
		// Any other type falls through, and the method returns null.
		default:
			break;
		}

		return codec;
	}


	private GifCodecFactory() {
	}
}
