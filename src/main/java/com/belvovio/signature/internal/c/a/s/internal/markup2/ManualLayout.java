/*
 * Holds the optional children of a chart manual-layout element: a layout target, four mode
 * elements, four double values and an extension list. The reading constructor fills fields from
 * children by local name, the create methods build fresh default children one at a time, the
 * setters replace the mode and extension fields directly, and writeElement emits whichever fields
 * are set in a fixed order under prefix c. Getters return the stored children so callers can edit
 * them in place.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents the manualLayout element.
 */
public class ManualLayout extends ElementBase {
    private ValueElement4 layoutTarget;
    /**
     * The four mode fields are independent; any of them may be null, in which case its child is
     * left out of the output.
     */
    private FactorElement xMode;
    private FactorElement yMode;
    private FactorElement wMode;
    private FactorElement hMode;
    private DoubleValueElement2 x;
    private DoubleValueElement2 y;
    private DoubleValueElement2 w;
    private DoubleValueElement2 h;
    private ExtensionList3 extensionList;

    /**
     * These entries are matched against child local names, and their order fixes the case numbers
     * used in the constructor's handler.
     */
    private static final KeywordTable attributeNames = new KeywordTable("layoutTarget", "xMode", "yMode", "wMode",
            "hMode", "x", "y", "w", "h", "extLst");

    /**
     * Initializes a new instance of the ManualLayout class.
     */
    public ManualLayout(XmlReader reader) {
        readElements(reader, new ChildHandler() {
            @Override
            public boolean handleElement(XmlReader elementReader) {
                // A repeated child overwrites the earlier one, and any name outside the table
                // returns false as unhandled.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 0:
                        layoutTarget = new ValueElement4(reader);
                        break;
                    case 1:
                        xMode = new FactorElement(reader);
                        break;
                    case 2:
                        yMode = new FactorElement(reader);
                        break;
                    case 3:
                        wMode = new FactorElement(reader);
                        break;
                    case 4:
                        hMode = new FactorElement(reader);
                        break;
                    case 5:
                        x = new DoubleValueElement2(reader);
                        break;
                    case 6:
                        y = new DoubleValueElement2(reader);
                        break;
                    case 7:
                        w = new DoubleValueElement2(reader);
                        break;
                    case 8:
                        h = new DoubleValueElement2(reader);
                        break;
                    case 9:
                        extensionList = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the ManualLayout class.
     */
    public ManualLayout() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        // Children are written in table order regardless of the order in which they were read or
        // created, and absent ones are skipped; with none set, an empty element results.
        writer.writeStartElement(prefix, name, null);

        if (layoutTarget != null) {
            layoutTarget.writeElement("c", writer, "layoutTarget");
        }
        if (xMode != null) {
            xMode.writeElement("c", writer, "xMode");
        }
        if (yMode != null) {
            yMode.writeElement("c", writer, "yMode");
        }
        if (wMode != null) {
            wMode.writeElement("c", writer, "wMode");
        }
        if (hMode != null) {
            hMode.writeElement("c", writer, "hMode");
        }
        if (x != null) {
            x.writeElement("c", writer, "x");
        }
        if (y != null) {
            y.writeElement("c", writer, "y");
        }
        if (w != null) {
            w.writeElement("c", writer, "w");
        }
        if (h != null) {
            h.writeElement("c", writer, "h");
        }
        if (extensionList != null) {
            extensionList.writeElement("c", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Creates a new layoutTarget element.
     */
    public final ValueElement4 createLayoutTarget() {
        // Each create method throws on a second call instead of replacing the existing child; use
        // the matching getter to reach a child that already exists.
        if (layoutTarget != null) {
            throw new Exception("Only one <layoutTarget> element can be added.");
        }
        layoutTarget = new ValueElement4();
        return layoutTarget;
    }

    /**
     * Sets the xMode element.
     */
    public final void setXMode(FactorElement value) {
        // Unlike the create methods, the mode setters replace any existing value without a check,
        // and passing null removes that child from the output.
        xMode = value;
    }

    /**
     * Sets the yMode element.
     */
    public final void setYMode(FactorElement yMode) {
        this.yMode = yMode;
    }

    /**
     * Sets the wMode element.
     */
    public final void setWMode(FactorElement wMode) {
        this.wMode = wMode;
    }

    /**
     * Sets the hMode element.
     */
    public final void setHMode(FactorElement hMode) {
        this.hMode = hMode;
    }

    /**
     * Creates a "x" element.
     */
    public final DoubleValueElement2 createX() {
        // A child read from XML also counts here, so calling createX on an instance that was read
        // with an x child throws.
        if (x != null) {
            throw new Exception("Only one <x> element can be added.");
        }
        x = new DoubleValueElement2();
        return x;
    }

    /**
     * Creates a "y" element.
     */
    public final DoubleValueElement2 createY() {
        if (y != null) {
            throw new Exception("Only one <y> element can be added.");
        }
        y = new DoubleValueElement2();
        return y;
    }

    /**
     * Creates a "w" element.
     */
    public final DoubleValueElement2 createW() {
        if (w != null) {
            throw new Exception("Only one <w> element can be added.");
        }
        w = new DoubleValueElement2();
        return w;
    }

    /**
     * Creates a "h" element.
     */
    public final DoubleValueElement2 createH() {
        if (h != null) {
            throw new Exception("Only one <h> element can be added.");
        }
        h = new DoubleValueElement2();
        return h;
    }

    /**
     * Sets the &lt;extLst&gt; element.
     */
    public final void setExtensionList(CopyableElement element) {
        // The argument has to be an ExtensionList3 or null; any other CopyableElement type makes
        // the cast throw ClassCastException, while null clears the list.
        extensionList = (ExtensionList3) element;
    }

    /**
     * Gets the &lt;layoutTarget&gt; element.
     */
    public final ValueElement4 getLayoutTarget() {
        return layoutTarget;
    }

    /**
     * Gets the &lt;xMode&gt; element.
     */
    public final FactorElement getXMode() {
        return xMode;
    }

    /**
     * Gets the &lt;yMode&gt; element.
     */
    public final FactorElement getYMode() {
        return yMode;
    }

    /**
     * Gets the &lt;wMode&gt; element.
     */
    public final FactorElement getWMode() {
        return wMode;
    }

    /**
     * Gets the &lt;hMode&gt; element.
     */
    public final FactorElement getHMode() {
        return hMode;
    }

    /**
     * Gets the &lt;x&gt; element.
     */
    public final DoubleValueElement2 getX() {
        return x;
    }

    /**
     * Gets the &lt;y&gt; element.
     */
    public final DoubleValueElement2 getY() {
        return y;
    }

    /**
     * Gets the &lt;w&gt; element.
     */
    public final DoubleValueElement2 getW() {
        return w;
    }

    /**
     * Gets the &lt;h&gt; element.
     */
    public final DoubleValueElement2 getH() {
        return h;
    }

    /**
     * Gets the &lt;extLst&gt; element.
     */
    public final CopyableElement getExtensionList() {
        // Returned as the wider CopyableElement type, matching the setter's parameter type.
        return extensionList;
    }
}
