/*
 * Holds shape metadata attributes: a shape id string, a group id number, a uiExpand flag and a
 * build type code. Both constructors first apply defaults, with uiExpand false and build set to
 * the code for "whole". The reading constructor then overwrites them from any matching attributes.
 * writeTo always emits spid and grpId, but writes uiExpand and bld only when they differ from
 * those defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class ShapeMetadata extends ElementBase {
    private String shapeId;

    /**
     * Stays 0 when no grpId attribute is read, and writeTo still writes it.
     */
    private long groupId;

    /// @default false
    private boolean uiExpand;

    /// @default whole
    private int build;

    /**
     * Code for "whole", computed once from TraversalType when the class loads. It serves as the
     * default build and decides whether bld is written.
     */
    public static final int wholeMode = TraversalType.parseType("whole");


    private static final KeywordTable attributeKeys =
            new KeywordTable("spid",
                    "grpId",
                    "uiExpand",
                    "bld");


    /// <summary>
    /// Initializes a new instance of the <see cref="ShapeMetadata" /> class based on the
    /// specified <see cref="XmlReader" /> reader.
    /// </summary>
    /// <param name="reader">
    /// The XML reader.
    /// </param>
    public ShapeMetadata(XmlReader reader) {
        // Defaults are set before the attribute pass so that missing attributes keep them.
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    case 0:
                        shapeId = value;
                        return true;
                    case 1:
                        groupId = ElementBase.parseLong(value);
                        return true;
                    case 2:
                        uiExpand = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        // Converted to the TraversalType code so it can be compared with wholeMode
                        // when writing.
                        build = TraversalType.parseType(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public ShapeMetadata() {
        initDefaults();
    }


    private void initDefaults() {
        uiExpand = false;
        build = wholeMode;
    }


    /// <summary>
    /// Serialized to an XML fragment.
    /// </summary>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // spid and grpId are written with no check against null or a default.
        writer.writeAttribute("spid", shapeId);
        writer.writeAttribute("grpId", LongFormatter.formatLong(groupId));

        // Inside this true branch the value is always "1", so a false flag never appears in the
        // output.
        if (uiExpand) writer.writeAttribute("uiExpand",
                uiExpand ? "1" : "0");

        // A build equal to wholeMode is left out, so reading the output back restores the same
        // default.
        if (build != wholeMode) writer.writeAttribute("bld",
                TraversalType.formatType(build));

        writer.writeEndElement();
    }


    public final String getShapeId() {
        return shapeId;
    }

    public final void setShapeId(String value) {
        shapeId = value;
    }

    public final int getBuild() {
        return build;
    }

    public final void setBuild(int value) {
        build = value;
    }

}
