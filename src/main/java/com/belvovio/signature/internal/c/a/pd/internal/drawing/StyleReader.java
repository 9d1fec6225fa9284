/*
 * Parses a style element into an AppearanceSet that holds four references. lnRef, fillRef,
 * effectRef and fontRef each become their own settings object, carrying a value taken from idx.
 * Each of these then collects the shading functions found among its children through
 * readReferenceChildren and the property reader. readStyle stores the reader in a field first, and
 * all helpers read from it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.AppearanceSet;
import com.belvovio.signature.internal.c.a.pd.internal.appearance2.AppearanceSettings;
import com.belvovio.signature.internal.c.a.pd.internal.appearance2.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.appearance2.ChainStep;
import com.belvovio.signature.internal.c.a.pd.internal.appearance2.Effect;
import com.belvovio.signature.internal.c.a.pd.internal.appearance2.ShapeSource;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.ShadingFunction;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Reads style information.
/// </summary>
public class StyleReader implements StyleSource {
    /**
     * Lazily a BitmapException; it turns reference children into shading functions.
     */
    private PropertyReader propertyReader;
    private XmlReader xmlReader;
    /**
     * Positions are case labels: the four reference elements are 0 to 3, and the fontRef idx
     * values major, minor and none are 4 to 6.
     */
    private final static ElementTagIndex tagIndex = new ElementTagIndex("effectRef", "fillRef", "fontRef", "lnRef", "major",
            "minor", "none");


    /// <summary>
    /// Reads style related properties.
    /// </summary>
    /// <param name="reader">XML reader</param>
    /// <returns>Style properties.</returns>
    public AppearanceSet readStyle(final XmlReader reader) {
        // The reader is stored before the name check, so it is kept even when null is returned.
        xmlReader = reader;
        if (!"style".equals(xmlReader.getName())) {
            return null;
        }

        AppearanceSet set = new AppearanceSet();
        String name = "style";
        while (xmlReader.isElement(name)) {
            // A repeated reference element replaces the earlier one, since each case calls a
            // setter; other children are skipped.
            switch (tagIndex.indexOf(xmlReader.getName())) {
                case 0:
                    set.setSettings(readEffectRef());
                    break;

                case 1:
                    set.setShape(readFillRef());
                    break;

                case 2:
                    set.setBrush(readFontRef());
                    break;

                case 3:
                    set.setStep(readLnRef());
                    break;

                default:
                    xmlReader.skip();
                    break;
            }
        }

        return set;
    }


    /// <summary>
    /// Reads "lnRef" tag.
    /// </summary>
    /// <returns>Vector graphics chain step properties.</returns>
    private ChainStep readLnRef() {
        ChainStep step = new ChainStep();
        // idx is read as an integer, 0 when absent.
        step.setIndex(xmlReader.getIntAttribute("idx", 0));
        readReferenceChildren(step);
        return step;
    }


    /// <summary>
    /// Reads "effectRef" tag.
    /// </summary>
    /// <returns>Effect-related appearance settings.</returns>
    private AppearanceSettings readEffectRef() {
        AppearanceSettings settings = new AppearanceSettings();
        settings.setIndex(xmlReader.getIntAttribute("idx", 0));
        readReferenceChildren(settings);
        return settings;
    }


    /// <summary>
    /// Reads "fontRef" tag.
    /// </summary>
    /// <returns>Font-related appearance settings.</returns>
    private Brush readFontRef() {
        Brush brush = new Brush();
        String styleValue = xmlReader.getAttribute("idx", StringHelper.EMPTY);
        // fontRef uses a named idx: major 0, minor 1, none 2; any other value leaves the style
        // index as Brush starts it.
        switch (tagIndex.indexOf(styleValue)) {
            case 4:
                brush.setStyleIndex(0);
                break;

            case 5:
                brush.setStyleIndex(1);
                break;

            case 6:
                brush.setStyleIndex(2);
                break;

            default:
                break;
        }

        readReferenceChildren(brush);
        return brush;
    }


    /// <summary>
    /// Reads "fillRef" tag.
    /// </summary>
    /// <returns>Figure appearance settings.</returns>
    private ShapeSource readFillRef() {
        ShapeSource source = new ShapeSource();
        // The integer idx, 0 when absent, is stored through setMode.
        source.setMode(xmlReader.getIntAttribute("idx", 0));
        readReferenceChildren(source);
        return source;
    }


    /// <summary>
    /// Read children nodes of a node that refers to a preset style.
    /// </summary>
    /// <param name="effect">Effect appearance settings.</param>
    private void readReferenceChildren(final Effect effect) {
        // The loop name is taken from the reference element itself, so one method serves all four
        // kinds; the shared Effect type lets each result collect shadings.
        String tagName = xmlReader.getName();

        while (xmlReader.isElement(tagName)) {
            ShadingFunction clr = getPropertyReader().readShading(xmlReader);
            // Null results from the property reader are not added.
            if (clr != null) {
                effect.add(clr);
            }
        }
    }


    /// <summary>
    /// Gets color reader.
    /// </summary>
    /// <returns>Color reader.</returns>
    public PropertyReader getPropertyReader() {
        if (propertyReader == null) {
            propertyReader = new BitmapException();
        }
        return propertyReader;
    }


    /// <summary>
    /// Sets color reader.
    /// </summary>
    /// <param name="value">Color reader.</param>
    public void setPropertyReader(final PropertyReader value) {
        // Passing null makes the next getter call create a new BitmapException.
        propertyReader = value;
    }

}
