/*
 * Models a math element with an optional properties child and two BarItem children, read from XML
 * children or created empty. The reading constructor fills whichever of limLowPr, e and lim it
 * finds, and a later occurrence of the same name replaces an earlier one. The no-argument
 * constructor creates e and lim but leaves lowPr null until createLowPr is called. writeContent
 * emits the children under the m prefix in a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathLimit extends ElementBase {
    // <Field name="lowPr" Type="MathBox" Wrapper="Element" Class="limLowPr">
    private MathBox lowPr;
    // <Field name="e" Type="BarItem" Wrapper="Element" Class="e">
    private BarItem e;
    // <Field name="lim" Type="BarItem" Wrapper="Element" Class="lim">
    private BarItem lim;

    // Keywords
    /**
     * <summary>m:limLowPr</summary>
     */
    /**
     * <summary>m:e</summary>
     */
    /**
     * <summary>m:lim</summary>
     */
    private static final KeywordTable KEYS = new KeywordTable("limLowPr", "e", "lim");

    // <Constructor Args="reader">
    public MathLimit(XmlReader reader) {
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean handleChild(XmlReader child) {
                // The index picks the child: 0 is limLowPr, 1 is e and 2 is lim; each matched case
                // breaks to the shared return true below.
                switch (KEYS.indexOf(reader.getName())) {
                    default:
                        {
                            // Unknown child names return false here at once and never reach the
                            // return true after the switch.
                            return false;
                        }
                    case 0:
                        {
                            lowPr = new MathBox(reader);
                            break;
                        }
                    case 1:
                        {
                            e = new BarItem(reader);
                            break;
                        }
                    case 2:
                        {
                            lim = new BarItem(reader);
                            break;
                        }
                }
                return true;
            }

        });
    }

    // <Constructor>
    public MathLimit() {
        // e and lim are built here because writeContent calls them with no null check, while lowPr
        // stays null because it is optional.
        e = new BarItem();
        lim = new BarItem();
    }

    /// <Method Declaration="Public" Name="WriteContent">
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // lowPr is written only when present, and always before e and lim, whatever order the
        // children were read in.
        if (lowPr != null) {
            lowPr.writeContent("m", writer, "limLowPr");
        }
        e.writeContent("m", writer, "e");
        lim.writeContent("m", writer, "lim");
        writer.writeEndElement();
    }

    // <Method Name="CreateLowPr">
    public final MathBox createLowPr() {
        // At most one properties child is allowed, so a second call throws the library's Exception
        // rather than replacing the existing box.
        if (lowPr != null) {
            throw new Exception("Only one <limLowPr> element can be added.");
        }
        // The new empty box is both stored and returned, so the caller fills it in place.
        lowPr = new MathBox();
        return lowPr;
    }

    /**
     * <Property Name="LowPr" Type="MathBox" Parameters="" Access="ReadOnly" Declaration="Public" Definition="Auto" />
     */
    public final MathBox getLowPr() {
        return lowPr;
    }

    /**
     * <Property Name="E" Type="BarItem" Parameters="" Access="ReadOnly" Declaration="Public" Definition="Auto" />
     */
    public final BarItem getE() {
        return e;
    }

    /**
     * <Property Name="Lim" Type="BarItem" Parameters="" Access="ReadOnly" Declaration="Public" Definition="Auto" />
     */
    public final BarItem getLim() {
        return lim;
    }
}
