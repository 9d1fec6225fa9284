/*
 * Fans one completion out to several handlers: handle() calls every MailEventHandler in the
 * owner's handlers list, in iteration order, with the same sender and result. An exception from
 * one handler stops the handlers after it.
 */
package com.belvovio.signature.internal.codepages.internal.mail;

import com.belvovio.signature.internal.tasks.TaskResult;

import java.util.Iterator;

class CompositeEventHandler extends MailEventHandler {
    
    final HandlerHolder owner;
    CompositeEventHandler(HandlerHolder owner){
        this.owner = owner;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(Object sender, TaskResult result) {
        for (Iterator iterator = owner.handlers.iterator(); iterator.hasNext();) {
            MailEventHandler handler = (MailEventHandler) iterator.next();
            handler.handle(sender, result);
        }    
    }
}
