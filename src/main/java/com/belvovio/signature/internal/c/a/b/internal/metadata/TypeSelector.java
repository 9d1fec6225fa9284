/*
 * Package-private holder annotated as node "select", with a type name, an array of type attributes
 * and a type member, each tagged with TypeItem.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

@NodeMeta(name = "select")
class TypeSelector {

    @TypeItem(name = "typeName")
    public String typeName;


    @TypeItem(name = "typeAttribute")
    public String[] typeAttributes;

    @TypeItem(name = "typeMember")
    public String typeMember;

}
