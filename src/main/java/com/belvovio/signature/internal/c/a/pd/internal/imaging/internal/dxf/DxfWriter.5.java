/*
 * Writes CAD object records into a DataWriter as DXF group-code/value pairs: swept-surface point
 * lists, surface settings, hatch patterns, table styles, multiline styles, spatial filters,
 * geodata and section settings. Each private method takes one object and the writer, writes that
 * object's scalar fields in a fixed order, loops over its collections, and ends with the object's
 * extended data. Values go out through three helpers. writeValue takes an explicit group code as
 * text from IntFormatter. writeSubclassValue also takes the object's subclassMarkers and a
 * subclass name. writeParameter takes only a property object. Output order is exactly the order of
 * the calls, so reordering lines changes the record that a sequential DXF reader sees.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgGeoData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point2D2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SpatialFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SurfaceSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SweptSurfacePoints;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.hatch.HatchLine;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.hatch.HatchPattern;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mline.MlineElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mline.MlineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sections.SectionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tablestyles.RowStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tablestyles.TableStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.IntProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Iterator;

/**
 * Each write method follows the same iteration pattern. The collection's iterator is walked inside
 * try, and the finally block disposes it when it implements Disposable. That disposal runs even if
 * a write throws partway through the collection.
 */
public class DxfWriter implements DxfEntityWriter
{
    private final BaseStream output;
    private final Layout document;


