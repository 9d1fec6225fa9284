package com.belvovio.signature.internal.c.a.pd.internal.extensions2;

import com.belvovio.signature.internal.pd.internal.layout.fo.AbstractNode;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Property;
import com.belvovio.signature.internal.c.a.pd.internal.font.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.units.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;

/**
 * Class representing an &lt;fox:external-document&gt; extension element.
 */
public class ExternalDocument extends AbstractNode implements Property {

    /**
     * The foreground color.
     */
    private Color2 foreground;

    /**
     * The content width.
     */
    private Dimension2 widthLength;

    /**
     * The content heigth.
     */
    private Dimension2 heightLength;

    /**
     * The scale mode.
     */
    private int scaleMode;

    /**
     * The offset.
     */
    private Dimension2 offsetLength;

    /**
     * The background color.
     */
    private Color2 background;

    /**
     * The number of columns.
     */
    private int columns;

    /**
     * The number of rows.
     */
    private int rows;

    /**
     * The src value of the element.
     */
    private String src;

    /**
     * The index.
     */
    private int index;

    /**
     * The border width.
     */
    private Dimension2 borderLength;

    /**
     * Constructor.
     *
     * @param data The ContentSource.
     */
    public ExternalDocument(ContentSource data) {
        // Only the content source is passed on. Every property field stays null or 0 until
        // readProperties runs, and the getters return those defaults before then.
        super(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readProperties(AttributeSet2 atts) {
        // Base properties are read before this element's own attributes.
        super.readProperties(atts);
        // Read and validate property list
        foreground = atts.get(17).getColor();
        // Each index must be read with the accessor matching its kind: color, length, int or
        // string. Apart from src, values are stored as returned, without checks here.
        widthLength = atts.get(78).getLength();
        heightLength = atts.get(80).getLength();
        scaleMode = atts.get(87).getInt();
        offsetLength = atts.get(115).getLength();
        background = atts.get(127).getColor();
        columns = atts.get(169).getInt();
        rows = atts.get(215).getInt();
        index = atts.get(245).getInt();
        borderLength = atts.get(264).getLength();
        src = atts.get(232).getString();
        // A null or empty src is the only case reported as missing. The check runs after every
        // other attribute has been stored.
        if (src == null || src.length() == 0) {
            missingAttribute("src");
        }
    }

    /**
     * Activate the class.
     */
    @Override
    public void activate() {
        super.activate();
        // Registration happens only after the base activation completes.
        getRegistry().register(this);
    }

    /**
     * Deactivate the class.
     */
    @Override
    public void deactivate() {
        // Unregistering comes before the base deactivation, the reverse of activate, so
        // registration lies within the active period.
        getRegistry().unregister(this);
        super.deactivate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispatch(Event2 event, String namespace, String name) {
        // Events are forwarded unchanged; namespace and name are not filtered here.
        processEvent(event, namespace, name);
    }

    /**
     * Returns the src value of the element.
     *
     * @return The src value.
     */
    public String getSrc() {
        return src;
    }

    /**
     * Get the background color.
     *
     * @return The background color.
     */
    public Color2 getBackground() {
        return background;
    }

    /**
     * Get the foreground color.
     *
     * @return The foreground color.
     */
    public Color2 getForeground() {
        return foreground;
    }

    /**
     * Get the offset.
     *
     * @return The offset.
     */
    public Dimension2 getOffsetLength() {
        return offsetLength;
    }

    /**
     * Get the border width.
     *
     * @return The border width.
     */
    public Dimension2 getBorderLength() {
        return borderLength;
    }

    /**
     * Get the content width.
     *
     * @return The content width.
     */
    public Dimension2 getWidthLength() {
        return widthLength;
    }

    /**
     * Get the content height.
     *
     * @return The content height.
     */
    public Dimension2 getHeightLength() {
        return heightLength;
    }

    /**
     * Get the number of rows.
     *
     * @return The number of rows.
     */
    public int getRows() {
        return rows;
    }

    /**
     * Get the number of columns.
     *
     * @return The number of columns.
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Get the scale mode.
     *
     * @return The scale mode.
     */
    public int getScaleMode() {
        return scaleMode;
    }

    /**
     * Get the index.
     *
     * @return The index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Get the Namespace URI for this extension.
     *
     * @return The namespace.
     */
    @Override
    public String getNamespace() {
        // Together with the prefix "fox" and the name "external-document", this identifies the
        // element as fox:external-document.
        return "http://xmlgraphics.apache.org/fop/extensions";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPrefix() {
        return "fox";
    }

    /**
     * Return the NCname of this element.
     *
     * @return The element name.
     */
    @Override
    public String getElementName() {
        return "external-document";
    }
}
