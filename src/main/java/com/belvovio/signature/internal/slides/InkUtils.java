/*
 * Static helpers for ink shapes. convertToPoints scales a length, or a per-length value, into
 * points by the unit's position in a keyword table. The two finders strip a leading '#' from a
 * name, scan every ChartDataLists of the ink's sketch geometry in order and return the first
 * match. They dispose each iterator that implements IDisposable, even on an early return.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/// <summary>
/// Utils to work with Ink shape.
/// </summary>
class InkUtils
{
    /**
     * Order matters: a keyword's index picks the case in convertToPoints, so m through 1/in map to
     * 0 through 6, and any other index returns the value unchanged.
     */
    private static final KeywordTable unitNames = new KeywordTable("m", "cm", "mm", "in",
            "pc", "1/cm", "1/in");

    /// <summary>
    /// Conversion values to points.
    /// </summary>
    /// <param name="value">Value to convert.</param>
    /// <param name="unit">Unit.</param>
    /// <returns>Converted value in points.</returns>
    static double convertToPoints(double value, String unit)
    {
        switch (unitNames.indexOf(unit)) {
            case 0:
                // 0.0254 m becomes 2.54 cm, then 1 in, then 72 pt.
                value = value * 100.0 / 2.54 * 72.0;
                break;
            case 1:
                value = value / 2.54 * 72.0;
                break;
            case 2:
                // 25.4 mm is 2.54 cm, hence 72 pt.
                value = value / 10.0 / 2.54 * 72.0;
                break;
            case 3:
                value = value * 72.0;
                break;
            case 4:
                // 1 pc = 12 pt.
                value = value * 12.0;
                break;
            case 5:
                // Per-length units scale the other way: 72 per cm times 2.54 over 72 gives 2.54
                // per point.
                value = value * 2.54 / 72.0;
                break;
            case 6:
                // 72 per inch becomes 1 per point.
                value = value / 72.0;
                break;
        }
        return value;
    }

    /// <summary>
    /// Find style shadow value.
    /// </summary>
    /// <param name="ink">Ink shape.</param>
    /// <param name="propName">Property name of StyleShadow object. A leading '#' is stripped before comparing.</param>
    /// <returns>Data value.</returns>
    static FontFamilyGroup findInkValue(Ink ink, String propName)
    {
        // Returns null for a null or empty name or when there is no sketch geometry; the ink
        // itself must not be null.
        if (StringHelper.isNullOrEmpty(propName) || ink.findSketchGeometry() == null)
            return null;

        // Only one '#' is removed, so "##a" is compared as "#a".
        String pName = propName.charAt(0) == '#' ? StringHelper.substring(propName, 1) : propName;

        Iterator itemIterator = ink.findSketchGeometry().iterator();
        try {
            while (itemIterator.hasNext()) {
                // Each item of a quaternary list is cast to StyleSettings, so an item of any other
                // type throws ClassCastException.
                Iterator styleIterator = ((ChartDataLists) itemIterator.next()).getQuaternaryItems().iterator();
                try {
                    while (styleIterator.hasNext()) {
                        StyleSettings styleShadow = (StyleSettings) styleIterator.next();
                        if (StringHelper.areEqual(pName, styleShadow.getName())) {
                            // The style's shadow is preferred; when it is null the value of
                            // getEffects() is returned, so getEffects() must then not be null.
                            return styleShadow.getShadow() != null ? styleShadow.getShadow() : styleShadow.getEffects().getValue();
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(styleIterator, IDisposable.class)) {
                        ((IDisposable) styleIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(itemIterator, IDisposable.class)) {
                ((IDisposable) itemIterator).dispose();
            }
        }

        // Reached when no style name matched in any list.
        return null;
    }

    /// <summary>
    /// Find data entry value.
    /// </summary>
    /// <param name="ink">Ink shape.</param>
    /// <param name="propName">Property name of the data entry. A leading '#' is stripped before comparing.</param>
    /// <returns>Data value.</returns>
    static DataLabelData findInkEntry(Ink ink, String propName)
    {
        if (StringHelper.isNullOrEmpty(propName) || ink.findSketchGeometry() == null)
            return null;

        String pName = propName.charAt(0) == '#' ? StringHelper.substring(propName, 1) : propName;

        Iterator itemIterator = ink.findSketchGeometry().iterator();
        try {
            while (itemIterator.hasNext()) {
                // Walks the primary lists the same way, matches on each entry's text and returns
                // the entry itself rather than a value taken from it.
                Iterator pairIterator = ((ChartDataLists) itemIterator.next()).getPrimaryItems().iterator();
                try {
                    while (pairIterator.hasNext()) {
                        DataLabelData pair = (DataLabelData) pairIterator.next();
                        if (StringHelper.areEqual(pName, pair.getText())) {
                            return pair;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(pairIterator, IDisposable.class)) {
                        ((IDisposable) pairIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(itemIterator, IDisposable.class)) {
                ((IDisposable) itemIterator).dispose();
            }
        }

        return null;
    }
}
