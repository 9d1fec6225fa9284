/*
 * Converts preset camera or shape names to int codes and back; the code is the name's position in
 * the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class PresetShapeType
{
    /**
     * Positions are the stored codes, so inserting or reordering a name changes the meaning of
     * every code after it.
     */
    private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable SHAPE_NAMES = new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(new String[] {
        "isometricBottomDown", "isometricBottomUp", "isometricLeftDown", "isometricLeftUp", "isometricOffAxis1Left",
        "isometricOffAxis1Right", "isometricOffAxis1Top", "isometricOffAxis2Left", "isometricOffAxis2Right",
        "isometricOffAxis2Top", "isometricOffAxis3Bottom", "isometricOffAxis3Left", "isometricOffAxis3Right",
        "isometricOffAxis4Bottom", "isometricOffAxis4Left", "isometricOffAxis4Right", "isometricRightDown",
        "isometricRightUp", "isometricTopDown", "isometricTopUp", "legacyObliqueBottom", "legacyObliqueBottomLeft",
        "legacyObliqueBottomRight", "legacyObliqueFront", "legacyObliqueLeft", "legacyObliqueRight", "legacyObliqueTop",
        "legacyObliqueTopLeft", "legacyObliqueTopRight", "legacyPerspectiveBottom", "legacyPerspectiveBottomLeft",
        "legacyPerspectiveBottomRight", "legacyPerspectiveFront", "legacyPerspectiveLeft", "legacyPerspectiveRight",
        "legacyPerspectiveTop", "legacyPerspectiveTopLeft", "legacyPerspectiveTopRight", "obliqueBottom",
        "obliqueBottomLeft", "obliqueBottomRight", "obliqueLeft", "obliqueRight", "obliqueTop", "obliqueTopLeft",
        "obliqueTopRight", "orthographicFront", "perspectiveAbove", "perspectiveAboveLeftFacing",
        "perspectiveAboveRightFacing", "perspectiveBelow", "perspectiveContrastingLeftFacing",
        "perspectiveContrastingRightFacing", "perspectiveFront", "perspectiveHeroicExtremeLeftFacing",
        "perspectiveHeroicExtremeRightFacing", "perspectiveHeroicLeftFacing", "perspectiveHeroicRightFacing",
        "perspectiveLeft", "perspectiveRelaxed", "perspectiveRelaxedModerately", "perspectiveRight"});
    
    public static int parsePresetShape(String value)
    {
        // Unlike ConditionalValueType, there is no contains check, so a name not in the table gets
        // whatever indexOf returns for a miss.
        return SHAPE_NAMES.indexOf(value);
    }
    
    public static String formatPresetShape(int value)
    {
        // Relies on nameAt for the name at that position; the value must be a code this table
        // produced.
        return SHAPE_NAMES.nameAt(value);
    }
}
