/*
 * Turns graphic elements into SVG text or SVG files. In one route, elements from an absorber (kept
 * by a filter) or from a given list form a single cluster, which is rendered or saved as one SVG.
 * In the page route, clusterPage absorbs a page, filters elements by area, opens up form
 * placements when asked, and splits the items into clusters according to the options; each
 * non-empty cluster is then rendered or saved on its own. Every SvgWriter receives the same
 * options object, which the single-cluster methods change by setting preserveOrder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg3;

import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.vector.GraphicElement;
import com.belvovio.signature.internal.c.a.pd.vector.GraphicsAbsorber;
import com.belvovio.signature.internal.c.a.pd.vector.XFormPlacement;

import java.util.Iterator;
import java.util.List;

public class SvgExtractor
{
    private static class IdCounter
    {
        /**
         * Starts at -1 so that the first next() returns 0.
         */
        private int value = -1;

        public final int next()
        {
            return ++value;
        }

        public IdCounter()
        {
        }
    }

    private final SvgExtractionOptions options;

    private final ElementClusterer clusterer;

    /**
     * One counter for the life of the extractor and never reset, so a second call on the same
     * instance numbers its items after those of the first.
     */
    private final IdCounter idCounter = new IdCounter();

    public SvgExtractor()
    {
        options = new SvgExtractionOptions();
        clusterer = new ElementClusterer();
    }

    public SvgExtractor(final SvgExtractionOptions options)
    {
        // The options are used as given, not copied, so the preserveOrder change made by the
        // single-cluster methods is visible to anyone else holding this object.
        this.options = options;
        clusterer = new ElementClusterer();
    }

    public final String extractSvg(final GraphicsAbsorber graphicsAbsorber, final Predicate<GraphicElement> filter, final Page page)
    {
        // Nothing in this class sets preserveOrder back, so once any single-cluster method has
        // run, later page calls on this instance also see it as true.
        options.setPreserveOrder(true);
        ElementCluster cluster = collectElements(graphicsAbsorber, filter);
        return renderCluster(cluster, page);
    }

    public final void saveSvg(final GraphicsAbsorber graphicsAbsorber, final Predicate<GraphicElement> filter, final Page page, final String fileName)
    {
        options.setPreserveOrder(true);
        ElementCluster cluster = collectElements(graphicsAbsorber, filter);
        saveCluster(cluster, fileName, page);
    }

    public final String extractSvg(final GenericEnumerable<GraphicElement> graphicElements, final Page page)
    {
        options.setPreserveOrder(true);
        ElementCluster cluster = collectElements(graphicElements);
        return renderCluster(cluster, page);
    }

    public final void saveSvg(final GenericEnumerable<GraphicElement> graphicElements, final Page page, final String fileName)
    {
        options.setPreserveOrder(true);
        ElementCluster cluster = collectElements(graphicElements);
        saveCluster(cluster, fileName, page);
    }

    public final List<String> extractSvgs(final Page page) {
        // Converts the internal list to a java.util.List for callers.
        return GenericList.toJava(collectSvgs(page));
    }

    GenericList<String> collectSvgs(Page page) {
        GenericList<ElementCluster> clusters = clusterPage(page);
        return renderClusters(clusters, page);
    }


    /**
     * Each non-empty cluster is written to the directory as its own file.
     */
    public final void saveSvgs(final Page page, final String directory) {
        GenericList<ElementCluster> clusters = clusterPage(page);
        saveClusters(clusters, directory, page);
    }

    private ElementCluster collectElements(
            final GraphicsAbsorber graphicsAbsorber, final Predicate<GraphicElement> filter) {
        GenericList<ClusterItem> items = new GenericList<ClusterItem>();
        // A local counter starting at 0 on every call, separate from idCounter; only elements that
        // pass the filter use up a number, so the indexes run without gaps.
        int i = 0;
        Iterator<GraphicElement> tempVar = graphicsAbsorber.getElements().iterator();
        GraphicElement element;

        try {
            while (tempVar.hasNext()) {
                element = tempVar.next();
                // The filter is called for each element and must not be null.
                if (!filter.invoke(element)) {
                    continue;
                }

                items.addItem(new ClusterItem(i++, element));
            }
        } finally {
            if (TypeConverter.isInstance(tempVar, Disposable.class)) {
                ((Disposable) tempVar).dispose();
            }
        }
        // The cluster bounds cover all kept items; the ElementCluster constructor then sorts them
        // by index, which here is already their iteration order.
        Rectangle bounds = ElementClusterer.computeBounds(items);
        return new ElementCluster(bounds, items);
    }

    /**
     * Walks up the parent chain, multiplying the parent matrices nearest-first. For an element
     * inside P1 inside P2 the matrix is M(P1).multiply(M(P2)), and the element's rectangle is
     * transformed once at the end. With no parent, the rectangle is returned unchanged.
     */
    private Rectangle getTransformedBounds(final GraphicElement element)
    {
        Rectangle result;
        GraphicElement temp = element;

        result = temp.getRectangle();
        Matrix matrix = null;
        while (!ObjectHelper.referenceEquals(null, temp.getParent()))
        {
            Matrix matrix2 = temp.getParent().getMatrix();
            if (ObjectHelper.referenceEquals(null, matrix))
            {
                matrix = matrix2;
            }
            else
            {
                // Operand order matters: the matrix built so far from nearer parents stays on the
                // left.
                matrix = matrix.multiply(matrix2);
            }

            temp = temp.getParent();
        }
        if (!ObjectHelper.referenceEquals(null, matrix))
        {
            result = matrix.transform(result);
        }

        return result;
    }

    /**
     * No filter or area test is applied here; every element is kept, with bounds mapped through
     * its parents, and its index comes from the shared counter.
     */
    private ElementCluster collectElements(final GenericEnumerable<GraphicElement> graphicElements)
    {
        Rectangle rect;
        GenericList<ClusterItem> items = new GenericList<ClusterItem>();
        Iterator<GraphicElement> tempVar = graphicElements.iterator();
        GraphicElement item;

        try
        {
            while (tempVar.hasNext())
            {
                item = tempVar.next();
                rect = getTransformedBounds(item);
                items.addItem(new ClusterItem(idCounter.next(), item, rect));
            }
        }
        finally
        {
            if (TypeConverter.isInstance(tempVar, Disposable.class))
            {
                ((Disposable)tempVar).dispose();
            }
        }
        Rectangle bounds = ElementClusterer.computeBounds(items);
        return new ElementCluster(bounds, items);
    }

    private boolean matchesFilter(final GraphicElement element)
    {
        // With no area set, every element passes.
        if (ObjectHelper.referenceEquals(null, options.getArea()))
        {
            return true;
        }
        // Strict mode needs the element's rectangle fully inside the area (tolerance 0); otherwise
        // any overlap is enough. The untransformed rectangle is tested in both cases, form
        // children included.
        if (options.isStrictContainment())
        {
            return options.getArea().isInclude(element.getRectangle(), 0);
        }

        return options.getArea().isIntersect(element.getRectangle());
    }

    private GenericList<ElementCluster> clusterPage(final Page page)
    {
        GraphicsAbsorber absorber = new GraphicsAbsorber();
        absorber.visit(page);
        Iterable<GraphicElement> elements = absorber.getElements();
        GenericList<ClusterItem> items = new GenericList<ClusterItem>();
        Iterator<GraphicElement> tempVar = elements.iterator();
        GraphicElement element;

        try
        {
            while (tempVar.hasNext())
            {
                element = tempVar.next();
                // A form placement is replaced by its children only if expandForms is on and the
                // predicate accepts it. The placement itself is then not added; otherwise it is
                // area-filtered like any other element.
                if (TypeConverter.isInstance(element, XFormPlacement.class)
                        && options.isExpandForms()
                        && options.getXFormPredicate().invoke((XFormPlacement) element)) {
                    collectFormElements(items, (XFormPlacement) element);
                    continue;
                }

                if (matchesFilter(element))
                {
                    items.addItem(new ClusterItem(idCounter.next(), element));
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(tempVar, Disposable.class))
            {
                ((Disposable)tempVar).dispose();
            }
        }
        GenericList<ElementCluster> clusters = null;

        // Branches are tried in this order. keepSeparate, or clustering off with ratio 0, gives
        // one cluster per item. Clustering on gives the default clusterer. Ratio exactly 1 gives
        // one cluster of all items. Any other ratio is passed to the clusterer. With the defaults
        // (clustering on, ratio 0.8) the second branch runs; with clustering off and ratio 0.5,
        // the last one does.
        if (options.isKeepSeparate() || (!options.isClusterElements() && DoubleComparer.areEqual(options.getRatio(), 0)))
        {
            clusters = new GenericList<ElementCluster>();
            Iterator<ClusterItem> tempVar4 = items.iterator();

            try
            {
                while (tempVar4.hasNext())
                {
                    ClusterItem item = tempVar4.next();
                    clusters.addItem(new ElementCluster(item));
                }
            }
            finally
            {
                if (TypeConverter.isInstance(tempVar4, Disposable.class))
                {
                    ((Disposable)tempVar4).dispose();
                }
            }
        }
        else if (options.isClusterElements())
        {
            clusters = clusterer.cluster(items);
        }
        else if (DoubleComparer.areEqual(options.getRatio(), 1.0))
        {
            clusters = new GenericList<ElementCluster>();
            // With no items this yields one empty cluster, which renderClusters and saveClusters
            // skip.
            clusters.addItem(new ElementCluster(ElementClusterer.computeBounds(items), items));
        }
        else
        {
            clusters = clusterer.cluster(items, options.getRatio());
        }

        return clusters;
    }

    private void collectFormElements(final GenericList<ClusterItem> dst, final XFormPlacement placement)
    {
        Iterator<GraphicElement> tempVar = placement.getElements().iterator();
        GraphicElement element;

        try
        {
            while (tempVar.hasNext())
            {
                element = tempVar.next();

                if (matchesFilter(element))
                {
                    // Only the placement's own matrix is applied, and only after the area test has
                    // passed on the untransformed rectangle.
                    Rectangle transformed = placement.getMatrix().transform(element.getRectangle());
                    dst.addItem(new ClusterItem(idCounter.next(), element, transformed));
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(tempVar, Disposable.class))
            {
                ((Disposable)tempVar).dispose();
            }
        }
    }

    private void saveCluster(final ElementCluster cluster, final String fileName, final Page page)
    {
        SvgWriter writer = new SvgWriter(cluster, options, page);
        writer.save(fileName);
    }

    private void saveClusters(
                              final GenericList<ElementCluster> clusters, final String directory, final Page page)
    {
        // The index advances only when a file is written, so file names have no gaps: cluster
        // sizes 3, 0, 2 give 1.svg and 2.svg.
        int index = 1;
        Iterator<ElementCluster> tempVar = clusters.iterator();
        ElementCluster cluster;

        try
        {
            while (tempVar.hasNext())
            {
                cluster = tempVar.next();
                if (cluster.getItems().size() == 0)
                {
                    continue;
                }

                // The {0} placeholder takes the running index, giving names such as 1.svg inside
                // the directory.
                String fileName = PathHelper.combine(directory, StringHelper.format("{0}.svg", index));
                SvgWriter writer = new SvgWriter(cluster, options, page);
                writer.save(fileName);
                index++;
            }
        }
        finally
        {
            if (TypeConverter.isInstance(tempVar, Disposable.class))
            {
                ((Disposable)tempVar).dispose();
            }
        }
    }

    private GenericList<String> renderClusters(
                                               final GenericList<ElementCluster> clusters, final Page page)
    {
        GenericList<String> images = new GenericList<String>();
        Iterator<ElementCluster> tempVar = clusters.iterator();
        ElementCluster cluster;

        try
        {
            while (tempVar.hasNext())
            {
                cluster = tempVar.next();
                // Empty clusters are skipped, so the returned list can be shorter than the cluster
                // list.
                if (cluster.getItems().size() == 0)
                {
                    continue;
                }

                SvgWriter writer = new SvgWriter(cluster, options, page);
                images.addItem(writer.render());
            }
        }
        finally
        {
            if (TypeConverter.isInstance(tempVar, Disposable.class))
            {
                ((Disposable)tempVar).dispose();
            }
        }
        return images;
    }

    /**
     * Unlike renderClusters, this renders the cluster even when it has no items.
     */
    private String renderCluster(final ElementCluster cluster, final Page page)
    {
        SvgWriter writer = new SvgWriter(cluster, options, page);
        return writer.render();
    }
}
