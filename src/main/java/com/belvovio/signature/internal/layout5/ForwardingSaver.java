package com.belvovio.signature.internal.layout5;

/**
 * Saver that forwards to another saver and updates a progress timer around the call.
 *
 * @see #createOutput(SaveContext) 
 */
final class ForwardingSaver implements SaveOutputFactory {
	@SuppressWarnings("WeakerAccess")
	ForwardingSaver(SaveOutputFactory saver) {
		this.saver = saver;
	}
	private SaveOutputFactory saver;
	
	/**
	 * Calls the wrapped saver. When the context has a progress source,
	 * its total work is read before the call and reported again after it.
	 *
	 * @return The output parameters returned by the wrapped saver.
	 */
	@Override
	public final SaveOutputParameters createOutput(SaveContext context) throws Exception {
		ProgressTimer progressTimer;
		
		// The progress source's total work is read before and after the wrapped call. Without a
		// progress source no timer is created, and the wrapped saver runs alone.
		if (context.progressSource != null)
			progressTimer = new ProgressTimer(context.progressSource.getTotalWork());
		else
			progressTimer = null;
		
		// The wrapped saver's result is returned unchanged.
		SaveOutputParameters result = saver.createOutput(context);
		
		if (progressTimer != null)
			progressTimer.update(context.progressSource.getTotalWork());
		
		return result;
	}
}
