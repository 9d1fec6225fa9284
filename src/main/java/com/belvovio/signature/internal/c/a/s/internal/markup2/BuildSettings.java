/*
 * Reads an element's bld and rev attributes into a build mode string and a revision flag, discards
 * any child content, and writes both back, leaving out values that equal the defaults. Both
 * constructors call setDefaults first, so attributes missing from the input keep "allAtOnce" and
 * false.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BuildSettings extends ElementBase
{
    public BuildSettings(XmlReader reader)
    {
        super();
        setDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // A name not found in KEYS falls through to return false, which marks the
                // attribute as unhandled.
                switch (KEYS.indexOf(name)) {
                    case 0/*bld*/:
                        buildMode = value;
                        return true;
                    case 1/*rev*/:
                        revision = LongFormatter.toBoolean(value);
                        return true;
                }

                return false;
            }
        });

        skipContent(reader);
    }

    public BuildSettings()
    {
        setDefaults();
    }

    private void setDefaults()
    {
        buildMode = "allAtOnce";
        revision = false;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        if (!"allAtOnce".equals(buildMode))
            writer.writeAttribute("bld", buildMode);
        // Written only when true, so the conditional below always yields "1"; false is expressed
        // by leaving rev out.
        if (revision)
            writer.writeAttribute("rev", revision ? "1" : "0");

        writer.writeEndElement();
    }

    private String buildMode;
    private boolean revision;
    private static final KeywordTable KEYS = new KeywordTable(
            "bld", "rev");
}
