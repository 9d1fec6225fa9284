/*
 * Reads and writes a protection range element with a 16-bit password hash, a cell reference, a
 * name and an optional security descriptor. The password starts at 0xFFFF, which marks it absent,
 * and writeElement emits it only when another value was read. The sqref and name attributes are
 * written on every call.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Int32Helper;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.UInt16;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SheetProtection2 extends ElementBase
{
    private int password;
    private String sqref;
    private String protectedName;
    private String securityDescriptor;

    private static final KeywordTable attributes = new KeywordTable(
        "password",
        "sqref",
        "name", "securityDescriptor"
    );

    public SheetProtection2(XmlReader reader)
    {
        resetPassword();
        readAttributes(reader, (name, value) ->
        {
        	int idx = attributes.indexOf(name);
        	switch (idx) {
			case 0:
				// 515 selects hexadecimal number parsing
				SheetProtection2.this.password = UInt16.parseUInt16(value, 515);
				return true;
			case 1:
				sqref = value;
				return true;
			case 2:
				protectedName = value;
				return true;
			case 3:
				securityDescriptor = value;
				return true;
			default:
				break;
			}
            return false;
        });
        readContent(reader);
    }

    public SheetProtection2()
    {
        resetPassword();
    }

    private void resetPassword()
    {
        // 0xFFFF is the unset marker that writeElement checks for.
        password = 0xFFFF;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);

        // The low 16 bits are formatted as four upper-case hex digits, so a password of 0x0A3F is
        // written as "0A3F".
        if ((password & 0xFFFF) != 0xFFFF)
            writer.writeAttributeString("password", Int32Helper.format((int)(password & (char)0xFFFF), "X4"));

        writer.writeAttributeString("sqref", sqref);
        writer.writeAttributeString("name", protectedName);

        if (securityDescriptor != null)
            writer.writeAttributeString("securityDescriptor", securityDescriptor);

        writer.writeEndElement();
    }
}
