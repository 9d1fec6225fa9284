/*
 * Collects metered usage for the process as a singleton: megabyte amounts and call counts
 * accumulate under separate locks, and each add may start a background flush. A flush starts when
 * more than twelve hours have passed since the last one, or when more than five seconds have
 * passed and the running total exceeds its threshold. The flush runs on a new thread that asks
 * MeteredLicense to send consumption. drainAmount hands over the accumulated amount and resets it
 * to zero, and adds are ignored while the build flag is 0.
 */
package com.belvovio.signature.internal.purchase;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;

import java.math.BigDecimal;
import java.util.concurrent.locks.ReentrantLock;

public class Meter
 {
    private static Meter instance = new Meter();
    
    public static Meter getInstance()
    {
        return Meter.instance;
    }

	private Meter()
	{
	}
	
	// Total amount to charge based on summarized traffic
	private BigDecimal totalAmount = BigDecimal.ZERO;
	private final Object countLock = new Object();
	private long countSinceFlush = 0;	
	private final Object amountLock = new Object();
	/**
	 * Starts at 0, so under the epoch-based clock in addAmountMaybeFlush the first amount added
	 * after load is always more than twelve hours past it and triggers a flush.
	 */
	private long lastFlushTime = 0;
	private final Object timeLock = new Object();
	private final BigDecimal amountThreshold = BigDecimal.valueOf(100);
	/**
	 * A count flush needs more than 30 counted calls, while an amount flush needs more than 100
	 * megabytes.
	 */
	private static int countThreshold = 30;
	
	long[] counter = new long[] {0};
	final ReentrantLock lock = new ReentrantLock();
	
	private long getLastFlushTime()
	{
		synchronized (this.timeLock)
		{
			return lastFlushTime;
		}
	}

	private void setLastFlushTime(long timestamp)
	{
		synchronized (this.timeLock)
		{
			this.lastFlushTime = timestamp;
		}
	}
	
	// Value must be in Megabytes
	public void addAmount(BigDecimal value)
	{
		addAmountMaybeFlush(value, true);
	}
	
	public void addCount(long count)
	{
		addCountMaybeFlush(count, true);
	}
	
	public void addCountMaybeFlush(long count, boolean tryFlush)
	{
		if (MeteredLicense.getBuildFlag() == 0)
		{
			return;
		}

		long countValue;
		synchronized (this.countLock)
		{
			countSinceFlush += count;
			countValue = countSinceFlush;
		}

		if (tryFlush)
		{
			boolean flush = false;
			long now = DateTime2.now().toMillis();
			long delta = now - getLastFlushTime();
			// 12 * 60 * 60 * 1000 is 43,200,000 ms. With a count of 31, a call 6000 ms after the
			// last flush starts one, while the same count after only 4000 ms does not.
			if (delta > 12 * 60 * 60 * 1000 ) flush = true;
			else if (delta > 5000 && countValue > countThreshold) flush = true;

			if (flush)
			{
				// The last flush time is set once the thread has started, not when it finishes.
				new Thread(new FlushTask()).start();
				setLastFlushTime(DateTime2.now().toMillis());
			}
		}
	}
	
	void addAmountMaybeFlush(BigDecimal value, boolean tryFlush)
	{
		if (MeteredLicense.getBuildFlag() == 0)
		{
			return;
		}

		BigDecimal amountValue;
		synchronized (this.amountLock)
		{
			totalAmount = totalAmount.add(value);
			amountValue = totalAmount;
		}

		if (tryFlush)
		{
			boolean flush = false;
			long now = System.currentTimeMillis();
			long delta = now - getLastFlushTime();
			if (delta > 12 * 60 * 60 * 1000) flush = true;
			else if (delta > 5000 && amountValue.compareTo(amountThreshold) > 0) flush = true;

			if (flush)
			{
				new Thread(new GuardedFlushTask()).start();
				setLastFlushTime(System.currentTimeMillis());
			}
		}
	}
	
	/**
	 * Swaps the total for zero inside one lock, so an amount added concurrently lands either in
	 * the returned value or in the next one, never lost or counted twice.
	 */
	BigDecimal drainAmount()
	{
		BigDecimal result;
		synchronized (amountLock)
		{
			result = totalAmount;
			totalAmount = BigDecimal.ZERO;
		}

		return result;
	}
        
    private static class FlushTask implements Runnable
    {
        @Override
        public void run()
        {
            MeteredLicense.getInstance().sendConsumption();
        }
    }
    
    private static class GuardedFlushTask implements Runnable
    {
        @Override
        public void run()
        {
            MeteredLicense license = MeteredLicense.getInstance();
            if (license != null)
            {
            	license.sendConsumption();
            }
        }
    }    
}
