/*
 * Reads and edits TIFF tag lists and the image resource blocks stored in a tag's byte value. Tag
 * lookups scan in order and return the first match, and getOrAddByteTag adds a new byte tag to the
 * caller's list when none matches. Path resources are read by parsing the tag's bytes into blocks
 * and converting only the path blocks. They are written back by keeping the non-path blocks,
 * appending blocks built from the new resources and storing the serialized list as the tag's
 * value.
 */
package com.belvovio.signature.internal.imaging.internal.tiffutils;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.imaging.fileformats.tiff.pathresources.PathResource;
import com.belvovio.signature.internal.imaging.fileformats.tiff.tifftagtypes.TiffByteType;
import com.belvovio.signature.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.imageresources.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imageresources.ImageResourceBlocks;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.imaging.system.collections.Generic.List;

import java.util.Iterator;

public final class TiffTagUtil {
    private TiffTagUtil() {
    }

    public static List<TiffDataType> filterTagsById(IGenericEnumerable<TiffDataType> tags, int tagId) {
        if (tags == null) {
            throw new ArgumentNullException("tags");
        }
        // Every matching tag is kept in input order, so all tags sharing the id appear.
        List<TiffDataType> filtered = new List<TiffDataType>();
        Iterator<TiffDataType> iterator = tags.iterator();
        try {
            while (iterator.hasNext()) {
                TiffDataType tag = iterator.next();
                if (tag.getTagId() == tagId) {
                    filtered.addItem(tag);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return filtered;
    }

    public static TiffByteType getOrAddByteTag(List<TiffDataType> tags, int tagId) {
        if (tags == null) {
            throw new ArgumentNullException("tags");
        }
        // A tag with this id that fails the TiffByteType type test is skipped, so the list can end
        // up holding two tags with that id.
        TiffByteType existing = TiffTagUtil.findTagOfType(TiffByteType.class, tags, tagId);
        if (existing != null) {
            return existing;
        }
        TiffByteType created = new TiffByteType(tagId);
        // The caller's list is changed, and the returned tag is the element now held there.
        tags.addItem(created);
        return created;
    }

    public static List<PathResource> getPathResources(TiffDataType tag) {
        if (tag == null) {
            throw new ArgumentNullException("tag");
        }
        List<PathResource> result = new List<PathResource>();
        // The tag value is parsed afresh on each call; a null value gives no blocks and so an
        // empty result.
        Iterator<ImageResourceBlock> iterator = TiffTagUtil.getBlocks(tag).iterator();
        try {
            while (iterator.hasNext()) {
                ImageResourceBlock block = iterator.next();
                if (PathBlocks.isPathBlockId(block.getId())) {
                    result.addItem(PathResourceConverter.toPathResource(block));
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return result;
    }

    public static void setPathResources(TiffDataType tag, IGenericEnumerable<PathResource> resources) {
        if (tag == null) {
            throw new ArgumentNullException("tag");
        }
        if (resources == null) {
            throw new ArgumentNullException("resources");
        }
        // Non-path blocks stay first in their old order and the new path blocks follow, so an
        // empty resources list removes all paths from the tag.
        List<ImageResourceBlock> existing = PathBlocks.excludePathBlocks(TiffTagUtil.getBlocks(tag));
        existing.addRange(PathBlocks.toBlocks(resources));
        tag.setValue(ImageResourceBlocks.toBytes(existing));
    }

    @SuppressWarnings("unchecked")
    public static <T extends TiffDataType> T findTagOfType(java.lang.Class<T> type, IGenericEnumerable<TiffDataType> tags, int tagId) {
        if (tags == null) {
            throw new ArgumentNullException("tags");
        }
        Iterator<TiffDataType> iterator = tags.iterator();
        try {
            while (iterator.hasNext()) {
                TiffDataType tag = iterator.next();
                // The first tag in order that matches both type and id wins; a null result means
                // none matched.
                if (TypeHelper.isOfType(tag, type) && tag.getTagId() == tagId) {
                    return (T) tag;
                }
            }
        } finally {
            // This also runs on the early return, so the iterator is disposed whether or not a
            // match was found.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return null;
    }

    private static List<ImageResourceBlock> getBlocks(TiffDataType tag) {
        if (tag.getValue() != null) {
            return ImageResourceBlocks.fromBytes(TypeHelper.castTo(tag.getValue(), byte[].class));
        } else {
            return new List<ImageResourceBlock>();
        }
    }
}
