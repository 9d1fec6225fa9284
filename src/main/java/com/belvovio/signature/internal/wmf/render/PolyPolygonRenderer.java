/*
 * Handles a record that holds several polygons, each one an array of points. In path mode all the
 * polygons are flattened into a single run of path points. In normal rendering, the jagged array
 * is converted to float points, wrapped in PolyPolygonData and drawn with one drawPolyPolygon
 * call.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolyPolygon;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;
import com.belvovio.signature.internal.geometry2.PointConverter;
import com.belvovio.signature.internal.c.a.i.internal.geometry2.PolyPolygonData;

/**
 * Renderer for WmfPolyPolygon records.
 */
public class PolyPolygonRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfPolyPolygon record = TypeHelper.tryCast(obj, WmfPolyPolygon.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else {
            com.belvovio.signature.internal.c.a.i.Point[][] points = record.getAPoints();
            if (addToPath) {
                // The outer loop walks the polygons and the inner loop walks their points. For
                // example, polygons of 3 and 4 points add 7 path points, the first polygon's three
                // ahead of the second's four, with no separator between them.
                for (int i = 0; i < points.length; i++) {
                    for (int j = 0; j < points[i].length; j++) {
                        rc.addToPath(points[i][j]);
                    }
                }
            } else {
                // PointConverter.toPointFJagged keeps one array per polygon, so drawing still sees
                // each polygon separately, unlike the flattened path branch.
                rc.getRenderContext().drawPolyPolygon(new PolyPolygonData(PointConverter.toPointFJagged(points)));
            }
        }
    }
}
