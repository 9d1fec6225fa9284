package com.belvovio.signature.internal.codec.core.i.internal.vectorshapes;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.InitialFillRuleRecord;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.PathFillRuleRecord;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.codec.core.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.codec.core.i.internal.curves.DefaultVectorPathResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.PsdColorResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.VectorPathResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.VogkResource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.shapes.ShapeProperties;
import com.belvovio.signature.internal.codec.core.i.system.IDisposable;
import com.belvovio.signature.internal.codec.core.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Vector path resource to raw data converter.
 */
public final class VectorPathConverter {

    /**
     * Initializes a new instance of the VectorPathConverter class.
     */
    private VectorPathConverter() {
    }

    /**
     * Converts vector path data from specified layer.
     *
     * @param layer The layer.
     * @return The vector shape.
     */
    public static VectorShape fromLayer(PsdLayer layer) {
        checkLayer(layer);

        Size canvasSize = layer.getContainer().getSize();
        // create is true, so a layer lacking these resources still yields a shape built from the
        // default resource. Nothing is stored back to the layer.
        VectorPathResource vectorPathResource = findVectorPathResource(layer, true);
        PsdColorResource colorResource = findColorResource(layer, true);

        VectorShape vectorShape = new VectorShape(vectorPathResource, canvasSize);
        if (colorResource != null) {
            vectorShape.setColor(colorResource.getColor());
        }

        return vectorShape;
    }

    /**
     * Writes resources from specified vector shape.
     *
     * @param layer  The layer.
     * @param shape  The shape.
     * @param create true to create the necessary resource if the layer does not contain it.
     */
    public static void writeLayer(PsdLayer layer, VectorShape shape,
                                  boolean create) {
        checkLayer(layer);

        // Resources created here are only attached to the layer by storeResources.
        VectorPathResource vectorPathResource = findVectorPathResource(layer, create);
        VogkResource vogkResource = findVogkResource(layer, create);
        PsdColorResource colorResource = findColorResource(layer, create);
        if (vectorPathResource == null || vogkResource == null || colorResource == null) {
            return;
        }

        writeShapeRecords(vectorPathResource, vogkResource, colorResource,
                shape, layer.getContainer().getSize().Clone().Clone());

        storeResources(layer, vectorPathResource, vogkResource, colorResource);
    }

    /**
     * Removes all existing path resources.
     *
     * @param layer The layer.
     */
    public static void stripPathItems(PsdLayer layer) {
        // Keeps every other resource in its original order and drops all vector path, VOGK and
        // color resources, including duplicates.
        List<PsdHeader> sourceResources = new List<PsdHeader>(layer.initializeRaster());
        List<PsdHeader> resources = new List<PsdHeader>();

        for (int i = 0; i < sourceResources.size(); i++) {
            PsdHeader resource = sourceResources.get_Item(i);
            if (!TypeHelper.isOfType(resource, VectorPathResource.class)
                    && !TypeHelper.isOfType(resource, VogkResource.class)
                    && !TypeHelper.isOfType(resource, PsdColorResource.class)) {
                resources.addItem(resource);
            }
        }

        layer.setResources(resources.toArray(new PsdHeader[0]));
    }

