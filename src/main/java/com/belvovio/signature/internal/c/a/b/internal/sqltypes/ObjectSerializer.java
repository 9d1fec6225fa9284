/*
 * Reads object values by handing the reader and three stored settings to one factory that every
 * instance of this class shares and that is created on first use. The settings come from the
 * setters and stay null until set, so they must be assigned before readObject for the factory to
 * receive them. Only a null, stream or Object value type is accepted; readValue simply defers to
 * the superclass.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.core.port.runtime.internal.arrayutil.DataValue;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.compression2.CompressionLevel;
import com.belvovio.signature.internal.c.a.b.internal.dns.CredentialProvider;
import com.belvovio.signature.internal.c.a.b.internal.dns.WebProxy;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Serializer that reads object values through a shared factory.
 */
public class ObjectSerializer extends TypeSerializer {

    /**
     * Shared by all instances; it stays empty until getFactory first stores an ObjectFactory.
     */
    private static AtomicReference<Object> sharedFactory = new AtomicReference<Object>();

    /**
     * Gets the shared factory, creating it on first use.
     *
     * @return the factory.
     */
    private static ObjectFactory getFactory() {
        // A factory is built only when none is stored yet; later calls reuse the stored one.
        if (sharedFactory.get() == null) {
            ObjectFactory factory = new ObjectFactory();
            sharedFactory.set(factory);
        }
        return (ObjectFactory) sharedFactory.get();
    }

    /**
     * These three values go unchanged to the factory on every readObject call.
     */
    private CredentialProvider schemaInfo;
    private WebProxy nameGenerator;
    private CompressionLevel writerDelegate;

    /**
     * Sets the schema information property.
     *
     */
    @Override
    public void setSchemaInfo(CredentialProvider value) {
        this.schemaInfo = value;
    }

    /**
     * Sets the name generator.
     *
     */
    public final void setNameGenerator(WebProxy value) {
        this.nameGenerator = value;
    }

    /**
     * Sets the writer delegate.
     *
     */
    public final void setWriterDelegate(CompressionLevel value) {
        writerDelegate = value;
    }

    /**
     * Reads an object value; only stream and object types are supported.
     *
     */
    @Override
    public Object readObject(DataValue reader, String xmlLocalName, ManagedType valueType) {
        // A null type counts as supported, so a call with no type still gets a factory result; a
        // type such as String falls through to the exception.
        if (valueType == null || valueType == TypeHelper.getType(AsyncStream.class) || valueType == TypeHelper.getType(Object.class))
            return getFactory().create(reader, this.schemaInfo, this.nameGenerator, this.writerDelegate);

        throw new XmlErrorException("Object type is not supported.", StringHelper.empty);
    }

    @Override
    public DataValue readValue(DataValue reader, String name) {
        return super.readValue(reader, name);
    }

}
