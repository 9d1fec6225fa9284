/*
 * Reads and writes an XML element that carries an identifier and a build-step keyword as
 * attributes. The reading constructor first sets default values. It then registers an attribute
 * handler that matches each attribute name against a small keyword table and stores the parsed
 * value, and finally reads any child content. When writing, each attribute is emitted only when
 * its value differs from the matching public default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BuildStepElement extends XmlElementBase {
    /**
     * Compared with DEFAULT_BUILD_ID by ClassType.areEqual when writing; only a differing value
     * produces an "id" attribute.
     */
    private ClassType buildId;
    private byte bldStep;
    public static final ClassType DEFAULT_BUILD_ID = ClassType.EMPTY.copy();
    /**
     * The default step is the code that FillTypeConverter gives for "sp"; writeElement compares
     * bldStep against this constant to decide whether to emit the attribute.
     */
    public static final byte DEFAULT_BLD_STEP = FillTypeConverter.parseFillType("sp");
    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable("id", "bldStep");

    public BuildStepElement(XmlReader reader) {
        buildId = new ClassType();
        // Defaults are set before the handler is registered, so any attribute the reader does not
        // supply keeps its default value.
        resetDefaults();
        registerAttributeHandler(reader, new AttributeHandler(){
            
            @Override
            public boolean handle(String localName, String value) {
                // The keyword-table index picks the field: 0 for "id", 1 for "bldStep". Any other
                // name returns false, which reports the attribute as not handled here.
                switch (ATTRIBUTE_KEYS.indexOf(localName)) {
                    case 0:
                        buildId = new ClassType(value);
                        break;
                    case 1:
                        bldStep = FillTypeConverter.parseFillType(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readChildren(reader);
    }

    public BuildStepElement() {
        buildId = new ClassType();
        resetDefaults();
    }

    /**
     * Shared by both constructors so that a parsed instance and a newly created instance start
     * from the same bldStep default.
     */
    private void resetDefaults() {
        DEFAULT_BUILD_ID.assign(buildId);
        bldStep = DEFAULT_BLD_STEP;
    }

    @Override
    public void writeElement(String s, XmlWriter writer, String s1) {
        writer.writeStartElement(s, s1, null);
        // The id is written in braces with its formatted text upper-cased. It is written only when
        // it is not equal to the default id, so an element whose id was never set writes no "id"
        // attribute.
        if (!ClassType.areEqual(buildId, DEFAULT_BUILD_ID))
            writer.writeAttribute("id", StringHelper.concat(new String[] {
                "{", 
                StringHelper.toUpperCase(LongFormatter.format(buildId.copy())), 
                "}"
            }));
        // The step is written back as its keyword only when it differs from the "sp" default.
        if (bldStep != DEFAULT_BLD_STEP)
            writer.writeAttribute("bldStep", FillTypeConverter.formatFillType(bldStep));
        writer.writeEndElement();
    }

}
