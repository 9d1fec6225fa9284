package com.belvovio.signature.internal.imaging.codec.utils;

import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.imageresources.ImageResource;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.pathresources.HeaderInfo;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.pathresources.RecordArrayCodec;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * The resource converter.
 */
public final class ResourceConverter {
    /**
     * Converts to pathresource.
     *
     * @param block The block.
     * @return HeaderInfo.
     */
    public static HeaderInfo toPathResource(ImageResource block) {
        if (block == null) {
            throw new ArgumentNullException2("block");
        }

        // Id 2999 holds only a length-prefixed title. Every other id is decoded as a record array,
        // and its name becomes the title.
        return TagCodeChecks.isSpecialCode(block.getId())
                ? decodePathBlock(block) : buildPathResource(block);
    }

    /**
     * Converts to block.
     *
     * @param pathResource The path resource.
     * @return ImageResource.
     */
    public static ImageResource toBlock(HeaderInfo pathResource) {
        if (pathResource == null) {
            throw new ArgumentNullException2("pathResource");
        }

        // The flags value carries the original block id, so a block converted back keeps its id
        // and takes the same branch.
        return TagCodeChecks.isSpecialCode(pathResource.getFlags()) ? encodePathBlock(pathResource) : buildBlock(pathResource);
    }

    /**
     * Decodes the path block.
     *
     * @param block The block.
     * @return HeaderInfo.
     */
    private static HeaderInfo decodePathBlock(ImageResource block) {
        // Byte 0 is the title length. Empty data fails here with an index error.
        byte titleSize = block.getData()[0];
        // The mask turns the signed byte into 0 to 255; for example, -56 becomes a 200-character
        // title read from offset 1.
        String title = AsciiEncoding.getInstance().getString(block.getData(), 1, (int) 0xff & titleSize);
        HeaderInfo info = new HeaderInfo();
        info.setFlags(block.getId());
        info.setTitle(title);
        return info;
    }

    /**
     * Builds the pathresource.
     *
     * @param block The block.
     * @return HeaderInfo.
     */
    private static HeaderInfo buildPathResource(ImageResource block) {
        HeaderInfo info = new HeaderInfo();
        info.setFlags(block.getId());
        info.setTitle(block.getName());
        info.setRecords(RecordArrayCodec.fromBytes(block.getData()));
        return info;
    }

    /**
     * Encodes the path block.
     *
     * @param pathResource The path resource.
     * @return ImageResource.
     */
    private static ImageResource encodePathBlock(HeaderInfo pathResource) {
        // The byte count is stored in one byte, so only its low eight bits survive.
        byte titleSize = (byte) AsciiEncoding.getInstance().getByteCount(pathResource.getTitle());
        // The size is the title length, plus TypeUtils.sizeOf(6), plus 6; bytes past the title
        // stay zero.
        byte[] data = new byte[((int) 0xff & titleSize) + TypeUtils.sizeOf(6) + 6];
        data[0] = titleSize;
        // The title bytes go at offset TypeUtils.sizeOf(6), while index 0 keeps the length.
        AsciiEncoding.getInstance().getBytes(pathResource.getTitle(), 0, (int) 0xff & titleSize, data, TypeUtils.sizeOf(6));
        // Title-only blocks are written with an empty name, because the title lives in the data.
        return new ImageResource(pathResource.getFlags(), StringUtils.EMPTY, data);
    }

    /**
     * Builds the block.
     *
     * @param pathResource The path resource.
     * @return ImageResource.
     */
    private static ImageResource buildBlock(HeaderInfo pathResource) {
        // Regular blocks keep the title as the block name and serialize the records into the data.
        return new ImageResource(pathResource.getFlags(), pathResource.getTitle(), RecordArrayCodec.toBytes(pathResource.getRecords()));
    }
}
