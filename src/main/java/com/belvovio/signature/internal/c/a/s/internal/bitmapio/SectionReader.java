/*
 * Reads three consecutive Int32 values as the major, minor and patch fields, 12 bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.VersionRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

public class SectionReader {
        public static VersionRecord readSection(BinaryReader reader) {
            VersionRecord section = new VersionRecord();
            section.setMajor(reader.readInt32());
            section.setMinor(reader.readInt32());
            section.setPatch(reader.readInt32());
            return section;
    }
}
