package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Guid2;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Strings;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.TimeSpan2;

/**
    The options that are used to save the project at the Project Server.
*/
public final class ProjectServerSaveOptions {
	/**
        Initializes a new instance of the {@link ProjectServerSaveOptions} class.
	*/
	public ProjectServerSaveOptions() {
		setTimeoutInternal(TimeSpan2.fromDays(3.0).copy());
		setPollingIntervalInternal(TimeSpan2.fromHours(2.0).copy());
		setProjectGuidInternal(Guid2.EMPTY.copy());
	}

	/**
        Gets or sets the polling interval.
	*/
	public final double getPollingInterval() {
		return TimeSpan2.toDouble(getPollingIntervalInternal());
	}

	public final void setPollingInterval(double value) {
		setPollingIntervalInternal(TimeSpan2.fromDouble(value));
	}

	private TimeSpan2 pollingInterval = new TimeSpan2();

	TimeSpan2 getPollingIntervalInternal() {
		return this.pollingInterval.copy();
	}

	void setPollingIntervalInternal(TimeSpan2 value) {
		this.pollingInterval = value.copy();
	}

	/**
        Gets or sets the GUID of the project.
        @return Guid of the project.
	*/
	public final java.util.UUID getProjectGuid() {
		return Guid2.toUuid(getProjectGuidInternal());
	}

	public final void setProjectGuid(java.util.UUID value) {
		setProjectGuidInternal(Guid2.fromUuid(value));
	}

	private Guid2 projectGuid = new Guid2();

	Guid2 getProjectGuidInternal() {
		return this.projectGuid.copy();
	}

	void setProjectGuidInternal(Guid2 value) {
		this.projectGuid = value.copy();
	}

	private String projectName;

	/**
        Gets or sets the Name of the project.
        @return Name of the project.
	*/
	public final String getProjectName() {
		return this.projectName;
	}

	public final void setProjectName(String value) {
		this.projectName = value;
	}

	/**
        Gets or sets the timeout of the operation.
	*/
	public final double getTimeout() {
		return TimeSpan2.toDouble(getTimeoutInternal());
	}

	public final void setTimeout(double value) {
		setTimeoutInternal(TimeSpan2.fromDouble(value));
	}

	private TimeSpan2 timeout = new TimeSpan2();

	TimeSpan2 getTimeoutInternal() {
		return this.timeout.copy();
	}

	void setTimeoutInternal(TimeSpan2 value) {
		this.timeout = value.copy();
	}

	final String formatParameters() {
		return Strings.format(die.a(new byte[]{}), new Object[] { getProjectGuidInternal().copy(), getTimeoutInternal().copy(), getPollingIntervalInternal().copy() });
	}
}
