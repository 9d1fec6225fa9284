package com.belvovio.signature.internal.c.a.pd.internal.process;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

/// <summary>
///     Represents the entry of tracing.
/// </summary>
public class TraceEntry {
	/// <summary>
	///     Gets the timestamp.
	/// </summary>
	/// <value>The timestamp.</value>
	private NativeHandle timestamp = new NativeHandle( 0L );
	/**
	 * Returns the stored handle itself, so callers share it with this entry.
	 */
	public NativeHandle getTimestamp() {
		return timestamp;
	}

	/// <summary>
	///     Gets the duration.
	/// </summary>
	/// <value>The duration.</value>
	private NativeHandle duration = new NativeHandle( 0L );
	public NativeHandle getDuration() {
		return duration;
	}

	/// <summary>
	///     Gets the name of the source.
	/// </summary>
	/// <value>The name of the source.</value>
	private String source;
	public String getSource() {
		return source;
	}

	/// <summary>
	///     Gets the kind of the event.
	/// </summary>
	/// <value>The kind.</value>
	private EventNameSet kind;

    public EventNameSet getKind() {
		return kind;
	}

	/// <summary>
	///     Gets the line number.
	/// </summary>
	/// <value>The line number.</value>
	private int lineNumber;
	public int getLineNumber() {
		return lineNumber;
	}

	/// <summary>
	///     Gets the message.
	/// </summary>
	/// <value>The message.</value>
	private String message;
	public String getMessage() {
		return message;
	}

	/// <summary>
	///     Initializes a new instance of the <see cref="TraceEntry" /> class.
	/// </summary>
	/// <param name="timestamp">The timestamp.</param>
	/// <param name="duration">The duration.</param>
	/// <param name="source">The source.</param>
	/// <param name="kind">The event kind.</param>
	/// <param name="lineNumber">The line number.</param>
	/// <param name="message">The message.</param>
	public TraceEntry( NativeHandle timestamp, NativeHandle duration, String source, EventNameSet kind, int lineNumber, String message ) {
		// This is the only constructor, so the field initializers are always replaced. Passing
		// null leaves timestamp or duration null, and no argument is checked.
		this.timestamp = timestamp;
		this.duration = duration;
		this.source = source;
		this.kind = kind;
		this.lineNumber = lineNumber;
		this.message = message;
	}

	/// <summary>
	///     Returns a <see cref="String" /> that represents this instance.
	/// </summary>
	/// <returns>A <see cref="String" /> that represents this instance.</returns>
	@Override
	public String toString(  ) {
		// Returns only the message, leaving out timestamp, source, kind and line number. The
		// result is null if the entry was built with a null message.
		return getMessage(  );
	}
}
