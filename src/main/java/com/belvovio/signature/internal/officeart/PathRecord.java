/*
 * Reads and writes one 16-bit path instruction word whose top three bits hold a path type. For the
 * two escape types, ESCAPE and CLIENT_ESCAPE, the remaining bits split into a 5-bit segments field
 * and an 8-bit points field. For every other type, the low 13 bits are all points. read decodes
 * and logs the fields, write packs them back using the same branch on type, and PathType and
 * PathEscapeType hold the named codes registered with EnumBase.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.Logger;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PathRecord extends AbstractMlVisitor {
    /**
     * Path type code, 0 to 7 after reading because it comes from three bits; write expects a value
     * in that range.
     */
    private int type;
    /**
     * Only meaningful for escape types, because it is neither read nor written for any other type.
     */
    private int segments;
    private int points;

    public int getType()
    {
        return type;
    }

    public void setType(int value)
    {
        type = value;
    }

    public int getSegments()
    {
        return segments;
    }

    public void setSegments(int value)
    {
        segments = value;
    }

    public int getPoints()
    {
        return points;
    }

    public void setPoints(int value)
    {
        points = value;
    }

    public PathRecord()
    {
    }

    /**
     * Leaves segments at 0, which suits non-escape types whose word has no segments field.
     */
    public PathRecord(int type, int points)
    {
        this.type = type;
        this.points = points;
    }

    public PathRecord(int type, int segments, int points)
    {
        this.type = type;
        this.segments = segments;
        this.points = points;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        // The mask keeps the value within 0 to 0xFFFF, so the shifts below see only the 16 bits of
        // the word.
        int i1 = reader.readUInt16() & 0xFFFF;

        setType(i1 >> 13 & 0x07);
        // Example: 0xA503 has type 0xA503 >> 13 = 5 (ESCAPE), so segments = (0xA503 >> 8) & 0x1F =
        // 5 and points = 0xA503 & 0xFF = 3.
        if(getType() == PathType.CLIENT_ESCAPE || getType() == PathType.ESCAPE)
        {
            setSegments(i1 >> 8 & 0x1F);
            setPoints(i1 & 0xFF);
            // Logs the type and both decoded fields through the shared Logger instance.
            Logger.getInstance().log(StringHelper.format("type: {0}, escape: {1}, segments: {2}", new Object[]{getType(), getSegments(), getPoints()}));
        }
        else {
            // Example: 0x2004 has type 1 (CURVE_TO) and points = 0x2004 & 0x1FFF = 4, while
            // segments keeps whatever value it already had.
            setPoints(i1 & 0x1FFF);
            Logger.getInstance().log(StringHelper.format("type: {0}, segments: {1}", new Object[]{getType(), getPoints()}));
        }
    }

    @Override
    protected void write(BinaryWriter2 writer)
    {
        int i;

        // Uses the same type test as read, so a record that is written and read back lands in the
        // same branch.
        if(getType() == PathType.CLIENT_ESCAPE || getType() == PathType.ESCAPE)
        {
            // No masking is done, so segments must fit 5 bits and points 8 bits; type 5, segments
            // 5 and points 3 give 0xA000 | 0x0500 | 3 = 0xA503.
            i = getType() << 13 | (getSegments() << 8 | getPoints());
        }
        else {
            // points must fit 13 bits here or it spills into the type bits; type 1 with 4 points
            // gives 0x2000 | 4 = 0x2004.
            i = (getType() << 13) | (getPoints());
        };

        // The whole record is this single 16-bit word.
        writer.writeUInt16(i);
    }

    /**
     * Path type codes 0 to 6, matched against the top three bits of the word; code 7 fits those
     * bits but has no name.
     */
    public static final class PathType extends EnumBase
    {
        /**
         * <p>
         * <para>A line MUST be added from the last point on the path to the next point specified.</para>
         * </p>
         */
        public static final int LINE_TO = 0x0;
        /**
         * <p>
         * <para>A cubic Bézier curve MUST be added from the last point on the path to the third point
         * specified, with the first and second points as the control points.</para>
         * </p>
         */
        public static final int CURVE_TO = 0x1;
        /**
         * <p>
         * <para>The next path segment MUST NOT be joined to the previous path segment.</para>
         * </p>
         */
        public static final int MOVE_TO = 0x2;
        /**
         * <p>
         * <para>A closed figure MUST be created.</para>
         * </p>
         */
        public static final int CLOSE = 0x3;
        /**
         * <p>
         * <para>The end of the path has been found.</para>
         * </p>
         */
        public static final int END = 0x4;
        /**
         * <p>
         * <para>The start of an escape code has been found. The parameters that are specified will dictate
         * the required behavior.</para>
         * </p>
         */
        public static final int ESCAPE = 0x5;
        /**
         * <p>
         * <para>The start of an escape code has been found for a client-defined geometry, the parameters
         * of this code will dictate the required behavior.</para>
         * </p>
         */
        public static final int CLIENT_ESCAPE = 0x6;
        /**
         * Registers each code under its name with EnumBase, and the names must stay paired with
         * the int constants above.
         */
        static
        {
            register(new EnumDefinition(PathType.class, Integer.class) {{
                    addConstant("msopathLineTo", 0x0L);
                    addConstant("msopathCurveTo", 0x1L);
                    addConstant("msopathMoveTo", 0x2L);
                    addConstant("msopathClose", 0x3L);
                    addConstant("msopathEnd", 0x4L);
                    addConstant("msopathEscape", 0x5L);
                    addConstant("msopathClientEscape", 0x6L);
                }});
        }

        /**
         * The private constructor keeps this holder from being instantiated, since it only carries
         * constants.
         */
        private PathType()
        {
        }
    }

    /**
     * Escape codes 0x0 through 0x16, registered by name with EnumBase in the static block below.
     */
    public static final class PathEscapeType extends EnumBase {
        public static final int EXTENSION = 0x0;
        public static final int ANGLE_ELLIPSE_TO = 0x1;
        public static final int ANGLE_ELLIPSE = 0x2;
        public static final int ARC_TO = 0x3;
        public static final int ARC = 0x4;
        public static final int CLOCKWISE_ARC_TO = 0x5;
        public static final int CLOCKWISE_ARC = 0x6;
        public static final int ELLIPTICAL_QUADRANT_X = 0x7;
        public static final int ELLIPTICAL_QUADRANT_Y = 0x8;
        public static final int QUADRATIC_BEZIER = 0x9;
        public static final int NO_FILL = 0xA;
        public static final int NO_LINE = 0xB;
        public static final int AUTO_LINE = 0xC;
        public static final int AUTO_CURVE = 0xD;
        public static final int CORNER_LINE = 0xE;
        public static final int CORNER_CURVE = 0xF;
        public static final int SMOOTH_LINE = 0x10;
        public static final int SMOOTH_CURVE = 0x11;
        public static final int SYMMETRIC_LINE = 0x12;
        public static final int SYMMETRIC_CURVE = 0x13;
        public static final int FREEFORM = 0x14;
        public static final int FILL_COLOR = 0x15;
        public static final int LINE_COLOR = 0x16;

        static {
            register(new EnumDefinition(PathEscapeType.class, Integer.class) {{
                addConstant("msopathEscapeExtension", 0x0L);
                addConstant("msopathEscapeAngleEllipseTo", 0x1L);
                addConstant("msopathEscapeAngleEllipse", 0x2L);
                addConstant("msopathEscapeArcTo", 0x3L);
                addConstant("msopathEscapeArc", 0x4L);
                addConstant("msopathEscapeClockwiseArcTo", 0x5L);
                addConstant("msopathEscapeClockwiseArc", 0x6L);
                addConstant("msopathEscapeEllipticalQuadrantX", 0x7L);
                addConstant("msopathEscapeEllipticalQuadrantY", 0x8L);
                addConstant("msopathEscapeQuadraticBezier", 0x9L);
                addConstant("msopathEscapeNoFill", 0xAL);
                addConstant("msopathEscapeNoLine", 0xBL);
                addConstant("msopathEscapeAutoLine", 0xCL);
                addConstant("msopathEscapeAutoCurve", 0xDL);
                addConstant("msopathEscapeCornerLine", 0xEL);
                addConstant("msopathEscapeCornerCurve", 0xFL);
                addConstant("msopathEscapeSmoothLine", 0x10L);
                addConstant("msopathEscapeSmoothCurve", 0x11L);
                addConstant("msopathEscapeSymmetricLine", 0x12L);
                addConstant("msopathEscapeSymmetricCurve", 0x13L);
                addConstant("msopathEscapeFreeform", 0x14L);
                addConstant("msopathEscapeFillColor", 0x15L);
                addConstant("msopathEscapeLineColor", 0x16L);
            }});
        }

        private PathEscapeType() {
        }
    }
}
