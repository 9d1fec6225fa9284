/*
 * Writes the LTYPE table. After the shared header, description, alignment, element count and
 * pattern length, each dash length (49) is followed by the extras its dash type calls for. The
 * optional per-dash lists are dense. Seven cursors step through them independently and advance
 * only when a value is written, so a list's nth entry belongs to the nth dash that qualifies, not
 * to dash n.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;
import com.belvovio.signature.internal.engine.core.cad.platform.system.collections.TypedList;

import java.util.Iterator;

public class LinetypeWriter extends SymbolTableWriter {
    @Override
    protected String getTableName() {
        return "LTYPE";
    }

    @Override
    protected void writeRecord(OwnedObject record, DwgStreamWriter writer) {
        LineType linetype = (LineType)record;

        writeRecordHeader(linetype, linetype.getName(), "AcDbLinetypeTableRecord", linetype.getFlags(), writer);

        writer.writeEntry(3, linetype.getDescription());
        writer.write(72, linetype.getAlignmentCode());
        writer.write(73, linetype.getNumberOfLinetypeElements());
        writer.write(40, linetype.getPatternLength());

        int dashCodeIdx = 0;
        int dashTextIdx = 0;
        int dashXIdx = 0;
        int shapeNameIdx = 0;
        int dashYIdx = 0;
        int dashESIdx = 0;
        int dashENIdx = 0;
        for (int i = 0; i < linetype.getDashLengths().size(); i++) {
            writer.write(49, linetype.getDashLengths().get_Item(i));
            // Dashes past the end of the type list keep type 0, so they get no 74 and only their
            // length.
            short dashType = 0;
            if (i < linetype.getDashTypes().size()) {
                writer.write(74, dashType = linetype.getDashTypes().get_Item(i));
            }
            if (dashType > 0 && dashCodeIdx < linetype.getDashCodes().size()) {
                writer.write(75, linetype.getDashCodes().get_Item(dashCodeIdx++));
            }
            if (dashType > 0) {
                if (dashTextIdx < linetype.getDashTextValues().size()) {
                    writer.writeEntry(340, linetype.getDashTextValues().get_Item(dashTextIdx++));
                }
                else {
                    writer.write(340, 0);//pointer to TextStyle object ( as default handle is #0 )
                }
            }
            // When the index list is non-empty, its entry at the cursor names the dash that owns
            // the next offset, and an empty index list hands offsets to complex dashes in order.
            // Example: offsets [0.5, 0.2], indices [1, 3], four dashes of type 1. Dash 0 skips,
            // dash 1 writes 0.5, dash 2 skips and dash 3 writes 0.2.
            if (dashType > 0 && linetype.getDashYOffsets().size() > dashYIdx && (linetype.getShapeStyleIndices().size() == 0
                    || linetype.getShapeStyleIndices().size() > dashYIdx && linetype.getShapeStyleIndices().get_Item(dashYIdx) == i)) {
                writer.write(46, linetype.getDashYOffsets().get_Item(dashYIdx++));
            }
            // X offsets are consumed only by dashes whose type is above 1, so a type-1 dash leaves
            // this cursor untouched.
            if (dashType > 1 && dashXIdx < linetype.getDashXOffsets().size()) {
                writer.write(50, linetype.getDashXOffsets().get_Item(dashXIdx++));
            }
            if (dashType > 0) {
                // Scales (44) and rotations (45) use the same index-list matching as the Y
                // offsets, each against its own list and cursor.
                if (linetype.getDashScales().size() > dashESIdx && (linetype.getShapeFlags().size() == 0
                        || linetype.getShapeFlags().size() > dashESIdx && linetype.getShapeFlags().get_Item(dashESIdx) == i))
                    writer.write(44, linetype.getDashScales().get_Item(dashESIdx++));
                if (linetype.getDashRotations().size() > dashENIdx && (linetype.getShapeNumbers().size() == 0
                        || linetype.getShapeNumbers().size() > dashENIdx && linetype.getShapeNumbers().get_Item(dashENIdx) == i))
                    writer.write(45, linetype.getDashRotations().get_Item(dashENIdx++));
            }
            // Example: with types [0, 4], the 4-dash qualifies and writes a name. With types [2,
            // 4], only the 2-dash qualifies, because any 2 in the list stops other types from
            // qualifying.
            if( needsPadding(linetype.getDashTypes(), dashType) && shapeNameIdx < linetype.getDashStyleNames().size()) {
                writer.writeEntry(9, linetype.getDashStyleNames().get_Item(shapeNameIdx++));
            }
        }
    }

    // True for dash type 2; otherwise false if the list holds a 2, else whether the type is at least 2.
    private boolean needsPadding(TypedList<Short> list, short dashType) {
        if (dashType == 2)
            return true;

        final Iterator iterator = list.getEnumerator();
        try {
            while (iterator.hasNext()) {
                if (TypeUtils.cast(iterator.next(), short.class).shortValue() == 2)
                    return false;
            }
        }
        finally {
            if (TypeUtils.isAssignable(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }

        return dashType >= 2;
    }
}
