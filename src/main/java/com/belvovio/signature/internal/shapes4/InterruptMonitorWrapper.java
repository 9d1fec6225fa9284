/*
 * Wraps another monitor, forwards its request and termination flags, and counts calls so checks
 * can be spaced out; checkInterrupt returns true only when termination without exception is set,
 * and otherwise calls raiseInterruption.
 */
package com.belvovio.signature.internal.shapes4;

class InterruptMonitorWrapper extends AbstractInterruptMonitor
{
	final AbstractInterruptMonitor target;
	private int counter = 0;
	
	InterruptMonitorWrapper(AbstractInterruptMonitor interruptMonitor)
	{
		target = interruptMonitor;
	}
	
	@Override
	boolean checkInterrupt() 
	{
		counter = 0;
		
		if (target.isInterruptionRequested()) 
		{
			if (target.getTerminateWithoutException()) 
			{
				return true; 
			}
			else 
			{
				raiseInterruption();
			}
		}
		
		return false;
	}
	
	/**
	 * Below 2, every call checks. Otherwise only each count-th call does: count 3 returns false
	 * twice, then checks, and checkInterrupt resets the counter.
	 */
	@Override
	boolean checkInterruptEvery(int count) 
	{
		if (count < 2) 
		{
			counter = 0;
			return checkInterrupt();
		}
		else 
		{
			counter++;
			if (counter < count) 
			{
				return false; 
			}
			else 
			{
				return checkInterrupt();
			}
		}
	}
	
	@Override
	public boolean isInterruptionRequested() 
	{
		return target.isInterruptionRequested();
	}
	
	@Override
	public boolean getTerminateWithoutException() 
	{
		return target.getTerminateWithoutException();
	}
	
	@Override
	AbstractInterruptMonitor getTarget() 
	{
		return target;
	}
}