    /**
     * Copies subpaths.
     *
     * @param srcPaths  The source paths.
     * @param destPaths The destination paths.
     */
    public static void copySubpaths(List<VectorSubpath> srcPaths,
                                    List<VectorSubpath> destPaths) {
        // Appends a copy of each source subpath to destPaths. destPaths must already hold at least
        // one subpath, because each new shape index is derived from its last entry.
        Iterator<VectorSubpath> pathIterator = srcPaths.iterator();
        try {
            while (pathIterator.hasNext()) {
                VectorSubpath shapePath = pathIterator.next();
                VectorSubpath clonePath = new VectorSubpath();
                clonePath.setClosed(shapePath.isClosed());
                clonePath.setPathOperations(3);
                // Precedence makes this ((last & 0xFFFF) + 1) & 0xFFFF. Indices count up from the
                // last destination path and wrap at 16 bits, so a last index of 0xFFFF gives 0.
                clonePath.setShapeIndex(
                        (destPaths.get_Item(destPaths.size() - 1).getShapeIndex() & 0xFFFF) + 1 & 0xFFFF);

                Iterator<BezierSegment2> knotIterator = shapePath.getKnots().iterator();
                try {
                    while (knotIterator.hasNext()) {
                        BezierSegment2 knot = knotIterator.next();
                        // Knot objects are added by reference, so offsetting a knot moves it in
                        // both the source and the copy.
                        clonePath.getKnots().addItem(knot);
                    }
                } finally {
                    // The iterators are disposed in finally blocks so they are released even when
                    // copying throws.
                    if (TypeHelper.implementsType(knotIterator, IDisposable.class)) {
                        ((IDisposable) knotIterator).dispose();
                    }
                }

                destPaths.addItem(clonePath);
            }
        } finally {
            if (TypeHelper.implementsType(pathIterator, IDisposable.class)) {
                ((IDisposable) pathIterator).dispose();
            }
        }
    }

    /**
     * Writes the shape records to resources.
     *
     * @param vectorPathResource The vector path resource.
     * @param vogkResource       The VOGK resource.
     * @param colorResource      The color resource.
     * @param shape              The shape.
     * @param canvasSize         Size of the canvas.
     */
    private static void writeShapeRecords(VectorPathResource vectorPathResource,
                                          VogkResource vogkResource,
                                          PsdColorResource colorResource,
                                          VectorShape shape,
                                          Size canvasSize) {
        vectorPathResource.setVersion(shape.getVersion());
        vectorPathResource.setNotLinked(shape.isNotLinked());
        vectorPathResource.setDisabled(shape.isDisabled());
        vectorPathResource.setInverted(shape.isInverted());

        List<ShapeProperties> shapeSettings = new List<>();
        List<VectorPathRecord> pathRecords = new List<>();

        // Record order: the path fill rule record, then the initial fill rule, then for each
        // subpath its length record followed by its knots.
        pathRecords.addItem(new PathFillRuleRecord(null));
        pathRecords.addItem(new InitialFillRuleRecord(shape.isFillStartsWithAllPixels()));

        for (int pathIndex = 0; (pathIndex & 0xFFFF) < shape.getPaths().size(); pathIndex++) {
            VectorSubpath path = shape.getPaths().get_Item(pathIndex & 0xFFFF);
            // Each subpath's shape index is overwritten with its position in the shape, which also
            // changes the caller's VectorSubpath.
            path.setShapeIndex(pathIndex);

            pathRecords.addRange(path.toRecords(canvasSize.Clone()));

            // Adds one ShapeProperties entry per subpath, in the same order, with its origin index
            // equal to that position.
            ShapeProperties property = new ShapeProperties();
            property.setShapeInvalidated(true);
            property.setOriginIndex(pathIndex & 0xFFFF);
            shapeSettings.addItem(property);
        }

        vectorPathResource.setPaths(pathRecords.toArray(new VectorPathRecord[0]));
        vogkResource.setShapeOriginSettings(shapeSettings.toArray(new ShapeProperties[0]));
        colorResource.setColor(shape.getColor().Clone());
    }

