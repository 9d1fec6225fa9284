/*
 * Describes a type by a name and a member list, with lookups either by name and namespace or by
 * the default flag. Both lookups scan the list in order and return the first hit, or null when
 * nothing matches.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TypeDescriptor extends writeRecordOffsets {
    private MemberList members;
    private String name;

    public void setName(String value) {
        this.name = value;
    }

    public MemberList getMembers() {
        return members;
    }

    public void setMembers(MemberList value) {
        this.members = value;
    }

    public XmlMember findMember(String memberName, String memberNs) {
        // The list is cast to Iterable and walked directly, so members must be set before any
        // lookup; with a null list the loop throws NullPointerException.
        for (XmlMember member : (Iterable<XmlMember>) this.members) {
            if (StringUtils.areEqual(member.getName(), memberName) &&
                    StringUtils.areEqual(member.getNamespace(), memberNs)) {
                return member;
            }
        }
        return null;
    }

    public XmlMember findDefaultMember() {
        for (XmlMember member : (Iterable<XmlMember>) this.members) {
            if (member.isDefault()) {
                return member;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        TypeDescriptor desc = (other instanceof TypeDescriptor) ? (TypeDescriptor) other : null;
        if (desc == null) {
            return false;
        }
        // Equality compares only the members, pairwise and in order; the name is ignored, so two
        // descriptors with different names but equal members are equal.
        if (members.size() != desc.members.size()) {
            return false;
        }

        for (int i = 0; i < members.size(); i++) {
            if (!members.get_Item(i).equals(desc.members.get_Item(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
