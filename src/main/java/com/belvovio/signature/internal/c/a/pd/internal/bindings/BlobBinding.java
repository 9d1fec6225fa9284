/*
 * Exposes a Blob to scripts under the class name Blob, with read-only size and type accessors and
 * a slice method. Each registered callback forwards to a private helper on this binding through
 * BlobBinding.this. Plain values go back to the script through toScriptValue. Blobs from slice and
 * from construction are cast to DOMObject and wrapped by ObjectBinding.create with this binding's
 * context, so scripts get a runtime binding rather than the Java object. Construction through
 * invoke ignores the arguments it receives.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.html.io.Blob;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class BlobBinding extends ElementBinding2<Blob> {

    public BlobBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "Blob";
    }

    // region Properties

    @Override
    protected void defineProperties(MemberRegistry<Blob> registry) {
        // Both accessors pass null for the setter, so only a getter is registered for size and
        // type.
        registry.addAccessor("size", 1, new ValueGetter<Blob, ScriptValue>() {
            @Override
            public ScriptValue get(Blob blob) {
                return BlobBinding.this.getSize(blob);
            }
        }, null);
        registry.addAccessor("type", 1, new ValueGetter<Blob, ScriptValue>() {
            @Override
            public ScriptValue get(Blob blob) {
                return BlobBinding.this.getType(blob);
            }
        }, null);

        // slice is registered with addMethod, whose MethodInvoker receives the script's whole
        // argument array and returns a ScriptValue, so absent arguments reach the helper as a
        // shorter array.
        registry.addMethod("slice", new MethodInvoker<Blob, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue call(Blob blob, ScriptValue[] args) {
                return BlobBinding.this.slice(blob, args);
            }
        });
    }

    private ScriptValue getSize(Blob blob) {
        // The size is boxed by TypeConverter.wrap before conversion; the same getSize value is the
        // default end offset used by slice.
        return toScriptValue(TypeConverter.wrap(blob.getSize()));
    }

    private ScriptValue getType(Blob blob) {
        return toScriptValue((Object) blob.getType());
    }

    // endregion

    // region Methods

    @Override
    protected ScriptValue invoke(ScriptValue[] argValues) {
        // Every argument count yields a new empty Blob
        switch (argValues.length) {
            default: {
                // When TypeConverter.cast returns null, the script gets Java null instead of a
                // wrapped object.
                DOMObject result = TypeConverter.cast(new Blob(), DOMObject.class);
                return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
            }
        }
    }

    // endregion

    private ScriptValue slice(Blob blob, ScriptValue[] argValues) {
        // Missing arguments default to start 0, end at the blob size and an empty type. The
        // first two are coerced to long. The third is cast directly to String, so any other
        // non-null native value throws ClassCastException.
        Blob rblob = blob.slice(
                argValues.length > 0 ? TypeConverter.convert(
                        ValueConverter.coerce(argValues[0].getNativeValue(), TypeConverter.typeOf(long.class)), long.class) : 0L,
                argValues.length > 1 ? TypeConverter.convert(
                        ValueConverter.coerce(argValues[1].getNativeValue(), TypeConverter.typeOf(long.class)), long.class) : blob.getSize(),
                argValues.length > 2 ? (String) argValues[2].getNativeValue() : "");

        // Example: a call with a single argument 2 reaches blob.slice with start 2, end
        // blob.getSize() and type "". The resulting Blob then takes the same cast-and-wrap path as
        // in invoke, and a null cast result gives Java null.
        DOMObject result = TypeConverter.cast(rblob, DOMObject.class);
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }
}
