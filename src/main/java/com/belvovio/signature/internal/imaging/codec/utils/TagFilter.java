/*
 * Selects TIFF tags by id and extracts path resources from a tag's image-resource payload.
 * filterTagsById copies each tag whose id equals the given id into a new list, in source order.
 * collectPathResources parses the tag value into resource blocks through getTagResources, keeps
 * blocks with ids 2000–2997 or 2999, and converts each with ResourceConverter. Both loops dispose
 * their iterator in a finally block when it is Disposable, so cleanup also runs if a cast or
 * conversion throws.
 */
package com.belvovio.signature.internal.imaging.codec.utils;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.pathresources.HeaderInfo;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.imageresources.ImageResource;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.imageresources.ImageResourceParser;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

/**
 * The tag filter.
 */
public final class TagFilter {
    /**
     * Filters the tags by id.
     *
     * @param tags The tags.
     * @param tagId The tag id.
     * @return ItemList2&lt;TiffTag&gt;.
     */
    public static ItemList2<TiffTag> filterTagsById(Collection2<TiffTag> tags, int tagId) {
        if (tags == null) {
            throw new ArgumentNullException2("tags");
        }

        ItemList2<TiffTag> result = new ItemList2<TiffTag>();
        Iterator iterator = tags.getEnumerator();
        try {
            while (iterator.hasNext()) {
                TiffTag tag = (TiffTag) iterator.next();
                if (tag.getTagId() == tagId) {
                    result.addItem(tag);
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // No matching id, or an empty collection, gives an empty list rather than null.
        return result;
    }

    /**
     * Collects the path resources stored in the specified tag.
     *
     * @param tag The tag.
     * @return ItemList2&lt;HeaderInfo&gt;.
     */
    public static ItemList2<HeaderInfo> collectPathResources(TiffTag tag) {
        if (tag == null) {
            throw new ArgumentNullException2("tag");
        }

        ItemList2<HeaderInfo> result = new ItemList2<HeaderInfo>();
        // A tag whose value is null yields an empty resource list, so the loop ends at once and an
        // empty result is returned.
        Iterator iterator = getTagResources(tag).getListEnumerator();
        try {
            while (iterator.hasNext()) {
                ImageResource block = (ImageResource) iterator.next();
                // Example: ids 2000 and 2500 are kept, while 1999 and 2998 are skipped; id 2999
                // goes through the title-only decoding in ResourceConverter.
                if (TagCodeChecks.isSpecialRange(block.getId())) {
                    result.addItem(ResourceConverter.toPathResource(block));
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Gets the tag resources.
     *
     * @param tag The tag.
     * @return ItemList2&lt;ImageResource&gt;.
     */
    private static ItemList2<ImageResource> getTagResources(TiffTag tag) {
        // A non-null value is cast to a byte array and parsed as a sequence of resource blocks.
        return tag.getValue() != null
                ? ImageResourceParser.parse(TypeUtils.cast(tag.getValue(), byte[].class))
                : new ItemList2<ImageResource>();
    }
}
