/*
 * Groups a resource's rates by rate table index, with each table a RateByDateCollection keyed by
 * start date. addRate puts a rate into its table and attaches it with setCollection, which for
 * table 0 makes the rate write its values back to the parent resource. createRate builds a new
 * rate from the resource's fields or the table's first rate, and adjusts the end date of the
 * table's last rate around the insertion. The read helpers flatten the tables into lists in table
 * order and then date order.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.t.private_.helpers.Operators;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.NotImplementedException;

import java.util.AbstractMap;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Represents all rates associated with a resource or assignment, used to specify how costs should be calculated.
 */
public class RateCollection extends AbstractMap<Integer, RateByDateCollection> implements Iterable<Map.Entry<Integer, RateByDateCollection>> {
    /**
     * Has the same components as Rate.minDate; createRate moves earlier start dates up to it.
     */
    private static final DateTime2 minDate = new DateTime2(1984, 1, 1, 0, 0, 0);
    /**
     * Required; the constructor rejects null, and new rates copy rates and formats from it.
     */
    private final Resource parentResource;
    private final IGenericDictionary<Integer, RateByDateCollection> rateTables = new Dictionary<Integer, RateByDateCollection>();

    /**
     * Starts with no rate tables.
     */
    RateCollection(Resource parentResource) {
        this(parentResource, new List<Rate>());
    }

