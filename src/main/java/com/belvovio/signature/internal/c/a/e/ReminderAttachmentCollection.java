package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

/// <summary>
/// Represents the collection of reminder attachments.
/// </summary>
public class ReminderAttachmentCollection extends List<ReminderAttachment> {

}
