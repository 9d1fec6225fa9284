package com.belvovio.signature.handlers;

import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.handler.events.ProcessCompleteEventArgs;
import com.belvovio.signature.handler.events.ProcessProgressEventArgs;
import com.belvovio.signature.handler.events.ProcessStartEventArgs;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

/**
 * Additional information for process tracking.
 */
public class ProcessTracker {
    // File type (common)
    private int fileKind;

    /**
     * Gets the unique signature GUID.
     */
    private String guid;

    /**
     * Gets the signature processing status value.
     */
    private int status;

    /**
     * Gets the time of processing beginning.
     */
    private DateTime startTime = new DateTime();

    /**
     * The start ticks
     */
    private long startTicks;

    /**
     * Gets the time of processing ending.
     */
    private DateTime endTime = new DateTime();

    /**
     * The end ticks
     */
    private long endTicks;

    /**
     * Duration of processing (millisecond)
     */
    private long ticks;

    /**
     * Progress step for 1 signature (value)
     */
    private Decimal progressStep = new Decimal();

    /**
     * Progress value for 1 signature
     */
    private Decimal progressValue = new Decimal();

    /**
     * Gets the total number of signatures to process.
     */
    private int totalSignatures;

    /**
     * Gets the number of signatures that already processed.
     */
    private int processedSignatures;

    /**
     * Gets the progress percent of all signature processing.
     * When the processing of a new signature is done this indicator
     * is increased by the Progress Step value (equilibrium of a general progress)
     */
    private int progress;

    /**
     * Gets the source document size.
     */
    private long sourceDocumentSize;

    /**
     * Gets the destination document size.
     */
    private long destinDocumentSize;

    /**
     * Sets the type of the file.
     */
    private void setFileKind(int value) {
        fileKind = value;
    }

    /**
     * Gets the unique signature GUID.
     */
    public final String getGuid() {
        return guid;
    }

    private void setGuid(String value) {
        guid = value;
    }

    /**
     * Gets the signature processing status value.
     */
    final int getStatus() {
        return status;
    }

    private void setStatus(int value) {
        status = value;
    }

    /**
     * Gets the time of processing beginning.
     */
    public final DateTime getStartTime() {
        return startTime.Clone();
    }

    public final void setStartTime(DateTime value) {
        startTime = value.Clone();
    }

    /**
     * The start ticks
     */
    final long getStartTicks() {
        return startTicks;
    }

    private void setStartTicks(long value) {
        startTicks = value;
    }

    /**
     * Gets the time of processing ending.
     */
    final DateTime getEndTime() {
        return endTime.Clone();
    }

    private void setEndTime(DateTime value) {
        endTime = value.Clone();
    }

    /**
     * The end ticks
     */
    final long getEndTicks() {
        return endTicks;
    }

    private void setEndTicks(long value) {
        endTicks = value;
    }

    /**
     * Duration of processing (millisecond)
     */
    public final long getTicks() {
        return ticks;
    }

    private void setTicks(long value) {
        ticks = value;
    }

    /**
     * Progress step for 1 signature (value)
     */
    final Decimal getProgressStep() {
        return progressStep.Clone();
    }

    private void setProgressStep(Decimal value) {
        progressStep = value.Clone();
    }

    /**
     * Progress value for 1 signature
     */
    final Decimal getProgressValue() {
        return progressValue.Clone();
    }

    private void setProgressValue(Decimal value) {
        progressValue = value.Clone();
    }

    /**
     * Gets the total number of signatures to process.
     */
    final int getTotalSignatures() {
        return totalSignatures;
    }

    private void setTotalSignatures(int value) {
        totalSignatures = value;
    }

    /**
     * Gets the number of signatures that already processed.
     */
    final int getSignature() {
        return processedSignatures;
    }

    private void setSignature(int value) {
        processedSignatures = value;
    }

    /**
     * Gets the progress percent of all signature processing.
     * When the processing of a new signature is done this indicator
     * is increased by the Progress Step value (equilibrium of a general progress)
     */
    public final int getProgress() {
        return progress;
    }

    private void setProgress(int value) {
        progress = value;
    }

    /**
     * Gets the source document size.
     */
    public final long getSourceDocumentSize() {
        return sourceDocumentSize;
    }

    private void setSourceDocumentSize(long value) {
        sourceDocumentSize = value;
    }

    /**
     * Gets the destination document size.
     */
    public final long getDestinDocumentSize() {
        return destinDocumentSize;
    }

    public final void setDestinDocumentSize(long value) {
        destinDocumentSize = value;
    }
    
