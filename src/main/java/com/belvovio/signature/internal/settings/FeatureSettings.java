/*
 * Holds a name, a ParagraphFormat and an order value that may be null, and exposes all three
 * through the inherited items list as DataProperty entries built in the constructor. Each entry
 * wraps closures that call the accessors, together with the runtime type, a property name and a
 * second string argument. The entries are added in the order name, features, order.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.ParagraphFormat;

public class FeatureSettings extends DataNode {
    private String name;
    private ParagraphFormat features;
    /**
     * A boxed Integer starting at null, so "no order set" is kept apart from an order of zero.
     */
    private Integer order = null;

    /**
     * Gets the name.
     *
     * @return The name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name The name.
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the features.
     */
    public final ParagraphFormat getFeatures() {
        return features;
    }

    /**
     * Sets the features.
     */
    public final void setFeatures(ParagraphFormat features) {
        this.features = features;
    }

    /**
     * Gets the order
     */
    public final Integer getOrder() {
        return order;
    }

    /**
     * Sets the order
     */
    public final void setOrder(Integer order) {
        this.order = order;
    }

    public FeatureSettings() {
        // The setter casts to String; a value of another type throws ClassCastException.
        items.addItem(new DataProperty(new Functions.Func0<Object>() {
                                          @Override
                                          public Object compute() {
                                              return getName();
                                          }
                                      },
                new ResultHandler<Object>() {
                    @Override
                    public void accept(Object value) {
                        setName(((String) value));
                    }
                },
                TypeUtils.typeOf(String.class),
                "Name",
                "0"
        ));
        // The entry for features is cast to ParagraphFormat and registered under "Features" with
        // "5" as its second string.
        items.addItem(new DataProperty(new Functions.Func0<Object>() {
                                          @Override
                                          public Object compute() {
                                              return getFeatures();
                                          }
                                      },
                new ResultHandler<Object>() {
                    @Override
                    public void accept(Object value) {
                        setFeatures(((ParagraphFormat) value));
                    }
                },
                TypeUtils.typeOf(ParagraphFormat.class),
                "Features",
                "5"
        ));
        // Registered with an empty string as its name. The (Integer) cast lets null through, so
        // order can be cleared through items.
        items.addItem(new DataProperty(new Functions.Func0<Object>() {
                                          @Override
                                          public Object compute() {
                                              return getOrder();
                                          }
                                      },
                new ResultHandler<Object>() {
                    @Override
                    public void accept(Object value) {
                        setOrder(((Integer) value));
                    }
                },
                TypeUtils.typeOf(Integer.class),
                "",
                "6"
        ));
    }
}
