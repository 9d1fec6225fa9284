/*
 * Reports accumulated usage to the subscription service through one shared instance.
 * sendConsumption drains the amount from Meter, looks up subscriptions by API keys, and checks the
 * status of the first one. It then finds the plan's "Processed Quantity" items and puts the full
 * amount to each of them. If nothing was put, the amount goes back to Meter. Failures are counted
 * under failureLock, while HTTP 500 errors are timed through Meter.counter[0] under Meter's lock.
 * An inactive subscription, or more than ten failures spanning over 864000000000 ticks, replaces
 * the shared instance with a freshly reset one.
 */
package com.belvovio.signature.internal.purchase;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.net.RequestException;
import com.belvovio.signature.internal.shared.vendor.runtime.system.net.HttpWebResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * Metered license that reports consumption to the subscription API.
 */
public class MeteredLicense
{
    /**
     * Current metered license instance.
     */
    private static MeteredLicense instance = new MeteredLicense();
    /**
     * Guards getInstance and setInstance. getBuildFlag reads instance without taking it.
     */
    private static final Object instanceLock = new Object();
    private String publicApiKey;
    private String privateApiKey;
    /**
     * getBuildFlag returns 1 only for mode 256, so the default 4096 gives 0.
     */
    private int buildMode = 4096;
    protected String appSid = "";
    protected String appKey = "";
    protected Environment2 environment = Environment2.PRODUCTION;
    /**
     * Ticks of the first failure in the current run of failures, or -1 when there is none.
     * Together with failureCount, it decides when the instance is replaced.
     */
    private long firstFailureTime = -1;
    private int failureCount = 0;
    /**
     * This lock belongs to each instance, so the counters of a replaced instance are not shared
     * with its successor.
     */
    private final Object failureLock = new Object();

    /**
     * Gets the current metered license instance.
     *
     * @return MeteredLicense instance
     */
    public static MeteredLicense getInstance()
    {
        synchronized (instanceLock)
        {
            return instance;
        }
    }


    /**
     * Initializes a new instance of the MeteredLicense class.
     */
    public MeteredLicense()
    {
        // reset does not touch publicApiKey or privateApiKey, so on a new instance they stay null
        // and sendConsumption returns at its first check.
        reset();
    }

    /**
     * Resets error counters and timers
     */
    private void reset()
    {
        environment = Environment2.PRODUCTION;
        appSid = "";
        appKey = "";
        firstFailureTime = -1;
        failureCount = 0;
    }

    /**
     * Checks if user subscription is active.
     *
     * @param finalRecords List of UsageRecord represents subscriptions
     * @return boolean Return true if the first subscription has an active status.
     */
    private static boolean hasActiveSubscription(List<UsageRecord> finalRecords)
    {
        // Only the first record is checked, and its currency field holds the status text. The text
        // is lower-cased and matched by substring, so "Trialing" becomes "trialing" and returns
        // true.
        boolean found = false;

        if (finalRecords == null || finalRecords.isEmpty())
        {
            return false;
        }

        String status = finalRecords.get(0).getCurrency();
        if (status != null)
        {
            status = status.toLowerCase();
            if (status.contains("active") || status.contains("trialing") || status.contains("billnotpaidontimeretrying"))
            {
                found = true;
            }
        }

        return found;
    }

    /**
     * Gets the build flag.
     *
     * @return 1 if the build mode of the current instance is 256; otherwise 0.
     */
    public static int getBuildFlag()
    {
        // Reads instance without instanceLock.
        return instance != null && instance.buildMode == 256 ? 1 : 0;
    }

    /**
     * Sets the instance.
     *
     * @param newInstance The new instance.
     */
    private synchronized static void setInstance(MeteredLicense newInstance)
    {
        // The method is also synchronized on the class, but getInstance takes only instanceLock,
        // so that lock is the one both sides share.
        synchronized (instanceLock)
        {
            instance = newInstance;
        }
    }


