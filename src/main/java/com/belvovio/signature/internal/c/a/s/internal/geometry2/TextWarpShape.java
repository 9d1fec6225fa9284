package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.shaded.vendor.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.shaded.vendor.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.shaded.vendor.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.SystemArray;

import java.util.Iterator;

public abstract class TextWarpShape extends PresetGeometryBase implements IGenericCloneable
{
    private static final KeywordTable presetTextNames = new KeywordTable(
            "textArchDown",
            "textArchDownPour",
            "textArchUp",
            "textArchUpPour",
            "textButton",
            "textButtonPour",
            "textCanDown",
            "textCanUp",
            "textCascadeDown",
            "textCascadeUp",
            "textChevron",
            "textChevronInverted",
            "textCircle",
            "textCirclePour",
            "textCurveDown",
            "textCurveUp",
            "textDeflate",
            "textDeflateBottom",
            "textDeflateInflate",
            "textDeflateInflateDeflate",
            "textDeflateTop",
            "textDoubleWave1",
            "textFadeDown",
            "textFadeLeft",
            "textFadeRight",
            "textFadeUp",
            "textInflate",
            "textInflateBottom",
            "textInflateTop",
            "textNoShape",
            "textPlain",
            "textRingInside",
            "textRingOutside",
            "textSlantDown",
            "textSlantUp",
            "textStop",
            "textTriangle",
            "textTriangleInverted",
            "textWave1",
            "textWave2",
            "textWave4");

    public abstract int getTypeIndex();

    public abstract TextWarpShape copy();

    @Override
    public Object cloneT()
    {
        return copy();
    }

    private ShapeContext context;

    final ShapeContext getContext()
    {
        return context;
    }

    public final void setContext(ShapeContext value)
    {
        if (context != value)
        {
            if (value == null)
                throw new ArgumentNullException("value");

            context = value.cloneContext();
        }
    }

