package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid;

import java.util.UUID;

/**
 * Database settings of a project identified by its GUID.
 */
public class MspDbSettings extends DbSettings
{
    private final Guid guid = new Guid();
    private String schema;

    /**
     * Initializes a new instance of the {@link MspDbSettings} class.
     * @param connectionString The connection string.
     * @param projectGuid      The project guid.
     */
    public MspDbSettings(String connectionString, UUID projectGuid)
    {
        this(connectionString, Guid.fromUuid(projectGuid));
    }

    MspDbSettings(String connectionString, Guid projectGuid)
    {
        super(connectionString);
        projectGuid.copyTo(guid);
        setSchema(StringDecoder.decode(new byte[]{}));
    }

    @Override
    DbProvider getProvider()
    {
        return new MspDbProvider(this);
    }

    /**
     * Gets the project GUID.
     * @return The guid.
     */
    public final UUID getProjectGuid()
    {
        return Guid.toUuid(getGuid());
    }

    Guid getGuid()
    {
        return guid;
    }

    /**
     * Gets the schema.
     * @return The schema.
     */
    public final String getSchema()
    {
        return schema;
    }

    /**
     * Sets the schema.
     * @param value The schema.
     */
    public final void setSchema(String value)
    {
        schema = value;
    }

    @Override
    DbDialect getDialect()
    {
        return new MspDbDialect(getProject());
    }
}
