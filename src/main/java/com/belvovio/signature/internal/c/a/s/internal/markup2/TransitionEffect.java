package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Transition effect.
 */
public class TransitionEffect extends ElementBase {
    // Attributes and values.
    
    private byte transition;
    
    /**
     * Optional attributes. Each is written only when non-null.
     */
    private String filter;
    
    private String prList;
    
    // Child element values.
    
    private AnimateBehavior behavior;
    
    /**
     * Optional. Null means no progress child is written.
     */
    private ValueElement13 progress;
    
    /**
     * Lookup table for attribute and child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "transition", "filter", "prLst", "cBhvr", "progress");
    
    /**
     * Constructs a new TransitionEffect instance.
     */
    public TransitionEffect(XmlReader reader) {
        // Sets the -1 sentinel before attributes are read, so a missing transition attribute stays
        // unset.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (elementNames.indexOf(name)) {
                    case 0: // "transition"
                        // Parsed with WrapDirectionEnum and stored as a byte.
                        TransitionEffect.this.transition = WrapDirectionEnum.parseDirection(value);
                        return true;

                    case 1: // "filter"
                        TransitionEffect.this.filter = value;
                        return true;

                    case 2: // "prLst"
                        TransitionEffect.this.prList = value;
                        return true;
                }

                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementNames.indexOf(reader.getName())) {
                    case 3: // "cBhvr"
                        behavior = new AnimateBehavior(reader);
                        return true;

                    case 4: // "progress"
                        progress = new ValueElement13(reader);
                        return true;
                }

                return false;
            }
        });
    }

    /**
     * Creates a new empty instance of the object.
     */
    public TransitionEffect() {
        initDefaults();
        // Only this constructor creates a behavior. A parsed element gets one only from a cBhvr
        // child.
        behavior = new AnimateBehavior();
    }

    private void initDefaults() {
        // -1 marks the transition attribute as absent, and writeElement then omits it.
        transition = -1;
    }

    /**
     * Writes an instance of the object in OOXML format.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (transition != -1)
            writer.writeAttributeString("transition", WrapDirectionEnum.formatDirection(transition));
        if (filter != null)
            writer.writeAttributeString("filter", filter);
        if (prList != null)
            writer.writeAttributeString("prLst", prList);
        // cBhvr is written unconditionally, so behavior must be non-null when writing.
        behavior.writeElement("p", writer, "cBhvr");
        if (progress != null)
            progress.writeElement("p", writer, "progress");

        writer.writeEndElement();
    }
    
    /**
     * Gets the effect type that is used.
     */
    public final byte getTransition() {
        return transition;
    }
    
    /**
     * Sets the effect type that is used.
     */
    public final void setTransition(byte value) {
        // Passing -1 removes the transition attribute from the output.
        transition = value;
    }
    
    /**
     * Gets the filter.
     */
    public final String getFilter() {
        return filter;
    }
    
    /**
     * Sets the filter.
     */
    public final void setFilter(String value) {
        filter = value;
    }
    
    /**
     * Gets list of properties.
     */
    public final String getPrList() {
        return prList;
    }
    
    /**
     * Sets list of properties.
     */
    public final void setPrList(String value) {
        prList = value;
    }
    
    /**
     * Gets the behavior.
     */
    public final AnimateBehavior getBehavior() {
        return behavior;
    }
    
    /**
     * Gets progress value.
     */
    public final ValueElement13 getProgress() {
        return progress;
    }
}