    /**
     * Sends the accumulated consumption to the subscription API.
     */
    void sendConsumption()
    {
        // Without both keys the method returns before draining, so Meter keeps the amount.
        if (this.publicApiKey == null || this.privateApiKey == null)
        {
            return;
        }
        BigDecimal consumption = Meter.getInstance().drainAmount();
        // BigDecimal.equals also compares scale, so 0.00 passes this test. The later compareTo
        // check then skips the put, and the amount is added back.
        if (consumption.equals(BigDecimal.ZERO))
        {
            return;
        }
        // addAmount stays true until putItems returns. incError drives the failure counter, and
        // isSuccessful clears Meter's 500 timer.
        boolean addAmount = true;
        boolean incError = false;
        boolean isSuccessful = false;
        try
        {
            // A new factory is built on each call, so the current environment and credentials are
            // used.
            ApiFactory factory = new ApiFactory(environment, appSid, appKey);
            SubscriptionList subscriptions = factory.createApi().getSubscriptions("Aspose", null, null, null, publicApiKey, privateApiKey);
            if (!hasActiveSubscription(subscriptions))
            {
                // Returning here skips the re-add, the failure accounting and the timer reset
                // below.
                setInstance(new MeteredLicense());
                return;
            }

            // send to backend
            if (subscriptions != null && !subscriptions.isEmpty() && subscriptions.get(0).getEntries() != null && !subscriptions.get(0).getEntries().isEmpty() && subscriptions.get(0).getEntries().get(0).getSubscription() != null)
            {
                // The plan comes from the first binding of the first record. Its quantity holds
                // the ProductId, which is passed to getProduct as the plan id.
                Subscription actualSubscription = subscriptions.get(0).getEntries().get(0).getSubscription();
                Order order = factory.createApi().getProduct(actualSubscription.getQuantity());
                if (order != null)
                {
                    // The plan is swapped for the product line with the same subscription id,
                    // whose item list is used below. If no line matches, the plan from the
                    // subscription reply is kept.
                    for (Subscription i : order.getLines())
                    {
                        if (i.getSubscriptionId() == actualSubscription.getSubscriptionId())
                        {
                            actualSubscription = i;
                            break;
                        }
                    }
                }

                ItemList processedQuantity = new ItemList();

                for (ItemRecord i : actualSubscription.getItems())
                {
                    if (i.getItemName().equals("Processed Quantity"))
                    {
                        processedQuantity.add(i);
                    }
                }

                // compareTo ignores scale, so a zero of any scale skips the put.
                if (!processedQuantity.isEmpty() && consumption.compareTo(BigDecimal.ZERO) > 0)
                {

                    // consume
                    SubscriptionItemList itemList = new SubscriptionItemList();
                    for (ItemRecord i : processedQuantity)
                    {
                        UsageItem item = new UsageItem();
                        item.setItemId(i.getItemId());
                        // Each matching item receives the whole consumption. With two items and a
                        // consumption of 5, both report 5.
                        item.setQuantity(consumption);
                        // The record's amount serves as the subscription id, both in each item and
                        // in the putItems URL.
                        item.setSubscriptionId(subscriptions.get(0).getAmount());
                        item.setCommitted(true);
                        itemList.add(item);
                    }
                    factory.createApi().putItems(subscriptions.get(0).getAmount(), itemList);
                    // This is reached only after putItems returns, so an exception leaves
                    // addAmount true and the amount is re-added.
                    addAmount = false;
                }
            }
            // This is also reached when there is no binding or no matching item. That counts as
            // success, yet the amount is still re-added.
            isSuccessful = true;
        }
        catch (ApiException ex)
        {
            // A 500 counts as a failure only once 500s have persisted for more than 864000000000
            // ticks since Meter.counter[0] was first set.
            if (ex.getStatusCode() == 500)
            {
                boolean tooManyErrors = false;
                Meter meter = Meter.getInstance();
                meter.lock.lock();
                try
                {
                    long currentTicks = DateTime2.now().getTicks();
                    // A value of -1 means no 500 window is open, so the first 500 starts the
                    // window now.
                    if (meter.counter[0] == -1)
                    {
                        meter.counter[0] = currentTicks;
                    }
                    if (currentTicks - meter.counter[0] > 864000000000L)
                    {
                        tooManyErrors = true;
                    }
                }
                finally
                {
                    meter.lock.unlock();
                }

                if (tooManyErrors)
                {
                    incError = true;
                }
            }
            else
            {
                // Any status other than 500 counts as a failure at once.
                incError = true;
            }
        }
        catch (RequestException ex)
        {
            // Status 7 with an HTTP 500 response is timed the same way as ApiException 500. Any
            // other status, a missing response, or another HTTP code counts as a failure.
            if (ex.getStatus() == 7)
            {
                if (ex.getResponse() != null && ((HttpWebResponse) ex.getResponse()).getStatusCode() == 500)
                {
                    boolean tooManyErrors = false;
                    Meter meter = Meter.getInstance();
                    meter.lock.lock();
                    try
                    {
                        long currentTicks = DateTime2.now().getTicks();
                        if (meter.counter[0] == -1)
                        {
                            meter.counter[0] = currentTicks;
                        }
                        if (currentTicks - meter.counter[0] > 864000000000L)
                        {
                            tooManyErrors = true;
                        }
                    }
                    finally
                    {
                        meter.lock.unlock();
                    }

                    if (tooManyErrors)
                    {
                        incError = true;
                    }
                }
                else
                {
                    incError = true;
                }
            }
            else
            {
                incError = true;
            }
        }
        catch (Exception ex)
        {
            // Every other exception, including ones thrown during XML parsing, counts as a
            // failure.
            incError = true;
        }
        if (addAmount)
        {
            // The drained amount is returned to Meter whenever it was not put.
            Meter.getInstance().addAmountMaybeFlush(consumption, false);
        }

        if (incError)
        {
            // Replacement needs more than ten failures and a span over 864000000000 ticks since
            // the first failure. Eleven failures inside that span do not trigger it.
            synchronized (failureLock)
            {
                long currentTicks = DateTime2.now().getTicks();
                if (firstFailureTime == -1)
                {
                    firstFailureTime = currentTicks;
                }

                failureCount++;
                if (currentTicks - firstFailureTime > 864000000000L && failureCount > 10)
                {
                    setInstance(new MeteredLicense());
                }
            }
        }
        else
        {
            // A 500 still inside the Meter window leaves incError false and also lands here, which
            // clears this instance's failure run.
            synchronized (failureLock)
            {
                firstFailureTime = -1;
                failureCount = 0;
            }
        }

        if (isSuccessful)
        {
            Meter meter = Meter.getInstance();
            meter.lock.lock();
            try
            {
                // The 500 window is closed only after a call that reached the end of the try
                // block.
                meter.counter[0] = -1;
            }
            finally
            {
                meter.lock.unlock();
            }
        }
    }
}
