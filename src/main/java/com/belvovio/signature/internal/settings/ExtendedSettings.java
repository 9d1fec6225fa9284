/*
 * Holds a name, a sequence number that may be null and a FeatureSet, and exposes all three through
 * the inherited items list as DataProperty entries built in the constructor. Each entry wraps a
 * getter closure and a setter closure around the matching accessor, together with the runtime
 * type, a property name and a second string argument. Generic DataNode code reads and writes the
 * fields only through these closures.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.ported.lib.core.engine.paragraphs.FeatureSet;

public class ExtendedSettings extends DataNode {
    private String name;
    /**
     * A boxed Integer starting at null, so an unset sequence can be told apart from zero.
     */
    private Integer sequence = null;
    private FeatureSet features;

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
     * Gets the sequence.
     */
    public final Integer getSequence() {
        return sequence;
    }

    /**
     * Sets the sequence.
     */
    public final void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * Gets the features.
     */
    public final FeatureSet getFeatures() {
        return features;
    }

    /**
     * Sets the features.
     */
    public final void setFeatures(FeatureSet features) {
        this.features = features;
    }

    public ExtendedSettings() {
        // The setter casts to String, so a value of any other type throws ClassCastException.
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
        // Registered with an empty string as its name, unlike the other two entries. The (Integer)
        // cast accepts null, which puts the sequence back into its unset state.
        items.addItem(new DataProperty(new Functions.Func0<Object>() {
                                          @Override
                                          public Object compute() {
                                              return getSequence();
                                          }
                                      },
                new ResultHandler<Object>() {
                    @Override
                    public void accept(Object value) {
                        setSequence(((Integer) value));
                    }
                },
                TypeUtils.typeOf(Integer.class),
                "",
                "5"
        ));
        // The entry for features is registered under "Features" with "6" as its second string; the
        // cast to FeatureSet lets null through.
        items.addItem(new DataProperty(new Functions.Func0<Object>() {
                                          @Override
                                          public Object compute() {
                                              return getFeatures();
                                          }
                                      },
                new ResultHandler<Object>() {
                    @Override
                    public void accept(Object value) {
                        setFeatures(((FeatureSet) value));
                    }
                },
                TypeUtils.typeOf(FeatureSet.class),
                "Features",
                "6"
        ));
    }

}
