/*
 * Holds workbook protection settings, two 16-bit password hashes and three lock flags, and maps
 * them to and from element attributes. Both constructors start from the same defaults: hashes at
 * 0xFFFF and locks off. writeContent emits only attributes that differ from those defaults, so an
 * element read back from its own output yields the same state.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.UInt16;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Workbook protection settings: password hashes and lock flags.
 */
public class WorkbookProtection extends ElementBase {

    /**
     * 0xFFFF acts as the unset marker: any hash whose low 16 bits are FFFF is left out when
     * writing.
     */
    private int workbookPasswordHash;
    private int revisionsPasswordHash;
    private boolean lockStructure;
    private boolean lockWindows;
    private boolean lockRevision;

    public WorkbookProtection() {
        initDefaults();
    }

    private void initDefaults() {
        this.workbookPasswordHash = 0xFFFF;
        this.revisionsPasswordHash = 0xFFFF;
        this.lockStructure = false;
        this.lockWindows = false;
        this.lockRevision = false;
    }

    @Override
    public void writeContent(final String ns, final XmlWriter writer,
            final String name) {
        writer.writeStartElement(ns, name, null);

        if ((workbookPasswordHash & 0xFFFF) != 0xFFFF) {
            // The hash is written as four uppercase hex digits, keeping only the low 16 bits; for
            // example, 0xCC1A gives CC1A and 0x00AB gives 00AB.
            writer.writeAttributeString("workbookPassword",
                    Int32Helper.format(workbookPasswordHash & 0xFFFF & 0xFFFF, "X4"));
        }

        if ((revisionsPasswordHash & 0xFFFF) != 0xFFFF) {
            writer.writeAttributeString("revisionsPassword",
                    Int32Helper.format(revisionsPasswordHash & 0xFFFF & 0xFFFF, "X4"));
        }

        // Lock flags are written only when true, and then always as 1; false is the default and
        // stays implicit.
        if (lockStructure) {
            writer.writeAttributeString("lockStructure",
                    lockStructure ? "1" : "0");
        }

        if (lockWindows) {
            writer.writeAttributeString("lockWindows",
                    lockWindows ? "1" : "0");
        }

        if (lockRevision) {
            writer.writeAttributeString("lockRevision",
                    lockRevision ? "1" : "0");
        }

        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable(
            "workbookPassword", "revisionsPassword", "lockStructure",
            "lockWindows", "lockRevision");

    public WorkbookProtection(final XmlReader reader) {
        // The defaults are applied first, so attributes missing from the element leave the hash
        // unset and the locks off.
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // The parsed 16-bit hash is stored in an int field, which is why the write
                        // path masks with 0xFFFF before comparing and formatting.
                        workbookPasswordHash = UInt16.parseUInt16(value, 0x0203);
                        return true;
                    case 1:
                        revisionsPasswordHash = UInt16.parseUInt16(value, 0x0203);
                        return true;
                    case 2:
                        lockStructure = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        lockWindows = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        lockRevision = LongFormatter.parseBoolean(value);
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }
}
