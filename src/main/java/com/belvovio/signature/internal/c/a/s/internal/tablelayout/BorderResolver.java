/*
 * Picks a border-conflict resolver for a collapse mode and ranks border style and width codes by
 * fixed priorities, in the spirit of CSS border conflict rules. Both comparisons map each code to
 * a priority and pass the pair to rank. The single resolver instance is shared by all callers.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.bundled.render.internal.fo.BorderSpec;
import com.belvovio.signature.internal.core.bundled.render.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.bundled.render.ms.System.StringHelper;

/// <summary>
/// Resolve border conflicts.
/// This is similar to the CSS selection criteria
/// for border conflict resolution.
/// </summary>
public abstract class BorderResolver

{
    /**
     * Created once when the class loads; every call to forCollapseMode with mode 26 returns this
     * same object.
     */
    private static final BorderResolver collapseResolver = new CharacterToken();

    /**
     * Mode 26 gives the shared resolver and mode 27 gives null, so callers must handle a null
     * result; any other value throws ArgumentException.
     */
    public static BorderResolver forCollapseMode(int nColl) {
        switch (nColl) {
            case 26:
                return collapseResolver;
            case 27:
                return null;
        }

        throw new ArgumentException("Illegal border-collapse mode.");
    }

    /**
     * Three-way comparison giving -1, 0 or 1, for example rank(-5, -1) is -1 because the first
     * priority is lower.
     */
    private static int rank(int val1, int val2) {
        return (val1 < val2) ? -1 : ((val1 == val2) ? 0 : 1);
    }

    /**
     * Priorities run from -7 to 0 and each code has its own value, so no two listed styles tie. An
     * unlisted code throws InvalidOperationException and the message carries the code.
     */
    private static int stylePriority(int nStyle) {
        int rst;
        switch (nStyle) {
            case 101:
                rst = -5;
                break;
            case 133:
                rst = -1;
                break;
            case 31:
                rst = -2;
                break;
            case 55:
                rst = -6;
                break;
            case 67:
                rst = -7;
                break;
            case 119:
                rst = -4;
                break;
            case 36:
                rst = -3;
                break;
            case 37:
                rst = 0;
                break;
            default:
                throw new InvalidOperationException(StringHelper.concat(new String[]{"Illegal border style: ", Int32Helper.toString(nStyle)}));
        }

        return rst;
    }

    /**
     * Example: compareStyles(37, 101) compares priorities 0 and -5 and returns 1, so the first
     * style ranks higher.
     */
    public static int compareStyles(int val1, int val2) {
        return rank(stylePriority(val1), stylePriority(val2));
    }

    /**
     * Codes 73, 77 and 78 share priority -2, so compareWidths treats them as equal. An unlisted
     * code throws InvalidOperationException with no message.
     */
    private static int widthPriority(int nWidth) {
        int rst;
        switch (nWidth) {
            case 73:
            case 77:
            case 78:
                rst = -2;
                break;
            case 79:
                rst = -1;
                break;
            case 75:
                rst = 0;
                break;
            case 76:
                rst = -3;
                break;
            case 71:
                rst = -4;
                break;
            default:
                throw new InvalidOperationException();
        }
        return rst;
    }

    public static int compareWidths(int w1, int w2) {
        return rank(widthPriority(w1), widthPriority(w2));
    }

    public abstract BorderSpec resolve(BorderSpec first, BorderSpec second);
}
