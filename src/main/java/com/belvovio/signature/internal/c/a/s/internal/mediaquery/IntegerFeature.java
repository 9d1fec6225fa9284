package com.belvovio.signature.internal.c.a.s.internal.mediaquery;

import com.belvovio.signature.internal.css.enums.MediaType;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

/**
 * Represents an integer feature expression.
 */
public class IntegerFeature extends ConditionBase {
    //#region Fields
    private Nullable<Integer> value = new Nullable<Integer>();
    private String name;
    //#endregion

    //#region ctor

    /**
     * Creates a new integer feature expression.
     *
     * @param featureName The feature name.
     */
    public IntegerFeature(String featureName) {
        // Single-element array that tryParse fills as its out parameter.
        int[] parsed = new int[1];
        this.name = featureName;

        // The feature name itself is parsed as a MediaType keyword. On success value holds that
        // code; otherwise value stays empty.
        if (TypeHandlerRegistry.getHandler(TypeHelper.typeOf(MediaType.class)).tryParse(featureName, parsed)) {
            value = new Nullable<Integer>(Integer.valueOf(parsed[0]));
        }
    }
    //#endregion

    /**
     * Gets a string representation of the condition.
     *
     * @return The string.
     */
    @Override
    public String describe() {
        return this.name;
    }

    /**
     * Checks if the condition applies to the current media context.
     *
     * @param context The current device context.
     * @return True on a match, otherwise false.
     */
    @Override
    public boolean matches(MediaContext context) {
        // A name that did not parse never matches any context.
        if (Nullable.nullableEquals(value, null)) {
            return false;
        }

        // A parsed code of 1 matches every context, whatever its value.
        if (Nullable.nullableEquals(new Nullable<Integer>(Integer.valueOf(1)), value)) {
            return true;
        }

        // Otherwise the context value must equal the parsed code exactly; code 3 matches only a
        // context whose value is 3.
        return Nullable.nullableEquals(new Nullable<Integer>(Integer.valueOf(context.getValue())), value);
    }
}
