/*
 * Represents a frame dimension keyed by a Guid2, with three shared instances for page, resolution
 * and time that are created on first request. Each constructor passes the guid field to register
 * on the supplied Guid2, and equals and hashCode look only at that field, so the name plays no
 * part in equality. toString returns the given name or, when none was given, builds a bracketed
 * text from the guid text and keeps it for later calls.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;

public final class FrameDimension
	{
		private final Guid2 guid = new Guid2();
		private String name;

		static FrameDimension pageDimension;
		static FrameDimension resolutionDimension;
		static FrameDimension timeDimension;

		public FrameDimension(Guid2 guid)
		{
			guid.register(this.guid);
		}

		FrameDimension(Guid2 guid, String name)
		{
			guid.register(this.guid);
			this.name = name;
		}

		public Guid2 getGuid()
		{
			return guid;
		}

		/**
		 * The instance is created on the first call and stored in the static field, so later calls
		 * return that same object.
		 */
		public static FrameDimension getPage()
		{
			if (pageDimension == null)
			{
				pageDimension = new FrameDimension(new Guid2("7462dc86-6180-4c7e-8e3f-ee7333a7a483"), "Page");
			}
			return pageDimension;
		}

		public static FrameDimension getResolution()
		{
			if (resolutionDimension == null)
			{
				resolutionDimension = new FrameDimension(new Guid2("84236f7b-3bd3-428f-8dab-4ea1439ca315"), "Resolution");
			}
			return resolutionDimension;
		}

		public static FrameDimension getTime()
		{
			if (timeDimension == null)
			{
				timeDimension = new FrameDimension(new Guid2("6aedbd6d-3fb5-418a-83a6-7f45229dc872"), "Time");
			}

			return timeDimension;
		}

		@Override
		public boolean equals(Object o)
		{
			FrameDimension that = (o instanceof FrameDimension) ? (FrameDimension) o : null;
			return null != that && Guid2.areEqual(guid, that.guid);
		}

		@Override
		public int hashCode()
		{
			return guid.hashCode();
		}

		@Override
		public String toString()
		{
			if (this.name == null)
			{
				this.name = StringFormatter.format("[FrameDimension: {0}]", new Object[] { guid.getText() });
			}

			return this.name;
		}
	}
