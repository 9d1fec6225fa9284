/*
 * Appends shape-related records to a ShapeCollection2, with one writer each for build properties,
 * shape metadata and line properties. Each writer returns silently on null input or when the input
 * names a shape that ShapeReferenceResolver cannot find in the wrapper, and only then throws
 * InvalidOperationException if the target collection is null. It then appends one container whose
 * children are a UserEditAtom, set to value 1, 3 or 2 depending on the writer, followed by one
 * value record whose code comes from a mapCode helper.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingBuildProperties;
import com.belvovio.signature.internal.slides.internal.model.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeMetadata;
import com.belvovio.signature.internal.ppt.records.ContainerRecord2;
import com.belvovio.signature.internal.ppt.records.DocumentContainer8;
import com.belvovio.signature.internal.slides.internal.records.LineStyleContainer;
import com.belvovio.signature.internal.ppt.records.LongValueRecord2;
import com.belvovio.signature.internal.ppt.records.ShapeCollection2;
import com.belvovio.signature.internal.slides.internal.records.ShapeOptionsRecord;
import com.belvovio.signature.internal.ppt.records.UnsignedIntAtom;
import com.belvovio.signature.internal.ppt.records.UserEditAtom;

class ShapeRecordWriter
{
    public static void writeFillRecords(DrawingBuildProperties build, ShapeCollection2 shapeCollection2, long[] position, ShapeCollectionWrapper shapeCollection)
    {
        if (build == null)
            return;

        // A missing shape id skips the lookup and writes the record without a DocPersistRef; an id
        // that does not resolve drops the whole record.
        if (build.getShapeId() != null)
            if (!ShapeReferenceResolver.containsShapeName(build.getShapeId(), shapeCollection))
                return;

        // Checked after the early returns, so a null target fails only when a record would be
        // written.
        if (shapeCollection2 == null)
            throw new InvalidOperationException();

        ContainerRecord2 containerRecord = new ContainerRecord2();
        // The container joins the item list before its children are filled; children go in order,
        // UserEditAtom first, then ShapeOptionsRecord.
        shapeCollection2.getItemList().addItem(containerRecord);

        UserEditAtom userEditAtom = new UserEditAtom();
        containerRecord.getChildList().addItem(userEditAtom);
        // Only this writer sets the persist directory offset, taking it from the group id.
        userEditAtom.setPersistDirectoryOffset(build.getGroupId());
        userEditAtom.setValue(1L);
        if (build.getShapeId() != null)
            userEditAtom.setDocPersistRef(ShapeReferenceResolver.getShapeId(build.getShapeId(), shapeCollection));

        userEditAtom.setMajorVersion(((byte)1));
        // Minor version is 1 when expanding, else 0; the other writers do not set it.
        userEditAtom.setMinorVersion((byte)(build.isExpand() ? 1 : 0));

        ShapeOptionsRecord shapeOptionsRecord = new ShapeOptionsRecord();
        containerRecord.getChildList().addItem(shapeOptionsRecord);
        shapeOptionsRecord.getHeader().setVersion((byte)1);
        // Zero is written directly; mapCode4 would also give 0 through its default, so both
        // branches agree. For example, build 3 writes 2.
        if (build.getBuild() != 0) {
            shapeOptionsRecord.setBuildValue(mapCode4(build.getBuild()));
        } else {
            shapeOptionsRecord.setBuildValue(0L);
        }
        shapeOptionsRecord.setBuildLevel(build.getBuildLevel());
        // Inverted: true writes 0 and false writes 1, as with the auto-update flag below, while
        // revision is written directly.
        shapeOptionsRecord.setAnimateBackground((byte)(build.isAnimateBackground() ? 0 : 1));
        shapeOptionsRecord.setRevision((byte)(build.isRevision() ? 1 : 0));
        shapeOptionsRecord.setAutoUpdateAnimateBackground((byte)(build.isAutoUpdateAnimateBackground() ? 0 : 1));
        shapeOptionsRecord.setReserved((byte) 0);
    }

    public static void writeTextRecords(ShapeMetadata descriptor, ShapeCollection2 shapeCollection2, ShapeCollectionWrapper shapeCollection)
    {
        if (descriptor == null)
            return;

        if (descriptor.getShapeId() != null)
            if (!ShapeReferenceResolver.containsShapeName(descriptor.getShapeId(), shapeCollection))
                return;

        if (shapeCollection2 == null)
            throw new InvalidOperationException();

        DocumentContainer8 documentContainer = new DocumentContainer8();
        shapeCollection2.getItemList().addItem(documentContainer);

        UserEditAtom userEditAtom = new UserEditAtom();
        documentContainer.getChildList().addItem(userEditAtom);
        // Value 3 here, against 1 in writeFillRecords and 2 in writeLineRecords; this writer sets
        // neither a persist offset nor a minor version.
        userEditAtom.setValue(3L);
        userEditAtom.setMajorVersion((byte) 1);
        if (descriptor.getShapeId() != null)
            userEditAtom.setDocPersistRef(ShapeReferenceResolver.getShapeId(descriptor.getShapeId(), shapeCollection));

        UnsignedIntAtom unsignedIntAtom = new UnsignedIntAtom();
        documentContainer.getChildList().addItem(unsignedIntAtom);
        // mapCode17 shifts 1..17 down by one, so build 17 writes 16 while 0 or 18 writes 0, the
        // same as build 1.
        unsignedIntAtom.setValue(mapCode17(descriptor.getBuild()));
    }

    public static void writeLineRecords(LineProperties line, ShapeCollection2 shapeCollection2, ShapeCollectionWrapper shapeCollection)
    {
        if (line == null)
            return;

        // Same guard order as the other writers, keyed on the line target instead of a shape id.
        if (line.getTarget() != null)
            if (!ShapeReferenceResolver.containsShapeName(line.getTarget(), shapeCollection))
                return;

        if (shapeCollection2 == null)
            throw new InvalidOperationException();

        LineStyleContainer styleContainer = new LineStyleContainer();
        shapeCollection2.getItemList().addItem(styleContainer);

        UserEditAtom userEditAtom = new UserEditAtom();
        styleContainer.getChildList().addItem(userEditAtom);
        userEditAtom.setValue(2L);
        userEditAtom.setMajorVersion((byte) 1);
        if (line.getTarget() != null)
            userEditAtom.setDocPersistRef(ShapeReferenceResolver.getShapeId(line.getTarget(), shapeCollection));

        LongValueRecord2 longValueRecord = new LongValueRecord2();
        styleContainer.getChildList().addItem(longValueRecord);
        // Style 5 writes 4; any style outside 1..5 writes 0, indistinguishable from style 1.
        longValueRecord.setValue(mapCode5(line.getStyle()));
    }

    // Maps a 1-based value (1..4) to its 0-based record code; anything else gives 0.
    private static long mapCode4(int value)
    {
        switch (value)
        {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }

    // Maps a 1-based value (1..17) to its 0-based record code; anything else gives 0.
    private static long mapCode17(int value)
    {
        switch (value)
        {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12:
                return 11;
            case 13:
                return 12;
            case 14:
                return 13;
            case 15:
                return 14;
            case 16:
                return 15;
            case 17:
                return 16;
            default:
                return 0;
        }
    }

    // Maps a 1-based value (1..5) to its 0-based record code; anything else gives 0.
    private static long mapCode5(int value)
    {
        switch (value)
        {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                return 0;
        }
    }
}
