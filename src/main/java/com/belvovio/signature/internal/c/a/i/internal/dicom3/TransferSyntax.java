/*
 * Holds one transfer syntax as a UID, a display name and an integer kind. Only the three-argument
 * constructor and copyTo set these fields. Equality and hashing both use exactly these three
 * fields. The inherited clone methods route through duplicate and copyTo, so a copy always
 * compares equal to its source.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom3;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class TransferSyntax
    extends CloneableBase {
    private String uid = "";
    private String _name = "";
    private int kind = 0;

    public TransferSyntax() {
    }

    public TransferSyntax(String uid, String name, int kind) {
        this.uid = uid;
        this._name = name;
        this.kind = kind;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return _name;
    }

    public int getKind() {
        return kind;
    }

    public void copyTo(TransferSyntax target) {
        target.uid = this.uid;
        target._name = this._name;
        target.kind = this.kind;
    }

    public TransferSyntax duplicate() {
        TransferSyntax target = new TransferSyntax();
        copyTo(target);
        return target;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(kind, _name, uid);
    }

    /**
     * uid and _name start as empty strings, so two default-constructed instances compare equal.
     */
    private boolean isEqualTo(TransferSyntax other) {
        return (this.kind == other.kind && this._name.equals(other._name)) && (this.uid.equals(other.uid));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TransferSyntax)) {
            return false;
        }
        else {
            return isEqualTo((TransferSyntax)obj);
        }
    }

    /**
     * Calls equals on a, so a must not be null; a null b gives false through the instanceof check.
     */
    public static boolean areEqual(TransferSyntax a, TransferSyntax b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object dest) {
        copyTo((TransferSyntax)dest);
    }
}
