/*
 * Converts ink in both directions between the in-memory Ink model and an InkDocument tree of named
 * child elements. loadInk walks the document's children and maps each element name to one of seven
 * tags through a keyword table. It then hands the element's value to a tag-specific converter,
 * which fills a new model object that is appended to the matching Ink collection. saveInk does the
 * reverse one collection at a time, wrapping each converted object in a NamedValue carrying the
 * tag name. Both methods dispose an iterator in a finally block when it implements IDisposable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkDocument;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkElementGroup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkmlContainerElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkTraceTiming;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LinkElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TraceReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TypedContent;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class InkXmlConverter {
    
    /**
     * The lookup index is the position in this list, from definitions at 0 to annotationXML at 6,
     * and the case labels in loadInk depend on it. Reordering these names would route elements to
     * the wrong converter.
     */
    private static final KeywordTable tagNames = new KeywordTable("definitions", "context", "trace", "traceGroup", "traceView", "annotation", "annotationXML");
    
    /**
     * Children are loaded in document order, so each target collection keeps the order in which
     * its elements appeared. An exception from a converter or an unhandled tag stops the loop, and
     * any children handled before it stay added to target.
     */
    public static void loadInk(Ink target, InkDocument source) {
        // A null document leaves target unchanged.
        if (source == null) { return; }
        Iterator iterator = source.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue xmlElement = (NamedValue) iterator.next();
                switch (tagNames.lookup(xmlElement.getName())) {
                    case 0:
                        ChartDataLists chartDataLists = new ChartDataLists();
                        InkDataCopier.addInkElements(target, chartDataLists, TypeHelper.<InkmlContainerElement>cast(xmlElement.getValue(), InkmlContainerElement.class));
                        target.findSketchGeometry().addItem(chartDataLists);
                        break;
                    case 1:
                        // A context element is not loaded; it aborts the whole call with
                        // NotImplementedException.
                        throw new NotImplementedException("context");
                    case 2:
                        // The trace is built with target, then converted from the element before
                        // it is appended to the format container.
                        InkTrace inkTrace = new InkTrace(target);
                        InkTraceConverter.loadTraceElement(target, inkTrace, TypeHelper.<InkTraceTiming>cast(xmlElement.getValue(), InkTraceTiming.class));
                        target.getFormatContainer().addItem(inkTrace);
                        break;
                    case 3:
                        ContentGroup contentGroup = new ContentGroup();
                        InkConverter2.importInkTree(target, contentGroup, TypeHelper.<InkElementGroup>cast(xmlElement.getValue(), InkElementGroup.class));
                        target.getTraces().addItem(contentGroup);
                        break;
                    case 4:
                        InkTraceView traceView = new InkTraceView();
                        TraceViewElementLoader.loadTraceViewElementData(target, traceView, TypeHelper.<TraceReference>cast(xmlElement.getValue(), TraceReference.class));
                        target.getBrushes().addItem(traceView);
                        break;
                    case 5:
                        QualifiedName annotation = new QualifiedName();
                        InkFormatMapper.loadFromModel(target, annotation, TypeHelper.<TypedContent>cast(xmlElement.getValue(), TypedContent.class));
                        // An annotation whose namespace URI is null or empty after loading is
                        // dropped rather than stored.
                        if (!StringHelper.isNullOrEmpty(annotation.getNamespaceUri())) {
                            target.getAnnotations().addItem(annotation);
                        }
                        break;
                    case 6:
                        InkAnnotationXml comment = new InkAnnotationXml();
                        InkConverter.copyFromInkData(target, comment, TypeHelper.<LinkElement2>cast(xmlElement.getValue(), LinkElement2.class));
                        target.getComments().addItem(comment);
                        break;
                    // Any lookup result outside 0 to 6 throws NotImplementedException.
                    default:
                        throw new NotImplementedException();
                }
            }
        } finally {
            // Disposal happens only for iterators that implement IDisposable; plain Java iterators
            // are left alone.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
    
    /**
     * Writes the collections in a fixed order that differs from the keyword table: annotations,
     * definitions, context, traces, trace groups, trace views, then annotationXML. Each child is
     * appended after any the target already holds. source must not be null, because its
     * collections are read without a check.
     */
    public static void saveInk(Ink source, InkDocument target, ExportContext context) {
        // An empty collection is skipped, so no element is written for it.
        if (source.getAnnotations().size() > 0) {
            Iterator iterator = source.getAnnotations().iterator();
            try {
                while (iterator.hasNext()) {
                    QualifiedName annotation = (QualifiedName) iterator.next();
                    TypedContent annotationParent = new TypedContent();
                    InkFormatMapper.saveToModel(annotation, annotationParent);
                    // Each annotation becomes its own annotation child rather than being grouped
                    // with the others.
                    target.addChild(new NamedValue("annotation", annotationParent));
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        if (source.findSketchGeometry().size() > 0) {
            Iterator iterator = source.findSketchGeometry().iterator();
            try {
                while (iterator.hasNext()) {
                    ChartDataLists chartDataLists = (ChartDataLists) iterator.next();
                    InkmlContainerElement channelValues = new InkmlContainerElement();
                    InkDataCopier.collectInkElements(target, chartDataLists, channelValues);
                    target.addChild(new NamedValue("definitions", channelValues));
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        // A single context element is written only when refreshGroupAncestors returns non-null,
        // and the method is called a second time to supply the value that is copied.
        if (source.refreshGroupAncestors() != null) {
            InkElement colorSchemeData = new InkElement();
            ColorSchemeConverter.copyToBase(source.refreshGroupAncestors(), colorSchemeData);
            target.addChild(new NamedValue("context", colorSchemeData));
        }
        if (source.getFormatContainer().size() > 0) {
            Iterator iterator = source.getFormatContainer().iterator();
            try {
                while (iterator.hasNext()) {
                    // Items in the format container are cast to InkTrace, matching loadInk, which
                    // adds InkTrace objects there.
                    InkTrace trace = (InkTrace) iterator.next();
                    InkTraceTiming ps03InkTimingElement = new InkTraceTiming();
                    InkTraceConverter.saveTraceElement(trace, ps03InkTimingElement);
                    target.addChild(new NamedValue("trace", ps03InkTimingElement));
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        if (source.getTraces().size() > 0) {
            Iterator iterator = source.getTraces().iterator();
            try {
                while (iterator.hasNext()) {
                    ContentGroup contentGroup = (ContentGroup) iterator.next();
                    InkElementGroup inkElementGroup = new InkElementGroup();
                    InkConverter2.exportInkTree(contentGroup, inkElementGroup);
                    target.addChild(new NamedValue("traceGroup", inkElementGroup));
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        if (source.getBrushes().size() > 0) {
            Iterator iterator = source.getBrushes().iterator();
            try {
                while (iterator.hasNext()) {
                    InkTraceView brush = (InkTraceView) iterator.next();
                    TraceReference traceReference = new TraceReference();
                    TraceViewElementLoader.writeTraceViewData(brush, traceReference);
                    target.addChild(new NamedValue("traceView", traceReference));
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        if (source.getComments().size() > 0) {
            Iterator iterator = source.getComments().iterator();
            try {
                while (iterator.hasNext()) {
                    InkAnnotationXml comment = (InkAnnotationXml) iterator.next();
                    LinkElement2 linkElement2 = new LinkElement2();
                    InkConverter.copyToInkData(comment, linkElement2);
                    target.addChild(new NamedValue("annotationXML", linkElement2));
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }
    
}
