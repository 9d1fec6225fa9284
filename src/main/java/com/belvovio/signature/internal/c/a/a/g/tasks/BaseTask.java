/*
 * Holds the context and the owning parse context that parser tasks share, and turns a parse error
 * into either a thrown exception or an entry in the parser's error list. Subclasses supply
 * onFinished and handleError. reportError casts the owner to PclParser, so setOwner must be called
 * with one before errors are reported.
 */
package com.belvovio.signature.internal.c.a.a.g.tasks;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.Callback;
import com.belvovio.signature.internal.common.api.core.engine.exceptions.PclParseException;
import com.belvovio.signature.internal.pcl.parser.ParseContext;
import com.belvovio.signature.internal.pcl.parser.PclParser;

/**
 * Base class of the parser tasks.
 */
public abstract class BaseTask implements Callback {

  /**
   * Installed by the subclass; WorkerTask sets a page controller bound to itself.
   */
  private TaskContext context;

  public final TaskContext getContext() {
    return context;
  }

  public final void setContext(TaskContext value) {
    context = value;
  }

  @Override
  public abstract void onFinished();

  private ParseContext owner;

  final ParseContext getOwner() {
    return owner;
  }

  final void setOwner(ParseContext value) {
    owner = value;
  }

  abstract void handleError(RuntimeException e);


  /**
   * When the parser options do not collect errors, only the message is thrown; otherwise the
   * message and path are joined into one exception, which is stored and not thrown, so parsing
   * goes on.
   */
  public void reportError(String message, String path) {
    if (!((PclParser) getOwner()).getOptions().collectsErrors()) {
      throw new PclParseException(message);
    }
    PclParseException ex = new PclParseException(StringUtils.join(new String[]{message, path}));
    ((PclParser) getOwner()).getOptions().getErrors().addItem(ex); // add exception to parser error collection
  }
  
}//-----------------------------------------BaseTask
