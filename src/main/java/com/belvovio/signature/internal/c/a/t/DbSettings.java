package com.belvovio.signature.internal.c.a.t;

/** 
 The database settings.
*/
public abstract class DbSettings
{
	/** 
	 Initializes a new instance of the <see cref="DbSettings"/> class.
	 
	 <param name="connectionString">
	 The database connection string.
	 </param>
	*/
	protected DbSettings(String connectionString)
	{
		setConnectionString(connectionString);
		setDriverClassName(StringDecoder.decode(new byte[]{}));
	}

	private String connectionString;

	/** 
	 Gets or sets the database connection string.
	 <returns>The database connection string.</returns>
	 <value>The database connection string.</value>
	*/
	public final String getConnectionString()
	{
		return connectionString;
	}
	public final void setConnectionString(String value)
	{
		connectionString = value;
	}

	/** 
	 Gets the database provider.
	 <returns>The database specific provider implementation.</returns>
	 <value>The database provider.</value>
	*/
	abstract DatabaseProvider getProvider();

	private Project project;
	final Project getProject()
	{
		return project;
	}
	final void setProject(Project value)
	{
		project = value;
	}

	/** 
	 Gets or sets database driver class name.
	 <returns>Driver class name.</returns>
	 <value>Driver class name.</value>
	*/
	private String driverClassName;

	public final String getDriverClassName()
	{
		return driverClassName;
	}
	public final void setDriverClassName(String value)
	{
		driverClassName = value;
	}

	/** 
	 Gets database dialect.
	 <returns>Database dialect.</returns>
	 <value>Database dialect.</value>
	*/
	abstract DatabaseDialect getDialect();

}
