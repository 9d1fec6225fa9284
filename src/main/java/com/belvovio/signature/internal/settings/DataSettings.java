/*
 * Holds a name and a ParagraphIndentOptions value, and exposes both through the inherited items
 * list as DataProperty entries added in the constructor. Each entry pairs a getter closure and a
 * setter closure with the runtime type, a property name and a second string argument, so generic
 * DataNode code can read and write the fields without calling the accessors directly.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;

public class DataSettings extends DataNode {
    private String name;
    private ParagraphIndentOptions data;

    /**
     * Gets the name of the property
     *
     * @return The name
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the name
     *
     * @param value The name.
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * Gets the value of property.
     */
    public final ParagraphIndentOptions getData() {
        return data;
    }

    /**
     * Sets the value of property.
     */
    public final void setData(ParagraphIndentOptions value) {
        data = value;
    }

    public DataSettings() {
        // The closures call getName and setName instead of touching the field, so reads and writes
        // through items match direct accessor calls. The setter's cast throws ClassCastException
        // for a value that is not a String; null passes the cast.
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
        // Same pattern for data: the value is cast to ParagraphIndentOptions, and the entry is
        // registered under "Data" with "5" as its second string.
        items.addItem(new DataProperty(new Functions.Func0<Object>() {
                                          @Override
                                          public Object compute() {
                                              return getData();
                                          }
                                      },
                new ResultHandler<Object>() {
                    @Override
                    public void accept(Object value) {
                        setData(((ParagraphIndentOptions) value));
                    }
                },
                TypeUtils.typeOf(ParagraphIndentOptions.class),
                "Data",
                "5"
        ));
    }

}