    RateCollection(Resource parentResource, IGenericCollection<Rate> rates) {

        if (parentResource == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }

        if (rates == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }

        this.parentResource = parentResource;
        // Each rate goes through addRate, so the placeholder and duplicate rules there apply
        // during construction too.
        Iterator iterator = rates.iterator();
        try {
            while (iterator.hasNext()) {
                addRate((Rate) iterator.next());
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Adds a rate that applies on the specified date.
     *
     * @param date Date on which the new rate will start.
     * @return The new rate.
     */

    public final Rate add(java.util.Date date) {
        // New rates added this way always go into rate table 0.
        return this.addRateOn(DateTime2.fromDate(date));
    }

    /**
     * Adds a rate that applies on the specified date.
     *
     * @param date Date on which the new rate will start.
     * @param rateTable Ratetable index.
     * @return The new rate.
     */

    public final Rate add(java.util.Date date, int rateTable) {
        return this.createRate(DateTime2.fromDate(date), rateTable);
    }

    /**
     * Adds a rate to the resource.
     *
     * @param rate Rate to add.
     * @return The added rate.
     */
    final Rate addRate(Rate rate) {

        if (rate == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }

        RateByDateCollection currentRateTable;
        // True when the rate's table did not exist yet and must be created.
        Boolean isRateDefault;

        // One-element array serving as the out-parameter of tryGetValue.
        RateByDateCollection[] temp1 = {null};
        boolean temp1Bool = false;

        temp1Bool = rateTables.tryGetValue(rate.getRateTable(), temp1);
        currentRateTable = temp1[0];
        isRateDefault = !temp1Bool;

        if (isRateDefault) {
            currentRateTable = new RateByDateCollection();
            rateTables.set_Item(rate.getRateTable(), currentRateTable);
        }

        // When a table's first rate starts after the minimum date, a placeholder rate from the
        // minimum date is inserted first. Its end is set to the new rate's start. For example, the
        // first rate of table 2 starting on day D yields a placeholder covering the minimum date
        // up to D, followed by the rate from D.
        if (currentRateTable.size() == 0 && DateTime2.opInequality(rate.getRatesFromValue(), Rate.minDate)) {
            Rate zeroRate = Rate.forRateTable(rate.getRateTable());
            if (!currentRateTable.containsKey(zeroRate.getRatesFrom())) {
                currentRateTable.addItem(zeroRate.getRatesFrom(), zeroRate);
                // Attaching happens after insertion; for table 0 it triggers write-back to the
                // parent resource, which searches the resource's rates.
                zeroRate.setCollection(this);
                zeroRate.setRatesToValue(rate.getRatesFromValue().copy());
            }
        }

        // A rate starting at the minimum date is stored only if no rate already holds that key.
        // Either way it is still attached and returned below.
        if (DateTime2.opInequality(rate.getRatesFromValue(), Rate.minDate) || !currentRateTable.containsKey(DateTime2.toDate(Rate.minDate))) {

            currentRateTable.addItem(rate.getRatesFrom(), rate);
        }

        rate.setCollection(this);
        return rate;
    }

    /**
     * Uses rate table 0 and a copy, so the caller's date is not changed by the clamping in
     * createRate.
     */
    Rate addRateOn(DateTime2 date) {

        return this.createRate(date.copy(), 0);
    }

    Rate createRate(DateTime2 date, int rateTable) {

        // Clamping writes into the passed-in date object itself.
        if (DateTime2.opLessThan(date, minDate)) {
            minDate.copyTo(date);
        }

        // The rate has no collection yet, so its setters below do not write back to the resource.
        // setStandardRateFormat also takes the resource's format as given instead of forcing 6.
        Rate rate = new Rate(rateTable);
        rate.setRatesFromValue(date.copy());
        // Placeholder values; the branches below replace them.
        Decimal perUse = new Decimal(StringDecoder.decode(new byte[] { }));
        perUse = perUse.copy();
        Decimal overtime = new Decimal(StringDecoder.decode(new byte[] {}));
        overtime = overtime.copy();
        Decimal standard = new Decimal(StringDecoder.decode(new byte[] {}));
        standard = standard.copy();

        // Creates the table first so the get_Item calls below find it.
        if (!this.rateTables.containsKey(rateTable)) {
            this.rateTables.set_Item(rateTable, new RateByDateCollection());
        }

        // An empty table takes its values from the resource's fields; otherwise values come from
        // the table's first entry. For example, with rates at the minimum date and at day 10, a
        // new rate on day 20 copies the minimum-date rate, not the day-10 one.
        if (this.rateTables.get_Item(rateTable).getValues().size() == 0) {

            parentResource.getDecimal(Rsc.STANDARD_RATE).copyTo(standard);
            
            parentResource.getDecimal(Rsc.OVERTIME_RATE).copyTo(overtime);
            
            parentResource.getDecimal(Rsc.COST_PER_USE).copyTo(perUse);

        } else {

            Rate firstRate = this.rateTables.get_Item(rateTable).getFirstRate();

            if (firstRate != null) {

                firstRate.getStandardRateValue().copyTo(standard);
                firstRate.getOvertimeRateValue().copyTo(overtime);
                firstRate.getCostPerUseValue().copyTo(perUse);
            }
        }

        // Before insertion, the current last rate is made to end where the new one starts.
        Rate rateToNow = this.lastRate(rateTable);
        if (rateToNow != null) {
            rateToNow.setRatesToValue(date.copy());
        }

        rate.setStandardRateValue(standard.copy());
        rate.setStandardRateFormat(this.parentResource.get(Rsc.STANDARD_RATE_FORMAT.Clone()).intValue());
        rate.setOvertimeRateValue(overtime.copy());
        rate.setOvertimeRateFormat(this.parentResource.get(Rsc.OVERTIME_RATE_FORMAT.Clone()).intValue());
        rate.setCostPerUseValue(perUse.copy());
        rate.setRatesToValue(Rate.maxDate.copy());

        this.addRate(rate);

        // After insertion, whichever rate is now last is made open-ended. Adding day 20 after day
        // 10 leaves day 10 ending at 20. Adding day 5 instead sets day 10's end to 5 above, then
        // restores it to maxDate here because day 10 stays last.
        rateToNow = this.lastRate(rateTable);
        if (rateToNow != null) {
            rateToNow.setRatesToValue(Rate.maxDate.copy());
        }

        return rate;
    }

    /**
     * Same rules as addRate for each rate; the iterator is disposed if it supports IDisposable.
     */
    final void addRates(
            IGenericEnumerable<Rate> rates) {

        Iterator iterator = rates.iterator();
        try {
            while (iterator.hasNext()) {
                addRate((Rate) iterator.next());
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

    }

    /**
     * Clears all items from the collection.
     */
    @Override
    public final void clear() { this.rateTables.clear(); }

    /**
     * The rate is attached but stored in no table. Its constructor gives it rate table 1, so
     * setCollection writes nothing back to the resource.
     */
    final Rate createRateNow() {

        Rate rate = new Rate(DateTime2.getNow().copy());
        rate.setCollection(this);
        return rate;
    }

    @Override
    public Set<Map.Entry<Integer, RateByDateCollection>> entrySet() {
        throw new NotImplementedException();
    }

    /**
     * Gets the rates of the specified Ratetable.
     *
     * @param rateTable Index of Ratetable to retrive.
     * @return Rates of the Ratetable, or an empty collection if there are none.
     */

    public final RateByDateCollection getByRateType(int rateTable) {

        // A missing table yields a new empty collection that is not stored, so adding to it does
        // not change this collection.
        return this.rateTables.containsKey(rateTable) ? this.rateTables.get_Item(rateTable) : new RateByDateCollection();
    }

    /**
     * Walks the whole table in key order and keeps the last value. Returns null for a missing or
     * empty table.
     */
    private Rate lastRate(int rateTable) {

        if (!this.rateTables.containsKey(rateTable)) {
            return null;
        }

        Rate rate = null;
        for (KeyValuePair<Date, Rate> pair : this.rateTables.get_Item(rateTable)) {
            rate = ((Rate) pair.getValue());
        }

        return rate;
    }

    /**
     * Gets parent Resource.
     *
     * @return parentResource
     */
    public final Resource getParentResource() {
        return parentResource;
    }

    /**
     * Gets whether the underlying rate tables are read-only.
     */
    public final boolean isReadOnly() {
        return this.rateTables.isReadOnly();
    }

    @Override
    public final IEnumerator iterator() {
        // Yields the key-value pairs of table index and RateByDateCollection, as size and allRates
        // rely on.
        return this.rateTables.iterator();
    }

    /**
     * Removes the specified rate from the collection.
     *
     * @param rate Rate to remove.
     * @return true if successful
     */
    public final boolean remove(Rate rate) {

        if (rate == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }

        // Removal is by start date within the rate's table. The rate keeps its collection
        // reference, and the end dates of neighbouring rates are left as they are.
        RateByDateCollection currentDateRatesTable = rateTables.get_Item(rate.getRateTable());

        return currentDateRatesTable.removeItemByKey(rate.getRatesFrom());
    }

    /**
     * Resets the standard rate format of every rate in all rate tables.
     */
    final void resetAll() {

        // Rate.resetFormats does not call saveField, so the parent resource's format fields are
        // not updated.
        Iterator iterator = this.rateTables.iterator();
        try {
            while (iterator.hasNext()) {
                ((RateByDateCollection) ((KeyValuePair) iterator.next()).getValue()).resetFormats();
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Sets the rates of the specified Ratetable.
     *
     * @param rateTable Index of Ratetable to set.
     * @param value Rates to set.
     */

    public final void setByRateType(int rateTable, RateByDateCollection value) {
        // Replaces the table directly; its rates are not attached with setCollection and get no
        // minimum-date placeholder.
        this.rateTables.set_Item(rateTable, value);
    }

    /**
     * Gets the number of rate records in the collection.
     */

    @Override
    public final int size() { 
        // Counts rate records across all tables, not the number of tables.
        int res = 0;

        Iterator iterator = this.rateTables.iterator();
        try {
            while (iterator.hasNext()) {
                res = (res + ((RateByDateCollection) ((KeyValuePair) iterator.next()).getValue()).size());
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return res; 
    }

    /**
     * Converts the rates to a list.
     *
     * @return List of all rates.
     */

    public final java.util.List<Rate> toList() {

        // Order is table by table, then by start date within each table.
        return com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List.toJava(this.allRates());
    }

    /**
     * Converts the rates for the specified Ratetable to a list.
     *
     * @param rateTable Ratetable to convert.
     * @return Current list of rates in the selected Ratetable.
     */

    public final java.util.List<Rate> toList(int rateTable) {

        return com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List.toJava(this.ratesForTable(rateTable));
    }

    List<Rate> allRates() {

        List<Rate> allRates = new List<Rate>();

        Iterator iterator = this.rateTables.iterator();
        try {
            // Copies the values of every table in turn into one list.
            while (iterator.hasNext()) { allRates.addRange(((RateByDateCollection) ((KeyValuePair) iterator.next()).getValue()).getValues()); }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return allRates;
    }

    List<Rate> ratesForTable(int rateTable) {

        RateByDateCollection[] currentRateTable = new RateByDateCollection[] {null};
        // Missing tables give an empty list; otherwise the values are copied into a new list.
        boolean containsKey = rateTables.tryGetValue(rateTable, currentRateTable);
        return containsKey ?
                new List<Rate>(currentRateTable[0].getValues()) :
                new List<Rate>();
    }

    @Override
    public final RateByDateCollection get(Object key) {

        // Any key that is not an Integer, null included, throws IllegalArgumentException.
        if (!(key instanceof Integer)) {

            throw new IllegalArgumentException(StringDecoder.decode(new byte[] { }));
        } else {
            return rateTables.get_Item((Integer) key);
        }
    }

    @Override
    public final RateByDateCollection put(Integer key, RateByDateCollection value) {

        RateByDateCollection[] temp2 = {null};
        boolean temp2Bool = false;

        // The old table is fetched before being overwritten, so it can be returned; a new key
        // returns null.
        temp2Bool = rateTables.tryGetValue(key, temp2);
        rateTables.set_Item(key, value);

        return temp2Bool ? temp2[0] : null;
    }
}
