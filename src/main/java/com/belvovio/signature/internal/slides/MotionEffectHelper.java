/*
 * Converts motion animation effects to and from their motion-behavior markup. Loading copies
 * origin, edit mode and rotation, rebuilds the path from its text form and point-type letters, and
 * sets the from, to, by and rotation-center points the behavior carries. Saving does the reverse
 * through formatPath and formatPointTypes, which write the same command letters and point-type
 * letters that parsePath reads. The path text is a run of command letters (m, l, c, z, e, upper or
 * lower case), each followed by space-separated x y number pairs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MotionBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class MotionEffectHelper {
    /**
     * Each optional point is copied only when the behavior has it, and setting one needs the
     * effect to be the concrete MotionEffect, since the interface has no setters for these points.
     */
    public static void loadMotionEffect(IMotionEffect motionEffect, MotionBehavior motionBhvr) {
        {
            IMotionEffect effect = motionEffect;
            effect.setOrigin(motionBhvr.getOrigin());
            effect.setPathEditMode(motionBhvr.getPathEditMode());
            effect.setAngle(motionBhvr.getRotation());
            effect.setPath(parsePath(effect, motionBhvr.getPath(), motionBhvr.getPtsTypes()));
            if (motionBhvr.getFrom() != null) {
                ((MotionEffect) effect).assignFrom(new PointF2(motionBhvr.getFrom().getX(), motionBhvr.getFrom().getY()));
            }

            if (motionBhvr.getTo() != null) {
                ((MotionEffect) effect).assignTo(new PointF2(motionBhvr.getTo().getX(), motionBhvr.getTo().getY()));
            }

            if (motionBhvr.getBy() != null) {
                ((MotionEffect) effect).assignBy(new PointF2(motionBhvr.getBy().getX(), motionBhvr.getBy().getY()));
            }

            if (motionBhvr.getRCtr() != null) {
                ((MotionEffect) effect).assignRotationCenter(
                        new PointF2(motionBhvr.getRCtr().getX(), motionBhvr.getRCtr().getY()));
            }

        }
    }

    /**
     * behavior is an out parameter: its first slot receives the common behavior of the new
     * "animMotion" element, so the caller can reach it after this returns.
     */
    public static void saveMotionEffect(IMotionEffect motionEffect,
                                        NamedValue.NamedValueFactory odMetaGeneratorAddShapeDelegate,
                                        AnimateBehavior[] behavior) {

        MotionBehavior motionBhvr = (MotionBehavior) odMetaGeneratorAddShapeDelegate.create("animMotion").getElement();
        behavior[0] = motionBhvr.getCBhvr();

        motionBhvr.setOrigin((byte) (motionEffect.getOrigin()));
        motionBhvr.setPathEditMode((byte) (motionEffect.getPathEditMode()));
        motionBhvr.setRotation(motionEffect.getAngle());
        motionBhvr.setPath(formatPath(motionEffect.getPath()));
        // The point-type letters come from the same path as the text above, so the letters stay in
        // the order of the path's commands.
        motionBhvr.setPtsTypes(formatPointTypes(motionEffect.getPath()));

        // A NaN in either coordinate marks the point as unset, and it is then left out of the
        // markup, matching load, which only sets points the behavior has.
        if (!SingleUtils.isNaN(((MotionEffect) motionEffect).getFromPointObject().getX()) &&
                !SingleUtils.isNaN(((MotionEffect) motionEffect).getFromPointObject().getY())) {
            AnimationTimeLineReader.writePoint(motionBhvr.addFrom(),
                    ((MotionEffect) motionEffect).getFromPointObject().copy());
        }

        if (!SingleUtils.isNaN(((MotionEffect) motionEffect).getToPointObject().getX()) &&
                !SingleUtils.isNaN(((MotionEffect) motionEffect).getToPointObject().getY())) {
            AnimationTimeLineReader.writePoint(motionBhvr.addTo(), ((MotionEffect) motionEffect).getToPointObject().copy());
        }

        if (!SingleUtils.isNaN(((MotionEffect) motionEffect).getByPointObject().getX()) &&
                !SingleUtils.isNaN(((MotionEffect) motionEffect).getByPointObject().getY())) {
            AnimationTimeLineReader.writePoint(motionBhvr.addBy(), ((MotionEffect) motionEffect).getByPointObject().copy());
        }

        if (!SingleUtils
                .isNaN(((MotionEffect) motionEffect).getRotationCenterObject().getX()) &&
                !SingleUtils.isNaN(((MotionEffect) motionEffect).getRotationCenterObject().getY())) {
            AnimationTimeLineReader.writePoint(motionBhvr.addRCtr(),
                    ((MotionEffect) motionEffect).getRotationCenterObject().copy());
        }

    }

    /**
     * Each pass reads the command letter at cmdIdx, then parsePoints advances pos[0] past that
     * command's numbers to the next letter or to the end. Lowercase m, l and c become relative
     * commands 0, 1 and 2, and uppercase gives the absolute form. z/Z (3) and e/E (4) are stored
     * as absolute in either case. Any other character throws.
     */
    static IMotionPath parsePath(IMotionEffect motionEffect, String path, String ptsTypes) {
        MotionPath parsePath = new MotionPath();

        // A null or blank path leaves length at 0, so the loop never runs and an empty MotionPath
        // is returned.
        String trimmedPath = path == null ? "" : StringHelper.trim(path);
        int length = trimmedPath.length();
        // number of commands read so far that carry points
        int cmdCount = 0;
        // Holds the command count whose point-type letter was last consumed, so each letter is
        // read once. Only point-carrying commands raise cmdCount, so the letters map to them
        // alone. For "M 0 0 L 1 1 Z" with "AF", M reads 'A' (flag 1) and L reads 'F' (flag 2). Z
        // leaves the count at 2, equal to this value, so it gets flag 0.
        int curAssigedPointsTypes = 0;
        int[] pos;
        for (int cmdIdx = 0; cmdIdx != length; cmdIdx = pos[0]) {
            // true: relative
            // false: absolute
            boolean relative = false;
            int cmd;
            switch (trimmedPath.charAt(cmdIdx)) {
                case 'm':
                    relative = true;
                    cmdCount++;
                    cmd = 0;
                    break;
                case 'c':
                    relative = true;
                    cmdCount++;
                    cmd = 2;
                    break;
                case 'l':
                    relative = true;
                    cmdCount++;
                    cmd = 1;
                    break;
                case 'M':
                    relative = false;
                    cmdCount++;
                    cmd = 0;
                    break;
                case 'C':
                    relative = false;
                    cmdCount++;
                    cmd = 2;
                    break;
                case 'L':
                    relative = false;
                    cmdCount++;
                    cmd = 1;
                    break;
                case 'z':
                case 'Z':
                    relative = false;
                    cmd = 3;
                    break;
                case 'e':
                case 'E':
                    relative = false;
                    cmd = 4;
                    break;
                default:
                    throw new PptxException("Unknow command.");
            }

            int pntFlag = 0;
            // With no type string, or one shorter than the command count, the command gets flag 0
            // and no letter is read.
            if (ptsTypes != null && ptsTypes.length() > 0 && cmdCount != curAssigedPointsTypes
                    && cmdCount <= ptsTypes.length()) {
                curAssigedPointsTypes = cmdCount;

                // points type of the current command
                switch (ptsTypes.charAt(curAssigedPointsTypes - 1)) {
                    case 'A':
                        pntFlag = 1;
                        break;
                    case 'F':
                        pntFlag = 2;
                        break;
                    case 'T':
                        pntFlag = 3;
                        break;
                    case 'S':
                        pntFlag = 4;
                        break;
                    case 'a':
                        pntFlag = 5;
                        break;
                    case 'f':
                        pntFlag = 6;
                        break;
                    case 't':
                        pntFlag = 7;
                        break;
                    case 's':
                        pntFlag = 8;
                        break;
                    default:
                        throw new PptxException("Unknow command.");
                }
            }

            // A fresh one-slot array lets parsePoints report where it stopped; the loop then takes
            // that position as the next cmdIdx.
            pos = new int[]{cmdIdx};
            parsePath.addCommand(cmd, parsePoints(trimmedPath, pos), pntFlag, relative);
        }

        return parsePath;
    }

    /**
     * For z, Z, e and E nothing is read: pos steps past the letter and any following spaces, and
     * null is returned as the point list. For other commands, pairs of space-separated tokens are
     * read as x and y until a letter or the end of the string is reached.
     */
    private static PointF2[] parsePoints(String path, int[] pos) {
        List<PointF2> result;
        result = new List<>();

        if (path.charAt(pos[0]) == 'Z' || path.charAt(pos[0]) == 'z' || path.charAt(pos[0]) == 'E' ||
                path.charAt(pos[0]) == 'e') {
            ++pos[0];
            while (pos[0] + 1 < path.length() && path.charAt(++pos[0]) == ' ') ;

            return null;
        }

        // The scan moves pos forward from the command letter until CharHelper.isNonSpacingMark
        // accepts a character or a '-' is met; reaching the last character first throws a
        // broken-path exception.
        while (!CharHelper.isNonSpacingMark(path.charAt(pos[0])))
        {
            if (path.charAt(pos[0]) == '-') {
                break;
            }

            if (pos[0] + 1 >= path.length()) {
                throw new PptxException("broken path.");
            }

            ++pos[0];
        }

        while (pos[0] + 1 < path.length() &&
                !CharHelper.isLetter(path.charAt(pos[0]))) {
            String sx = readToken(path, pos);
            // Steps over the single space that readToken left pos on, to the start of the y token.
            ++pos[0];
            String sy = readToken(path, pos);

            float[] refParam_X = new float[]{0.0f};
            float[] refParam_Y = new float[]{0.0f};
            boolean parsed = SingleUtils
                    .tryParse(sx, 7 | 63 | 256 | 448, CultureInfo2.getInvariantCulture(),
                            refParam_X)
                    && SingleUtils
                    .tryParse(sy, 7 | 63 | 256 | 448, CultureInfo2.getInvariantCulture(),
                            refParam_Y);
            float x = refParam_X[0];
            float y = refParam_Y[0];

            // A pair where either token fails to parse is dropped without an error, but pos has
            // already moved past it, so parsing goes on with the next pair.
            if (parsed) {
                result.addItem(new PointF2(x, y).copy());
            }

            while (pos[0] + 1 < path.length() && path.charAt(++pos[0]) == ' ') ;
        }

        return (PointF2[]) result.toArray(new PointF2[0]);
    }

    /**
     * Returns the text from pos up to the next space, or to the end of the string, and leaves pos
     * on that space or at the string's length; a pos of -1 yields an empty string and stays
     * unchanged.
     */
    private static String readToken(String value, int[] pos) {
        if (pos[0] == -1) {
            return StringHelper.EMPTY;
        }
        int idx = StringHelper.indexOf(value, ' ', pos[0]);
        if (idx == -1) {
            idx = value.length();
        }
        String t = StringHelper.substring(value, pos[0], idx - pos[0]);
        pos[0] = idx;
        return t;
    }

    /**
     * Writes each command as its letter, lowercase when relative, then a space, then every raw
     * point's x and y, each followed by a space and written in the invariant culture. An absolute
     * move to (1, 2) followed by a relative line to (3, 4) gives "M 1 2 l 3 4". The final trim
     * removes the trailing space.
     */
    static String formatPath(IMotionPath generatorPath) {
        String s = "";

        Iterator iterator = generatorPath.iterator();
        try {
            while (iterator.hasNext()) {
                IMotionCmdPath genPathCommand = (IMotionCmdPath) iterator.next();
                switch (genPathCommand.getCommandType()) {
                    case 1:
                        s = StringHelper.append(s, genPathCommand.isRelative() ? 'l' : 'L');
                        break;
                    case 2:
                        s = StringHelper.append(s, genPathCommand.isRelative() ? 'c' : 'C');
                        break;
                    case 4:
                        s = StringHelper.append(s, genPathCommand.isRelative() ? 'e' : 'E');
                        break;
                    case 0:
                        s = StringHelper.append(s, genPathCommand.isRelative() ? 'm' : 'M');
                        break;
                    case 3:
                        s = StringHelper.append(s, genPathCommand.isRelative() ? 'z' : 'Z');
                        break;
                    default:
                        throw new PptxException("fail.");
                }

                s = StringHelper.append(s, ' ');
                // Closing commands parsed by parsePath carry a null point list, so they write only
                // their letter and a space.
                if (((MotionCmdPath) genPathCommand).getRawPoints() != null) {
                    for (PointF2 pt : ((MotionCmdPath) genPathCommand).getRawPoints()) {
                        float x = pt.getX();
                        float y = pt.getY();

                        s = StringHelper.concat(s, StringHelper.concat(new Object[]{
                                SingleUtils.format(x, CultureInfo2.getInvariantCulture()), Character.valueOf(' ')
                        }));
                        s = StringHelper.concat(s, StringHelper.concat(new Object[]{
                                SingleUtils.format(y, CultureInfo2.getInvariantCulture()), Character.valueOf(' ')
                        }));
                    }
                }
            }
        } finally {
            // Disposes the iterator even when an unknown command type throws, if the iterator
            // supports disposal.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return StringHelper.trim(s);
    }

    /**
     * Maps point types 1 to 8 onto A, F, T, S, a, f, t, s, the same table parsePath reads, so a
     * saved string loads back to the same flags.
     */
    static String formatPointTypes(IMotionPath generatorPath) {
        String s = "";

        Iterator iterator = generatorPath.iterator();
        try {
            while (iterator.hasNext()) {
                switch (((IMotionCmdPath) iterator.next()).getPointsType()) {
                    case 0:
                        // Type 0 writes no letter, so commands without a point type, such as
                        // parsed closing commands, do not shift the letters of the commands after
                        // them.
                        break;
                    case 1:
                        s = StringHelper.append(s, 'A');
                        break;
                    case 5:
                        s = StringHelper.append(s, 'a');
                        break;
                    case 2:
                        s = StringHelper.append(s, 'F');
                        break;
                    case 6:
                        s = StringHelper.append(s, 'f');
                        break;
                    case 3:
                        s = StringHelper.append(s, 'T');
                        break;
                    case 7:
                        s = StringHelper.append(s, 't');
                        break;
                    case 4:
                        s = StringHelper.append(s, 'S');
                        break;
                    case 8:
                        s = StringHelper.append(s, 's');
                        break;
                    default:
                        throw new PptxException("fail.");
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return StringHelper.trim(s);
    }
}
