/*
 * Position value made of an index, a kind and a Color3 matrix. equals compares index, kind and the
 * matrix element arrays. hashCode hashes toString, which prints the index's TextPositionType name,
 * the formatted matrix elements and the kind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css.model;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Arrays;

/**
 * Used to specify positions within a text run.
 */
public class TextPosition {
    public int index;
    /**
     * The constructor has the argument copyTo this field's own instance rather than storing the
     * caller's reference.
     */
    public Color3 matrix = new Color3();
    public int kind;

    public TextPosition(int index, int kind, Color3 matrix) {
        this.index = index;
        this.kind = kind;
	    matrix.copyTo(this.matrix);
    }

    public int hashCode() {
	    // The fields are public and mutable, so changing one while the object sits in a hash
	    // collection changes its hash.
	    return toString().hashCode();
    }

    public boolean equals(Object other) {
	    if (other == null) {
		    return false;
	    } else if (other == this) {
		    return true;
	    } else if (TypeConverter.isInstanceOf(other, TextPosition.class)) {
		    TextPosition o = (TextPosition)other;
		    return (index == o.index &&
			    Arrays.equals(matrix.getElements(), o.matrix.getElements()) &&
			    kind == o.kind);
	    } else {
		    return false;
	    }
    }

    private String nameOf() {
	// Looks up the name by index, not by kind.
	return TextPositionType.fromCode(index).getName();
    }

    /**
     *
     * @return A String representing this position.
     */
    @Override
    public String toString() {
	TextBuilder2 b = new TextBuilder2();
	b.append('(');
	b.append(nameOf());
	b.append(',');
	b.append(DibHeader.format(matrix.getElements()));
	b.append(',');
	b.appendInt(kind);
	b.append(')');
	return b.toString();
    }
}