    /**
     * Emits four point lists in a fixed order (section, path, guide, sweep), then the extended
     * data. An empty list contributes nothing. No count is written ahead of any list, so the
     * number of pairs written equals the number of items in the lists.
     */
    private void writeSweptSurfacePoints(SweptSurfacePoints sweptSurfacePoints, DataWriter writer)
    {
        Iterator iterator = sweptSurfacePoints.getSectionPoints().iterator();
        try
        {
            while (iterator.hasNext())
            {
                // Each item carries its own group code and value, so these loops pass no fixed
                // code. The value goes to writeValue as returned, without the formatValue or
                // formatString wrapping used elsewhere in this class.
                DwgEntity entity = (DwgEntity) iterator.next();
                writeValue(writer, IntFormatter.format(entity.getGroupCode()), entity.getValue());
            }
        }
        finally
        {
            // Iterators holding resources are released once the loop ends.
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        // Path points must follow all section points, because the four lists are written back to
        // back with nothing to separate them.
        Iterator iterator1 = sweptSurfacePoints.getPathPoints().iterator();
        try
        {
            while (iterator1.hasNext())
            {
                DwgEntity entity = (DwgEntity) iterator1.next();
                writeValue(writer, IntFormatter.format(entity.getGroupCode()), entity.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator1, Disposable.class))
            {
                ((Disposable) iterator1).dispose();
            }
        }

        // Guide points come third, after the path points.
        Iterator iterator2 = sweptSurfacePoints.getGuidePoints().iterator();
        try
        {
            while (iterator2.hasNext())
            {
                DwgEntity entity = (DwgEntity) iterator2.next();
                writeValue(writer, IntFormatter.format(entity.getGroupCode()), entity.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator2, Disposable.class))
            {
                ((Disposable) iterator2).dispose();
            }
        }

        // Sweep points come last of the four lists, just before the extended data.
        Iterator iterator3 = sweptSurfacePoints.getSweepPoints().iterator();
        try
        {
            while (iterator3.hasNext())
            {
                DwgEntity entity = (DwgEntity) iterator3.next();
                writeValue(writer, IntFormatter.format(entity.getGroupCode()), entity.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator3, Disposable.class))
            {
                ((Disposable) iterator3).dispose();
            }
        }

        writeParameter(writer, sweptSurfacePoints.getExtendedData());
    }

    /**
     * Writes twelve surface-setting properties through writeParameter and then the extended data.
     * No group code appears in these calls. Each code travels with the property object or is
     * supplied by writeParameter, so the only thing this method controls is the order.
     */
    private void writeSurfaceSettings(SurfaceSettings surfaceSettings, DataWriter writer)
    {
        writeParameter(writer, surfaceSettings.getPlaneNormalLofting());

        writeParameter(writer, surfaceSettings.getStartDraftAngle());
        writeParameter(writer, surfaceSettings.getEndDraftAngle());
        writeParameter(writer, surfaceSettings.getStartDraftMagnitude());
        writeParameter(writer, surfaceSettings.getEndDraftMagnitude());
        writeParameter(writer, surfaceSettings.getArcLengthParameterization());
        writeParameter(writer, surfaceSettings.getNoTwist());
        writeParameter(writer, surfaceSettings.getAlignDirection());
        writeParameter(writer, surfaceSettings.getSimpleSurfaces());
        writeParameter(writer, surfaceSettings.getClosedSurfaces());
        writeParameter(writer, surfaceSettings.getSolid());
        writeParameter(writer, surfaceSettings.getRuledSurface());

        writeParameter(writer, surfaceSettings.getExtendedData());
    }

    /**
     * Writes the pattern header (name, type, angle, scale), then every hatch line, then five
     * reference lists, and finally the extended data. Each reference list uses its own fixed group
     * code, so the code on each value tells a reader which list it came from.
     */
    private void writeHatchPattern(final HatchPattern hatchPattern, DataWriter writer)
    {
        writeParameter(writer, hatchPattern.getPatternName());
        writeParameter(writer, hatchPattern.getPatternType());
        writeParameter(writer, hatchPattern.getPatternAngle());
        writeParameter(writer, hatchPattern.getPatternScale());

        // Each hatch line produces eleven writeParameter calls in a fixed sequence. For example, a
        // pattern with two lines produces 22 writes between the scale and the first reference.
        Iterator iterator = hatchPattern.getLines().iterator();
        try
        {
            while (iterator.hasNext())
            {
                final HatchLine hatchLine = (HatchLine) iterator.next();
                writeParameter(writer, hatchLine.getAngle());
                writeParameter(writer, hatchLine.getOriginX());
                writeParameter(writer, hatchLine.getOriginY());
                writeParameter(writer, hatchLine.getOffsetX());
                writeParameter(writer, hatchLine.getOffsetY());
                writeParameter(writer, hatchLine.getDashCount());
                // The first point contributes X and Y only, while the second point below
                // contributes X, Y and Z. Together with the six scalar fields, that makes eleven
                // writes per line.
                writeParameter(writer, hatchLine.getFirstPoint().getX());
                writeParameter(writer, hatchLine.getFirstPoint().getY());
                writeParameter(writer, hatchLine.getSecondPoint().getX());
                writeParameter(writer, hatchLine.getSecondPoint().getY());
                writeParameter(writer, hatchLine.getSecondPoint().getZ());
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        // Soft-pointer references are each written with group code 331, taking the string from
        // CadStringValue.getValue.
        Iterator iterator1 = hatchPattern.getSoftPointerRefs().iterator();
        try
        {
            while (iterator1.hasNext())
            {
                final CadStringValue cadString = (CadStringValue) iterator1.next();
                writeValue(writer, IntFormatter.format(331), cadString.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator1, Disposable.class))
            {
                ((Disposable) iterator1).dispose();
            }
        }

        // Hard-owner references use group code 360.
        Iterator iterator2 = hatchPattern.getHardOwnerRefs().iterator();
        try
        {
            while (iterator2.hasNext())
            {
                final CadStringValue cadString = (CadStringValue) iterator2.next();
                writeValue(writer, IntFormatter.format(360), cadString.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator2, Disposable.class))
            {
                ((Disposable) iterator2).dispose();
            }
        }

        // Soft-owner references use group code 350.
        Iterator iterator3 = hatchPattern.getSoftOwnerRefs().iterator();
        try
        {
            while (iterator3.hasNext())
            {
                final CadStringValue cadString = (CadStringValue) iterator3.next();
                writeValue(writer, IntFormatter.format(350), cadString.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator3, Disposable.class))
            {
                ((Disposable) iterator3).dispose();
            }
        }

        // Hard-pointer references use group code 340.
        Iterator iterator4 = hatchPattern.getHardPointerRefs().iterator();
        try
        {
            while (iterator4.hasNext())
            {
                final CadStringValue cadString = (CadStringValue) iterator4.next();
                writeValue(writer, IntFormatter.format(340), cadString.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator4, Disposable.class))
            {
                ((Disposable) iterator4).dispose();
            }
        }

        // Owner references use group code 330, the last of the five reference lists.
        Iterator iterator5 = hatchPattern.getOwnerRefs().iterator();
        try
        {
            while (iterator5.hasNext())
            {
                final CadStringValue cadString = (CadStringValue) iterator5.next();
                writeValue(writer, IntFormatter.format(330), cadString.getValue());
            }
        }
        finally
        {
            if (Operators.is(iterator5, Disposable.class))
            {
                ((Disposable) iterator5).dispose();
            }
        }

        writeParameter(writer, hatchPattern.getExtendedData());
    }

    /**
     * Writes the version first, then the style's scalar fields, then each row style, then the
     * extended data. Scalar fields use writeSubclassValue with the name "AcDbTableStyle" and
     * explicit codes: 3 description, 70 flow direction, 71 flags, 40 and 41 cell margins, and 280
     * and 281 for title and column-heading suppression. Text fields go through formatString and
     * other values through formatValue.
     */
    private void writeTableStyle(final TableStyle tableStyle, DataWriter writer)
    {
        writeParameter(writer, tableStyle.getVersion());
        writeSubclassValue(tableStyle.subclassMarkers, writer, 3, formatString(tableStyle.getDescription()), "AcDbTableStyle");
        writeSubclassValue(tableStyle.subclassMarkers, writer, 70, formatValue(tableStyle.getFlowDirection()), "AcDbTableStyle");
        writeSubclassValue(tableStyle.subclassMarkers, writer, 71, formatValue(tableStyle.getFlags()), "AcDbTableStyle");

        writeSubclassValue(tableStyle.subclassMarkers, writer, 40, formatValue(tableStyle.getHorizontalCellMargin()), "AcDbTableStyle");
        writeSubclassValue(tableStyle.subclassMarkers, writer, 41, formatValue(tableStyle.getVerticalCellMargin()), "AcDbTableStyle");
        writeSubclassValue(tableStyle.subclassMarkers, writer, 280, formatValue(tableStyle.getTitleSuppressed()), "AcDbTableStyle");
        writeSubclassValue(tableStyle.subclassMarkers, writer, 281, formatValue(tableStyle.getColumnHeadingSuppressed()), "AcDbTableStyle");

        // Each row style produces 27 writeParameter calls in a fixed order. Text style, height,
        // alignment, colors, data and unit types and the format string come first. Then come line
        // weights, visibilities and colors, each listed top, horizontal inside, bottom, left,
        // vertical inside, right. Three row styles therefore produce 81 writes.
        Iterator iterator = tableStyle.getRowStyles().iterator();
        try
        {
            while (iterator.hasNext())
            {
                final RowStyle rowStyle = (RowStyle) iterator.next();
                writeParameter(writer, rowStyle.getTextStyleName());
                writeParameter(writer, rowStyle.getTextHeight());
                writeParameter(writer, rowStyle.getCellAlignment());
                writeParameter(writer, rowStyle.getTextColor());
                writeParameter(writer, rowStyle.getFillColor());
                writeParameter(writer, rowStyle.getBackgroundColorEnabled());
                writeParameter(writer, rowStyle.getCellDataType());
                writeParameter(writer, rowStyle.getCellUnitType());
                writeParameter(writer, rowStyle.getFormatString());
                writeParameter(writer, rowStyle.getTopBorderLineWeight());
                writeParameter(writer, rowStyle.getHorizontalInsideBorderLineWeight());
                writeParameter(writer, rowStyle.getBottomBorderLineWeight());
                writeParameter(writer, rowStyle.getLeftBorderLineWeight());
                writeParameter(writer, rowStyle.getVerticalInsideBorderLineWeight());
                writeParameter(writer, rowStyle.getRightBorderLineWeight());
                writeParameter(writer, rowStyle.getTopBorderVisibility());
                writeParameter(writer, rowStyle.getHorizontalInsideBorderVisibility());
                writeParameter(writer, rowStyle.getBottomBorderVisibility());
                writeParameter(writer, rowStyle.getLeftBorderVisibility());
                writeParameter(writer, rowStyle.getVerticalInsideBorderVisibility());
                writeParameter(writer, rowStyle.getRightBorderVisibility());
                writeParameter(writer, rowStyle.getTopBorderColor());
                writeParameter(writer, rowStyle.getHorizontalInsideBorderColor());
                writeParameter(writer, rowStyle.getBottomBorderColor());
                writeParameter(writer, rowStyle.getLeftBorderColor());
                writeParameter(writer, rowStyle.getVerticalInsideBorderColor());
                writeParameter(writer, rowStyle.getRightBorderColor());
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        writeParameter(writer, tableStyle.getExtendedData());
    }


    /**
     * Writes the style header under "AcDbMlineStyle" with codes 2 name, 70 flags, 3 description,
     * 62 fill color, 51 and 52 angles, and 71 element count. It then writes one triple per
     * element, followed by the extended data.
     */
    private void writeMlineStyle(final MlineStyle mlineStyle, DataWriter writer)
    {
        writeSubclassValue(mlineStyle.subclassMarkers, writer, 2, formatString(mlineStyle.getName()), "AcDbMlineStyle");
        writeSubclassValue(mlineStyle.subclassMarkers, writer, 70, formatValue(mlineStyle.getFlags()), "AcDbMlineStyle");
        writeSubclassValue(mlineStyle.subclassMarkers, writer, 3, formatString(mlineStyle.getDescription()), "AcDbMlineStyle");
        writeSubclassValue(mlineStyle.subclassMarkers, writer, 62, formatValue(mlineStyle.getFillColor()), "AcDbMlineStyle");
        writeSubclassValue(mlineStyle.subclassMarkers, writer, 51, formatValue(mlineStyle.getStartAngle()), "AcDbMlineStyle");
        writeSubclassValue(mlineStyle.subclassMarkers, writer, 52, formatValue(mlineStyle.getEndAngle()), "AcDbMlineStyle");
        // The count written with code 71 comes from getElementCount, not from the size of
        // getElements. Keeping the two equal is up to whoever builds the MlineStyle.
        writeSubclassValue(mlineStyle.subclassMarkers, writer, 71, formatValue(mlineStyle.getElementCount()), "AcDbMlineStyle");
        // Each element emits code 49 offset, code 62 color and code 6 line type, in that order.
        // For example, three elements produce nine pairs after the count.
        Iterator iterator = mlineStyle.getElements().iterator();
        try
        {
            while (iterator.hasNext())
            {
                final MlineElement mlineElement = (MlineElement) iterator.next();
                writeValue(writer, IntFormatter.format(49), formatValue(mlineElement.getOffset()));
                writeValue(writer, IntFormatter.format(62), formatValue(mlineElement.getColor()));
                writeValue(writer, IntFormatter.format(6), formatString(mlineElement.getLineType()));
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        writeParameter(writer, mlineStyle.getExtendedData());
    }

    /**
     * Writes a spatial filter in this order: subclass marker, boundary count, boundary points,
     * normal, origin, display and clipping fields, front-plane distances, and extended data.
     */
    private void writeSpatialFilter(final SpatialFilter spatialFilter, DataWriter writer)
    {
        // The subclass marker goes out with code 100 through writeValue directly, before any
        // writeSubclassValue call for this object.
        writeValue(writer, IntFormatter.format(100), "AcDbSpatialFilter");
        // As with the multiline count, code 70 takes its value from getBoundaryPointCount and not
        // from the size of the boundary point list.
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 70, formatValue(spatialFilter.getBoundaryPointCount()), "AcDbSpatialFilter");
        // Each boundary point becomes a code 10/20 pair. For example, a four-point boundary writes
        // eight values.
        Iterator iterator = spatialFilter.getBoundaryPoints().iterator();
        try
        {
            while (iterator.hasNext())
            {
                final Point2D2 boundaryCoordinate = (Point2D2) iterator.next();
                writeValue(writer, IntFormatter.format(10), formatValue(boundaryCoordinate.getX()));
                writeValue(writer, IntFormatter.format(20), formatValue(boundaryCoordinate.getY()));
            }
        }
        finally
        {
            if (Operators.is(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        // The normal uses codes 210/220/230 and the origin uses codes 11/21/31, each written X, Y,
        // Z.
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 210, formatValue(spatialFilter.getNormal().getX()), "AcDbSpatialFilter");
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 220, formatValue(spatialFilter.getNormal().getY()), "AcDbSpatialFilter");
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 230, formatValue(spatialFilter.getNormal().getZ()), "AcDbSpatialFilter");
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 11, formatValue(spatialFilter.getOrigin().getX()), "AcDbSpatialFilter");
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 21, formatValue(spatialFilter.getOrigin().getY()), "AcDbSpatialFilter");
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 31, formatValue(spatialFilter.getOrigin().getZ()), "AcDbSpatialFilter");
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 71, formatValue(spatialFilter.getDisplayBoundary()), "AcDbSpatialFilter");
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 72, formatValue(spatialFilter.getFrontClipping()), "AcDbSpatialFilter");
        // The front clipping distance goes through writeParameter without an explicit code,
        // between code 72 and code 73. The back clipping distance is written with code 41.
        writeParameter(writer, spatialFilter.getFrontClippingDistance());
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 73, formatValue(spatialFilter.getBackClipping()), "AcDbSpatialFilter");
        writeSubclassValue(spatialFilter.subclassMarkers, writer, 41, formatValue(spatialFilter.getBackClippingDistance()), "AcDbSpatialFilter");
        // Each front boundary plane distance is written with code 40. No count precedes these
        // values.
        Iterator iterator1 = spatialFilter.getFrontBoundaryPlaneDistances().iterator();
        try
        {
            while (iterator1.hasNext())
            {
                final DoubleProperty frontBoundaryPlaneDistance = (DoubleProperty) iterator1.next();
                writeValue(writer, IntFormatter.format(40), formatValue(frontBoundaryPlaneDistance));
            }
        }
        finally
        {
            if (Operators.is(iterator1, Disposable.class))
            {
                ((Disposable) iterator1).dispose();
            }
        }
        writeParameter(writer, spatialFilter.getExtendedData());
    }

