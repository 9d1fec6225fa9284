/*
 * Classifies integer chart type codes with stateless switch predicates and two pairwise checks.
 * Each predicate tests membership in a fixed set of codes and returns false for any unlisted code,
 * including negative or unknown values. isAxisBased is the inverse: it returns true unless the
 * code is listed. haveSameGroup and areCompatibleChartTypes compare two codes against groupings of
 * codes, and the latter uses is3DType to reject some pairs. No state is shared, so calls may come
 * in any order.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Chart type classification helpers.
 */
class ChartTypeUtils {
    /**
     * True only for codes 35 and 36, a pair that forms its own group in both pairwise checks.
     */
    static boolean isScatterType(int chartType) {
        switch (chartType) {
            case 35:
            case 36:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for codes 3–5, 9–11, 13, 17–34, 43, 45, 48, 50–56 and 69–72. When two unequal codes are
     * compared, areCompatibleChartTypes throws if either falls in this set.
     */
    static boolean is3DType(int chartType) {
        switch (chartType) {
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 13:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 43:
            case 45:
            case 48:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 69:
            case 70:
            case 71:
            case 72:
                return true;
            default:
                return false;
        }
    }

    /**
     * Equal codes always match, so codes outside 0–72 match only themselves. Otherwise both codes
     * must lie in the same band: 0–5, 6–11, 12–13, 14–20, 21–27, 28–34, 35–36, 37–43, 44–49,
     * 50–56, 57–59, 60–64, 65–68 or 69–72. For example, (3, 0) gives true, (5, 6) gives false
     * because a band boundary lies between them, and (80, 80) gives true through the equality
     * check.
     */
    static boolean haveSameGroup(int chartType1, int chartType2) {
        if (chartType1 == chartType2) {
            return true;
        }
        // The outer switch picks chartType1's band, and the inner switch accepts chartType2 only
        // inside that same band. Each inner default returns false, so control never falls through
        // into the next outer case.
        switch (chartType1) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                switch (chartType2) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        return true;
                    default:
                        return false;
                }
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                switch (chartType2) {
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        return true;
                    default:
                        return false;
                }
            case 12:
            case 13:
                switch (chartType2) {
                    case 12:
                    case 13:
                        return true;
                    default:
                        return false;
                }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                switch (chartType2) {
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        return true;
                    default:
                        return false;
                }
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                switch (chartType2) {
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        return true;
                    default:
                        return false;
                }
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                switch (chartType2) {
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                        return true;
                    default:
                        return false;
                }
            case 35:
            case 36:
                switch (chartType2) {
                    case 35:
                    case 36:
                        return true;
                    default:
                        return false;
                }
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                switch (chartType2) {
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                        return true;
                    default:
                        return false;
                }
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                switch (chartType2) {
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                        return true;
                    default:
                        return false;
                }
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                switch (chartType2) {
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                        return true;
                    default:
                        return false;
                }
            case 57:
            case 58:
            case 59:
                switch (chartType2) {
                    case 57:
                    case 58:
                    case 59:
                        return true;
                    default:
                        return false;
                }
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                switch (chartType2) {
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                        return true;
                    default:
                        return false;
                }
            case 65:
            case 66:
            case 67:
            case 68:
                switch (chartType2) {
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        return true;
                    default:
                        return false;
                }
            case 69:
            case 70:
            case 71:
            case 72:
                switch (chartType2) {
                    case 69:
                    case 70:
                    case 71:
                    case 72:
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    /**
     * Equality is tested before the 3-D check, so the same 3-D code passed twice returns true
     * rather than throwing. For unequal codes, an is3DType match on either side throws
     * IllegalArgumentException. Otherwise both codes must share a class: {0, 1, 2, 14, 15, 16,
     * 37–42, 60–64}, {6, 7, 8}, {35, 36}, {44, 46, 49}, {57, 58} or {59}. Unlike haveSameGroup,
     * these classes join codes across bands. For example, (0, 60) is true, (0, 6) is false, (0, 3)
     * throws and (3, 3) is true.
     */
    static boolean areCompatibleChartTypes(int chartType1, int chartType2) {
        if (chartType1 == chartType2) {
            return true;
        }
        if (is3DType(chartType1) || is3DType(chartType2)) {
            throw new IllegalArgumentException("You could not combin 2-D and 3-D chart types");
        }
        switch (chartType1) {
            case 0:
            case 1:
            case 2:
            case 14:
            case 15:
            case 16:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                switch (chartType2) {
                    case 0:
                    case 1:
                    case 2:
                    case 14:
                    case 15:
                    case 16:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                        return true;
                    default:
                        return false;
                }
            case 6:
            case 7:
            case 8:
                switch (chartType2) {
                    case 6:
                    case 7:
                    case 8:
                        return true;
                    default:
                        return false;
                }
            case 35:
            case 36:
                switch (chartType2) {
                    case 35:
                    case 36:
                        return true;
                    default:
                        return false;
                }
            case 44:
            case 46:
            case 49:
                switch (chartType2) {
                    case 44:
                    case 46:
                    case 49:
                        return true;
                    default:
                        return false;
                }
            case 57:
            case 58:
                switch (chartType2) {
                    case 57:
                    case 58:
                        return true;
                    default:
                        return false;
                }
            case 59:
                switch (chartType2) {
                    case 59:
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    /**
     * True for 44–49 and also 76, which lies outside the 0–72 range the grouping checks cover;
     * isPlainType uses this set to exclude codes.
     */
    static boolean isRadarType(int chartType) {
        switch (chartType) {
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 76:
                return true;
            default:
                return false;
        }
    }

    /**
     * The only predicate that defaults to true: it is false just for 35, 36 and 44–49, so unknown
     * or out-of-range codes count as axis based.
     */
    static boolean isAxisBased(int chartType) {
        switch (chartType) {
            case 35:
            case 36:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                return false;
            default:
                return true;
        }
    }

    /**
     * True when a code is in neither the isRadarType set nor the isStackedType set: 0 gives true,
     * 6 gives false as stacked, and 76 gives false as radar.
     */
    static boolean isPlainType(int chartType) {
        return !isRadarType(chartType) && !isStackedType(chartType);
    }

    /**
     * True for 69–72, a band that isFilledType and is3DType also accept in full.
     */
    static boolean isSurfaceType(int chartType) {
        switch (chartType) {
            case 69:
            case 70:
            case 71:
            case 72:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 3, 17, 27, 34, 43, 56 and 69–72, and every listed code also satisfies is3DType.
     */
    static boolean isFilledType(int chartType) {
        switch (chartType) {
            case 3:
            case 17:
            case 27:
            case 34:
            case 43:
            case 56:
            case 69:
            case 70:
            case 71:
            case 72:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 6–11, 14–20 and 73, 74, 75 and 78 above the grouped range; 74, 75 and 78 also
     * satisfy isCylinderFamily.
     */
    static boolean isStackedType(int chartType) {
        switch (chartType) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 73:
            case 74:
            case 75:
            case 78:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 6–11, exactly one haveSameGroup band, and each of these codes is also stacked.
     */
    static boolean isColumnType(int chartType) {
        switch (chartType) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the listed codes 1, 4, 7, 10, 15, 19, 22, 25, 29, 32, 38, 41, 51 and 54. Membership
     * is by list only, with no arithmetic pattern to rely on when adding codes.
     */
    static boolean isSecondaryAxisType(int chartType) {
        switch (chartType) {
            case 1:
            case 4:
            case 7:
            case 10:
            case 15:
            case 19:
            case 22:
            case 25:
            case 29:
            case 32:
            case 38:
            case 41:
            case 51:
            case 54:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 9–11, 17–34 and 50–56, and every one of these also satisfies is3DType.
     */
    static boolean isCombinationType(int chartType) {
        switch (chartType) {
            case 9:
            case 10:
            case 11:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 60–64, the same range as the haveSameGroup band.
     */
    static boolean isLineType(int chartType) {
        switch (chartType) {
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                return true;
            default:
                return false;
        }
    }

    /**
     * Union of the isPieType codes 12 and 13 with the isLineType codes 60–64, so a change to
     * either set must be mirrored here.
     */
    static boolean isPieLike(int chartType) {
        switch (chartType) {
            case 12:
            case 13:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 37–43, one full haveSameGroup band; only 43 also passes is3DType.
     */
    static boolean isDoughnutType(int chartType) {
        switch (chartType) {
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 57–59, although areCompatibleChartTypes keeps 59 apart from 57 and 58.
     */
    static boolean isBubbleType(int chartType) {
        switch (chartType) {
            case 57:
            case 58:
            case 59:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 0–5, the first haveSameGroup band, which contains the is3DType codes 3–5.
     */
    static boolean isAreaGroup(int chartType) {
        switch (chartType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 12 and 13 only; 13 also passes is3DType.
     */
    static boolean isPieType(int chartType) {
        switch (chartType) {
            case 12:
            case 13:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 65–68, a band that appears in no other predicate's listed codes.
     */
    static boolean isRadarGroup(int chartType) {
        switch (chartType) {
            case 65:
            case 66:
            case 67:
            case 68:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 37–43 and 60–64. This set differs from is3DType and shares only 43 with it, so the
     * two are not interchangeable.
     */
    static boolean isThreeDimensional(int chartType) {
        switch (chartType) {
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for 74–80, codes above the 0–72 range, so in both pairwise checks they match only an
     * equal code.
     */
    static boolean isCylinderFamily(int chartType) {
        switch (chartType) {
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
                return true;
            default:
                return false;
        }
    }
}
