/*
 * Models a script function's arguments object. The constructor stores each argument as a
 * non-enumerable indexed property, keeps the argument count in a field, and adds non-enumerable
 * callee and length properties. The length property is a LengthProperty, which reads through a
 * getter function.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.javascript;

public class ArgumentsObject extends ScriptObjectValue {
    @Override
    public boolean toBoolean() {
        // Always false, however many arguments the object holds.
        return false;
    }

    @Override
    public double toNumber() {
        // Reports the stored count, so three arguments give 3.0, and a later setLength changes the
        // result.
        return (double) getLength();
    }

    private int length;

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public void setLength(int value) {
        length = value;
    }

    private ScriptEngineContext context;

    @Override
    public String typeName() {
        return "Arguments";
    }

    protected ScriptPropertySetter callee;

    public ArgumentsObject(ScriptEngineContext context, Callable callee, Value[] args) {
        // The base object comes from the Object constructor's createEmpty, so it starts with no
        // own properties before the loop adds them.
        super(context.getObjectConstructor().createEmpty());
        this.context = context;

        // one non-enumerable property per argument, named by its index
        for (int i = 0; i < args.length; i++) {
            ScriptPropertySetter p = new ScriptPropertySetter(this, com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Int32Helper.format(i), args[i]);
            p.setEnumerable(false);
            addProperty(p);
        }

        length = args.length;

        this.callee = new ScriptPropertySetter(this, "callee", callee);
        this.callee.setEnumerable(false);
        addProperty(this.callee);

        LengthProperty lengthProperty = new LengthProperty(context, this, "length");
        lengthProperty.setEnumerable(false);
        addProperty(lengthProperty);

    }

}
