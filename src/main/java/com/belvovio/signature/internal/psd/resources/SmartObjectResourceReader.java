/*
 * Shared base for smart-object resource readers. A subclass supplies the expected key through
 * getVersion and a fresh SwfObjectBase through createResource, and this class does the matching
 * and parsing. read checks the type tag, version 4 and descriptor version 16. It then fills the
 * resource from readLayerData and pads the consumed length to a multiple of 4. PlLdResourceReader
 * also calls readLayerData, so its output-array contract is shared.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.vendor.graphics.core.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.SwfObjectBase;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.RawRecord;
import com.belvovio.signature.internal.vendor.graphics.core.system.collections.Generic.List;

/**
 * Abstract smart object reader
 */
public abstract class SmartObjectResourceReader implements PsdResourceReader {

	private static final String SmartObjectDataTypeMessage =
			StringFormatter.join(new String[]{"Wrong smart object resource data type: must be ", "soLD"});
	private static final String SmartObjectVersionMessage =
			"Wrong smart object resource version: must be 4";
	private static final String SmartObjectDescriptorMessage =
			"Wrong WarpDescriptorVersion in the smart object resource: must be 16";

	/*
	 * (non-Javadoc)
	 * @see
	 * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#canRead
	 * (com.belvovio.signature.internal.c.a.i.StreamContainer, int)
	 */
	@Override
	public final boolean canRead(final StreamContainer stream, final int resourceBlockSize) {
		boolean result = false;
		byte[] data = new byte[8];
		if (stream.read(data) == data.length) {
			// signature and resource key
			int signature = BitConverter2.readInt(data, 0);
			int soLd = BitConverter2.readInt(data, 4);
			// Unlike the fixed-key readers, the key compared here comes from the subclass, so one
			// canRead serves every subclass.
			result = (943868237 == signature) && (this.getVersion() == soLd);
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#read
	 * (com.belvovio.signature.internal.c.a.i.StreamContainer, int)
	 */
	@Override
	public final PsdHeader read(final StreamContainer stream, final int resourceBlockSize) {
		byte[] bytes;
		// skip 8 bytes
		stream.seek(8, 1);
		bytes = PsdStreamUtils.readBytes(stream, 4);
		// resource size, not used
		BitConverter2.readUnsignedInt(bytes, 0);

		// Padding is measured from this position, just after the size field. The earlier seek is
		// relative, so the stream must start at the signature.
		final long startPosition = stream.getPosition();
		// The resource is created before any check so each version field can be stored on it and
		// then checked through its getter.
		final SwfObjectBase resource = this.createResource();

		bytes = PsdStreamUtils.readBytes(stream, 8);
		String strValue = PsdStreamUtils.decodeLatin1(bytes, 0, 4);
		WarpResource.checkEqual(strValue, "soLD", SmartObjectResourceReader.SmartObjectDataTypeMessage);

		resource.setVersion(BitConverter2.readInt(bytes, 4));
		WarpResource.checkEqual(resource.getVersion(), 4, SmartObjectResourceReader.SmartObjectVersionMessage);

		// descriptor version
		bytes = PsdStreamUtils.readBytes(stream, 4);
		resource.setDescriptorVersion(BitConverter2.readInt(bytes, 0));
		WarpResource.checkEqual(resource.getDescriptorVersion(), 16,
				SmartObjectResourceReader.SmartObjectDescriptorMessage);

		String[] nameRef = { null };
		ClassId[] classIdRef = { null };
		final ImageResourceBlock[] items = SmartObjectResourceReader.readLayerData(stream, nameRef, classIdRef);
		resource.setItems(items);
		resource.setName(nameRef[0]);
		resource.setClassId(classIdRef[0]);

		final long endPosition = stream.getPosition();

		// Pad the resource to a multiple of 4 bytes.
		if ((endPosition - startPosition) % 4 != 0) {
			// For example, 37 bytes consumed gives 37 % 4 = 1, so 3 bytes are skipped to reach 40.
			stream.seek(4 - ((endPosition - startPosition) % 4), 1);
		}

		return resource;
	}

	/**
	 * name and classId must each have at least one slot, and slot 0 receives the decoded name and
	 * class id. Items are returned in stream order, and a count of zero or less gives an empty
	 * array.
	 */
	public static ImageResourceBlock[] readLayerData(final StreamContainer stream, final String[] name, final ClassId[] classId) {
		// name in Unicode
		name[0] = PsdStreamUtils.readLittleEndianUnicode(stream);

		// ClassId
		byte[] rawClassId = PsdStreamUtils.readLengthPrefixedBytes(stream);
		classId[0] = new ClassId(rawClassId);

		final byte[] bytes = PsdStreamUtils.readBytes(stream, 4);
		final List<ImageResourceBlock> result = new List<ImageResourceBlock>();
		final int itemCount = BitConverter2.readInt(bytes, 0);
		for (int i = 0; i < itemCount; i++) {
			ImageResourceBlock item = AxisContext.readDescriptor(stream.getUnderlyingStream());
			// When AxisContext.readDescriptor returns null, a length-prefixed class id and a
			// 4-byte length are read from the stream and kept as a RawRecord, so the item still
			// holds its place in the list.
			if (item == null) {
				// unknown item: keep its class id and length
				final ClassId itemClassId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
				int itemLength = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4), 0);
				item = new RawRecord(itemClassId, itemLength);
			}

			result.addItem(item);
		}

		return result.toArray(new ImageResourceBlock[0]);
	}

	/**
	 * Reader implementation dependent property
	 * @return The resource key expected after the signature.
	 */
	public abstract int getVersion();

	/**
	 * Reader implementation dependent property
	 * @return The resource.
	 */
	public abstract SwfObjectBase createResource();
}
