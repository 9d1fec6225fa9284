package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.helpers.Operators;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.StringHelper;

/**
 * Database settings of a project identified by its id.
 */
public class MpdSettings extends DbSettings
{
    private final int projectId;
    private final String databaseKey;

    /**
     * Initializes a new instance of the {@link MpdSettings} class.
     * @param connectionString The connection string.
     * @param projectId        The project id.
     */
    public MpdSettings(String connectionString, int projectId)
    {
        super(connectionString);
        this.projectId = projectId;
        databaseKey = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{Operators.box(projectId)});
    }

    @Override
    DbProvider getProvider()
    {
        return new MpdProvider(this);
    }

    public int getProjectId()
    {
        return projectId;
    }

    @Override
    DbDialect getDialect()
    {
        return new MpdDialect(getProject());
    }

    String getDatabaseKey()
    {
        return databaseKey;
    }
}
