/*
 * Gives the faces of a bevelled shape their fill or stroke: faces are lit as solid colours, or
 * carry the source picture, which may be warped or shifted. visitStart must run before
 * visitElement, because it resolves the highlight colour, the shadow colour and the source
 * drawable that each later element call reads. For each element, visitElement picks a branch by
 * face type and drawable kind. Solid faces get a colour from computeColor, which adds ambient,
 * specular and diffuse terms over the light sources. Picture faces go through applyLight, and a
 * four-point field path warps the bitmap pixel by pixel in applyShape.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.BorderOwner2;
import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.HueAdjust;
import com.belvovio.signature.internal.document.layout.drawing.internal.ImageDrawable;
import com.belvovio.signature.internal.document.layout.drawing.internal.LightSource;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.drawing.internal.LongSegment;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectConverter;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.Transform4;
import com.belvovio.signature.internal.document.layout.drawing.ref.Ref;

import java.util.HashMap;

/**
 * Holds per-pass state across visitor calls: bounds and rendered track whether the picture has
 * been merged for the current bounds, and normalCache keeps one direction vector per light source.
 */
final class BevelRenderer implements ElementVisitor
{
    //region - Builder

    BevelRenderer(LightSource[] lightSources, ShapeProperties8 settings, boolean isPowerpoint, int quality)
    {
        normalCache = new HashMap<LightSource, Brush2>();
        this.lightSources = new LightSource[2];
        // The caller's array must hold at least two entries; only the first two are kept, and
        // later changes to that array do not reach this renderer.
        System.arraycopy(lightSources, 0, this.lightSources, 0, 2);
        ambient = settings.getScale();
        depth = settings.getThickness();
        // Stored squared, so an offset of 2 or -2 scales both lighting terms by 4.
        squaredStrength = (float)Math.pow(settings.getOffsetX(), 2);
        keepAlpha = settings.isDashed();
        multiplyBlend = settings.isEnabled();
        this.settings = settings;
        singlePass = isPowerpoint;
        this.quality = quality;
    }

    //endregion

    //region - Fields

    private HashMap<LightSource, Brush2> normalCache;
    /**
     * Read as both the ambient weight in computeColor and the (1 - ambient) factor in
     * specularTerm, so raising it brightens flat faces and mutes specular light.
     */
    private float ambient;
    private float depth;
    private float squaredStrength;
    private LightSource[] lightSources;
    private HueAdjust highlightColor;
    private Drawable source;
    private HueAdjust shadowColor;
    private ShapeProperties8 settings;
    private RectF bounds = RectF.EMPTY;
    /**
     * Set once the picture has been merged for the current bounds; visitElement clears it when a
     * call arrives with different bounds.
     */
    private boolean rendered;
    private int quality;
    /**
     * True only when visitStart got a non-null drawable, which enables the shape-fill branch in
     * visitElement.
     */
    private boolean hasCustomSource;
    private boolean keepAlpha;
    private boolean multiplyBlend;
    private boolean singlePass;

    //endregion

    //region - ElementVisitor Members

    @Override
    public final void visitStart(Drawable drawable)
    {
        // When neither outline nor fill is set, the shared settings object is changed to a black
        // outline, so later code sees an outline colour.
        if (Color2.referenceEquals(settings.getOutlineBrush(), Color2.UNSET)
            && Color2.referenceEquals(settings.getFillBrush(), Color2.UNSET))
            settings.setOutlineBrush(Color2.BLACK);

        // This first shadow colour only feeds the fallback source colour below; it is replaced a
        // few lines later.
        shadowColor = new HueAdjust(!Color2.referenceEquals(settings.getOutlineBrush(), Color2.UNSET)
            ? settings.getOutlineBrush()
            : settings.getFillBrush());
        source = (drawable != null) ? drawable : new ArrowHead(shadowColor.getColor());
        // A solid drawable passed in supplies the highlight hue; otherwise the fill brush does.
        highlightColor = new HueAdjust((drawable instanceof ArrowHead)
            ? ((ArrowHead)drawable).getColor()
            : settings.getFillBrush());
        // Without an outline, shadow and highlight share one HueAdjust, so both face kinds light
        // from the fill colour.
        shadowColor = !Color2.referenceEquals(settings.getOutlineBrush(), Color2.UNSET)
            ? new HueAdjust(settings.getOutlineBrush())
            : highlightColor;
        hasCustomSource = (drawable != null);
    }

