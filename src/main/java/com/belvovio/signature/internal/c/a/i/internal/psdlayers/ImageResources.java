package com.belvovio.signature.internal.c.a.i.internal.psdlayers;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ImageResourceReader;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Represents image resource blocks in PSD image.
 * 
 * <p>
 * The length of this section is given by the first 4 bytes, followed by the
 * series of resource blocks.
 * </p>
 */
public class ImageResources {
	/**
	 * resourceMap caches lookups by type, and misses are cached as null. Every change to
	 * resourceBlocks has to keep it in step.
	 */
	private final Dictionary<AbstractType, ImageResourceBlock> resourceMap;
	private final List<ImageResourceBlock> resourceBlocks;

	/**
	 * Initializes a new instance of this class.
	 */
	public ImageResources() {
		resourceBlocks = new List<ImageResourceBlock>();
		resourceMap = new Dictionary<AbstractType, ImageResourceBlock>();
	}

	/**
	 * Keeps the given list itself as the backing list.
	 */
	private ImageResources(List<ImageResourceBlock> resources) {
		if (resources == null) {
			throw new ArgumentNullException("resources");
		}

		resourceBlocks = resources;
		resourceMap = new Dictionary<AbstractType, ImageResourceBlock>();
	}

	/**
	 * Gets the total length of this section.
	 * 
	 * @return The total length.
	 */
	public int getTotalLength() {
		// Sums the sizes of the blocks currently held, so an empty section gives 0.
		return sumLengths(resourceBlocks.toArray(new ImageResourceBlock[0]));
	}

	/**
	 * Gets the resource blocks.
	 * 
	 * @return The resource blocks array.
	 */
	public ImageResourceBlock[] getResourceBlockArray() {
		return resourceBlocks.toArray(new ImageResourceBlock[0]);
	}

	/**
	 * Replaces the resource blocks of this section.
	 * 
	 * @param value
	 *            The resource blocks array.
	 */
	public void setResourceBlocks(ImageResourceBlock[] value) {
		// Clears the cache together with the list, so no lookup can return a block that has been
		// removed. A null value leaves the section empty.
		resourceMap.clear();
		resourceBlocks.clear();

		if (value != null) {
			resourceBlocks.addRange(value);
		}
	}

	/**
	 * Sums the sizes of resource blocks.
	 * 
	 * @param blocks
	 *            The resource blocks.
	 * @return The total size.
	 */
	public static int sumLengths(ImageResourceBlock[] blocks) {
		int total = 0;
		if (blocks != null) {
			for (ImageResourceBlock block : blocks) {
				// A null element in blocks throws NullPointerException; a null array gives 0.
				total += block.getTotalSize();
			}
		}

		return total;
	}

	/**
	 * Loads image resources from stream.
	 * 
	 * @param stream
	 *            The stream.
	 * @param skipResources
	 *            Determines if all resources must be read or just skipped.
	 * @return The image resources section.
	 */
	public static ImageResources read(StreamContainer stream, boolean skipResources) {
		ImageResources resources = null;
		if (stream == null) {
			throw new ArgumentNullException("stream");
		} else {
			// Read the length of resources (4 bytes)
			byte[] lengthBits = new byte[4];
			if (stream.read(lengthBits) != lengthBits.length) {
				throw new PsdImageException(
						"Cannot read ImageResources section. There is not enough bytes to read from.");
			}
			int length = BitConverter2.readInt(lengthBits, 0);

			// The end of resources position
			long end = stream.getPosition() + length;

			List<ImageResourceBlock> blocks = new List<ImageResourceBlock>();
			if (skipResources) {
				// Seeks past the whole section and returns an empty resource list without parsing
				// any block.
				stream.seek(end, 0);
				return new ImageResources(blocks);
			}

			// Read blocks
			while (stream.getPosition() < end) {
				blocks.addItem(ImageResourceReader.read(stream));
			}

			if (stream.getPosition() != end) {
				throw new PsdImageException("Image resources section is corrupt. Cannot load resources.");
			}

			resources = new ImageResources(blocks);
		}

		return resources;
	}

	/**
	 * Writes the image resources to stream.
	 * 
	 * @param stream
	 *            The stream for writes.
	 */
	public void write(StreamContainer stream, int mode) {
		if (stream == null) {
			throw new ArgumentNullException("stream");
		}

		try {
			for (ImageResourceBlock resource : resourceBlocks) {
				// Mode 1 is set on every block before the total length is computed, so the length
				// and the writes see the same mode. The finally block always restores mode 0, even
				// when a write throws.
				resource.setMode(1);
			}

			// write resources section
			stream.write(BitConverter2.intToBytes(getTotalLength()));

			// write all blocks
			for (ImageResourceBlock resource : resourceBlocks) {
				resource.write(stream);
			}
		} finally {
			for (ImageResourceBlock resource : resourceBlocks) {
				resource.setMode(0);
			}
		}
	}

	/**
	 * Gets the image resource block of the given type.
	 * 
	 * @param type
	 *            The type.
	 * @param resource
	 *            Receives the found block, or {@code null}.
	 * @return {@code true} if a block of the type was found.
	 */
	public final <T extends ImageResourceBlock> boolean tryGetResource(Class<T> type, T[] resource) {
		// Checks the cache first. A cached entry, including a remembered miss, answers without
		// scanning the list.
		AbstractType typeKey = TypeHelper.typeOf(type);

		ImageResourceBlock[] value = new ImageResourceBlock[] { null };
		ImageResourceBlock result = null;
		boolean found = resourceMap.tryGetValue(typeKey, value);
		result = value[0];
		if (found) {
			resource[0] = TypeHelper.cast(result, type);
			return resource[0] != null;
		}

		resource[0] = null;

		// Iterate and find the resource
		Iterator<ImageResourceBlock> iterator = this.resourceBlocks.iterator();

		try {
			while (iterator.hasNext()) {
				// The first block that casts to a non-null T wins, and later blocks of the same
				// type are ignored.
				T t = TypeHelper.cast(iterator.next(), type);
				resource[0] = t;

				if (resource[0] != null) {
					break;
				}
			}
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}

		// Caches the result even when it is null. Later lookups of a missing type then return
		// false without a scan, until the map is cleared.
		this.resourceMap.set_Item(typeKey, resource[0]);

		return resource[0] != null;
	}

	/**
	 * Adds the resource.
	 * 
	 * @param resourceBlock
	 *            The new block.
	 */
	public final void addResource(ImageResourceBlock resourceBlock) {
		if (resourceBlock == null) {
			throw new ArgumentNullException("resourceBlock");
		}

		this.resourceBlocks.addItem(resourceBlock);
		// Drops every cached lookup, including remembered misses of base types, so none goes stale.
		this.resourceMap.clear();
		// Keys the block by its runtime type and replaces any cached entry for that type. Later
		// lookups of that type return this block, even when an earlier block of the same type is
		// still in the list.
		this.resourceMap.set_Item(TypeUtils.getType(resourceBlock), resourceBlock);
	}
}
