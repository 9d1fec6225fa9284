/*
 * Applies the clip rectangle carried by a SetBkColorRecord. A bounding pass adds that rectangle to
 * the target's bounds as it is. A drawing pass converts it to a float rectangle and sets it as the
 * metafile renderer's clip. Any other record type raises an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SetBkColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfSetClipRectHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        SetBkColorRecord setBkColorRecord = TypeHelper.tryCast(record, SetBkColorRecord.class);
        if (setBkColorRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        } else if (boundingOnly) {
            renderer.addBounds(setBkColorRecord.getClipRect());
        } else {
            // to_RectangleF converts the clip rectangle to the float form that setClipRect takes,
            // while the bounding branch above passes it unconverted.
            renderer.getMetafileRenderer().setClipRect(RectangleF2.to_RectangleF(setBkColorRecord.getClipRect()));
        }
    }
}
