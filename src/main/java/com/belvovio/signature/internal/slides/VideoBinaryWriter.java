/*
 * Output file that writes a video's whole binary data array to the given stream in a single write.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.Stream2;

class VideoBinaryWriter extends AbstractOutputFile
{
	private final IVideo video;

	public VideoBinaryWriter(IVideo video)
	{
		this.video = video;
	}

	@Override
	public void writeTo(Stream2 stream)
	{
		byte[] binaryData = video.getBinaryData();
		stream.write(binaryData, 0, binaryData.length);
	}
}