    /**
     * Stores resources to the layer.
     *
     * @param layer              The layer.
     * @param vectorPathResource The vector path resource.
     * @param vogkResource       The VOGK resource.
     * @param colorResource      The color resource.
     */
    private static void storeResources(PsdLayer layer,
                                       VectorPathResource vectorPathResource,
                                       VogkResource vogkResource,
                                       PsdColorResource colorResource) {
        boolean hasOwnVectorPathResource = false;
        boolean hasOwnVogkResource = false;
        boolean hasOwnColorResource = false;
        // Works on a copy of the layer's resource array, which is written back as a whole at the
        // end.
        List<PsdHeader> resources = new List<>(BaseArray.initArray(layer.initializeRaster()));

        // Each existing resource of the three kinds is replaced in place and keeps its position.
        // If a kind occurs more than once, every occurrence gets the same new instance.
        for (int i = 0; i < resources.size(); i++) {
            PsdHeader resource = resources.get_Item(i);
            if (TypeHelper.isOfType(resource, VectorPathResource.class)) {
                resources.set_Item(i, vectorPathResource);
                hasOwnVectorPathResource = true;
            } else if (TypeHelper.isOfType(resource, VogkResource.class)) {
                resources.set_Item(i, vogkResource);
                hasOwnVogkResource = true;
            } else if (TypeHelper.isOfType(resource, PsdColorResource.class)) {
                resources.set_Item(i, colorResource);
                hasOwnColorResource = true;
            }
        }

        // Kinds the layer lacked are appended after all existing resources, in path, VOGK, color
        // order.
        if (!hasOwnVectorPathResource) {
            resources.addItem(vectorPathResource);
        }
        if (!hasOwnVogkResource) {
            resources.addItem(vogkResource);
        }
        if (!hasOwnColorResource) {
            resources.addItem(colorResource);
        }

        layer.setResources(resources.toArray(new PsdHeader[0]));
    }

    /**
     * Finds the vector path resource.
     *
     * @param layer  The layer.
     * @param create true to create the necessary resource if the layer does not contain it.
     * @return The vector path resource.
     */
    private static VectorPathResource findVectorPathResource(PsdLayer layer,
                                                             boolean create) {
        VectorPathResource vectorPathResource = null;
        // Only the first matching resource is used. With create false the result is null when none
        // exists.
        for (PsdHeader resource : layer.initializeRaster()) {
            if (TypeHelper.isOfType(resource, VectorPathResource.class)) {
                vectorPathResource = (VectorPathResource) resource;
                break;
            }
        }

        if (create) {
            if (vectorPathResource == null) {
                vectorPathResource = new DefaultVectorPathResource();
            }
        }

        return vectorPathResource;
    }

    /**
     * Finds the VOGK resource.
     *
     * @param layer  The layer.
     * @param create true to create the necessary resource if the layer does not contain it.
     * @return The VOGK resource.
     */
    private static VogkResource findVogkResource(PsdLayer layer, boolean create) {
        VogkResource vogkResource = null;
        for (PsdHeader resource : layer.initializeRaster()) {
            if (TypeHelper.isOfType(resource, VogkResource.class)) {
                vogkResource = (VogkResource) resource;
                break;
            }
        }

        if (create) {
            if (vogkResource == null) {
                vogkResource = new VogkResource();
            }
        }

        return vogkResource;
    }

    /**
     * Finds the color resource.
     *
     * @param layer  The layer.
     * @param create to create the resource if the layer does not contain it.
     * @return The color resource.
     */
    private static PsdColorResource findColorResource(PsdLayer layer,
                                                      boolean create) {
        PsdColorResource colorResource = null;
        for (PsdHeader resource : layer.initializeRaster()) {
            if (TypeHelper.isOfType(resource, PsdColorResource.class)) {
                colorResource = (PsdColorResource) resource;
                break;
            }
        }

        if (create) {
            if (colorResource == null) {
                colorResource = new PsdColorResource();
            }
        }

        return colorResource;
    }

    /**
     * Checks the layer.
     *
     * @param layer The layer.
     */
    private static void checkLayer(PsdLayer layer) {
        if (layer == null) {
            throw new ArgumentNullException("The layer is NULL.");
        }

        // Size is checked here because knot coordinates are scaled by canvas width and height.
        if (layer.getContainer() == null || layer.getContainer().getSize().isEmpty()) {
            throw new ArgumentNullException("The layer should have a Container with no empty size.");
        }
    }
}
