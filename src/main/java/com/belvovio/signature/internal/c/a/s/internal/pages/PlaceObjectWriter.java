/*
 * Writes a PlaceObjectInfo as a tag of type 26: one flag byte, the character id and depth, then
 * the matrix, the name and the clip value, each present only when its flag is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.paths.GeometryConverter;

public class PlaceObjectWriter extends RecordWriterBase {
    public PlaceObjectWriter(ExportContext context) {
        super(context);
    }

    public final void writePlaceObject(PlaceObjectInfo info) {
        boolean hasMatrix = info.getMatrix() != null;
        boolean hasName = GeometryConverter.hasName(info.getName());
        TagLengthWriter tagLength = new TagLengthWriter(getContext());
        tagLength.beginTag();

        // The eighth bit flushes, so the shorts after it start on a byte boundary.
        getWriter().writeBit(false, false);
        getWriter().writeBit(info.isClipped(), false);
        getWriter().writeBit(hasName, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(hasMatrix, false);
        getWriter().writeBit(true, false);
        getWriter().writeBit(false, true);

        getWriter().writeShort(info.getCharacterId());
        getWriter().writeShort(info.getDepth());
        if (hasMatrix) {
            // writeMatrix ends with a flush, which keeps the string that follows byte aligned.
            getWriter().writeMatrix(info.getMatrix());
        }

        if (hasName) {
            getWriter().writeString(info.getName());
        }

        if (info.isClipped()) {
            getWriter().writeShort((short) (info.getCharacterId() + 1));
        }

        tagLength.endTag(26);
    }
}
