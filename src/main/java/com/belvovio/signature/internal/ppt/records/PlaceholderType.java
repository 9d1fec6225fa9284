/*
 * Registers the placeholder kinds as named constants in the shared Enum registry with Integer as
 * the underlying type. The numbers run from 0 to 26 with no gaps. The private constructor blocks
 * instances, so the class serves only for this registration.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class PlaceholderType extends Enum {
    static {
        register(new PlainEnumInfo(PlaceholderType.class, Integer.class) {
            {
                // The numbering is contiguous: Master values take 1..10, notes values take 11..12,
                // and the remaining kinds run from Title at 13 to Picture at 26.
                addConstant("None", 0L);
                addConstant("MasterTitle", 1L);
                addConstant("MasterBody", 2L);
                addConstant("MasterCenterTitle", 3L);
                addConstant("MasterSubTitle", 4L);
                addConstant("MasterNotesSlideImage", 5L);
                addConstant("MasterNotesBody", 6L);
                addConstant("MasterDate", 7L);
                addConstant("MasterSlideNumber", 8L);
                addConstant("MasterFooter", 9L);
                addConstant("MasterHeader", 10L);
                addConstant("NotesSlideImage", 11L);
                addConstant("NotesBody", 12L);
                addConstant("Title", 13L);
                addConstant("Body", 14L);
                addConstant("CenterTitle", 15L);
                addConstant("SubTitle", 16L);
                addConstant("VerticalTitle", 17L);
                addConstant("VerticalBody", 18L);
                addConstant("Object", 19L);
                addConstant("Graph", 20L);
                addConstant("Table", 21L);
                addConstant("ClipArt", 22L);
                addConstant("OrgChart", 23L);
                addConstant("Media", 24L);
                addConstant("VerticalObject", 25L);
                addConstant("Picture", 26L);
            }
        });
    }

    private PlaceholderType() {
    }
}
