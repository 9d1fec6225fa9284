/*
 * Supplies comparators that order ElementRef entries by one geometric property of the
 * GraphicElement2 each entry wraps: the anchor point, one edge of the bounds, a center coordinate,
 * the bounds height, width, area or width-to-height ratio, or getScale. Callers choose a
 * comparator by integer code through getComparer. getReverseComparer gives the opposite direction,
 * but only for codes 2, 4, 8, 9, 10, 11 and 12. Each comparator is a stateless private nested
 * class whose compare forwards to compareElements. compareElements rejects a null ElementRef,
 * returns 0 early for EmptyTextGrouping items, treats values within GeometryUtil.almostEqual as
 * ties, and otherwise falls back to a plain less-than test.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;

import java.util.Comparator;

/**
 * A set of Comparator implementations for sorting element references.
 * Elements whose item is an EmptyTextGrouping always compare as equal.
 */
public class PlaneComparers
{
    /**
     * Maps codes 0 through 12 to a new comparator instance on every call, so callers never share
     * an instance. Any other code reaches the default branch and throws InvalidOperationException,
     * so the method never returns null. Every code here sorts smallest value first except code 11,
     * which puts the largest width-to-height ratio first. For example, code 9 with widths 5 and 2
     * puts the width-2 element first.
     */
    public static Comparator<ElementRef> getComparer(int comparer)
    {
        // Declared as a raw Comparator so any nested class can be assigned to it; the unchecked
        // conversion to Comparator<ElementRef> happens at the return.
        Comparator returnComparer = null;

        switch (comparer)
        {
            case 0:
                returnComparer = new LocationComparer();
                break;
            case 1:
                returnComparer = new ValueHDescendingComparer();
                break;
            case 2:
                returnComparer = new ValueFAscendingComparer();
                break;
            case 3:
                returnComparer = new ValueBAscendingComparer();
                break;
            case 4:
                returnComparer = new ValueUAscendingComparer();
                break;
            case 5:
                returnComparer = new AltValueAscendingComparer();
                break;
            case 6:
                returnComparer = new AltWidthAscendingComparer();
                break;
            case 7:
                returnComparer = new AltHeightAscendingComparer();
                break;
            case 8:
                returnComparer = new HeightAscendingComparer();
                break;
            case 9:
                returnComparer = new WidthAscendingComparer();
                break;
            case 10:
                returnComparer = new AreaAscendingComparer();
                break;
            case 11:
                returnComparer = new AspectRatioDescendingComparer();
                break;
            case 12:
                returnComparer = new ZOrderAscendingComparer();
                break;
            default:
                // Reached for any code outside 0 through 12, for example -1 or 13, and also for
                // any value a caller derives incorrectly.
                throw new InvalidOperationException("Please report exception. Comparer not implemented.");
        }

        return returnComparer;
    }

    /**
     * Takes the same codes as getComparer but yields the opposite order. Code 10 puts the largest
     * area first and code 11 puts the smallest width-to-height ratio first. Codes 0, 1, 3, 5, 6
     * and 7 have no reverse here, so they throw InvalidOperationException just like codes outside
     * 0 through 12.
     */
    public static Comparator<ElementRef> getReverseComparer(int comparer)
    {
        Comparator returnComparer = null;

        switch (comparer)
        {
            case 2:
                returnComparer = new ValueFDescendingComparer();
                break;
            case 4:
                returnComparer = new ValueUDescendingComparer();
                break;
            case 8:
                returnComparer = new HeightDescendingComparer();
                break;
            case 9:
                returnComparer = new WidthDescendingComparer();
                break;
            case 10:
                returnComparer = new AreaDescendingComparer();
                break;
            case 11:
                returnComparer = new AspectRatioAscendingComparer();
                break;
            case 12:
                returnComparer = new ZOrderDescendingComparer();
                break;
            default:
                throw new InvalidOperationException("Please report exception. Reverse order comparer not implemented.");
        }

        return returnComparer;
    }

