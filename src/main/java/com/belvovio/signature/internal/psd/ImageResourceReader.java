/*
 * Reads one resource block from the current stream position and returns it as an
 * ImageResourceBlock subclass. read takes a 7-byte header, the padded name, a 4-byte data size and
 * the data. It skips the pad byte after odd-sized data so the stream ends up at the next block.
 * The data bytes alone go to the loader registered for the block's id, or to a shared default
 * loader. The header's name, id and signature are then set on the result. Loaders are created and
 * registered once, in the static initializer, and every call reuses them.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.common.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.vendor.imaging.internal.bytes.ByteConverter;
import com.belvovio.signature.internal.common.vendor.imaging.internal.encoding.CodePageEncodings;
import com.belvovio.signature.internal.common.vendor.imaging.internal.formatexceptions.ResourceException;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.common.vendor.imaging.internal.resources.AlphaInfoLoader;
import com.belvovio.signature.internal.common.vendor.imaging.internal.resources.BorderInfoLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.CaptionDigestLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.ColorSpaceLoader;
import com.belvovio.signature.internal.common.vendor.imaging.internal.resources.ColorTableLoader;
import com.belvovio.signature.internal.common.vendor.imaging.internal.resources.CopyrightLoader;
import com.belvovio.signature.internal.common.vendor.imaging.internal.resources.DefaultResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.DocumentSpecificIdsLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.GlobalAltitudeLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.GridAndGuidesLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.HalftoneInfoLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.IccUntaggedLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.IntArrayLoader;
import com.belvovio.signature.internal.common.vendor.imaging.internal.resources.LayerGroupsLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.LayerStateInfo;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.PixelAspectRatioInfo;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.PrintFlagsInfo;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.PrintScaleInfo;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.QuickMaskInfo;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.ResolutionInfo;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.ShortArrayLoader;
import com.belvovio.signature.internal.common.vendor.imaging.internal.resources.SliceInfoLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.StreamResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.ThumbnailBgr;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.ThumbnailRgb;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.TransferFunctionsLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.TransparencyIndex;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.UnicodeStringLoader;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.UrlList;
import com.belvovio.signature.internal.common.vendor.imaging.internal.resources.VersionInfoLoader;

public final class ImageResourceReader
{

	/**
	 * Four signature bytes, two id bytes and the name length byte.
	 */
	private static final int HEADER_LENGTH = 7;

	/**
	 * Maps a resource id to the loader that parses its data; only the static initializer fills it.
	 */
	private static final IntKeyDictionary<ResourceBlockFactory> blockTypes = new IntKeyDictionary<ResourceBlockFactory>();
	/**
	 * One shared instance handles every id that has no registered loader.
	 */
	private static final DefaultResourceLoader defaultBlock = new DefaultResourceLoader();

	public static ImageResourceBlock read(StreamContainer stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		byte[] blockHeader = new byte[HEADER_LENGTH];
		// The stream must sit at the start of a block, since each field is read in order with no
		// seeking back.
		readExactly(stream, blockHeader);
		int signature = ByteConverter.toInt32(blockHeader, 0);
		// Both signatures are accepted, and the one read is kept on the block, so writing the
		// block out again reproduces the same signature.
		if ((signature != ImageResourceBlock.PHOTOSHOP_SIGNATURE) && (signature != ImageResourceBlock.REVERSED_SIGNATURE))
		{
			throw new ResourceException("The resource block signature is invalid. Expected: 0x3842494D", null);
		}
		short resourceId = ByteConverter.toInt16(blockHeader, 4);
		// Java bytes are signed, so the length is masked with 0xFF wherever it serves as a count,
		// which gives 0 to 255.
		byte nameLength = blockHeader[6];
		byte nameSize = nameLength;
		// The length byte plus the name must be even. A length of 4 makes 5 bytes, so one pad byte
		// is read along with the name; a length of 5 already makes 6, so nothing is added.
		if (((nameLength & 0xFF) + 1) % 2 != 0)
		{
			nameSize++;
		}
		// nameSize reaches 255 when the length is 254, and 255 is negative as a byte, so it is
		// masked here too.
		byte[] nameBytes = new byte[nameSize & 0xFF];
		readExactly(stream, nameBytes);
		// Only the first nameLength bytes are decoded, so the pad byte never enters the name.
		String name = CodePageEncodings.getEncoding("utf-8").getString(nameBytes, 0, nameLength & 0xFF);
		byte[] intBuf = new byte[4];
		readExactly(stream, intBuf);
		int dataSize = ByteConverter.toInt32(intBuf, 0);
		// Checked before allocation so that a corrupt size cannot demand more memory than the
		// stream has left. A size of 1000 with 200 bytes remaining throws, and so does any
		// negative size.
		if (dataSize < 0 || dataSize > stream.getLength() - stream.getPosition())
		{
			throw new ResourceException("Incorrect resource block data size. Expected positive integer not exceeding the remaining stream length.", null);
		}
		byte[] data = new byte[dataSize];
		readExactly(stream, data);
		// dataSize excludes the pad byte, so data holds exactly the payload and the stream is
		// moved past the pad separately.
		if (dataSize % 2 != 0)
		{
			// skip the padding byte, relative to the current position
			stream.seek(1L, 1);
		}
		ImageResourceBlock block;
		// A null result means no loader is registered for this id.
		ResourceBlockFactory factory = blockTypes.getValue(resourceId);
		if (factory != null)
		{
			block = factory.parse(data);
		}
		else
		{
			block = defaultBlock.parse(data);
		}
		// Header fields are set after parsing, so loaders see only the data bytes, and anything
		// they set for these fields is replaced.
		block.setName(name);
		block.setResourceId((short) resourceId);
		block.setSignature(signature);
		return block;
	}

	/**
	 * Any exception from the stream, whichever field is being read, becomes a ResourceException
	 * that carries the original as its cause.
	 */
	private static void readExactly(StreamContainer stream, byte[] buffer)
	{
		try
		{
			stream.read(buffer);
		}
		catch (Exception e)
		{
			throw new ResourceException("Cannot load resource block header data.", null, e);
		}
	}

	/**
	 * Each loader is built once and registered under the id from its own getId, so the map key and
	 * the loader cannot disagree. Supporting another block type means registering its loader here.
	 */
	static
	{
		GridAndGuidesLoader gridAndGuides = new GridAndGuidesLoader();
		ThumbnailRgb thumbnailRgb = new ThumbnailRgb();
		ThumbnailBgr thumbnailBgr = new ThumbnailBgr();
		TransparencyIndex transparencyIndex = new TransparencyIndex();
		StreamResourceLoader streamResource = new StreamResourceLoader();
		ResolutionInfo resolution = new ResolutionInfo();
		CaptionDigestLoader captionDigest = new CaptionDigestLoader();
		PrintScaleInfo printScale = new PrintScaleInfo();
		ColorTableLoader colorTable = new ColorTableLoader();
		GlobalAltitudeLoader globalAltitude = new GlobalAltitudeLoader();
		PrintFlagsInfo printFlags = new PrintFlagsInfo();
		HalftoneInfoLoader halftoneInfo = new HalftoneInfoLoader();
		TransferFunctionsLoader transferFunctions = new TransferFunctionsLoader();
		LayerStateInfo layerState = new LayerStateInfo();
		ShortArrayLoader shortArray = new ShortArrayLoader();
		BorderInfoLoader borderInfo = new BorderInfoLoader();
		IntArrayLoader intArray = new IntArrayLoader();
		UrlList urlList = new UrlList();
		PixelAspectRatioInfo pixelAspectRatio = new PixelAspectRatioInfo();
		IccUntaggedLoader iccUntagged = new IccUntaggedLoader();
		DocumentSpecificIdsLoader documentIds = new DocumentSpecificIdsLoader();
		LayerGroupsLoader layerGroups = new LayerGroupsLoader();
		QuickMaskInfo quickMask = new QuickMaskInfo();
		SliceInfoLoader sliceInfo = new SliceInfoLoader();
		AlphaInfoLoader alphaInfo = new AlphaInfoLoader();
		UnicodeStringLoader unicodeString = new UnicodeStringLoader();
		ColorSpaceLoader colorSpace = new ColorSpaceLoader();
		CopyrightLoader copyright = new CopyrightLoader();
		VersionInfoLoader versionInfo = new VersionInfoLoader();

		blockTypes.setValue(gridAndGuides.getId(), gridAndGuides);
		blockTypes.setValue(thumbnailRgb.getId(), thumbnailRgb);
		blockTypes.setValue(thumbnailBgr.getId(), thumbnailBgr);
		blockTypes.setValue(transparencyIndex.getId(), transparencyIndex);
		blockTypes.setValue(streamResource.getId(), streamResource);
		blockTypes.setValue(resolution.getId(), resolution);
		blockTypes.setValue(captionDigest.getId(), captionDigest);
		blockTypes.setValue(printScale.getId(), printScale);
		blockTypes.setValue(colorTable.getId(), colorTable);
		blockTypes.setValue(globalAltitude.getId(), globalAltitude);
		blockTypes.setValue(printFlags.getId(), printFlags);
		blockTypes.setValue(halftoneInfo.getId(), halftoneInfo);
		blockTypes.setValue(transferFunctions.getId(), transferFunctions);
		blockTypes.setValue(layerState.getId(), layerState);
		blockTypes.setValue(shortArray.getId(), shortArray);
		blockTypes.setValue(borderInfo.getId(), borderInfo);
		blockTypes.setValue(intArray.getId(), intArray);
		blockTypes.setValue(urlList.getId(), urlList);
		blockTypes.setValue(pixelAspectRatio.getId(), pixelAspectRatio);
		blockTypes.setValue(iccUntagged.getId(), iccUntagged);
		blockTypes.setValue(documentIds.getId(), documentIds);
		blockTypes.setValue(layerGroups.getId(), layerGroups);
		blockTypes.setValue(quickMask.getId(), quickMask);
		blockTypes.setValue(sliceInfo.getId(), sliceInfo);
		blockTypes.setValue(alphaInfo.getId(), alphaInfo);
		blockTypes.setValue(unicodeString.getId(), unicodeString);
		blockTypes.setValue(colorSpace.getId(), colorSpace);
		blockTypes.setValue(copyright.getId(), copyright);
		blockTypes.setValue(versionInfo.getId(), versionInfo);
	}

	/**
	 * There are no instances, because every member is static.
	 */
	private ImageResourceReader()
	{
	}
}