    @Override
    public final void visitEnd(StrokeStyle stroke) {
    }

	@Override
	public final ShapeItem2 visitElement(ShapeItem2 item, BevelElement bevel, Transform4 groupTransform, RectF bounds) throws Exception
	{
		Brush2 normal = bevel.getBrush();
		int type = bevel.getType();
		Drawable drawable = source.resolve();
		// Bounds are compared by value; a change re-arms the one-time merge in applyLight.
		if (!RectF.equalRects(this.bounds, bounds))
		{
			this.bounds = bounds;
			rendered = false;
		}

		// When the drawable's kind is 0 it is cast to ArrowHead to read its alpha. Types 5 and 6
		// get a lit solid stroke only for a fully opaque solid source, and a transparent stroke
		// otherwise.
		if (type == 5 || type == 6)
		{
			item.setStroke((drawable.getKind() != 0 || ((ArrowHead)drawable).getColor().getAlpha() != 255)
				? new StrokeStyle(Color2.TRANSPARENT)
				: new StrokeStyle(computeColor(normal, type)));
		}
		else if (bevel.getFill() != null && bevel.getFill().getKind() == 0 && ObjectUtil.isShapeType(type) && Color2.referenceEquals(settings.getOutlineBrush(), Color2.BLACK))
		{
			item.setFill(bevel.getFill());
		}
		else if (!hasCustomSource && ObjectUtil.isShapeType(type))
		{
			// With no caller-supplied source, shape types keep their own fill and stroke, and a
			// missing fill becomes the colour built from 0.
			item.setFill((bevel.getFill() != null) ? bevel.getFill() : new ArrowHead(new Color2(0)));
			item.setStroke(bevel.getStroke());
		}
		else
		{
			// All remaining cases, including non-shape types with a custom source, get their fill
			// from resolveSource.
			item.setFill(resolveSource(item, normal, type, groupTransform, drawable));
		}

		return item;
	}

    private Drawable resolveSource(ShapeItem2 item, Brush2 brush, int type, Transform4 groupTransform, Drawable source) throws Exception
    {
        // Only types 1 and 2 with a non-solid or non-opaque source keep the source through
        // applyLight; every other case becomes a solid colour lit by computeColor.
        return ((type == 1 || type == 2) && (source.getKind() != 0 || ((ArrowHead)source).getColor().getAlpha() != 255))
            ? applyLight(item, groupTransform, type, source)
            : new ArrowHead(computeColor(brush, type));
    }

    private Drawable applyLight(ShapeItem2 item, Transform4 transform, int type, Drawable source) throws Exception
    {
        // Kind 5 sources get the item's path list unless keepAlpha is set.
        if (source.getKind() == 5 && !keepAlpha)
            ((BorderOwner2)source).setPaths(item.getPathList());

        if (source.getKind() == 2 && !((ImageDrawable)source).isLocked())
        {
            // Unless singlePass is set, the first unlocked image for a given bounds is merged
            // once, and its transform is copied back to the stored source. Later calls for those
            // bounds go to shadeRelief.
            if (!singlePass && !rendered)
            {
                rendered = true;
                ImageDrawable merged = (ImageDrawable)MergeUtil.merge(source, bounds, quality);
                ((ImageDrawable)this.source).setTransform(merged.getTransform());
                return merged;
            }
            else
            {
                return shadeRelief(item, transform, type, source);
            }
        }
        else
        {
            return source;
        }
    }

