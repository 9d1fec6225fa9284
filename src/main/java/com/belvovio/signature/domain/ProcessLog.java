/*
 * Builds a log entry for one signature action from an ActionMetaInfo record and a list of
 * processed signatures. The constructor copies the id, date, type and counts from the meta info
 * and uses the current time when no date is given. It maps type codes 3, 6 and 7 to message keys
 * and formats the chosen key with the succeeded and failed counts. It then keeps each signature
 * from the list whose id appears in the meta info.
 */
package com.belvovio.signature.domain;

import com.belvovio.signature.messages.ActionMessages;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metainfo.ActionMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Log of processed signatures entity
 */
@Public
public final class ProcessLog {


    /**
     * Internal ID of entity.
     */
    private int id;

    /**
     * Creation date.
     */
    private Date Date;

    /**
     * Gets the date.
     */
    @Public
    public final Date getDate() {
        return Date;
    }

    private void setDate(Date value) {
        Date = value;
    }

    /**
     * Type of performed action.
     */
    private int type;

    /**
     * Gets the type.
     */
    @Public
    public final int getType() {
        return type;
    }

    private void setType(int value) {
        type = value;
    }

    /**
     * Custom log message.
     */
    private String message;

    /**
     * Gets the message.
     */
    @Public
    public final String getMessage() {
        return message;
    }

    private void setMessage(String value) {
        message = value;
    }


    /**
     * Number of successfull operations.
     */
    private int succeeded;

    /**
     * Gets the succeeded.
     */
    @Public
    public final int getSucceeded() {
        return succeeded;
    }

    private void setSucceeded(int value) {
        succeeded = value;
    }


    /**
     * Number of failed operations.
     */
    private int failed;

    /**
     * Gets the failed.
     */
    @Public
    public final int getFailed() {
        return failed;
    }

    private void setFailed(int value) {
        failed = value;
    }

    /**
     * Processed signatures
     */
    private java.util.List<BaseSignature> signatures;

    /**
     * Gets the signatures.
     */
    @Public
    public final java.util.List<BaseSignature> getSignatures() {
        return getSignatureList();
    }

    /**
     * Returns the list the entry holds, not a copy, so changes made through getSignatures show in
     * the log.
     */
    List<BaseSignature> getSignatureList() {
        return signatures;
    }

    private void setSignatures(List<BaseSignature> value) {
        signatures = value;
    }

    final void setId(int value) {
        id = value;
    }


    public ProcessLog(ActionMetaInfo metaInfo, java.util.List<BaseSignature> result) {
        this.setId(metaInfo.getId());
        this.setDate(metaInfo.getDate());
        // Created before the matching loop because that loop adds to it through getSignatureList.
        this.setSignatures(new ArrayList<BaseSignature>());

        // A null date in the meta info falls back to the time this entry is built.
        if (this.getDate() == null) {
            this.setDate(new Date());
        }
        this.setType(metaInfo.getType());
        this.setSucceeded(metaInfo.getSucceeded());
        this.setFailed(metaInfo.getFailed());
        this.setMessage(StringExtensions.Empty);

        // Any code other than 3, 6 or 7 leaves the message empty, so case 0 behaves like the
        // unlisted codes.
        switch (this.getType()) {
            case 0:
                this.setMessage(StringExtensions.Empty);
                break;

            case 3:
                this.setMessage("BELVOVIO.SIGNATURE.ACTIONS.CREATE");
                break;

            case 6:
                this.setMessage("BELVOVIO.SIGNATURE.ACTIONS.UPDATE");
                break;

            case 7:
                this.setMessage("BELVOVIO.SIGNATURE.ACTIONS.DELETE");
                break;

        }

        // Empty messages skip formatting. For type 3 with 2 succeeded and 1 failed, the create key
        // is formatted with 2 and 1.
        if (!StringExtensions.isNullOrEmpty(this.getMessage())) {
            this.setMessage(ActionMessages.format(this.getMessage(), this.getSucceeded(), this.getFailed()));
        }

        // The outer loop runs over ids, so matches are appended in id order. An id listed twice
        // adds its matching signature twice. result must be non-null whenever ids are present.
        if (metaInfo.getSignatures() != null && metaInfo.getSignatures().length > 0) {
            for (String signatureID : metaInfo.getSignatures()) {

                Iterator iterator = result.iterator();
                try {
                    while (iterator.hasNext()) {
                        BaseSignature item = (BaseSignature) iterator.next();
                        if (StringExtensions.equals(item.getSignatureId(), signatureID)) {
                            this.getSignatureList().add(item);
                        }
                    }
                } finally {
                    // Runs in finally, so the iterator is disposed even when a comparison throws.
                    if (Operators.is(iterator, IDisposable.class))
                        ((IDisposable) iterator).dispose();
                }
            }
        }
    }

}
