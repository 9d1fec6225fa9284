package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;

import java.io.Closeable;

/// <summary>
/// Task indicates something that needs to be done.
/// </summary>
public class Task implements IDisposable, Closeable {
    protected String subject;

    protected DateTime createdDate;

    protected DateTime modifiedDate;

    protected float priority;

    protected String body;

    protected MailAddressCollection recipients;

    protected MailAddress sender;

    /// <summary>
    /// Collection of attachments
    /// </summary>
    protected AttachmentCollection attachments;

    /// <summary>
    /// Subject of the task
    /// </summary>
    /// <returns>Subject of the task</returns>
    public final String getSubject() {
        return subject;
    }

    /// <summary>
    /// Date of create
    /// </summary>
    /// <returns>Date of create</returns>
    DateTime getCreatedDate()
    {
        return createdDate;
    }

    /// <summary>
    /// Date of the last modification
    /// </summary>
    /// <returns>Date of the last modification</returns>
    DateTime getModifiedDate()
    {
        return modifiedDate;
    }

    /// <summary>
    /// Definition of priority
    /// </summary>
    /// <returns>Definition of priority</returns>
    public final float getPriority() {
        return priority;
    }

    /// <summary>
    /// Task body.
    /// </summary>
    /// <returns>Task body</returns>
    public final String getBody() {
        return body;
    }

    /// <summary>
    /// Persons who will receive messages
    /// </summary>
    /// <returns>Persons who will receive messages</returns>
    public final MailAddressCollection getRecipients() {
        return recipients;
    }

    /// <summary>
    /// Persons who will send a messages
    /// </summary>
    /// <returns>Persons who will send a messages</returns>
    public final MailAddress getSender() {
        return sender;
    }

    /// <summary>
    /// Collection of attachments
    /// </summary>
    /// <returns>Collection of attachments</returns>
    public final AttachmentCollection getAttachments() {
        return attachments;
    }

    @Override
    public void dispose() {
        if (this.getAttachments() != null) {
            this.getAttachments().dispose();
        }
    }

    @Override
    public void close() {
        dispose();
    }
}
