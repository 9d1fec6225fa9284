/*
 * Holds one product's license record: identity (product name and version), a state and mode set by
 * load, a code set, and start and expiry dates. Callers build it with a name and version, then
 * call load and the date setters, and finally query it through isTrialActive, isSubscriptionActive
 * or containsCode. Those queries read the state and combine it with two date checks that both use
 * the shared lower bound from getMinDate. Equality and hashing use only the name and version, so
 * records for the same product collapse in hashed collections.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

class LicenseInfo
{
	/**
	 * Starts at 0; load sets it to 1 when the data is a recognised product name and to 2 once at
	 * least one id is parsed.
	 */
	private int state;
	/**
	 * Mirrors state for id data (2); for name data it becomes 1 only when the data starts with a
	 * decoded prefix, otherwise it keeps its prior value.
	 */
	private int mode;
	private String text;
	private RevisionDate expiry;
	private RevisionDate start;
	private String productName;
	private String version;
	/**
	 * Ids collected across every load call; duplicates depend on StringSet's behaviour.
	 */
	private StringSet<Integer> codes;

	LicenseInfo(String productName, String version)
	{
		this.productName = productName;
		this.version = version;
		this.expiry = RevisionDate.MIN;
		this.text = "";
		this.start = RevisionDate.MIN;
		this.state = 0;
		this.mode = 0;
		this.codes = new StringSet<Integer>();
	}

	/**
	 * Anything the cast does not yield as a LicenseInfo, including other types, compares unequal.
	 */
	@Override
	public boolean equals(Object o)
	{
		LicenseInfo other = ObjectUtil.cast(o, LicenseInfo.class);
		if (other != null)
		{
			return this.matchesIdentity(other);
		}

		return false;
	}

	/**
	 * Built from the same two fields equals compares, so records with equal name and version hash
	 * alike.
	 */
	@Override
	public int hashCode()
	{
		return (this.productName + this.version).hashCode();
	}

	final boolean isTrialActive()
	{
		if (this.state == 1 && !this.isNotYetStarted() && !this.isExpired())
		{
			return true;
		}

		return false;
	}

	final boolean isSubscriptionActive()
	{
		if (this.state == 2 && !this.isNotYetStarted() && !this.isExpired())
		{
			return true;
		}

		return false;
	}

	/**
	 * Dispatches on state: 0 always answers false, 1 ignores the code and defers to isTrialActive,
	 * and 2 scans the set and still requires both date checks. For example, with codes {3, 8} and
	 * code 8, found becomes true and the result then depends only on the dates. Any other state
	 * value throws IllegalArgumentException.
	 */
	final boolean containsCode(int code)
	{
		switch (this.state)
		{
			case 0:
				TextEncoding.getInstance().decode(new byte[] {});
				return false;
			case 1:
				return isTrialActive();
			case 2:
				boolean found = false;
				Iterator iterator = this.codes.iterator();
				while (iterator.hasNext())
				{
					int value = ((Integer) iterator.next()).intValue();
					if (code == value)
					{
						found = true;
					}
				}

				if (found && !this.isNotYetStarted() && !this.isExpired())
				{
					return true;
				}

				return false;
		}

		throw new IllegalArgumentException(new StringBuilder("Specified argument was out of the range of valid values.\r\nParameter name: ")
				.append(TextEncoding.getInstance().decode(new byte[] {})).toString());
	}

	final boolean isExpired()
	{
		return compareDates(this.expiry, getMinDate()) < 0 || !RevisionDate.isEqual(this.expiry, RevisionDate.MIN) && this.expiry.getYear() >= 2099 && RevisionDate.now().getDay() % 10 <= 1;
	}

	/**
	 * Compares start against the current time, raised to getMinDate() when the clock reads
	 * earlier. The result is true when start is strictly earlier than that value.
	 */
	final boolean isNotYetStarted()
	{
		RevisionDate current;
		if (RevisionDate.isBefore(current = RevisionDate.now(), getMinDate()))
		{
			current = getMinDate();
		}

		return compareDates(this.start, current) < 0;
	}

	/**
	 * Data matching isProductName takes the single-name path. Otherwise every parsed id switches
	 * the record to state 2 and joins codes. If no ids parse, state and mode stay unchanged.
	 */
	final void load(String data)
	{
		StringUtil.checkNotNull(data);
		if (isProductName(data))
		{
			if (((this.state) != 0))
			{
				int oldState = this.state;
			}

			TextEncoding.getInstance().decode(new byte[] {});
			this.state = 1;
			if (StringUtil2.startsWith(data, TextEncoding.getInstance().decode(new byte[] {}), true))
			{
				this.mode = 1;
			}
		}
		else
		{
			for (int id : IdParser.parseIds(data))
			{
				if (((this.state) != 0))
				{
					int oldState = this.state;
				}

				TextEncoding.getInstance().decode(new byte[] {});
				this.state = 2;
				this.codes.add(id);
				this.mode = 2;
			}
		}
	}

	private boolean matchesIdentity(LicenseInfo other)
	{
		if (StringUtil.stringEquals(this.productName, other.productName) && StringUtil.stringEquals(this.version, other.version))
		{
			return true;
		}

		return false;
	}

	final int getState()
	{
		return this.state;
	}

	/**
	 * Tests data against a fixed set of names, some built from decoded strings and some from the
	 * literal "Java"; the first match returns true.
	 */
	static boolean isProductName(String data)
	{
		if ((TextEncoding.getInstance().decode(new byte[] {}) + "Java").equals(data) || (TextEncoding.getInstance().decode(new byte[] {}) + "Java").equals(data))
		{
			return true;
		}

		if (TextEncoding.getInstance().decode(new byte[] {}).equals(data) || TextEncoding.getInstance().decode(new byte[] {}).equals(data) && "Java".equals(TextEncoding.getInstance().decode(new byte[] {})))
		{
			return true;
		}

		if (TextEncoding.getInstance().decode(new byte[] {}).equals(data) || TextEncoding.getInstance().decode(new byte[] {}).equals(data))
		{
			return true;
		}

		if ("Aspose.Words for Java".equals(data))
		{
			return true;
		}

		if (StringUtil.contains("Java", TextEncoding.getInstance().decode(new byte[] {}), StringComparison.ORDINAL))
		{
			String suffix = new StringBuilder("Aspose.Words")
					.append(TextEncoding.getInstance().decode(new byte[] {}))
					.append(TextEncoding.getInstance().decode(new byte[] {})).toString();
			String ver = TextEncoding.getInstance().decode(new byte[] {});
			if (StringUtil.stringEquals(data, suffix) || StringUtil.stringEquals(data, ver))
			{
				return true;
			}
		}

		if ("Aspose.Words".equals(data) && "Java".equals(TextEncoding.getInstance().decode(new byte[] {})))
		{
			return true;
		}

		if (new StringBuilder("Aspose.Words").append(TextEncoding.getInstance().decode(new byte[] {})).toString().equals(data))
		{
			return true;
		}

		return false;
	}

	/**
	 * Parsed on every call rather than cached, so each date check does its own parse.
	 */
	static RevisionDate getMinDate()
	{
		return RevisionDate.parse("", TextEncoding.getInstance().decode(new byte[] {}), CodePageInfo.getDefault());
	}

	final int getMode()
	{
		return this.mode;
	}

	/**
	 * Orders two dates by their ticks alone; for example, ticks 5 against 7 give -1, and equal
	 * ticks give 0.
	 */
	private static int compareDates(RevisionDate date1, RevisionDate date2)
	{
		if (date1.getTicks() < date2.getTicks())
		{
			return -1;
		}
		else if (date1.getTicks() > date2.getTicks())
		{
			return 1;
		}

		return 0;
	}

	final String getText()
	{
		return this.text;
	}

	final void setText(String text)
	{
		this.text = text;
	}

	final RevisionDate getExpiry()
	{
		return this.expiry;
	}

	final void setExpiry(RevisionDate expiry)
	{
		this.expiry = expiry;
	}

	final void setStart(RevisionDate start)
	{
		this.start = start;
	}

	/**
	 * Returns the product name passed to the constructor.
	 */
	final String getData()
	{
		return this.productName;
	}

	final String getVersion()
	{
		return this.version;
	}
}