    private Drawable shadeRelief(ShapeItem2 item, Transform4 groupTransform, int type, Drawable source) throws Exception
    {
        ImageDrawable img;
        (img = (ImageDrawable)source).setTransform(img.getTransform().copy());
        FieldNodeList field;
        GraphicsPath2 path;
        // The warp path runs only for settings kind 1 and an item with exactly one path made of
        // one FieldNodeList segment; anything else falls back to transformLight.
        if (settings.getKind() == 1
            && item.getPathList().getCount() == 1
            && ((path = (GraphicsPath2)item.getPathList().getItems().get(0)).getCount() == 1) && ((field = ObjectUtil.safeCast(path.getSegments().get(0), FieldNodeList.class)) != null))
        {
            RectF rect = RectConverter.convert(field);
            DoubleList points = new DoubleList();
            for (int i = 0; i < field.getPoints().getCount(); i++)
            {
                int bits;
                // Each packed point keeps its low float as x and its high float as y, is made
                // relative to the rect origin and divided by 12700. For example, x = rect.x +
                // 25400 becomes 2.
                points.add(
                    FloatBits.pack(
                        (float)((Float.intBitsToFloat((bits = (int)field.getPoints().get(i))) - rect.getX()) / 12700.0),
                        (float)((FloatBits.highFloat(field.getPoints().get(i))
                                    - rect.getY()) /
                            12700.0)));
            }

            applyShape(img, points);
            // After the warp, the transform is rebuilt from identity: a move to the rect origin,
            // then a 1.01 scale with half-size translations on either side of it.
            img.setTransform(new Transform3());
            img.getTransform().translate(rect.getX(), rect.getY(), 1);
            img.getTransform().translate(-(rect.getWidth() / 2.0f), -(rect.getHeight()) / 2.0f, 1);
            img.getTransform().scale(1.01f, 1.01f, 1);
            img.getTransform().translate((rect.getWidth() / 2.0f), (rect.getHeight() / 2.0f), 1);
            return img;
        }
        else
        {
            return transformLight(img, groupTransform, type);
        }
    }

    private Drawable transformLight(ImageDrawable img, Transform4 groupTransform, int type)
    {
        // Type 1 uses left as the z offset; every other type uses -(left + top). For example, left
        // 3 and top 2 give 3 for type 1 and -5 otherwise.
        float z = (type == 1) ? settings.getLeft() : -settings.getLeft() - settings.getTop();
        Transform4 transform;
        (transform = new Transform4()).translate(0, 0, z);
        transform.concat(groupTransform);
        Transform4 combined = transform;
        // Only the 2D affine part of the combined transform (scale, shear, translation) is
        // multiplied into the image's transform.
        img.getTransform().multiply(new Transform3(
            (float)combined.getScaleX(),
            (float)combined.getShearY(),
            (float)combined.getShearX(),
            (float)combined.getScaleY(),
            (float)combined.getTranslateX(),
            (float)combined.getTranslateY()),
            1);
        return img;
    }

    //endregion

    //region - Methods

    // <remarks>
    // [  SCENE_ILLUMINATION = I(ambient) + ( sum(1 -> N) I(max)*dot(normal, lightPositionVector) )
    // I(max)  - light intensity
    // N       - total light count
    // ]
    // </remarks>
    private Color2 computeColor(Brush2 normal, int type)
    {
        // Base color for the face type.
        HueAdjust sHue;
        // Types 1 and 2 are lit from the highlight hue; all other types use the shadow hue.
        sHue = (type == 1 || type == 2) ? highlightColor : shadowColor;
        // Ambient component of the shape's color.
        float ambientTerm = ambient * sHue.getIntensity();
        // Diffuse and specular terms of an illumination model separately.
        float specular = 0;
        float diffuse = 0;
        // Angle-dependent boost from directional light sources.
        float light = 0;
        // Directional lights add specular and angle boosts, and all others add diffuse light. Each
        // light's direction is fetched through getNormal.
        for (int i = 0; i < lightSources.length; i++)
        {
            Brush2 v = getNormal(lightSources[i]);
            float nl = normal.dot(v);
            if (lightSources[i].isDirectional())
            {
                specular += specularTerm(nl, sHue.getIntensity(), lightSources[i].getIntensity());
                light += angleFactor(v, normal);
            }
            else
            {
                diffuse += diffuseTerm(nl, sHue.getIntensity(), lightSources[i].getIntensity());
            }
        }

        // The total is clamped between the ambient term and 255. With ambient 0.5 and intensity
        // 200, scene never falls below 100.
        float scene = MathUtils.clamp(ambientTerm + (specular + diffuse), ambientTerm, 255);
        Color2 result = new HueAdjust(sHue.getHue(), sHue.getSaturation(), sHue.getLightness(), scene).getColor();
        int r = result.getRed();
        int g = result.getGreen();
        int b = result.getBlue();
        // The angle boost either scales the channels or adds to them. With light 0.1 and red 100,
        // the scaling branch gives 100 * 1.12 = 112, and the adding branch gives 100 + 25.5 = 125.
        if (multiplyBlend)
        {
            light *= 1.2f;
            r = (int)MathUtils.clamp(r * (1 + light), 0, 255);
            g = (int)MathUtils.clamp(g * (1 + light), 0, 255);
            b = (int)MathUtils.clamp(b * (1 + light), 0, 255);
        }
        else
        {
            r = (int)MathUtils.clamp(r + (light * 255), 0, 255);
            g = (int)MathUtils.clamp(g + (light * 255), 0, 255);
            b = (int)MathUtils.clamp(b + (light * 255), 0, 255);
        }

        // The alpha of the recoloured hue is kept; only RGB gets the boost.
        return new Color2(result.getAlpha(), r, g, b);
    }

