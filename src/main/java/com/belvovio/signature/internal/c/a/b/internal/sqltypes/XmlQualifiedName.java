/*
 * Holds a local name and namespace pair with value equality. The constructors turn null into the
 * empty string, while update and setNamespace assign in place, which lets one instance serve as a
 * reusable lookup key. hashCode is computed lazily from the local name only, through a static
 * delegate created on first use, and cached until update clears it; equals and areEqual compare
 * both strings. compare orders by namespace and then by local name, and parse resolves a prefixed
 * name through an AttributeLookup.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.ported.dotnet.system.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.ported.dotnet.system.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.ported.dotnet.system.internal.arrayutil.LayoutProperties;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.ported.dotnet.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.ported.dotnet.system.internal.async.DeferredOperation;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

@FormatInfoMarker
public class XmlQualifiedName implements Cloneable {
    /**
     * Both parts are empty, so isEmpty returns true for it.
     */
    public static final XmlQualifiedName EMPTY = new XmlQualifiedName(StringHelper.empty);
    /**
     * Shared by all instances; created on the first hashCode call.
     */
    private static HashCodeOfStringDelegate hashFunction = null;
    private String localName;
    private String namespaceUri;
    /**
     * Zero means not computed yet, so a name whose hash really is 0 is recomputed on each call.
     */
    @LayoutProperties
    private int cachedHash;


    public XmlQualifiedName() {
        this(StringHelper.empty, StringHelper.empty);
    }

    public XmlQualifiedName(String value) {
        this(value, StringHelper.empty);
    }

    public XmlQualifiedName(String value, String value2) {
        // Null arguments become empty strings, so the getters never return null for names built
        // here.
        namespaceUri = value2 == null ? StringHelper.empty : value2;
        localName = value == null ? StringHelper.empty : value;
    }

    public final String getNamespace() {
        return namespaceUri;
    }

    public final String getLocalName() {
        return localName;
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            if (hashFunction == null) {
                hashFunction = createHashFunction();
            }

            // Only the local name feeds the hash, so names that differ only in namespace share a
            // hash but stay unequal through equals; hashString ignores its id and length
            // arguments.
            cachedHash = hashFunction.invoke(getLocalName(), getLocalName().length(), 0);
        }

        return cachedHash;
    }

    public final boolean isEmpty() {
        return getLocalName().length() == 0 && getNamespace().length() == 0;
    }

    @Override
    public String toString() {
        // For example, namespace "urn:a" with local "b" gives "urn:a:b", and an empty namespace
        // gives just "b".
        return getNamespace().length() == 0 ? getLocalName()
                : StringHelper.concat(new String[]{getNamespace(), ":", getLocalName()});
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Any object that tryCast does not turn into an XmlQualifiedName falls through to false.
        XmlQualifiedName other = TypeHelper.tryCast(obj, XmlQualifiedName.class);
        if (other != null) {
            return StringHelper.isEqual(getLocalName(), other.getLocalName())
                    && StringHelper.isEqual(getNamespace(), other.getNamespace());
        }

        return false;
    }

    public static boolean areEqual(XmlQualifiedName A, XmlQualifiedName B) {
        if (A == B) {
            return true;
        }

        // Two nulls are already equal through the reference check above; exactly one null is
        // unequal.
        if (A == null || B == null) {
            return false;
        }

        return StringHelper.isEqual(A.getLocalName(), B.getLocalName())
                && StringHelper.isEqual(A.getNamespace(), B.getNamespace());
    }

    public static boolean areNotEqual(XmlQualifiedName A,
                                      XmlQualifiedName B) {
        return !(areEqual(A, B));
    }

    public static String combine(String localName, String namespace) {
        // A null or empty namespace returns localName alone, the same format toString uses.
        if (namespace == null || namespace.length() == 0) {
            return localName;
        }

        return StringHelper.concat(new String[]{namespace, ":", localName});
    }

    private static HashCodeOfStringDelegate createHashFunction() {
        return new HashCodeOfStringDelegate() {
            @Override
            public int invoke(String value, int id, long length) {
                return XmlQualifiedName.hashString(value, id, length);
            }

            @Override
            public String getDelegateId() {
                return "com.aspose.barcode.internal.ms.System.Xml.XmlQualifiedName.GetHashCodeOfString(System.String,int,long)";
            }
        };
    }

    private static int hashString(String value, int id, long length) {
        return value.hashCode();
    }

    public final void update(String localName, String namespace) {
        // Assigns without null normalization and resets cachedHash, so the next hashCode
        // recomputes from the new local name.
        this.localName = localName;
        this.namespaceUri = namespace;
        cachedHash = 0;
    }

    public final void setNamespace(String value) {
        // Leaves cachedHash alone, which is consistent because the hash does not depend on the
        // namespace.
        namespaceUri = value;
    }

    public final void validateNames() {
        XmlConvert.verifyNCName(localName);
        // An empty namespace skips the URI check; only a non-empty one goes through
        // XmlConvert.toUri.
        if (namespaceUri.length() != 0) {
            XmlConvert.toUri(namespaceUri);
        }
    }

    public final void transform(XmlTextEncoder encoder) {
        localName = encoder.decodeString(localName);
        namespaceUri = encoder.decodeString(namespaceUri);
    }

    public static XmlQualifiedName parse(String s,
                                         AttributeLookup lookup,
                                         String[] error) {
        String[] name = new String[1];
        UnsignedLong.parseQName(s, error, name);
        // name[0] is read as the local part and error[0] as the key passed to lookup.
        String local = name[0];
        String ns = lookup.lookupValue(error[0]);
        // An unresolved non-empty key throws XmlErrorException naming it as an undeclared prefix;
        // an empty key maps to the empty namespace.
        if (ns == null) {
            if (error[0].length() != 0) {
                throw new XmlErrorException("'{0}' is an undeclared prefix.", error[0]);
            }
            ns = StringHelper.empty;
        }

        return new XmlQualifiedName(local, ns);
    }

    public final XmlQualifiedName duplicate() {
        // Shallow copy through Object.clone: both string references and cachedHash are carried
        // over.
        return (XmlQualifiedName) cloneObject();
    }

    public static int compare(XmlQualifiedName a,
                              XmlQualifiedName b) {
        // Null sorts before any instance and two nulls compare as 0; otherwise ordinal comparison
        // goes by namespace first, so ("", "z") comes before ("a", "b").
        if (null == a) {
            return null == b ? 0 : -1;
        }

        if (null == b) {
            return 1;
        }

        int result = StringHelper.compareOrdinal(a.getNamespace(), b.getNamespace());
        if (result == 0) {
            result = StringHelper.compareOrdinal(a.getLocalName(), b.getLocalName());
        }

        return result;
    }

    protected Object cloneObject() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this path is not expected; it is rethrown as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delegate wrapper around the hash function: beginInvoke runs invoke inside a
     * DeferredOperation and stores the boxed result, and endInvoke completes the operation through
     * AsyncCompletion.end and unboxes that int.
     */
    private static abstract class HashCodeOfStringDelegate extends AsyncBase {
        public abstract int invoke(String value, int id, long length);

        public final AsyncOperation beginInvoke(final String value, final int id, final long length, AsyncAction done, Object token) {
            return AsyncCompletion.begin(new DeferredOperation(this, done, token) {
                @Override
                public void run() {
                    HashCodeOfStringDelegate.this.setResult((Integer) HashCodeOfStringDelegate.this.invoke(value, id, length));
                }
            });
        }

        public final int endInvoke(AsyncOperation operation) {
            AsyncCompletion.end(this, operation);
            return TypeHelper.unbox(getResult(), int.class).intValue();
        }
    }
}
