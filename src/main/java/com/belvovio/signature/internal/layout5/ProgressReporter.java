/*
 * A process-wide singleton keeps two running counters, a decimal amount and a unit count, each
 * guarded by its own lock. When an add call passes the report flag, it may start a background
 * thread that sends a report through PlatformInfo. A last-report timestamp limits how often that
 * happens. takeAmount and takeUnits return a counter and reset it to zero. When the platform type
 * is UNKNOWN, calls to add do nothing.
 */
package com.belvovio.signature.internal.layout5;

import java.math.BigDecimal;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class ProgressReporter
{

	/**
	 * Created eagerly in the static block, so getInstance never returns null.
	 */
	private static ProgressReporter instance;

	private BigDecimal total;

	private long pendingUnits;

	private Lock unitsLock;

	private Lock totalLock;

	/**
	 * Starts at 0, so the first add call that passes the report flag sees more than 12 hours
	 * elapsed and reports at once.
	 */
	private long lastReportTime;

	private Lock timeLock;

	private final BigDecimal threshold = new BigDecimal(100);

	private ProgressReporter()
	{
		total = BigDecimal.ZERO;
		pendingUnits = 0;
		unitsLock = new ReentrantLock();
		totalLock = new ReentrantLock();
		lastReportTime = 0;
		timeLock = new ReentrantLock();
	}

	static
	{
		instance = new ProgressReporter();
	}

	public static ProgressReporter getInstance()
	{
		return instance;
	}

	private long getLastReportTime()
	{
		timeLock.lock();
		try
		{
			return lastReportTime;
		}
		finally
		{
			timeLock.unlock();
		}
	}

	private void setLastReportTime(long value)
	{
		timeLock.lock();
		try
		{
			lastReportTime = value;
		}
		finally
		{
			timeLock.unlock();
		}
	}

	final void addAmountValue(double amount)
	{
		// new BigDecimal(double) keeps the exact binary value, so 0.1 adds slightly more than 0.1.
		addAmount(new BigDecimal(amount), true);
	}

	final void addAmount(BigDecimal amount, boolean report)
	{
		final BigDecimal zero = BigDecimal.ZERO;

		if (PlatformInfo.getPlatformType() == PlatformType.UNKNOWN)
			return;

		BigDecimal total;
		totalLock.lock();
		try
		{
			this.total = this.total.add(amount);
			// Takes a snapshot under the lock so the threshold check below uses one consistent
			// value.
			total = this.total;
		}
		finally
		{
			totalLock.unlock();
		}

		if (report)
		{
			long ticks = System.currentTimeMillis() - getLastReportTime();
			// Reports after 12 hours in any case, or after 5 seconds once the total is above 100.
			if (ticks > 43200000L ||    // 12 hours
				ticks > 5000   // 5 seconds
					&& total.compareTo(threshold) > 0)
			{
				new ReportThread().start();
				setLastReportTime(System.currentTimeMillis());
			}
		}
	}

	final void addUnits(long units, boolean report)
	{
		if (PlatformInfo.getPlatformType() == PlatformType.UNKNOWN)
		{
			return;
		}

		long pendingUnits;
		unitsLock.lock();
		try
		{
			this.pendingUnits += units;
			pendingUnits = this.pendingUnits;
		}
		finally
		{
			unitsLock.unlock();
		}

		if (report)
		{
			long ticks = System.currentTimeMillis() - getLastReportTime();
			// Same timing as addAmount, but it triggers once more than 30 units are pending.
			if (ticks > 43200000L ||    // 12 hours
				ticks > 5000 &&  // 5 seconds
					pendingUnits > 30)
			{
				new ReportThread().start();
				setLastReportTime(System.currentTimeMillis());
			}
		}
	}

	final BigDecimal takeAmount()
	{
		// Returns the total and resets it to zero in one locked step, so no concurrent add is lost
		// between the two.
		totalLock.lock();
		try
		{
			BigDecimal total = this.total;
			this.total = BigDecimal.ZERO;
			return total;
		}
		finally
		{
			totalLock.unlock();
		}
	}

	final long takeUnits()
	{
		unitsLock.lock();
		try
		{
			long pendingUnits = this.pendingUnits;
			this.pendingUnits = 0;
			return pendingUnits;
		}
		finally
		{
			unitsLock.unlock();
		}
	}

	final class ReportThread extends Thread
	{
		@Override
		public final void run()
		{
			PlatformInfo usageInfo = PlatformInfo.getCurrent();
			if (usageInfo != null)
			{
				usageInfo.sendReport();
			}
		}
	}

	long lastSample = -1;

	int sampleCount = 0;

	Lock sampleLock = new ReentrantLock();

	long lastValue = -1;

	Lock valueLock = new ReentrantLock();
}
