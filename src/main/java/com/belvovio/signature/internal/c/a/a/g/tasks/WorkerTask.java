/*
 * Drains tokens from the owner's results and passes each to a page controller, stopping at an end
 * token, a token the controller rejects, an interruption or a read failure. After that it disposes
 * the controller. The constructor installs a Pcl5PageController bound to this task, then records
 * the owner and a page queue; enqueue adds values to that queue. handleError either rethrows a
 * runtime error or adds it to the parser's error list, depending on the parser options.
 */
package com.belvovio.signature.internal.c.a.a.g.tasks;

import com.belvovio.signature.internal.common.api.core.engine.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.BlockingQueue2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.common.api.core.system.threading.QueueInterruptedException;
import com.belvovio.signature.internal.common.api.core.system.threading.ThreadUtils;
import com.belvovio.signature.internal.pcl.parser.ParseContext;
import com.belvovio.signature.internal.pcl.parser.PclParser;

public class WorkerTask extends AbstractTask {

  private final BlockingQueue2<PageSize2> queue;

  public WorkerTask(final ParseContext owner, BlockingQueue2<PageSize2> queue) {
    setContext(new Pcl5PageController(this));
    setOwner(owner);
    this.queue = queue;
  }

  final BlockingQueue2<PageSize2> getQueue() {
    return queue;
  }

  @Override
  public void onFinished() {
    try {
      // A finished PclParser owner skips the loop, but the finally block still disposes the
      // context.
      if (TypeUtils.isInstanceOf(getOwner(), PclParser.class) && ((PclParser) getOwner()).isFinished()) {
        return;
      }

      do {
        // Each result is cast to Token, so the results queue must hold only tokens.
        Token token = (Token) getOwner().getResults().takeNext();

        if (token.isEnd()) {
          break;
        }
        if (!getContext().tryRun(token)) {
          break;
        }
        ThreadUtils.sleep(0);
      }
      while (true);
      // The hidden flag is cleared only when no page is waiting in the queue once the loop has
      // ended.
      if (getQueue().size() == 0) {
        getContext().setHidden(false);
      }
    } catch (QueueInterruptedException | IOException2 ex) {
      // interrupted or failed read: just stop
    } finally {
      // Runs on every exit; exceptions not caught above still propagate after disposal.
      getContext().dispose2();
    }//try-finally
  }

  @Override
  void handleError(RuntimeException e) {
    // Errors from an owner that is not a PclParser are dropped silently.
    if (!TypeUtils.isInstanceOf(getOwner(), PclParser.class)) {
      return;
    }
    if (!((PclParser) getOwner()).getOptions().collectsErrors()) {
      throw e;
    }
    ((PclParser) getOwner()).getOptions().getErrors().addItem(e);
  }//handleError

  @Override
  void enqueue(PageSize2 value) {
    try {
      getQueue().add(value);
    } catch (QueueInterruptedException ex) {
      // Interruption while adding is rethrown as an unchecked parse exception that wraps the
      // original.
      throw new PclInvalidCharException("Exception catched: ", ex);
    }//try-catch
  }//enqueue

}//--------------------------------------WorkerTask