    /**
     Elapsed ticks.
    
     @return (long)ticks
    */
    public final long getElapsedTicks() {
        // endTicks stays 0 until markComplete, so before completion this returns a negative value.
        return getEndTicks() - getStartTicks();
    }

    /**
     * Initializes a new instance of the <see cref="ProcessTracker"/> class.
     *
     * @param fileKind Type of the file.
     */
    public ProcessTracker(int fileKind) {
        setFileKind(fileKind);
    }

    /**
     * Initializes the process information with initial values
     *
     * @param document       <c>Input document.</c>
     * @param signatureCount <c>Signatures count.</c>
     */
    public final void initialize(LoadedDocument document, int signatureCount) {
        setGuid(document.getFilePath());
        setStartTime(DateTime.getNow().Clone());
        setStartTicks(System.currentTimeMillis());
        setProgress(0);
        setStatus(0);

        // value of progress step required any signatures count > 0
        int signCount = (signatureCount == 0) ? 1 : signatureCount;
        // The count is forced to at least 1 so the step division never divides by zero. For 4
        // signatures the step is 25, so the progress values run 25, 50, 75 and 100.
        setProgressStep(Decimal.op_Division(new Decimal("100"), Operators.castToDecimal(signCount, 9)).Clone());
        setProgressValue(new Decimal("0").Clone());

        // A request for 0 signatures is reported as 1 in the start and complete events.
        setTotalSignatures(signCount);
        setSignature(0);

        try {
            // Reading the stream length can fail. The failure is rethrown as BelvoVioException
            // carrying only its message.
            setSourceDocumentSize(document.getStream().getLength());
        } catch (Exception e) {
            throw new BelvoVioException(e.getMessage());
        }

        // Destination size starts equal to the source; it changes only through the public setter.
        setDestinDocumentSize(getSourceDocumentSize());
    }

    /**
     * Increases progress percent of signature processing and the processed signatures count
     */
    public final void updateProgress() {
        // recalculate progress value
        setProgressValue(Decimal.op_Addition(getProgressValue(), new Decimal("1")).Clone());
        // Progress is the number of updates times the step. With a step of 25, the fifth update
        // would give 125, which the cap below clamps to 100.
        setProgress(Operators.castToInt32(Decimal.op_Multiply(getProgressValue(), getProgressStep()).Clone(), 15));
        if (getProgress() > 100) {
            setProgress(100);
        }

        setSignature(getSignature() + 1);
        // Elapsed time in milliseconds since initialize, from System.currentTimeMillis.
        setTicks(System.currentTimeMillis() - getStartTicks());
        // Status moves 0 on initialize, 1 on every update and 2 on markComplete.
        setStatus(1);
    }   

    /**
     * marks the processing as completed
     */
    public final void markComplete() {

        setEndTime(DateTime.getNow().Clone());
        setEndTicks(System.currentTimeMillis());       
        // Progress is forced to 100 on completion even when fewer updates ran, including after
        // cancellation.
        setProgress(100);
        setStatus(2);

    }

    /**
     * creates the package with start processing data
     *
     * @return package with start processing data
     */
    public final ProcessStartEventArgs createStartArgs() {
        ProcessStartEventArgs packet = new ProcessStartEventArgs();

        packet.setFilePath(getGuid());
        packet.setStatus(getStatus());
        packet.setStartTime(getStartTime().Clone());
        packet.setTotalSignatures(getTotalSignatures());

        return packet;
    }

    /**
     * creates the package with current signature processing progress information
     *
     * @return the package with current signature processing progress information
     */
    public final ProcessProgressEventArgs createProgressArgs() {
        ProcessProgressEventArgs packet = new ProcessProgressEventArgs();

        packet.setFilePath(getGuid());
        packet.setStatus(getStatus());
        packet.setProgress(getProgress());
        packet.setTicks(getTicks());
        packet.setProcessedSignatures(getSignature());

        return packet;
    }

    /**
     * creates the package with signature processing results
     *
     * @return package with signature processing results
     */
    public final ProcessCompleteEventArgs createCompleteArgs(boolean cancel) {
        ProcessCompleteEventArgs packet = new ProcessCompleteEventArgs(cancel);

        packet.setFilePath(getGuid());
        packet.setStatus(getStatus());
        packet.setEndTime(getEndTime());
        // Computed the same way as getElapsedTicks, so it is meaningful only after markComplete.
        packet.setTicks(getEndTicks() - getStartTicks());
        packet.setTotalSignatures(getTotalSignatures());

        return packet;
    }
}