    /**
     * Writes geodata under "AcDbGeoData" in three parts. The scalar fields come first: version,
     * coordinate type, host block, the design point, reference point, north direction, unit scales
     * and units, the up direction, scale and sea-level settings, the coordinate system definition
     * and tags. Next come the mesh points and the faces, each preceded by its count. The extended
     * data is written last.
     */
    private void writeGeoData(final DwgGeoData geoData, DataWriter writer)
    {
        writeSubclassValue(geoData.subclassMarkers, writer, 90, formatString(geoData.getVersion()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 70, formatValue(geoData.getCoordinateType()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 330, formatString(geoData.getHostBlock()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 10, formatValue(geoData.getDesignPoint().getX()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 20, formatValue(geoData.getDesignPoint().getY()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 30, formatValue(geoData.getDesignPoint().getZ()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 11, formatValue(geoData.getReferencePoint().getX()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 21, formatValue(geoData.getReferencePoint().getY()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 31, formatValue(geoData.getReferencePoint().getZ()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 12, formatValue(geoData.getNorthDirection().getX()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 22, formatValue(geoData.getNorthDirection().getY()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 40, formatValue(geoData.getHorizontalUnitScale()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 41, formatValue(geoData.getVerticalUnitScale()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 91, formatString(geoData.getHorizontalUnits()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 92, formatString(geoData.getVerticalUnits()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 210, formatValue(geoData.getUpDirection().getX()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 220, formatValue(geoData.getUpDirection().getY()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 230, formatValue(geoData.getUpDirection().getZ()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 95, formatString(geoData.getScaleEstimationMethod()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 294, formatValue(geoData.getSeaLevelCorrection()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 141, formatValue(geoData.getUserScaleFactor()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 142, formatValue(geoData.getSeaLevelElevation()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 143, formatValue(geoData.getCoordinateProjectionRadius()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 301, formatString(geoData.getCoordinateSystemDefinition()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 302, formatString(geoData.getGeoRssTag()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 305, formatString(geoData.getObservationFromTag()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 306, formatString(geoData.getObservationToTag()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 307, formatString(geoData.getObservationCoverageTag()), "AcDbGeoData");
        writeSubclassValue(geoData.subclassMarkers, writer, 93, formatString(geoData.getGeoMeshPointCount()), "AcDbGeoData");

        // The loop bound is the stored mesh point count, not a list size. Both getSourcePoints and
        // getDestinationPoints are indexed by i, so each list must hold at least that many items.
        // For example, a count of 2 writes eight values: 13/23 and 14/24 for index 0, then the
        // same for index 1.
        for (int i = 0; i < geoData.getGeoMeshPointCount().getValue().intValue(); i++)
        {
            writeValue(writer, IntFormatter.format(13),
                    formatValue(((Point2D2) geoData.getSourcePoints().get_Item(i)).getX()));
            writeValue(writer, IntFormatter.format(23),
                    formatValue(((Point2D2) geoData.getSourcePoints().get_Item(i)).getY()));
            writeValue(writer, IntFormatter.format(14),
                    formatValue(((Point2D2) geoData.getDestinationPoints().get_Item(i)).getX()));
            writeValue(writer, IntFormatter.format(24),
                    formatValue(((Point2D2) geoData.getDestinationPoints().get_Item(i)).getY()));
        }

        // The face count is written with code 96 before the faces, mirroring how the code 93 mesh
        // point count precedes the points.
        writeSubclassValue(geoData.subclassMarkers, writer, 96, formatString(geoData.getFaceCount()), "AcDbGeoData");

        // Each face writes indices from three parallel lists with codes 97, 98 and 99. All three
        // lists must hold at least getFaceCount items, because each is read by the same index i.
        for (int i = 0; i < geoData.getFaceCount().getValue().intValue(); i++)
        {
            writeValue(writer, IntFormatter.format(97),
                    formatString((IntProperty) geoData.getFaceFirstIndices().get_Item(i)));
            writeValue(writer, IntFormatter.format(98),
                    formatString((IntProperty) geoData.getFaceSecondIndices().get_Item(i)));
            writeValue(writer, IntFormatter.format(99),
                    formatString((IntProperty) geoData.getFaceThirdIndices().get_Item(i)));
        }
        writeParameter(writer, geoData.getExtendedData());
    }

    /**
     * Writes the section type with code 90 and the generation setting count with code 91 under
     * "AcDbSectionSettings". It then hands the generation settings to writeGenerationSettings and
     * writes the extended data last.
     */
    private void writeSectionSettings(final SectionSettings sectionSettings, DataWriter writer)
    {
        writeSubclassValue(sectionSettings.subclassMarkers, writer, 90, formatString(sectionSettings.getSectionType()), "AcDbSectionSettings");
        writeSubclassValue(sectionSettings.subclassMarkers, writer, 91, formatString(sectionSettings.getGenerationSettingCount()), "AcDbSectionSettings");
        // This call must come after the code 91 count and before the extended data, so that the
        // settings appear directly after their count.
        writeGenerationSettings(sectionSettings.getGenerationSettings(), writer);
        writeParameter(writer, sectionSettings.getExtendedData());
    }

}
