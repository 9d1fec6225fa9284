/*
 * Holds the optional degHide and ctrlPr children of a math element, either read from an XmlReader
 * or built empty. writeElement writes whichever children are present, in that order, under the m
 * prefix. degHide can be replaced at any time through setDegreeHidden, while ctrlPr can be created
 * only once through createControlProperties.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DegreeHiddenControl extends ElementBase {
    // <m:degHide>
    private MathValElement2 degreeHidden;

    // <m:ctrlPr>
    private RunPropertiesHolder controlProperties;

    private static final KeywordTable elementNames = new KeywordTable(
            "degHide",
            "ctrlPr");

    public DegreeHiddenControl(XmlReader reader) {
        // The handler returns true only for the two known names; any other child returns false and
        // is left to readChildren. A repeated degHide or ctrlPr overwrites the earlier one.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        degreeHidden = new MathValElement2(reader);
                        break;
                    }
                    case 1: {
                        controlProperties = new RunPropertiesHolder(reader);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public DegreeHiddenControl() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        if (degreeHidden != null) {
            degreeHidden.writeElement("m", writer, "degHide");
        }

        if (controlProperties != null) {
            controlProperties.writeElement("m", writer, "ctrlPr");
        }

        writer.writeEndElement();
    }

    /**
     * Replaces any existing degHide, including one read from the reader, and accepts null, which
     * drops the child from the output.
     */
    public final void setDegreeHidden(MathValElement2 value) {
        degreeHidden = value;
    }

    /**
     * Throws if a ctrlPr part already exists, whether it was read from the reader or created
     * earlier. Otherwise it creates an empty part and returns it for filling in.
     */
    public final RunPropertiesHolder createControlProperties() {
        if (controlProperties != null) {
            throw new Exception("Only one <ctrlPr> element can be added.");
        }

        controlProperties = new RunPropertiesHolder();
        return controlProperties;
    }

    public final MathValElement2 getDegreeHidden() {
        return degreeHidden;
    }

    public final RunPropertiesHolder getControlProperties() {
        return controlProperties;
    }
}
