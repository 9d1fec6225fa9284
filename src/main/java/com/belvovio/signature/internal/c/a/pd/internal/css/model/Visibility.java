/*
 * CSS visibility value built from an integer code. The constructor checks the code through
 * nameForCode, a search of the parallel NAMES and CODES arrays that throws for unknown codes.
 * equals compares the code, and hashCode hashes toString, which wraps the name in parentheses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css.model;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class Visibility extends CssValue {
    /**
     * Parallel to CODES by index: code 57 maps to "hidden".
     */
    private static String NAMES[] = new String[] { "visible", "hidden", "collapse" };
    private static int CODES[] = new int[] { 159, 57, 26 };
    
    public static String nameForCode(int code) {
        for (int i = 0; i < CODES.length; i++)
            if (CODES[i] == code)
                return NAMES[i];
        
        throw new ArgumentException3(StringHelper.concat(new String[] {"Illegal visibility: ", IntParser.toString(code)}));
    }

    /**
     * A constant indicating the visibility property.
     */
    public int code;

    /**
     * Initializes the property for the specified value.
     * 
     * @param visibility
     *            The visibility value.
     */
    public Visibility(int visibility) {
        // nameForCode runs while the super arguments are evaluated, so an unknown code throws
        // before the object exists.
        super(nameForCode(visibility), visibility);
        // A public field read by equals; changing it later alters equality but not the name given
        // to super.
        code = visibility;
    }

    public int hashCode() {
	// The name comes from the code, so equal codes give the same string, such as "(hidden)", and
	// the same hash.
	return toString().hashCode();
    }

    public boolean equals(Object other) {
	if (other == null) {
	    return false;
	} else if (other == this) {
	    return true;
	} else if (TypeConverter.isInstanceOf(other, Visibility.class)) {
	    Visibility o = (Visibility)other;
	    return code == o.code;
	} else {
	    return false;
	}
    }

    @Override
    public String toString() {
	TextBuilder2 b = new TextBuilder2();
	b.append('(');
	b.append(getName());
	b.append(')');
	return b.toString();
    }
}