    /**
     * Orders by the anchor point row by row: smaller Y first, then smaller X among anchors whose Y
     * values are within tolerance. Example: anchors (10, 5) and (3, 5) have equal Y, and the X
     * difference 7 is positive, so compare returns 1 and the second element sorts first.
     */
    private static class LocationComparer implements Comparator<ElementRef>
    {
        /**
         * Only forwards to compareElements, which is public, so a direct call to compareElements
         * gives the same result as compare. Every comparator below follows this same pattern.
         */
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            // A null ElementRef cannot be placed in the order, so the sort stops with
            // ArgumentException instead of getting a return value.
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            // This check runs before any geometry is read, so getAnchor is never called when
            // either item is an EmptyTextGrouping.
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            // Compare by Y first, then by X
            if (GeometryUtil.almostEqual(temp1.getAnchor().getY(), temp2.getAnchor().getY()))
            {
                // Reached only when the Y values are tolerance-equal. Anchors that are
                // tolerance-equal on both axes return 0.
                if (GeometryUtil.almostEqual(temp1.getAnchor().getX(), temp2.getAnchor().getX()))
                {
                    return 0;
                }
                else if ((temp1.getAnchor().getX() - temp2.getAnchor().getX()) < 0f)
                {
                    // A negative X difference means item1 lies at the smaller X within the same
                    // row.
                    return -1;
                }
                else
                {
                    return 1;
                }
            }
            else if ((temp1.getAnchor().getY() - temp2.getAnchor().getY()) < 0f)
            {
                // Y differs beyond tolerance here, so X is not consulted at all. A negative Y
                // difference puts item1 first, for example Y 2 against Y 9.
                return -1;
            }
            else
            {
                return 1;
            }
        }
    }

    /**
     * Orders by the left edge of each item's bounds, smallest first. Example: left 2 against left
     * 7 returns -1, so the element with left 2 sorts first.
     */
    private static class ValueHDescendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            // Starts at 0, and exactly one of the three branches below overwrites it.
            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            // The tolerance test comes before the less-than test, so left edges within
            // GeometryUtil.almostEqual count as ties. List.sort is stable, so tied elements keep
            // their incoming relative order.
            if (GeometryUtil.almostEqual(temp1.getBounds().getLeft(), temp2.getBounds().getLeft()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getLeft() < temp2.getBounds().getLeft())
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Orders by the top of the bounds, smallest first. It is code 2 in getComparer, and
     * ValueFDescendingComparer is its reverse.
     */
    private static class ValueFAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }

        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getBounds().getTop(), temp2.getBounds().getTop()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getTop() < temp2.getBounds().getTop())
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Applies the same bounds-top test as ValueFAscendingComparer with the signs swapped. Example:
     * top 3 against top 8 returns 1, so the element with top 8 sorts first.
     */
    private static class ValueFDescendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }

        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            // Ties within tolerance still return 0, so reversing the direction does not change
            // which pairs count as equal.
            if (GeometryUtil.almostEqual(temp1.getBounds().getTop(), temp2.getBounds().getTop()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getTop() < temp2.getBounds().getTop())
            {
                result = 1;
            }
            else
            {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Orders by the right edge of the bounds, smallest first. Code 3 has no descending counterpart
     * in getReverseComparer.
     */
    private static class ValueBAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }

        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            // Right edges 10.0 and 12.5 fall through to the less-than test, which returns -1
            // unless GeometryUtil.almostEqual treats them as equal.
            if (GeometryUtil.almostEqual(temp1.getBounds().getRight(), temp2.getBounds().getRight()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getRight() < temp2.getBounds().getRight())
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Orders by the bottom of the bounds, smallest first. It is code 4 in getComparer, and
     * ValueUDescendingComparer is its reverse.
     */
    private static class ValueUAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getBounds().getBottom(), temp2.getBounds().getBottom()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getBottom() < temp2.getBounds().getBottom())
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Puts the largest bounds bottom first. Example: bottom 12 against bottom 20 returns 1, so the
     * element with bottom 20 sorts first.
     */
    private static class ValueUDescendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }

        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getBounds().getBottom(), temp2.getBounds().getBottom()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getBottom() < temp2.getBounds().getBottom())
            {
                result = 1;
            }
            else
            {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Orders by the X coordinate of the point returned by calculateCenter, smallest first.
     * calculateCenter is called again in each branch test, so one comparison can call it up to
     * four times.
     */
    private static class AltValueAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }

        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.calculateCenter().getX(), temp2.calculateCenter().getX()))
            {
                result = 0;
            }
            else if (temp1.calculateCenter().getX() < temp2.calculateCenter().getX())
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Orders by getCenter().getX(), smallest first. It reads getCenter, whereas
     * AltValueAscendingComparer reads calculateCenter.
     */
    private static class AltWidthAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }

        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getCenter().getX(), temp2.getCenter().getX()))
            {
                result = 0;
            }
            else if (temp1.getCenter().getX() < temp2.getCenter().getX())
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Orders by getCenter().getY(), smallest first. Example: center Y 4 against center Y 4 within
     * tolerance returns 0, and center Y 1 against 6 returns -1.
     */
    private static class AltHeightAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getCenter().getY(), temp2.getCenter().getY()))
            {
                result = 0;
            }
            else if (temp1.getCenter().getY() < temp2.getCenter().getY())
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Orders by bounds height, smallest first. Example: heights 4 and 10 return -1, so the shorter
     * element sorts first.
     */
    private static class HeightAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getBounds().getHeight(), temp2.getBounds().getHeight()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getHeight() < temp2.getBounds().getHeight())
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Puts the tallest element first. Example: heights 10 and 4 make the test 10 < 4 false, so the
     * method returns -1 and the height-10 element sorts before the height-4 element.
     */
    private static class HeightDescendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getBounds().getHeight(), temp2.getBounds().getHeight()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getHeight() < temp2.getBounds().getHeight())
            {
                result = 1;
            }
            else
            {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Orders by bounds width, smallest first. It is code 9 in getComparer, and
     * WidthDescendingComparer is its reverse.
     */
    private static class WidthAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getBounds().getWidth(), temp2.getBounds().getWidth()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getWidth() < temp2.getBounds().getWidth())
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Puts the widest element first. Example: widths 3 and 7 return 1, so the width-7 element
     * sorts first.
     */
    private static class WidthDescendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getBounds().getWidth(), temp2.getBounds().getWidth()))
            {
                result = 0;
            }
            else if (temp1.getBounds().getWidth() < temp2.getBounds().getWidth())
            {
                result = 1;
            }
            else
            {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Orders by the width of the bounds divided by their height, largest ratio first. Example:
     * bounds 4 by 2 give ratio 2 and bounds 3 by 3 give ratio 1. The test 2 < 1 is false, so the
     * method returns -1 and the wider shape sorts first.
     */
    private static class AspectRatioDescendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            // If either item has empty bounds, the sort stops with ArgumentException before the
            // division below. The EmptyTextGrouping check runs earlier, so such items never reach
            // this test.
            if (temp1.getBounds().isEmpty() || temp2.getBounds().isEmpty())
            {
                throw new ArgumentException(
                        "Please report exception. Empty bounding box found for PageElement instance.");
            }

            // Float division is used, and the tolerance is applied to the two ratios, not to width
            // and height separately.
            float ratioFirst = temp1.getBounds().getWidth() / temp1.getBounds().getHeight();
            float ratioSecond = temp2.getBounds().getWidth() / temp2.getBounds().getHeight();
            if (GeometryUtil.almostEqual(ratioFirst, ratioSecond))
            {
                result = 0;
            }
            else if (ratioFirst < ratioSecond)
            {
                result = 1;
            }
            else
            {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Orders by the bounds width-to-height ratio, smallest first. getReverseComparer returns it
     * for code 11. Example: ratios 1 and 2 return -1, so the square shape sorts first.
     */
    private static class AspectRatioAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            // Applies the same empty-bounds guard as AspectRatioDescendingComparer, so both
            // directions throw on exactly the same inputs.
            if (temp1.getBounds().isEmpty() || temp2.getBounds().isEmpty())
            {
                throw new ArgumentException(
                        "Please report exception. Empty bounding box found for PageElement instance.");
            }

            float ratioFirst = temp1.getBounds().getWidth() / temp1.getBounds().getHeight();
            float ratioSecond = temp2.getBounds().getWidth() / temp2.getBounds().getHeight();
            if (GeometryUtil.almostEqual(ratioFirst, ratioSecond))
            {
                result = 0;
            }
            else if (ratioFirst < ratioSecond)
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Orders by bounds area, computed as width times height, largest first. Example: 4 by 3 gives
     * 12 and 2 by 5 gives 10. The test 12 < 10 is false, so the method returns -1 and the area-12
     * element sorts first.
     */
    private static class AreaDescendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            // Unlike the aspect-ratio comparers, no isEmpty check comes before this step, so empty
            // bounds are compared using whatever width and height they report.
            float areaFirst = temp1.getBounds().getWidth() * temp1.getBounds().getHeight();
            float areaSecond = temp2.getBounds().getWidth() * temp2.getBounds().getHeight();
            if (GeometryUtil.almostEqual(areaFirst, areaSecond))
            {
                result = 0;
            }
            else if (areaFirst < areaSecond)
            {
                result = 1;
            }
            else
            {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Orders by bounds area, smallest first. It is code 10 in getComparer. Example: areas 6 and
     * 6.0 tie and return 0, while areas 6 and 15 return -1.
     */
    private static class AreaAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            int result = 0;

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            float areaFirst = temp1.getBounds().getWidth() * temp1.getBounds().getHeight();
            float areaSecond = temp2.getBounds().getWidth() * temp2.getBounds().getHeight();
            if (GeometryUtil.almostEqual(areaFirst, areaSecond))
            {
                result = 0;
            }
            else if (areaFirst < areaSecond)
            {
                result = -1;
            }
            else
            {
                result = 1;
            }

            return result;
        }
    }

    /**
     * Orders by getScale, largest value first. getReverseComparer returns it for code 12.
     */
    private static class ZOrderDescendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }
        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            // Uses the same almostEqual tolerance as the geometric comparers, so scale values
            // within it are ties and return 0.
            if (GeometryUtil.almostEqual(temp1.getScale(), temp2.getScale()))
            {
                return 0;
            }
            else if (temp1.getScale() < temp2.getScale())
            {
                return 1;
            }
            else
            {
                return -1;
            }
        }
    }

    /**
     * Orders by getScale, smallest value first, as code 12 in getComparer. Example: scales 1.0 and
     * 2.0 return -1, so the element with scale 1.0 sorts first.
     */
    private static class ZOrderAscendingComparer implements Comparator<ElementRef>
    {
        public int compare(ElementRef o1, ElementRef o2)
        {
            return compareElements(o1, o2);
        }

        public int compareElements(ElementRef item1, ElementRef item2)
        {
            if (item1 == null || item2 == null)
            {
                throw new ArgumentException("Please report exception. Could not sort PlanePointerCollection.");
            }

            GraphicElement2 temp1 = item1.getItem();
            GraphicElement2 temp2 = item2.getItem();
            // As in every comparator here, an EmptyTextGrouping on either side returns 0 before
            // getScale is read.
            if ((temp1 instanceof EmptyTextGrouping) || (temp2 instanceof EmptyTextGrouping))
            {
                return 0;
            }

            if (GeometryUtil.almostEqual(temp1.getScale(), temp2.getScale()))
            {
                return 0;
            }
            else if (temp1.getScale() < temp2.getScale())
            {
                return -1;
            }
            else
            {
                return 1;
            }
        }
    }
}
