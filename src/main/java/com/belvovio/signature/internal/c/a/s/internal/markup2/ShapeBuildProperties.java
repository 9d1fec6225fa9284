/*
 * Stores the attributes of a shape build entry: shape id, group id, an expand flag, a build type
 * and a background animation flag. The reading constructor parses each one by its KEYWORDS index.
 * writeTo always writes spid and grpId, and writes the other three only when they differ from the
 * defaults set in initDefaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeBuildProperties extends XmlElementBase {
    public ShapeBuildProperties(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        shapeId = value;
                        return true;

                    case 1:
                        groupId = parseLong(value);
                        return true;

                    case 2:
                        uiExpand = LongFormatter.parseBoolean(value);
                        return true;

                    case 3:
                        buildType = ChartBuildStep.parseBuildStep(value);
                        return true;

                    case 4:
                        animBg = LongFormatter.parseBoolean(value);
                        return true;

                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public ShapeBuildProperties() {
        initDefaults();
    }

    /**
     * groupId is not set here and keeps the Java default of 0, so a new instance writes grpId="0".
     */
    private void initDefaults() {
        this.uiExpand = false;
        this.buildType = DEFAULT_BUILD;
        this.animBg = true;
    }

    @Override
    public void writeTo(String schema, XmlWriter writer, String tagName) {
        writer.writeStartElement(schema, tagName, null);
        writer.writeAttribute("spid", shapeId);
        writer.writeAttribute("grpId", LongFormatter.format(groupId));
        // uiExpand defaults to false, so it is written only as "1"; animBg defaults to true, so it
        // is written only as "0".
        if (uiExpand) {
            writer.writeAttribute("uiExpand", uiExpand ? "1" : "0");
        }

        // Example: with bld="allAtOnce" in the input, buildType equals DEFAULT_BUILD and no bld
        // attribute is written back.
        if (buildType != DEFAULT_BUILD) {
            writer.writeAttribute("bld", ChartBuildStep.formatBuildStep(buildType));
        }

        if (!animBg) {
            writer.writeAttribute("animBg", animBg ? "1" : "0");
        }

        writer.writeEndElement();
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            "spid",
            "grpId",
            "uiExpand",
            "bld",
            "animBg");

    /**
     * Computed once during class initialization, before any constructor runs, so initDefaults can
     * rely on it; its value is whatever ChartBuildStep returns for allAtOnce.
     */
    public static final int DEFAULT_BUILD = ChartBuildStep.parseBuildStep("allAtOnce");

    private String shapeId;
    private long groupId;
    private boolean uiExpand;
    private int buildType;
    private boolean animBg;

    public final String getShapeId() {
        return shapeId;
    }

    public final void setShapeId(String value) {
        shapeId = value;
    }

    public final int getBuildType() {
        return buildType;
    }

    public final void setBuildType(int value) {
        buildType = value;
    }
}
