/*
 * Reads an image spec from the CMX stream, links it to raster images already gathered in the
 * shared reader state, and adds it to the context's objects on finish. Both the untagged read and
 * tag 2 go through readBody. The attributes come first in the untagged case and on tag 1 in the
 * tagged form.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxspecs.SpecReaderBase;
import com.belvovio.signature.internal.core.drawing.imaging.system.collections.Generic.List;

public class ImageSpecReader extends SpecReaderBase implements CmxElementReader<CmxImageSpec> {

    @Override
    public final void read(CmxReaderContext cmxReaderContext, CmxImageSpec cmxImageSpec) {
        readAttributes(cmxReaderContext);
        readBody(cmxReaderContext, cmxImageSpec);
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, CmxImageSpec cmxImageSpec, byte b, int i) {
        if (b == 1) {
            readAttributes(cmxReaderContext);
        } else if (b == 2) {
            readBody(cmxReaderContext, cmxImageSpec);
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, CmxImageSpec cmxImageSpec, int i) {
        cmxReaderContext.getObjects().add(cmxImageSpec);
    }

    /**
     * After the bounding box, crop box, matrix and image type, a second 16-bit value is read and
     * used as the key of a raster image group held in the context state.
     */
    private static void readBody(CmxReaderContext cmxReaderContext, CmxImageSpec cmxImageSpec) {
        PrecisionReader reader = cmxReaderContext.getReader();
        cmxImageSpec.setBoundBox(reader.readRectangle());
        cmxImageSpec.setCropBox(reader.readRectangle());
        cmxImageSpec.setMatrix(reader.readMatrix());
        cmxImageSpec.setImageType(reader.readUInt16());
        int readUInt16 = reader.readUInt16();
        // The group must already be in the state map when this spec is read. If the key has no
        // entry, get yields null and the spec's images are left unset.
        List<CmxRasterImage> list = (List<CmxRasterImage>) cmxReaderContext.getState().getRasterImageGroups().get(Integer.valueOf(readUInt16));
        if (list != null) {
            CmxRasterImage[] cmxRasterImageArr = new CmxRasterImage[0];
            cmxImageSpec.setImages((CmxRasterImage[]) list.toArray(cmxRasterImageArr));
        }
    }
}