    private float angleFactor(Brush2 l, Brush2 n)
    {
		// Find an axis rotation vector.
        Brush2 axisNormal = new Brush2(0, 0, 1);
		Brush2 p;
        // p is the cross of n with the z axis; it is zero when n lies along z, and then l is left
        // unprojected.
        if ((p = n.cross(axisNormal)).getLength() != 0)
        {
            // Project l onto the plane with normal p.
            l = projectVector(l, p);
        }

        // Angles between n and l and between n and z.
        float a = (float)Math.acos(n.dot(l));
        float b = (float)Math.acos(n.dot(axisNormal));
        // Rotate one angle over the other.
        float rotate = a + ((p.isSameSide(n.cross(l)) ? 1 : -1) * b);
        // Rotations of 30 degrees or more contribute nothing.
        float angle = Math.abs(rotate);
        if (angle >= 0.5235988f)
            return 0;
		// Strength depends on the cosine of the rotation angle.
        float factor = (float)Math.cos(rotate) * depth / 2;
		return factor;
    }

    /// <summary>
    /// Projects a 3D vector on a given plane.
    /// </summary>
    private static Brush2 projectVector(Brush2 vector, Brush2 normal)
    {
        // Scalar product of a projected vector and normal.
        float scalar = (float)(((vector.getX() * normal.getX()) + (vector.getY() * normal.getY())) + (vector.getZ() * normal.getZ()));
        // Subtracts the component along normal, scaled by the dot product. For v = (1, 1, 0) and
        // normal (1, 0, 0), scalar is 1 and the result is (0, 1, 0).
        Brush2 p = new Brush2(normal.getX() * scalar, normal.getY() * scalar, normal.getZ() * scalar);
        return vector.subtract(p);
    }

    private Brush2 getNormal(LightSource ls)
    {
        Ref<Brush2> brush = new Ref<Brush2>(null);
        // tryGet reports a hit and fills the Ref. On a miss, the light's direction is copied into
        // a new vector and cached, so each light source is read only once.
        boolean n = !ObjectUtil.tryGet(normalCache, ls, brush);
        Brush2 normal = brush.get();
        if (n)
        {
            normal = new Brush2(ls.getDirection().getX(), ls.getDirection().getY(), ls.getDirection().getZ());
            ObjectUtil.put(normalCache, ls, normal);
        }

        return normal;
    }

    private float specularTerm(float nl, float color, float light)
    {
        // Lights behind the face (nl ≤ 0) add no specular term.
        float n = nl > 0 ? nl : 0;
        return (1 - ambient) * color * (ambient + light) * n * squaredStrength;
    }

    private float diffuseTerm(float nl, float color, float light)
    {
        // nl + 1 maps the dot range -1..1 to 0..2, so light straight from behind adds nothing.
        // Colour 200, light 1, nl 0 and strength 1 give 100.
        return (color * light / 2) * (nl + 1) * squaredStrength;
    }

