/*
 * Times consecutive named sections with one stopwatch and reports each section's share of the
 * summed time. Starting a section closes the previous one, and closing records an entry with the
 * elapsed time whenever a section name is set. toString first sums all entries, then prints one
 * line per entry with its percentage and elapsed time, followed by a total line.
 */
package com.belvovio.signature.internal.c.a.i.internal.points;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TimeOffset;
import com.belvovio.signature.internal.runtime.Stopwatch;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.Iterator;

/**
*  Collects timed named sections and reports the share of each one.
*/
public class MemoryProfiler
{
	private static class ProfileEntry
	{
		private String name;
		public final String getName() {
			return name;
		}
		public final void setName(String value) {
			name = value;
		}

		private TimeOffset size = new TimeOffset();
		public final TimeOffset getSize() {
			return size;
		}
		/**
		 * Stores the result of copy() rather than the passed object.
		 */
		public final void setSize(TimeOffset value) {
			size = value.copy();
		}
	}

	private final Stopwatch timer = new Stopwatch();
	private final List<ProfileEntry> entries = new List<ProfileEntry>();
	private String sectionName;

	/**
	 * Calling endSection first means back-to-back beginSection calls need no explicit end between
	 * them.
	 */
	public final void beginSection(String name)
	{
		endSection();
		sectionName = name;
		timer.start();
	}

	public final void endSection()
	{
		// The name is not cleared afterwards, so a further endSection or beginSection records
		// another entry under the same name.
		if (!StringFormatter.isNullOrEmpty(sectionName))
		{
			ProfileEntry entry = new ProfileEntry();
			entry.setName(sectionName);
			entry.setSize(timer.getElapsed());
			entries.addItem(entry);
		}

		// Reset runs whether or not an entry was recorded, so the next section measures from a
		// fresh timer.
		timer.reset();
	}

	@Override
	public String toString()
	{
		// A first pass sums all entries because each percentage needs the grand total; with no
		// entries only the total line is printed.
		TimeOffset total = TimeOffset.ZERO.copy();
		Iterator<ProfileEntry> entriesIt = entries.iterator();
		try
		{
			for (; entriesIt.hasNext();)
			{
				total = TimeOffset.add(total, entriesIt.next().getSize());
			}
		}
		finally
		{
			// The iterator is disposed in finally only if it implements IDisposable, so an
			// exception during the loop still releases it.
			if (TypeHelper.isInstance(entriesIt, IDisposable.class))
			{
				((IDisposable) entriesIt).dispose();
			}
		}

		TextBuilder2 sb = new TextBuilder2();
		entriesIt = entries.iterator();
		try
		{
			for (; entriesIt.hasNext();)
			{
				ProfileEntry entry = entriesIt.next();
				// Multiplying by 1.0d forces floating-point division; sections of 30 ms and 10 ms
				// give 0.75 and 0.25, reported as 75 and 25 percent.
				double value = 1.0d * entry.getSize().getTotalMilliseconds() / total.getTotalMilliseconds();
				sb.appendLine(StringFormatter.format("{0}: {1:N1}% ({2})", new Object[] { entry.getName(),
						100.0d * value, entry.getSize() }));
			}
		}
		finally
		{
			if (TypeHelper.isInstance(entriesIt, IDisposable.class))
			{
				((IDisposable) entriesIt).dispose();
			}
		}

		// The total line comes last, after every per-section line.
		sb.appendLine(StringFormatter.format("Total: {0}", new Object[] { total }));
		return sb.toString();
	}
}
