package com.belvovio.signature.internal.c.a.b.internal.common;

import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;
import com.belvovio.signature.internal.arrayutil.ErrorText;

/**
 * A name/value pair; qualities lists the profile names, but nothing here checks the name against
 * it.
 */
public final class QualityOption extends NamedBase {
    //
    // Contains all possible quality profile values.
    //
    public static final String[] qualities = {
        "default",
        "draft",
        "low-res",
        "proof",
        "screen",
        "thumbnail"};

    //
    // Represents name of the quality item.
    //
    private String name;
    //
    // Represents value of the quality item.
    //
    private String value;

    //
    // Gets the name of the quality item.
    //
    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    //
    // Gets the value of the quality item.
    //
    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves name and value null until the setters are called.
     */
    public QualityOption() {
    }

    //
    // Initializes a new instance of the QualityOption class.
    // name: Name of the quality item.
    // value: Value of the quality item.
    //
    public QualityOption(String name, String value) {
        setName(name);
        setValue(value);
    }

    @Override
    public String name() {
        // Always appends a semicolon, e.g. "draft" and "1" give "draft:1;".
        return ErrorText.format("{0}:{1};", new Object[]{getName(), getValue()});
    }
}