    private void applyShape(ImageDrawable img, DoubleList points) throws Exception
    {
        // Only four-point quads are warped; any other count leaves the image bytes untouched.
        if (points.getCount() != 4)
            return;

        BitmapReader reader;
        // Packed sizes hold width in the low int and height in the high int.
        long size = ListUtil.pack((reader = new BitmapReader(img.getImageBytes())).getWidth(), reader.getHeight());
        Color2[][] colorMap = buildColorGrid(reader, size);
        long scaledSize = maxSize(points);
        // The edges run p0–p3, p0–p1, p1–p2 and p2–p3, so indices 1/3 and 0/2 are the opposite
        // pairs.
        LongSegment[] tmpEdges = new LongSegment[]
            {
                new LongSegment(points.get(0), points.get(3)),
                new LongSegment(points.get(0), points.get(1)),
                new LongSegment(points.get(1), points.get(2)),
                new LongSegment(points.get(2), points.get(3))
            };
        // Control lines intersection point.
        long l1, l0;
        long[] l = new long[1];
        // A failed intersection marks that pair as parallel. l is shared, so l1 must be read
        // before the second intersect overwrites it.
        boolean isTopLine = !LongSegment.intersect(tmpEdges[1], tmpEdges[3], l, true);
        l1 = l[0];
        boolean isRightLine = !LongSegment.intersect(tmpEdges[0], tmpEdges[2], l, true);
        l0 = l[0];
        BitmapReader newReader = new BitmapReader((int)scaledSize, (int)(scaledSize >>> 32));
        for (int x = 0; x < (int)(scaledSize >>> 32); x++)
        {
            for (int y = 0; y < (int)scaledSize; y++)
            {
                // The low half of fPoint is the column y (across the width) and the high half is
                // the row x.
                long fPoint = FloatBits.pack(y, x), defPoint;
                long[] edges = computeIntersections(
                    tmpEdges, points, fPoint, isTopLine, isRightLine, l1, l0);
                // Map fixed points to map workspace square.
                defPoint = mapCoordinate(edges, fPoint, size);
                Color2 newColor;
                // The test allows a value equal to the source size; blendKernel's own bounds check
                // turns those samples transparent.
                if ((int)(defPoint) <= (int)size && (int)(defPoint >> 32) <= (int)(size >>> 32))
                {
                    // Fully transparent results are skipped, so those destination pixels keep the
                    // new bitmap's initial value.
                    if ((newColor = blendKernel(defPoint, size, colorMap)).getAlpha() == 0)
                        continue;

                    newReader.setPixel(y, x, newColor);
                }
            }
        }

        // The warped bitmap is encoded with the source's image type and replaces the image bytes.
        img.setImageBytes(encodeImage(newReader, reader.getImageType()));
    }

    private static Color2[][] buildColorGrid(BitmapReader reader, long size)
    {
        // The grid is indexed [column][row], width by height, matching the packed size halves.
        Color2[][] colorMap = new Color2[(int)size][(int)(size >>> 32)];
        for (int x = 0; x < (int)size; x++)
        {
            for (int y = 0; y < (int)(size >>> 32); y++)
            {
                colorMap[x][y] = new Color2(reader.getPixel(x, y));
            }
        }

        return colorMap;
    }

    private static long[] computeIntersections(LongSegment[] tmpEdges, DoubleList points, long point, boolean isTopLine, boolean isRightLine, long l1, long l0)
    {
        long r0, r1, r2, r3;
        r0 = points.get(0);
        r1 = points.get(1);
        r2 = points.get(2);
        r3 = points.get(3);
        // A parallel pair reuses its existing edge; otherwise a line from the current point to
        // that pair's intersection point is used.
        LongSegment topEdge = isTopLine ? tmpEdges[1] : new LongSegment(point, l1);
        LongSegment rightEdge = isRightLine ? tmpEdges[2] : new LongSegment(l0, point);
        long[] l = new long[1];
        LongSegment topScale = topEdge.scaleBy(point);
        LongSegment rightScale = rightEdge.scaleBy(point);
        // Each corner stays at its original point when the scaled line misses the matching edge.
        r0 = LongSegment.intersect(topScale, tmpEdges[0], l, true) ? l[0] : r0;
        r1 = LongSegment.intersect(rightScale, tmpEdges[1], l, true) ? l[0] : r1;
        r2 = LongSegment.intersect(topScale, tmpEdges[2], l, true) ? l[0] : r2;
        r3 = LongSegment.intersect(rightScale, tmpEdges[3], l, true) ? l[0] : r3;
        return new long[]{r0,r1,r2,r3};
    }

