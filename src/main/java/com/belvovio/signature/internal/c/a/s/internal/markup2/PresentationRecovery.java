/*
 * Reads four on/off recovery flags from attributes and writes back only those that differ from
 * their defaults. resetDefaults runs first in both constructors, so attributes missing from the
 * input leave autoRecover true and the other three false.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class PresentationRecovery extends ElementBase
{
    private boolean autoRecover;
    private boolean crashSave;
    private boolean dataExtractLoad;
    private boolean repairLoad;

    public PresentationRecovery(yd reader)
    {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // Each case number is the flag's position in ATTRIBUTE_NAMES; values are converted
                // by nc.n6.
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        PresentationRecovery.this.autoRecover = nc.n6(value);
                        return true;
                    case 1:
                        PresentationRecovery.this.crashSave = nc.n6(value);
                        return true;
                    case 2:
                        PresentationRecovery.this.dataExtractLoad = nc.n6(value);
                        return true;
                    case 3:
                        PresentationRecovery.this.repairLoad = nc.n6(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public PresentationRecovery()
    {
        this.resetDefaults();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // autoRecover is written only when false, so this ternary always yields "0"; the other
        // three are written only when true and so always as "1". For example, defaults with only
        // repairLoad true gives just repairLoad="1".
        if (!this.autoRecover)
        {
            writer.writeAttribute("autoRecover", this.autoRecover ? "1" : "0");
        }
        if (this.crashSave)
        {
            writer.writeAttribute("crashSave", this.crashSave ? "1" : "0");
        }
        if (this.dataExtractLoad)
        {
            writer.writeAttribute("dataExtractLoad", this.dataExtractLoad ? "1" : "0");
        }
        if (this.repairLoad)
        {
            writer.writeAttribute("repairLoad", this.repairLoad ? "1" : "0");
        }
        writer.writeEndElement();
    }

    /**
     * These defaults are also the values writeTo leaves out, so changing one here requires
     * changing the matching condition there.
     */
    private void resetDefaults()
    {
        this.autoRecover = true;
        this.crashSave = false;
        this.dataExtractLoad = false;
        this.repairLoad = false;
    }

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("autoRecover", "crashSave", "dataExtractLoad", "repairLoad");
}
