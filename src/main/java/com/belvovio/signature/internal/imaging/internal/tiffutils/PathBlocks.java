/*
 * Classifies image resource block ids as path blocks and moves lists between path resources and
 * blocks. toBlocks turns each path resource into a block through PathResourceConverter.
 * excludePathBlocks drops every path block from a list, so TiffTagUtil can replace a tag's paths
 * while keeping its other blocks.
 */
package com.belvovio.signature.internal.imaging.internal.tiffutils;

import com.belvovio.signature.internal.imaging.fileformats.tiff.pathresources.PathResource;
import com.belvovio.signature.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.imageresources.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.imaging.system.collections.Generic.List;

import java.util.Iterator;

public final class PathBlocks {
    /**
     * Ids 2000 to 2997 and the terminator 2999 count as path blocks; 2998 does not.
     */
    private static final short PATH_BLOCK_MIN = 2000;
    private static final short PATH_BLOCK_MAX = 2997;
    private static final short PATH_BLOCK_TERMINATOR = 2999;

    private PathBlocks() {
    }

    public static boolean isPathBlockId(short id) {
        return (id >= PATH_BLOCK_MIN && id <= PATH_BLOCK_MAX) || id == PATH_BLOCK_TERMINATOR;
    }

    public static boolean isPathTerminator(short id) {
        return id == PATH_BLOCK_TERMINATOR;
    }

    public static List<ImageResourceBlock> toBlocks(IGenericEnumerable<PathResource> resources) {
        if (resources == null) {
            throw new ArgumentNullException("resources");
        }
        // Blocks come out in the same order as the resources, and an empty input gives an empty
        // list.
        List<ImageResourceBlock> blocks = new List<ImageResourceBlock>();
        Iterator<PathResource> iterator = resources.iterator();
        try {
            while (iterator.hasNext()) {
                blocks.addItem(PathResourceConverter.toBlock(iterator.next()));
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and this runs even if
            // a conversion throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return blocks;
    }

    public static List<ImageResourceBlock> excludePathBlocks(IGenericEnumerable<ImageResourceBlock> blocks) {
        if (blocks == null) {
            throw new ArgumentNullException("blocks");
        }
        List<ImageResourceBlock> filtered = new List<ImageResourceBlock>();
        Iterator<ImageResourceBlock> iterator = blocks.iterator();
        try {
            while (iterator.hasNext()) {
                ImageResourceBlock block = iterator.next();
                // For example, blocks with ids 1060, 2000 and 2999 leave only the 1060 block.
                if (!PathBlocks.isPathBlockId(block.getId())) {
                    filtered.addItem(block);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return filtered;
    }
}
