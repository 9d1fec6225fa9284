/*
 * Walks an XPS element tree as a visitor. For each page it writes markup through a markup writer
 * and registers brush, font and image resources into a package. When output is enabled, it also
 * tallies path geometry statistics and prints them to standard output. begin() must run first: it
 * builds the resource writer, emits the page and element records, and attaches the package to the
 * write context. Each FixedPage visit creates the markup writer that the later element visits use.
 * end() finishes the resource writer, cleans and normalizes the package, then prints the tallies.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.OpcPackage;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.PackageCleanup;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.PackageNormalizer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.HashMap;
import java.util.Map;

class PathStatisticsWriter extends XpsVisitor {
    /**
     * Created once in the constructor and shared three ways: with the resource writer, with the
     * write context in begin(), and with each page in endVisit(FixedPage).
     */
    private final OpcPackage context;

    /**
     * Assigned only in begin(); every visit and helper that registers resources dereferences it,
     * so calling them before begin() throws a NullPointerException.
     */
    private XpsWriterContext resourceWriter;
    /**
     * Replaced on each FixedPage visit, so element visits write into the markup of the page most
     * recently begun.
     */
    private XpsMarkupWriter brushWriter;
    /**
     * Read only in emitPathData, where it decides whether the record loop stops early.
     */
    private XpsOptions options;

    /**
     * Keyed by fill rule value; each entry counts how many visited paths had a Data geometry with
     * that rule.
     */
    private final Map<Integer, Integer> geometryFigureCounts = new HashMap<Integer, Integer>();
    /**
     * Same tally as the Data map, but for Clip geometries.
     */
    private final Map<Integer, Integer> clipFigureCounts = new HashMap<Integer, Integer>();

    /**
     * Keyed by the segment kind of each Data figure; the value is the number of figures of that
     * kind.
     */
    private final Map<Integer, Integer> segmentCounts = new HashMap<Integer, Integer>();
    /**
     * Clip counterpart of the Data segment-kind tally.
     */
    private final Map<Integer, Integer> clipSegmentCounts = new HashMap<Integer, Integer>();

    /**
     * Histogram of non-arc Data segments by point count; key 3 with value 2 means two segments had
     * three points each.
     */
    private final Map<Integer, Integer> pointCounts = new HashMap<Integer, Integer>();
    /**
     * Clip counterpart of the point-count histogram.
     */
    private final Map<Integer, Integer> clipPointCounts = new HashMap<Integer, Integer>();

    /**
     * The package is created eagerly, so getContext() returns it even before begin(); the resource
     * and markup writers are not built here.
     */
    PathStatisticsWriter(XpsWriteContext writeContext, XpsOptions options) {
        super(writeContext);

        this.context = new OpcPackage();
        this.options = options;
    }

    OpcPackage getContext() {
        return this.context;
    }

    @Override
    void begin() {
        // The resource writer must exist before emitPathData, which adds its records through it.
        this.resourceWriter = new XpsWriterContext(getWriteContext().getOutput(), this.context);
        emitPathData();
        // The package is attached only after the records have been emitted and flushed.
        getWriteContext().setPackage(this.context);
    }

    @Override
    void end() {
        // Order matters here. The resource writer is finished before the package is cleaned and
        // normalized, and statistics print last, once every path has been visited.
        this.resourceWriter.finish();
        PackageCleanup.apply(this.context, false);
        PackageNormalizer.apply(this.context, false);
        printStatistics();
    }

    @Override
    void release() {
    }

    @Override
    void close() {
        // Closes only the write context's output; the package and the writers are left as they
        // are.
        getWriteContext().getOutput().close();
    }

    @Override
    void visit(FixedPage page) {
        // The page is registered before a fresh markup writer is made for it, and that new writer
        // replaces the previous page's writer.
        this.resourceWriter.register(page);
        this.brushWriter = new XpsMarkupWriter(this.resourceWriter);
        this.brushWriter.beginFixedPage(page);
    }

    @Override
    void endVisit(FixedPage page) {
        // Completing the page first gives the resource writer the page name that initialize()
        // receives; the page markup is closed only afterwards.
        this.resourceWriter.complete(page);
        page.initialize(this.getWriteContext().getOutput(), this.context, this.resourceWriter.getPageName());
        this.brushWriter.endFixedPage(page);
    }

    @Override
    boolean visit(FixedPage2 node) {
        brushWriter.writePage(node);
        return true;
    }

    @Override
    void endVisit(FixedPage2 node) {
        brushWriter.endPage(node);
    }

    @Override
    void visit(Canvas node) {
        // Update brush resources here first
        writeBrushResourceRefs(node.getOpacityMask());
        brushWriter.writeCanvas(node);
    }

    @Override
    void endVisit(Canvas node) {
        brushWriter.endCanvas(node);
    }

    @Override
    boolean visit(Path2 node) {
        // Update brush resources here first
        writeBrushResourceRefs(node.getFill());
        writeBrushResourceRefs(node.getStroke());
        writeBrushResourceRefs(node.getOpacityMask());

        // Statistics are gathered before the path markup is written; Data and Clip geometries of
        // the same path each add to their own maps.
        collectStatistics(node);
        brushWriter.writePath(node);
        return true;
    }

    @Override
    void endVisit(Path2 node) {
        brushWriter.endPath(node);
    }

    @Override
    void visit(Glyphs node) {
        // Glyphs also register their font and source. The font URI is copied onto the glyphs
        // before the markup is written, so the written element carries the registered font's URI.
        writeBrushResources(node);
        writeBrushResourceRefs(node.getFill());
        writeBrushResourceRefs(node.getOpacityMask());

        brushWriter.writeGlyphs(node);
    }

    @Override
    void endVisit(Glyphs node) {
        brushWriter.endGlyphs(node);
    }

    @Override
    void visit(PathGeometry node) {
        brushWriter.writePathGeometry(node);
    }

    @Override
    void endVisit(PathGeometry node) {
        brushWriter.endPathGeometry(node);
    }

    @Override
    boolean visit(PathFigure node) {
        // The figure is written only when no name "Figures" is in scope of the markup writer, and
        // that same decision is returned to the caller.
        boolean enter = !brushWriter.isNameInScope("Figures");
        if (enter) {
            brushWriter.writePathFigure(node);
        }

        return enter;
    }

    @Override
    void endVisit(PathFigure node) {
        brushWriter.endPathFigure(node);
    }

    @Override
    void visit(ArcSegment node) {
        brushWriter.writeArcSegment(node);
    }

    @Override
    void visit(PolyLineSegment node) {
        brushWriter.writePolyLineSegment(node);
    }

    @Override
    void visit(PolyBezierSegment node) {
        brushWriter.writePolyBezierSegment(node);
    }

    @Override
    void visit(PolyQuadraticBezierSegment node) {
        brushWriter.writePolyQuadraticBezierSegment(node);
    }

    @Override
    void visit(XpsBrush node) {
        brushWriter.writeBrushAttribute(node, "");
    }

    @Override
    void visit(SolidColorBrush node) {
        brushWriter.writeSolidColorBrush(node);
    }

    @Override
    void visit(ImageBrush node) {
        brushWriter.writeImageBrush(node);
    }

    @Override
    void visit(VisualBrush node) {
        brushWriter.writeVisualBrush(node);
    }

    @Override
    void endVisit(VisualBrush node) {
        brushWriter.endVisualBrush(node);
    }

    @Override
    void visit(LinearGradientBrush2 node) {
        brushWriter.writeLinearGradientBrush(node);
        // Stops are visited between the begin and end calls, so each stop's markup from
        // visit(GradientStop) is nested inside this brush's stop collection.
        brushWriter.beginGradientStops(node, "LinearGradientBrush");
        for (GradientStop stop : node.getStops()) {
            stop.accept(this);
        }
        brushWriter.endGradientStops(node, "LinearGradientBrush");
        brushWriter.endLinearGradientBrush(node);
    }

    @Override
    void visit(RadialGradientBrush2 node) {
        brushWriter.writeRadialGradientBrush(node);
        // Same nesting as the linear brush, with the radial element name passed to both the begin
        // and end calls.
        brushWriter.beginGradientStops(node, "RadialGradientBrush");
        for (GradientStop stop : node.getStops()) {
            stop.accept(this);
        }
        brushWriter.endGradientStops(node, "RadialGradientBrush");
        brushWriter.endRadialGradientBrush(node);
    }

    @Override
    void visit(GradientStop node) {
        brushWriter.writeGradientStop(node);
    }

    @Override
    <T extends XpsElement> boolean visit(ResourceKey<T> element) {
        return brushWriter.writeResourceKey(element);
    }

    @Override
    <T extends XpsElement> void endVisit(ResourceKey<T> element) {
        brushWriter.endResourceKey(element);
    }

    /**
     * Adds one record through the resource writer for each page and element pair, first setting
     * 1-based page and element indices and output levels 2 then 4. itemCount starts at 1 and is
     * never reset between pages. From the fourth record on (itemCount 5), an inner loop stops
     * right after adding a record whenever isFull(options) is false. Records and output are
     * flushed once after both loops.
     */
    private void emitPathData() {
        int itemCount = 1;
        for (int i = 0; i < document.getPageCount(); ++i) {
            getWriteContext().setPageIndex(i + 1);
            for (int j = 0; j < document.getElementCount(); ++j) {
                getWriteContext().setElementIndex(j + 1);
                getOutput().setLevel(2);
                getOutput().setLevel(4);

                this.resourceWriter.addRecord();
                itemCount++;

                if (!getOutput().isFull(this.options) && itemCount > 4) {
                    break;
                }
            }
        }

        this.resourceWriter.flushRecords();
        getOutput().flush();
        DisposeHelper.beginScope();
        DisposeHelper.endScope();
        DisposeHelper.beginScope();
    }

    /**
     * Assumes the glyphs have a font, since getFont() is dereferenced for its URI before the
     * source is registered.
     */
    private void writeBrushResources(Glyphs glyphs) {
        this.resourceWriter.register(glyphs.getFont());
        glyphs.setFontUri(glyphs.getFont().getUri());
        this.resourceWriter.register(glyphs.getSource());
    }

    /**
     * Registers what a brush refers to and returns after the first matching type; null is ignored.
     * An image brush registers its image source, takes that source's URI, then registers its
     * location. A solid brush wrapping a ColorBrush registers color and opacity. A gradient brush
     * registers color and opacity of each ColorBrush stop.
     */
    private void writeBrushResourceRefs(BaseBrush brush) {
        if (brush == null) {
            return;
        }

        ImageBrush imageBrush = TypeConverter.as(brush, ImageBrush.class);
        if (imageBrush != null) {
            this.resourceWriter.register(imageBrush.getImageSource());
            imageBrush.setUri(imageBrush.getImageSource().getUri());
            this.resourceWriter.register(((ImageBrush) brush).getLocation());
            return;
        }

        SolidColorBrush solidBrush = TypeConverter.as(brush, SolidColorBrush.class);
        // A solid color brush whose inner brush is not a ColorBrush registers nothing here and
        // falls through to the GradientBrush test.
        if (solidBrush != null && TypeConverter.isInstance(solidBrush.getBrush(), ColorBrush.class)) {
            this.resourceWriter.register(((ColorBrush) solidBrush.getBrush()).getColor());
            this.resourceWriter.register(((ColorBrush) solidBrush.getBrush()).getOpacity());
            return;
        }

        GradientBrush grandientBrush = TypeConverter.as(brush, GradientBrush.class);
        if (grandientBrush == null) {
            return;
        }

        for (GradientStop stop : grandientBrush.getStops()) {
            // Stops without a ColorBrush are skipped; a gradient with three stops, two of them
            // color brushes, makes four registrations.
            if (!TypeConverter.isInstance(stop.getBrush(), ColorBrush.class)) {
                continue;
            }

            this.resourceWriter.register(((ColorBrush) stop.getBrush()).getColor());
            this.resourceWriter.register(((ColorBrush) stop.getBrush()).getOpacity());
        }
    }

    /**
     * Does nothing when output is disabled. A present geometry adds one to its fill-rule map; each
     * figure adds one to the segment-kind map; each non-arc segment adds one under its point
     * count. Example: Data with fill rule 1, one figure of kind 2 and one poly line of 3 points
     * yields {1=1}, {2=1} and {3=1}.
     */
    private void collectStatistics(Path2 path) {
        if (!getWriteContext().getOutput().enabled) {
            return;
        }

        // Data path
        if (path.getData() != null) {
            final int fillRule = path.getData().getFillRule();
            Integer value = this.geometryFigureCounts.get(fillRule);
            this.geometryFigureCounts.put(fillRule, value == null ? 1 : value + 1);

            for (PathFigure figure : path.getData().getFigures()) {
                final int segmentKind = figure.getSegmentKind();
                value = this.segmentCounts.get(segmentKind);
                this.segmentCounts.put(segmentKind, value == null ? 1 : value + 1);

                for (PathSegment segment : figure.getSegments()) {
                    // Arc segments are skipped; every other segment is cast to PolySegmentBase, so
                    // any segment type outside both would throw ClassCastException.
                    if (segment instanceof ArcSegment) {
                        continue;
                    }

                    final int pointCount = ((PolySegmentBase) segment).getPoints().length;
                    value = this.pointCounts.get(pointCount);
                    this.pointCounts.put(pointCount, value == null ? 1 : value + 1);
                }
            }
        }

        // Clip path
        if (path.getClip() != null) {
            final int fillRule = path.getClip().getFillRule();
            Integer value = this.clipFigureCounts.get(fillRule);
            this.clipFigureCounts.put(fillRule, value == null ? 1 : value + 1);

            for (PathFigure figure : path.getClip().getFigures()) {
                final int segmentKind = figure.getSegmentKind();
                value = this.clipSegmentCounts.get(segmentKind);
                this.clipSegmentCounts.put(segmentKind, value == null ? 1 : value + 1);

                for (PathSegment segment : figure.getSegments()) {
                    if (segment instanceof ArcSegment) {
                        continue;
                    }

                    final int pointCount = ((PolySegmentBase) segment).getPoints().length;
                    value = this.clipPointCounts.get(pointCount);
                    this.clipPointCounts.put(pointCount, value == null ? 1 : value + 1);
                }
            }
        }
    }

    /**
     * Prints each non-empty map as a framed block: a heading, one line per key and count, then the
     * sum of the counts. Empty maps print nothing, and HashMap order leaves key lines unsorted.
     * totalValue is reset before each block. With geometry counts {0=2, 1=3}, the first block
     * prints Total: 5.
     */
    private void printStatistics() {
        if (!getWriteContext().getOutput().enabled) {
            return;
        }

        int totalValue = 0;

        // Data figures
        if (this.geometryFigureCounts.size() > 0) {
            System.out.println("------------------------------");
            System.out.println("Data path geometries:");

            for (Map.Entry<Integer, Integer> entry : this.geometryFigureCounts.entrySet()) {
                System.out.println(entry.getKey() + " figures: " + entry.getValue());
                totalValue += entry.getValue();
            }

            System.out.println("------------------------------");
            System.out.println("Total: " + totalValue);
            System.out.println("------------------------------");
        }

        // Data segments
        totalValue = 0;
        if (this.segmentCounts.size() > 0) {
            System.out.println("------------------------------");
            System.out.println("Data path segments:");

            for (Map.Entry<Integer, Integer> entry : this.segmentCounts.entrySet()) {
                System.out.println(entry.getKey() + " segments: " + entry.getValue());
                totalValue += entry.getValue();
            }

            System.out.println("------------------------------");
            System.out.println("Total: " + totalValue);
            System.out.println("------------------------------");
        }

        // Data segment points
        totalValue = 0;
        if (this.pointCounts.size() > 0) {
            System.out.println("------------------------------");
            System.out.println("Data path segment points:");

            for (Map.Entry<Integer, Integer> entry : this.pointCounts.entrySet()) {
                System.out.println(entry.getKey() + " points: " + entry.getValue());
                totalValue += entry.getValue();
            }

            System.out.println("------------------------------");
            System.out.println("Total: " + totalValue);
            System.out.println("------------------------------");
        }

        // Clip figures
        totalValue = 0;
        if (this.clipFigureCounts.size() > 0) {
            System.out.println("------------------------------");
            System.out.println("Clip path geometries:");

            for (Map.Entry<Integer, Integer> entry : this.clipFigureCounts.entrySet()) {
                System.out.println(entry.getKey() + " figures: " + entry.getValue());
                totalValue += entry.getValue();
            }

            System.out.println("------------------------------");
            System.out.println("Total: " + totalValue);
            System.out.println("------------------------------");
        }

        // Clip segments
        totalValue = 0;
        if (this.clipSegmentCounts.size() > 0) {
            System.out.println("------------------------------");
            System.out.println("Clip path segments:");

            for (Map.Entry<Integer, Integer> entry : this.clipSegmentCounts.entrySet()) {
                System.out.println(entry.getKey() + " segments: " + entry.getValue());
                totalValue += entry.getValue();
            }

            System.out.println("------------------------------");
            System.out.println("Total: " + totalValue);
            System.out.println("------------------------------");
        }

        // Clip segment points
        totalValue = 0;
        if (this.clipPointCounts.size() > 0) {
            System.out.println("------------------------------");
            System.out.println("Clip path segment points:");

            for (Map.Entry<Integer, Integer> entry : this.clipPointCounts.entrySet()) {
                System.out.println(entry.getKey() + " points: " + entry.getValue());
                totalValue += entry.getValue();
            }

            System.out.println("------------------------------");
            System.out.println("Total: " + totalValue);
            System.out.println("------------------------------");
        }
    }

}
