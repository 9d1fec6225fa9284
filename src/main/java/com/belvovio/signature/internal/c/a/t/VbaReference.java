package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Guid;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Objects2;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Strings;

/**
  Defines a reference to a type library, a DLL, or VBA project used by the containing object.
*/
public final class VbaReference {
    private String name;
    private String fullPath;
    private final Guid identity;
    private String libIdentifier;

    public VbaReference() {
        identity = Guid.newGuid().copy();
    }

    /**
     Compares this reference with another one by name.

     @param obj A vba reference for comparison.

     @return The bool result of the comparison.
    */
    public final boolean equals(VbaReference obj) {
        if (Objects2.referenceEquals(null, obj)) {
            return false;
        }

        if (Objects2.referenceEquals(this, obj)) {
            return true;
        }

        return Strings.areEqual(getName(), obj.getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (Objects2.referenceEquals(null, obj)) {
            return false;
        }
        if (Objects2.referenceEquals(this, obj)) {
            return true;
        }
        return Objects2.getType(obj) == Objects2.getType(this) && equals((VbaReference) obj);
    }

    /**
     Gets the string representation of a DOS path for an associated binary file.
    */
    public final String getLibIdentifier() {
        return libIdentifier;
    }

    final void setLibIdentifier(String value) {
        libIdentifier = value;
    }

    /**
     Gets the name of this reference.
 For project references, the value of this property is the name of the referenced object model or VBA project. For Type Library references, the value of this property is the name displayed in the References dialog box of the VBA IDE. For OCX references, the value of this property is the name displayed in the Controls dialog box of the VBA IDE.
    */
    public final String getName() {
        return name;
    }

    /**
     Sets the name of this reference.
 For project references, the value of this property is the name of the referenced object model or VBA project. For Type Library references, the value of this property is the name displayed in the References dialog box of the VBA IDE. For OCX references, the value of this property is the name displayed in the Controls dialog box of the VBA IDE.
     
     @param value A new name value.
    */
    public final void setName(String value) {
        name = value;
    }

    final void setFullPath(String value) {
        fullPath = value;
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }
}
