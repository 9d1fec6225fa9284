/*
 * Package-private base for a method descriptor made of a name, an array of parameter types and an
 * enabled flag, which starts true; matches compares two descriptors on all three.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

abstract class MethodSignature {

    private boolean enabled = true;
    private String name;
    private ManagedType[] params;

    public MethodSignature(String name, ManagedType[] arguments) {
        this.name = name;
        // The array is stored as passed, not copied, so later changes to it by the caller affect
        // matches.
        this.params = arguments;
    }


    /**
     * Matches only when names are equal, enabled flags agree, and the parameters are either both
     * null or of equal length with each pair passing equalsType; for example name a with [int]
     * matches a with [int] but not a with [] or a with null.
     */
    protected boolean matches(MethodSignature m) {
        if (!StringHelper.isEqual(this.name, (String) m.name)) {
            return false;
        }

        if (this.enabled != m.enabled) {
            return false;
        }

        if (this.params == null) {
            return (m.params == null);
        } else {
            if (m.params == null) {
                return false;
            }

            if (this.params.length != m.params.length) {
                return false;
            }

            for (int i = 0; i < params.length; i++) {
                if (!this.params[i].equalsType(m.params[i])) {
                    return false;
                }
            }

            return true;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }


}
