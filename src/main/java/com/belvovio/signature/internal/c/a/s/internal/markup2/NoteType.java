package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/** 
 The class provides methods for work with enumeration of NoteType. 
*/
public class NoteType {
    private static final NameTable NOTE_TYPES = new NameTable(1, new String[] {"footnote", "endnote"});

    /** 
     Parses the note type. 
     @param noteType The note type. 
     @return The parsed note type. 
    */
    public static int parseNoteType(String noteType) {
        // Names not in the table map to 0 rather than causing a failure.
        return NOTE_TYPES.contains(noteType) ? NOTE_TYPES.indexOf(noteType) : ((int)0);
    }

    /** 
     Formats the note type. 
     @param noteType The note type. 
     @return The string representation of the note type. 
    */
    public static String formatNoteType(int noteType) {
        // This is the reverse of parseNoteType for any index the table holds.
        return NOTE_TYPES.nameAt(noteType);
    }


}
