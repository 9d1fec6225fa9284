/*
 * Turns a PixelData record into an image resource on the target's drawer. It builds a DataBlock
 * holding a BitmapInfoHeader2, filled from the record's ProfileHeader and palette. It then wraps
 * the block in an OffsetPair at offset zero and registers it against the record's bitmap through
 * the drawer's resources. The isPattern flag is never read, so both modes do the same work. A
 * record of any other type raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaps.OffsetPair;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metafiles.MetafileLoader;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BitmapInfoHeader2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PixelData;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ProfileHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class BitmapObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // A null result means the record is not PixelData, and the check below rejects it.
        PixelData pixelData = TypeHelper.cast(record, PixelData.class);
        if (pixelData == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }

        DataBlock dataBlock = new DataBlock();
        BitmapInfoHeader2 info = new BitmapInfoHeader2();
        dataBlock.setInfo(info);

        ProfileHeader profileHeader = pixelData.getHeader();
        // The 0xFF mask keeps only the low 8 bits as a value from 0 to 255, so an ascent of 259
        // gives 3 planes.
        info.setPlanes((short) (profileHeader.getAscent() & 0xFF));
        // Width comes from the header's top value, and height from its right value.
        info.setWidth((int) profileHeader.getTop());
        info.setHeight(profileHeader.getRight());
        // Depth is what MetafileLoader.toColor returns for the descent's low byte, which lies in
        // the range 0 to 255.
        dataBlock.getInfo().setDepth(MetafileLoader.toColor(pixelData.getHeader().getDescent() & 0xFF));
        // The colour counts and the compression are fixed at zero, and the header size at 40,
        // whatever the record holds.
        info.setClrImportant(0);
        info.setClrUsed(0);
        info.setCompression(0);
        info.setHeaderSize(40);
        // Image size is the palette's length, and the same array becomes the encoded data below,
        // so the two agree; an empty palette gives 0.
        info.setImageSize(pixelData.getPalette().length);

        dataBlock.setEncoded(pixelData.getPalette());

        OffsetPair pair = new OffsetPair();
        pair.setOffset(0);
        pair.setBlock(dataBlock);

        // The bitmap and the offset pair are registered together as one image entry.
        renderTarget.getDrawer().getResources().addImage(pixelData.getBitmap(), pair);
    }
}
