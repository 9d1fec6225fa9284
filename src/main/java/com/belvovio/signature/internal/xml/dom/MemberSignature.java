/*
 * Base for member descriptions identified by a name, an ordered array of parameter types and an
 * enabled flag. isSameSignature reports a match only when the names are equal, the flags agree and
 * the types match pairwise in order.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

abstract class MemberSignature {
    private RuntimeType[] parameterTypes;
    private String memberName;
    private boolean enabled = true;

    public MemberSignature(String memberName, RuntimeType[] types) {
        this.memberName = memberName;
        this.parameterTypes = types;
    }

    protected boolean isSameSignature(MemberSignature info) {
        if (!StringUtils.areEqual(memberName, info.memberName)) {
            return false;
        }
        if (this.enabled != info.enabled) {
            return false;
        }

        // A null type array matches only another null array, so null and an empty array differ; a
        // member built with null types does not match one built with new RuntimeType[0].
        if (this.parameterTypes == null) {
            return info.parameterTypes == null;
        } else if (info.parameterTypes == null || this.parameterTypes.length != info.parameterTypes.length) {
            return false;
        }

        for (int i = 0; i < parameterTypes.length; i++) {
            if (!parameterTypes[i].isSameType(info.parameterTypes[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }
}
