/*
 * Wraps an existing ConstructorMember, keeping its declaring type and member info, and reports its
 * name with a fixed prefix in front.
 */
package com.belvovio.signature.internal.c.a.b.internal.convert;

import com.belvovio.signature.internal.reflection.ConstructorMember;

class PrefixedText extends ConstructorMember {
    private String prefix;

    public PrefixedText(ConstructorMember member, String prefix) {
        super(member.getDeclaringType(), member.getMemberInfo());
        this.prefix = prefix;
    }

    @Override
    public String getName7() {
        // With prefix "get" and base name "Value" this returns "getValue".
        return prefix + super.getName7();
    }
}
