/*
 * Converts ink brush data in both directions between the markup BrushElement and the in-memory
 * brush object. loadBrush reads each named property trace through the shared keyword map, parses
 * numbers with the invariant culture, and keeps unknown properties as name/value pairs. saveBrush
 * writes only the values that meet their conditions, and then those unknown pairs. Annotations and
 * annotation XML are handed to InkFormatMapper and InkConverter in both directions.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo;
import com.belvovio.signature.internal.util2.StringSwitchMap;
import com.belvovio.signature.internal.util2.TypeCheck;
import com.belvovio.signature.internal.drawing8.DrawingColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnnotationElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnnotationXmlElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BrushElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BrushPropertyElement;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class InkBrushMapper
{
    /**
     * Keyword positions drive every switch below: 0 to 8 are property names, 9 to 11 are tip
     * values, and 12 to 14 are raster operation values.
     */
    private static final StringSwitchMap keywords;
    
    /**
     * Returns without changes for a null container. Otherwise it copies the id and brush
     * reference, then fills the brush from the container's traces, annotations and annotation XML,
     * appending to the brush's lists.
     */
    public static void loadBrush(final Ink ink, final DataLabelData brush, final BrushElement container) {
        if (container == null) {
            return;
        }
        brush.setId(container.getId());
        brush.setBrushRef(container.getBrushRef());
        if (container.getTraces() != null) {
            for (final BrushPropertyElement annotationXml : container.getTraces()) {
                // A trace name that is not one of the nine property names reaches the default
                // branch, including a value keyword such as drop.
                switch (InkBrushMapper.keywords.lookup(annotationXml.getName())) {
                    case 0: {
                        // A new holder replaces any earlier width, so a repeated width trace keeps
                        // only its last value. The units string is stored as the holder's name.
                        brush.setWidth(new ValueHolder3());
                        brush.getWidth().setValue(DoubleHelper.parse(annotationXml.getValue(), CultureInfo.invariantCulture()));
                        brush.getWidth().setName(annotationXml.getUnits());
                        break;
                    }
                    case 1: {
                        brush.setHeight(new ValueHolder3());
                        brush.getHeight().setValue(DoubleHelper.parse(annotationXml.getValue(), CultureInfo.invariantCulture()));
                        brush.getHeight().setName(annotationXml.getUnits());
                        break;
                    }
                    case 2: {
                        // the value is '#' followed by hexadecimal RGB digits
                        final int rgb = Int32Helper.parseWithBase(StringHelper.substring(annotationXml.getValue(), 1), 512);
                        // The parsed integer is split by shifts into three bytes; for example,
                        // 0x336699 gives 0x33, 0x66 and 0x99 as the last three arguments.
                        brush.setColor(DrawingColor.fromRgb(0, rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF).toColorValue());
                        break;
                    }
                    case 3: {
                        // The parsed integer goes to setTransparency. saveBrush writes this
                        // property from getAlpha, and only when that value is not 255.
                        brush.setTransparency(Int32Helper.parseWithProvider(annotationXml.getValue(), CultureInfo.invariantCulture()));
                        break;
                    }
                    case 4: {
                        // ellipse maps to tip 0, rectangle to 1 and drop to 2, and any other value
                        // throws NotImplementedException, aborting the whole load. The continue is
                        // required, because a break would leave only the inner switch and fall
                        // through into the raster operation case.
                        switch (InkBrushMapper.keywords.lookup(annotationXml.getValue())) {
                            case 9: {
                                brush.setTip(0);
                                continue;
                            }
                            case 10: {
                                brush.setTip(1);
                                continue;
                            }
                            case 11: {
                                brush.setTip(2);
                                continue;
                            }
                            default: {
                                throw new NotImplementedException();
                            }
                        }
                    }
                    case 5: {
                        // noOperation maps to 0, copyPen to 1 and maskPen to 2, and other values
                        // throw. The continue again prevents falling through into the antiAliased
                        // case.
                        switch (InkBrushMapper.keywords.lookup(annotationXml.getValue())) {
                            case 12: {
                                brush.setRasterOp(0);
                                continue;
                            }
                            case 13: {
                                brush.setRasterOp(1);
                                continue;
                            }
                            case 14: {
                                brush.setRasterOp(2);
                                continue;
                            }
                            default: {
                                throw new NotImplementedException();
                            }
                        }
                    }
                    case 6: {
                        // Only the exact string 1 counts as true, so values such as true or 0 set
                        // the flag to false.
                        brush.setAntiAliased("1".equals(annotationXml.getValue()));
                        break;
                    }
                    case 7: {
                        brush.setFitToCurve("1".equals(annotationXml.getValue()));
                        break;
                    }
                    case 8: {
                        brush.setIgnorePressure("1".equals(annotationXml.getValue()));
                        break;
                    }
                    // Unrecognized properties are kept verbatim, so saveBrush can write them back
                    // as traces after the known ones.
                    default: {
                        final StringPair pair = new StringPair();
                        pair.setName(annotationXml.getName());
                        pair.setValue(annotationXml.getValue());
                        brush.getItems().addItem(pair);
                        break;
                    }
                }
            }
        }
        // Each annotation becomes a QualifiedName filled by InkFormatMapper and appended to the
        // brush entries. An empty array is skipped just like null.
        if (container.getAnnotations() != null && container.getAnnotations().length > 0) {
            for (final AnnotationElement annotation : container.getAnnotations()) {
                final QualifiedName name = new QualifiedName();
                InkFormatMapper.loadFromModel(ink, name, annotation);
                brush.getEntries().addItem(name);
            }
        }
        // Each annotation XML element becomes an InkTrace filled by InkConverter and appended to
        // the brush shapes.
        if (container.getAnnotationXmls() != null && container.getAnnotationXmls().length > 0) {
            for (final AnnotationXmlElement annotationXml2 : container.getAnnotationXmls()) {
                final InkTrace trace = new InkTrace();
                InkConverter.copyFromInkData(ink, trace, annotationXml2);
                brush.getShapes().addItem(trace);
            }
        }
    }
    
    /**
     * Writes the brush into a container that must not be null, since it is not checked. Width and
     * height are written when present, color when not empty, transparency unless alpha is 255, tip
     * unless 0, raster operation unless 1, and the three flags only when true.
     */
    public static void saveBrush(final DataLabelData brush, final BrushElement container) {
        container.setId(brush.getId());
        container.setBrushRef(brush.getBrushRef());
        if (brush.getWidth() != null) {
            final BrushPropertyElement trace = new BrushPropertyElement();
            trace.setName("width");
            trace.setUnits(brush.getWidth().getName());
            // Numbers are formatted with the invariant culture, matching how loadBrush parses
            // them, so the decimal separator does not depend on the current culture.
            trace.setValue(DoubleHelper.format(brush.getWidth().getValue(), CultureInfo.invariantCulture()));
            container.addTrace(trace);
        }
        if (brush.getHeight() != null) {
            final BrushPropertyElement trace2 = new BrushPropertyElement();
            trace2.setName("height");
            trace2.setUnits(brush.getHeight().getName());
            trace2.setValue(DoubleHelper.format(brush.getHeight().getValue(), CultureInfo.invariantCulture()));
            container.addTrace(trace2);
        }
        if (!brush.getFillColor().isEmpty()) {
            final BrushPropertyElement trace3 = new BrushPropertyElement();
            trace3.setName("color");
            // Each channel becomes two uppercase hex digits after a hash. For example, red 51,
            // green 102 and blue 153 give #336699, and loadBrush parses that form back after
            // dropping the first character.
            trace3.setValue(StringHelper.concat(new String[] { "#", ByteHelper.formatByteWithFormat(brush.getFillColor().getRed(), "X2"), ByteHelper.formatByteWithFormat(brush.getFillColor().getGreen(), "X2"), ByteHelper.formatByteWithFormat(brush.getFillColor().getBlue(), "X2") }));
            container.addTrace(trace3);
        }
        if (brush.getAlpha() != 255) {
            final BrushPropertyElement trace4 = new BrushPropertyElement();
            trace4.setName("transparency");
            trace4.setValue(Int32Helper.format(brush.getAlpha(), CultureInfo.invariantCulture()));
            container.addTrace(trace4);
        }
        if (brush.getTip() != 0) {
            final BrushPropertyElement trace5 = new BrushPropertyElement();
            trace5.setName("tip");
            // Tip 1 is written as rectangle and any other non-zero tip as drop. Tip 0, which
            // loadBrush reads from ellipse, writes nothing.
            trace5.setValue((brush.getTip() == 1) ? "rectangle" : "drop");
            container.addTrace(trace5);
        }
        if (brush.getRasterOp() != 1) {
            final BrushPropertyElement trace6 = new BrushPropertyElement();
            trace6.setName("rasterOp");
            // Raster operation 2 is written as maskPen and any other value except 1 as
            // noOperation. Value 1, which loadBrush reads from copyPen, writes nothing.
            trace6.setValue((brush.getRasterOp() == 2) ? "maskPen" : "noOperation");
            container.addTrace(trace6);
        }
        if (brush.isAntiAliased()) {
            final BrushPropertyElement trace7 = new BrushPropertyElement();
            trace7.setName("antiAliased");
            trace7.setValue("1");
            container.addTrace(trace7);
        }
        if (brush.isFitToCurve()) {
            final BrushPropertyElement trace8 = new BrushPropertyElement();
            trace8.setName("fitToCurve");
            trace8.setValue("1");
            container.addTrace(trace8);
        }
        if (brush.isIgnorePressure()) {
            final BrushPropertyElement trace9 = new BrushPropertyElement();
            trace9.setName("ignorePressure");
            trace9.setValue("1");
            container.addTrace(trace9);
        }
        if (brush.getEntries() != null && brush.getEntries().size() > 0) {
            // The iterator is disposed in finally when it implements IDisposable, so it is
            // released even if a mapper call throws; the shapes and items loops repeat this
            // pattern.
            final Iterator iterator = brush.getEntries().iterator();
            try {
                while (iterator.hasNext()) {
                    final QualifiedName name = (QualifiedName) iterator.next();
                    final AnnotationElement annotation = new AnnotationElement();
                    InkFormatMapper.saveToModel(name, annotation);
                    container.addAnnotation(annotation);
                }
            }
            finally {
                if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        if (brush.getShapes() != null && brush.getShapes().size() > 0) {
            final Iterator iterator2 = brush.getShapes().iterator();
            try {
                while (iterator2.hasNext()) {
                    final InkTrace ink = (InkTrace) iterator2.next();
                    final AnnotationXmlElement annotationXml = new AnnotationXmlElement();
                    InkConverter.copyToInkData(ink, annotationXml);
                    container.addAnnotationXml(annotationXml);
                }
            }
            finally {
                if (TypeCheck.isInstance(iterator2, IDisposable.class)) {
                    ((IDisposable) iterator2).dispose();
                }
            }
        }
        // Unknown pairs are appended after all known traces, so a later load sees them after the
        // known ones whatever their position was before. getItems is not null-checked here.
        if (brush.getItems().size() > 0) {
            final Iterator iterator3 = brush.getItems().iterator();
            try {
                while (iterator3.hasNext()) {
                    final StringPair pair = (StringPair) iterator3.next();
                    final BrushPropertyElement trace10 = new BrushPropertyElement();
                    trace10.setName(pair.getName());
                    trace10.setValue(pair.getValue());
                    container.addTrace(trace10);
                }
            }
            finally {
                if (TypeCheck.isInstance(iterator3, IDisposable.class)) {
                    ((IDisposable) iterator3).dispose();
                }
            }
        }
    }
    
    static {
        // The order matters: loadBrush's switch cases use each string's position, so inserting or
        // reordering entries changes which branch a name reaches.
        keywords = new StringSwitchMap("width", "height", "color", "transparency", "tip", "rasterOp", "antiAliased", "fitToCurve", "ignorePressure", "ellipse", "rectangle", "drop", "noOperation", "copyPen", "maskPen");
    }
}