    private static long mapCoordinate(long[] edges, long point, long size)
    {
        long defX, defY, x, y, p0, p1, p2, p3, x0, x1, y0, y1;
        p0 = edges[0];
        p1 = edges[1];
        p2 = edges[2];
        p3 = edges[3];
        x0 = p0;
        x1 = point;
        x = p2;
        y0 = p1;
        y1 = point;
        y = p3;
        double a = ObjectUtil.spanOf(x0, x1);
        double b = ObjectUtil.spanOf(x0, x);
        // Each axis maps the ratio of spans along one edge to the source size. A span of 25 out of
        // 100 on a 200-wide source gives column 50.
        defX = (int)((a / b) * (int)size);
        a = ObjectUtil.spanOf(y0, y1);
        b = ObjectUtil.spanOf(y0, y);
        defY = (int)((a / b) * (int)(size >>> 32));
        return ObjectUtil.packInts((int)defX, (int)defY);

    }

    private static long maxSize(DoubleList points)
    {
        int x = Integer.MIN_VALUE, y = Integer.MIN_VALUE;
        for (int i = 0; i < points.getCount(); i++)
        {
            int bits;
            long cur = points.get(i);
            // Coordinates are truncated to int before the maximum is taken, so points (3.7, 2.2)
            // and (10.9, 5.0) give a 10 × 5 size.
            x = Math.max(x, (int)(Float.intBitsToFloat((bits = (int)cur))));
            y = Math.max(y, (int)(FloatBits.highFloat(cur)));
        }

        // A zero extent becomes 1, so the new bitmap never has zero width or height.
        x = x == 0 ? 1 : x;
        y = y == 0 ? 1 : y;
        return (ListUtil.pack(x, y));
    }

    private static Color2 blendKernel(long point, long size, Color2[][] colorMap)
    {
        // Sample kernel color map.
        Color2[][] cm = new Color2[2][2];
        int x, y;
        for (x = 0; x < cm.length; x++)
        {
            for (y = 0; y < cm[x].length; y++)
            {
                // Samples outside the source grid become TRANSPARENT, pulling edge pixels toward
                // transparency.
                cm[x][y] = (((int)point + x) < (int)size
                    && (((int)(point >> 32) + y) < (int)(size >>> 32)))
                    ? colorMap[((int)point + x)][((int)(point >> 32) + y)]
                    : Color2.TRANSPARENT;
            }
        }

        // Compute average color of kernel.
        for (x = 0; x < cm.length; x++)
            cm[0][x] = averageColor(cm[0][x], cm[1][x]);

        // Each of the four samples ends up weighted a quarter. Alphas 255 and 255 in one column
        // and 0 and 0 in the other give (255 + 0) / 2 = 127.
        return averageColor(cm[0][0], cm[0][1]);
    }

    /* Encodes the bitmap with the given image type.
       Always closing the stream. */
    private static byte[] encodeImage(BitmapReader reader, int type) throws Exception
    {
        MemoryStream2 stream = new MemoryStream2();
        try
        {
            reader.save(stream, type);
            // The bytes are read before the finally block closes the stream.
            return ObjectUtil.toBytes(stream);
        }
        finally
        {
            stream.close();
        }
    }

    private static Color2 averageColor(Color2 c0, Color2 c1)
    {
        int red0, green0, blue0, alpha0;
        // Integer division truncates: 255 and 0 average to 127, not 128.
        red0 = (c0.getRed() + c1.getRed()) / 2;
        green0 = (c0.getGreen() + c1.getGreen()) / 2;
        blue0 = (c0.getBlue() + c1.getBlue()) / 2;
        alpha0 = (c0.getAlpha() + c1.getAlpha()) / 2;
        Color2 color0 = new Color2(alpha0, red0, green0, blue0);
        return color0;
    }

    //endregion

}
