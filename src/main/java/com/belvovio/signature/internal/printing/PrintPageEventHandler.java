/*
 * Base for page-print handlers. Subclasses implement invoke, and beginInvoke wraps one invoke call
 * in a DeferredOperation carrying the user callback and state, starts it through AsyncCompletion
 * and returns the AsyncOperation. endInvoke takes that operation back and passes it, with this
 * handler, to AsyncCompletion.finish.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.async.DeferredOperation;

public abstract class PrintPageEventHandler extends AsyncBase
{
  public abstract void invoke(Object args, PrintPageEventArgs printPageEventArgs);

  public final AsyncOperation beginInvoke(final Object args, final PrintPageEventArgs printPageEventArgs, final AsyncAction userCallback, final Object userState)
  {
    // The arguments are captured as finals, so the deferred run calls invoke with exactly these
    // values.
    return AsyncCompletion.start(new DeferredOperation(this, userCallback, userState)
    {
      @Override
      public void run()
      {
        PrintPageEventHandler.this.invoke(args, printPageEventArgs);
      }
    });
  }

  public final void endInvoke(AsyncOperation op)
  {
    AsyncCompletion.finish(this, op);
  }
}