    final GeometryPath[] getPoints()
    {
        List<GraphicsPath2> points = buildFigure().getPaths();
        GeometryPath[] r = new GeometryPath[points.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = new GeometryPath(points.get_Item(i));
        return r;
    }

    final PathFigure[] layoutRuns(IGenericEnumerable<PathSegment> glyphs, ShapeDefinition definition)
    {
        IGenericEnumerator<PathSegment> glyphIterator = glyphs.iterator();

        List<TextLine> lines = new List<TextLine>();
        for (TextParagraph2 paragraph : definition.getParagraphs())
        {
            double height = 0;
            List<PathSegment> chars = new List<PathSegment>();
            NamedValue paraGlyph = TypeHelper.castOrNull(paragraph.getParagraphProperties().getBullet(), NamedValue.class);
            if (paraGlyph != null)
            {
                // the glyph source is advanced without checking for its end
                glyphIterator.hasNext();
                chars.addItem(glyphIterator.next());
            }
            for (StyleCopy run : paragraph.getTextRuns())
            {
                StringValue text = TypeHelper.castOrNull(run, StringValue.class);
                if (text != null)
                {
                    for (int j = 0; j < text.getValue().length(); j++)
                    {
                        if (text.getValue().charAt(j) == '\u000b'
                                || text.getValue().charAt(j) == '\n')
                        {
                            lines.addItem(new TextLine(
                                    paragraph.getParagraphProperties().getLineIndex(),
                                    chars.toArray(new PathSegment[0]),
                                    height));
                            chars.clear();
                        }
                        else
                        {
                            glyphIterator.hasNext();
                            chars.addItem(glyphIterator.next());
                        }
                    }
                    if (text.getProperties().getHeight() > height)
                        height = text.getProperties().getHeight();
                }
            }

            lines.addItem(new TextLine(
                    paragraph.getParagraphProperties().getLineIndex(),
                    chars.toArray(new PathSegment[0]),
                    height));

        }
        return buildRuns(lines);
    }

    public abstract Figure2 buildFigure();

    static int[] distribute(int itemCount, int targetRunCount)
    {
        int[] counts = new int[targetRunCount];
        int i = 0;
        for (int j = 0; j < itemCount; j++)
        {
            counts[i]++;
            i++;
            i = i < targetRunCount ? i : 0;
        }
        return counts;
    }

    static class TextLine
    {
        private PathSegment[] glyphs;
        private TextPathMapper pathBounds;
        private int lineIndex;
        private DoubleRectangle box = new DoubleRectangle();
        private double totalWidth;
        private double maxExtent;
        private double lineHeight;

        public final TextPathMapper getPathBounds()
        {
            return pathBounds;
        }

        public final DoubleRectangle getBox()
        {
            return box;
        }

        public final int getLineIndex()
        {
            return lineIndex;
        }

        public final double getTotalWidth()
        {
            return totalWidth;
        }

        public final double getMaxExtent()
        {
            return maxExtent;
        }

        public final double getLineHeight()
        {
            return lineHeight;
        }

        public final PathSegment[] getGlyphs()
        {
            return glyphs;
        }

        public TextLine(int lineIndex, PathSegment[] glyphs, double lineHeight)
        {
            this.glyphs = glyphs;
            this.lineIndex = lineIndex;
            this.lineHeight = lineHeight;
            recalcBounds();
        }

        public static TextLine mergeLines(IGenericEnumerable<TextLine> sourceLines)
        {
            List<PathSegment> segments = new List<PathSegment>();
            int count = 0, lineIndex = 0;
            double lineHeight = 0;
            Iterator<TextLine> iterator = sourceLines.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    TextLine line = iterator.next();
                    segments.addRange(SystemArray.wrap(line.glyphs));
                    // keeps the shared line index, or 0 once the lines differ
                    if (lineIndex != line.lineIndex)
                        lineIndex = (count == 0) ? line.lineIndex : 0;
                    if (lineHeight < line.lineHeight)
                        lineHeight = line.lineHeight;
                    count++;
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
            return new TextLine(lineIndex, segments.toArray(new PathSegment[0]), lineHeight);
        }

        public static List<TextLine> flattenLines(IGenericEnumerable<TextLine> sourceLines)
        {
            List<TextLine> flattenedLines = new List<TextLine>();
            Iterator<TextLine> iterator = sourceLines.iterator();
            try
            {
                while (iterator.hasNext())
                    flattenedLines.addRange(iterator.next().splitIntoLines());
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
            return flattenedLines;
        }

        public final List<TextLine> splitIntoLines()
        {
            List<TextLine> lines = new List<TextLine>();
            if (glyphs.length > 0)
            {
                List<PathSegment> segments = new List<PathSegment>();
                PathSegment segment = glyphs[0];
                segments.addItem(segment);
                for (int i = 1; i < glyphs.length; i++)
                {
                    PathSegment newSegment = glyphs[i];
                    // a glyph lying clearly below the previous one starts a new line
                    if (newSegment.getBounds().getY2() > segment.getBounds().getY2() + newSegment.getSize() / 2.0)
                    {
                        if (segments.get_Item(segments.size() - 1).getGlyphShape().getPath().getPartCount() == 0)
                            segments.removeAt(segments.size() - 1);
                        lines.addItem(new TextLine(lineIndex, segments.toArray(new PathSegment[0]), lineHeight));
                        segments = new List<PathSegment>();
                    }
                    segments.addItem(newSegment);
                    segment = newSegment;
                }
                if (segments.size() > 0)
                {
                    lines.addItem(new TextLine(lineIndex, segments.toArray(new PathSegment[0]), lineHeight));
                }
            }
            return lines;
        }

        public final void scale(PathPoint center, double scaleFactor)
        {
            for (PathSegment seg : glyphs)
                seg.scale(center.clonePoint(), scaleFactor);

            lineHeight *= scaleFactor;

            recalcBounds();
        }

        private void recalcBounds()
        {
            pathBounds = new TextPathMapper(glyphs);
            totalWidth = 0;
            maxExtent = 0;
            if (glyphs.length > 0)
            {
                double minX = Double.MAX_VALUE;
                double maxX = -Double.MAX_VALUE;
                double minY = Double.MAX_VALUE;
                double maxY = -Double.MAX_VALUE;
                for (PathSegment glyph : glyphs)
                {
                    DoubleRectangle bounds = glyph.getBounds().cloneRect();
                    minX = MathUtil.min(minX, bounds.getX1());
                    maxX = MathUtil.max(maxX, bounds.getX2());
                    minY = MathUtil.min(minY, bounds.getY1());
                    maxY = MathUtil.max(maxY, bounds.getY2());

                    totalWidth += bounds.getWidth();
                    if (bounds.getHeight() > maxExtent)
                        maxExtent = bounds.getHeight();
                }
                box = new DoubleRectangle(minX, minY, maxX, maxY);
            }
            else
            {
                box = new DoubleRectangle();
            }
        }
    }

    abstract PathFigure[] buildRuns(List<TextLine> lines);

    public static TextWarpShape forIndex(int typeIndex)
    {
        switch (typeIndex)
        {
            case 0: return new EmptyGeometry3();
            case 1: return new PresetGeometry1();
            case 2: return new ChevronPresetGeometry();
            case 3: return new TrianglePresetGeometry2();
            case 4: return new BevelShape3();
            case 5: return new PresetGeometry5();
            case 6: return new Hexagon();
            case 7: return new SingleAdjustShapeGeometry();
            case 8: return new ChordGeometry();
            case 9: return new PieGeometry();
            case 10: return new PresetGeometry10();
            case 11: return new ShapeGeometryCan();
            case 12: return new PresetShapeC();
            case 13: return new ArcBlockGeometry();
            case 14: return new Arc2();
            case 15: return new PresetGeometry15();
            case 16: return new ArcBlockGeometry2();
            case 17: return new ShapeGeometryArc();
            case 18: return new PresetGeometry18();
            case 19: return new PresetGeometry19();
            case 20: return new PresetGeometry20();
            case 21: return new PresetGeometry21();
            case 22: return new ShapeGeometryBlockArc();
            case 23: return new HeartGeometry();
            case 24: return new PresetGeometry24();
            case 25: return new PresetGeometry25();
            case 26: return new ChevronPreset();
            case 27: return new ChordGeometry3();
            case 28: return new TrapezoidPreset();
            case 29: return new RightArrowShape();
            case 30: return new CrossPresetGeometry3();
            case 31: return new RibbonPresetGeometry();
            case 32: return new PresetGeometry32();
            case 33: return new PresetGeometry33();
            case 34: return new CornerPresetGeometry();
            case 35: return new PieGeometry2();
            case 36: return new ShapeGeometryChord();
            case 37: return new PresetGeometry37();
            case 38: return new PresetGeometry38();
            case 39: return new ArcShape3();
            case 40: return new PresetGeometry40();
            default: return new EmptyGeometry3();
        }
    }

    final PathFigure[] buildGlyphs(PathSegment[] chars,
                                          TextPathMapper mapper,
                                          GeometryPath curvePath,
                                          GeometryPath curveNormal)
    {
        PathFigure[] paths = new PathFigure[chars.length];
        for (int i = 0; i < chars.length; i++)
        {
            Path2 sourcePath = chars[i].getGlyphShape().getPath();
            Path2 targetPath = new Path2();
            Iterator iterator = sourcePath.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    PointCollection sourcePart = (PointCollection) iterator.next();
                    PointCollection targetPart = new PointCollection(sourcePart.getCapacity(), sourcePart.isFixedSize());
                    if (sourcePart.getCount() > 0)
                    {
                        PathPoint p0 = sourcePart.getPoint(0).clonePoint();
                        int count = sourcePart.isFrozen() ? sourcePart.getCount() + 1 : sourcePart.getCount();
                        for (int ci = 1; ci < count; ci++)
                        {
                            PathPoint p1 = (ci < sourcePart.getCount()) ? sourcePart.getPoint(ci).clonePoint() : sourcePart.getPoint(0).clonePoint();
                            subdivideCurve(p0.clonePoint(), p1.clonePoint(), curvePath, curveNormal, mapper, targetPart);
                            p1.copyTo(p0);
                        }
                        if (sourcePart.isFrozen())
                            targetPart.freeze();
                    }
                    targetPath.addPart(targetPart);
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
            paths[i] = new PathFigure(targetPath, chars[i].getGlyphShape().getStyle().duplicate());
        }
        return paths;
    }

    private void subdivideCurve(PathPoint start, PathPoint end,
                                       GeometryPath curvePath,
                                       GeometryPath curveNormal,
                                       TextPathMapper mapper,
                                       PointCollection segment)
    {
        Vector2D diff = PathPoint.subtract(end, start).cloneVector();
        PathPoint center = new PathPoint(
                start.getX() + (diff.getX() / 2),
                start.getY() + (diff.getY() / 2));

        PathPoint p0 = transformPoint(mapper, start.clonePoint(), curvePath, curveNormal).clonePoint();
        PathPoint p1 = transformPoint(mapper, center.clonePoint(), curvePath, curveNormal).clonePoint();
        PathPoint p2 = transformPoint(mapper, end.clonePoint(), curvePath, curveNormal).clonePoint();

        Vector2D target = PathPoint.subtract(p2, p0).cloneVector();
        Vector2D test = PathPoint.subtract(p2, p1).cloneVector();

        if (test.length() > 1E-6 && target.length() > 1E-6)
        {
            double angle = target.angleTo(test.cloneVector());
            // two degrees, in radians
            double maxError = 0.03490658503988659;
            if (angle < maxError)
                segment.addPoint(p2.clonePoint());
            else
            {
                subdivideCurve(start.clonePoint(), center.clonePoint(), curvePath, curveNormal, mapper, segment);
                subdivideCurve(center.clonePoint(), end.clonePoint(), curvePath, curveNormal, mapper, segment);
            }
        }
        else
            segment.addPoint(p2.clonePoint());
    }

    private PathPoint transformPoint(TextPathMapper mapper, PathPoint point, GeometryPath curvePath, GeometryPath curveNormal)
    {
        PathPoint baseline = new PathPoint(getContext().getOffset().getX(), getContext().getOffset().getY());
        double t = mapper.mapX(point.getX());
        double shift = mapper.mapY(point.getY());

        PathPoint curvePoint = curvePath.getPointAt(t).clonePoint();
        Vector2D nrm = PathPoint.subtract(curveNormal.getPointAt(t).clonePoint(), curvePoint).cloneVector();
        return new PathPoint(
                baseline.getX() + curvePoint.getX() + nrm.getX() * shift,
                baseline.getY() + curvePoint.getY() + nrm.getY() * shift);
    }
}
