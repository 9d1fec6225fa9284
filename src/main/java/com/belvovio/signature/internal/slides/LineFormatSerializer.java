/*
 * Converts line formatting between an ILineFormat and LineProperties markup in both directions.
 * Reading copies fill, dash, width, cap, compound type, alignment, join, arrowheads and sketch
 * into the line, and writing does the reverse. The markup stores dash patterns and miter limits at
 * 100 times the line's values. Unknown dash or join names throw on read.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ByteValueElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSourceList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LimitValueElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeSpacing;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class LineFormatSerializer {
    /**
     * Indices 0 and 1 hold dash names and 2 to 4 join names, so a join named like a dash, or the
     * other way round, reaches the throwing default.
     */
    private static final KeywordTable dashNames = new KeywordTable(
            new String[]{"prstDash", "custDash", "round", "bevel", "miter"});

    public static void readLineProperties(ILineFormat line, LineProperties properties) {
        // A null properties object leaves the line untouched.
        if (properties == null) return;

        LineFillConverter.applyFillToFormat(line.getFillFormat(), properties.getFill());

        NamedValue dash = properties.getDash();
        if (dash != null) {
            switch (dashNames.indexOf(dash.getName())) {
                case 0:
                    line.setDashStyle(((ByteValueElement3) dash.getElement()).getValue());
                    break;
                case 1:
                    DataSourceList dataSourceList = (DataSourceList) dash.getElement();
                    // Custom dashes always get style 11, the value writeLineProperties checks for.
                    line.setDashStyle((byte) 11);
                    List<Float> dashPattern = new List<Float>();
                    for (ShapeSpacing s : dataSourceList.getDataSources()) {
                        // Each entry adds a dash and a space divided by 100: entries (300, 100)
                        // and (100, 100) give [3, 1, 1, 1].
                        dashPattern.addItem(s.getDash() / 100.0f);
                        dashPattern.addItem(s.getSpace() / 100.0f);
                    }
                    line.setCustomDashPattern(PptHelper.toFloatArray(dashPattern));
                    break;
                default:
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element \"", dash.getName(), "\""}));
            }
        } else {
            // A missing dash element resets the style to -1, so writeLineProperties then writes no
            // dash.
            line.setDashStyle((byte) -1);
        }

        line.setWidth(properties.getWidth());
        line.setCapStyle(properties.getCapType());
        line.setStyle(properties.getCompoundType());
        line.setAlignment(properties.getAlignType());

        NamedValue join = properties.getJoin();
        if (join != null) {
            switch (dashNames.indexOf(join.getName())) {
                case 2:
                    line.setJoinStyle((byte) 0);
                    break;
                case 3:
                    line.setJoinStyle((byte) 1);
                    break;
                case 4:
                    LimitValueElement limit = (LimitValueElement) join.getElement();
                    line.setJoinStyle((byte) 2);
                    // For example, a stored limit of 80000 becomes 800.
                    line.setMiterLimit(limit.getLimit() / 100.0f);
                    break;
                default:
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element \"", join.getName(), "\""}));
            }
        } else {
            line.setJoinStyle((byte) -1);
        }

        // A missing arrowhead element keeps the line's current arrowhead settings, whereas a
        // missing dash or join resets to -1.
        if (properties.getHeadEnd() != null) {
            line.setBeginArrowheadStyle(properties.getHeadEnd().getType());
            line.setBeginArrowheadWidth(properties.getHeadEnd().getW());
            line.setBeginArrowheadLength(properties.getHeadEnd().getLen());
        }
        if (properties.getTailEnd() != null) {
            line.setEndArrowheadStyle(properties.getTailEnd().getType());
            line.setEndArrowheadWidth(properties.getTailEnd().getW());
            line.setEndArrowheadLength(properties.getTailEnd().getLen());
        }
        SketchFormatConverter.readSketch(line.getSketchFormat(), properties.getExtension());
    }

    public static void readLinePropertiesLazy(ILineFormat line, ValueProvider<LineProperties> properties) {
        readLinePropertiesLazy(line, properties, false);
    }

    public static void readLinePropertiesLazy(ILineFormat line, ValueProvider<LineProperties> properties, boolean force) {
        // The provider is invoked only when the line is non-null and either forced or defined, so
        // it is not invoked for lines writeLineProperties would skip.
        if (line == null || !force && line.isFormatNotDefined()) return;

        writeLineProperties(line, properties.invoke(), force);
    }

    public static void writeLineProperties(ILineFormat line, final LineProperties properties) {
        writeLineProperties(line, properties, false);
    }

    public static void writeLineProperties(ILineFormat line, final LineProperties properties, boolean force) {
        if (line == null) return;
        // Unless forced, a line whose format is not defined writes nothing, not even width or
        // fill.
        if (!force && line.isFormatNotDefined()) return;

        LineFillConverter.readFillFromFormat(line.getFillFormat(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                // The id includes the identity hash of this properties object, so each properties
                // instance gets its own id.
                return System.identityHashCode(properties)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_LinePropertiesElementData.AddLineFillProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return properties.createFill(name);
            }
        });

        // A style of -1 writes no dash element.
        if (line.getDashStyle() != -1) {
            if (line.getDashStyle() != 11) {
                ((ByteValueElement3) properties.createDash("prstDash").getElement()).setValue(line.getDashStyle());
            } else {
                DataSourceList pattern = (DataSourceList) properties.createDash("custDash").getElement();
                float[] dashPattern = line.getCustomDashPattern();
                // A null pattern leaves the custDash element empty.
                if (dashPattern != null) {
                    // An odd count cannot form dash/space pairs, so the pattern is walked twice
                    // with wrap-around: [4, 1, 2] gives pairs (4, 1), (2, 4) and (1, 2), each
                    // times 100.
                    if ((dashPattern.length & 1) == 1) {
                        for (int i = 0; i < dashPattern.length * 2; i += 2) {
                            ShapeSpacing dataPoint = pattern.addDataSource();
                            dataPoint.setDash(dashPattern[i % dashPattern.length] * 100.0f);
                            dataPoint.setSpace(dashPattern[(i + 1) % dashPattern.length] * 100.0f);
                        }
                    } else {
                        // An even count maps straight to pairs: [3, 1] gives one entry (300, 100).
                        for (int i = 0; i < dashPattern.length; i += 2) {
                            ShapeSpacing dataPoint = pattern.addDataSource();
                            dataPoint.setDash(dashPattern[i] * 100.0f);
                            dataPoint.setSpace(dashPattern[i + 1] * 100.0f);
                        }
                    }
                }
            }
        }

        properties.setWidth(line.getWidth());
        properties.setCapType(line.getCapStyle());
        properties.setCompoundType(line.getStyle());
        properties.setAlignType(line.getAlignment());
        // Only join styles 0, 1 and 2 create an element; any other value, such as -1, writes no
        // join.
        switch (line.getJoinStyle()) {
            case 0:
                properties.createJoin("round");
                break;
            case 1:
                properties.createJoin("bevel");
                break;
            case 2:
                ((LimitValueElement) properties.createJoin("miter").getElement()).setLimit(line.getMiterLimit() * 100.0f);
                break;
            default:
                break;
        }

        // Width and length are written only alongside a style other than -1.
        if (line.getBeginArrowheadStyle() != -1) {
            LineStyle headEnd = properties.createHeadEnd();
            headEnd.setType(line.getBeginArrowheadStyle());
            headEnd.setW(line.getBeginArrowheadWidth());
            headEnd.setLen(line.getBeginArrowheadLength());
        }

        if (line.getEndArrowheadStyle() != -1) {
            LineStyle tailEnd = properties.createTailEnd();
            tailEnd.setType(line.getEndArrowheadStyle());
            tailEnd.setW(line.getEndArrowheadWidth());
            tailEnd.setLen(line.getEndArrowheadLength());
        }

        SketchFormatConverter.writeSketch(line.getSketchFormat(), properties);
    }
}
