/*
 * Computes license validity windows from millisecond dates and Timestamps. NrOfLicensesAndValidity
 * pairs a license count with a start and end date, using -1 for unlimited.
 * getMaximumValidityForAtLeastOneLicense starts from the last 24 hours and repeatedly absorbs
 * periods that cover the current start or end. It narrows the license count to the smallest count
 * met along the way through getMinimumNumberOfUsers. getLongestCommonValidityPeriod intersects two
 * Timestamp intervals, with isBeforeOrEqualTo placing the two sentinel Timestamps at the extremes.
 */
package de.welreren.lib.lic;

import com.velrevia.lib.java.tuples.Tuple;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

public class ValidityHelper {

    public static class NrOfLicensesAndValidity {

        /**
         * -1 marks an unlimited license count, an unbounded start or an unbounded end.
         */
        public static final long UNLIMITED = -1;

        long nrOfLicenses;
        long validFromDate;
        long expiryDate;

        public NrOfLicensesAndValidity(long nrOfLicenses, long validFromDate, long expiryDate) {
            this.nrOfLicenses = nrOfLicenses;
            this.validFromDate = validFromDate;
            this.expiryDate = expiryDate;
        }
    }

    /**
     * Both sentinels hold epoch 0 but are distinct objects. isBeforeOrEqualTo tells them apart by
     * reference (==), so only these exact instances act as sentinels, and any other Timestamp(0)
     * is an ordinary time.
     */
    public static final Timestamp EXPIRES_NEVER_TIMESTAMP = new Timestamp(0);
    public static final Timestamp VALID_SINCE_EVER_TIMESTAMP = new Timestamp(0);


    
    /**
     * Returns an interval within which all constraints are satisfied by a particular number
     * of licenses.
     *
     */
    public static NrOfLicensesAndValidity getMaximumValidityForAtLeastOneLicense(Collection<NrOfLicensesAndValidity> validityPeriods) {

        // The seed interval runs from 86,400,000 ms (24 hours) before now up to now. A period must
        // touch it for anything to be returned.
        long startDate = System.currentTimeMillis() - 1000 * 60 * 60 * 24; // yesterday
        long endDate   = System.currentTimeMillis();                       // today
        // Starting at unlimited makes the first absorbed period's count the current count.
        long numberOfLicenses = -1; // unlimited

        boolean isFirstLoop = true;
        boolean hasValidityPeriodBeenExtended = true;

        // Each pass can move the start earlier and the end later. Passes repeat until one changes
        // nothing, so periods reached only through other periods are still absorbed.
        while (hasValidityPeriodBeenExtended) {

            // expand the validity interval if possible

            hasValidityPeriodBeenExtended = false;

            for (Iterator iterator = validityPeriods.iterator(); iterator.hasNext();) {

                NrOfLicensesAndValidity nrOfLicensesAndValidity = (NrOfLicensesAndValidity) iterator.next();

                // check interaction of constraint with the start point

                if (startDate != NrOfLicensesAndValidity.UNLIMITED) {
                    // A period extends the start downward when it begins earlier (or is unbounded)
                    // and still reaches the current start. Example: with start 1000, the period
                    // [500, 1500] moves the start to 500. Once the start is -1, the guard stops
                    // further downward checks.
                    if ((nrOfLicensesAndValidity.validFromDate < startDate || nrOfLicensesAndValidity.validFromDate == NrOfLicensesAndValidity.UNLIMITED)
                            && (nrOfLicensesAndValidity.expiryDate >= startDate || nrOfLicensesAndValidity.expiryDate == NrOfLicensesAndValidity.UNLIMITED)) {

                        // extend downwards
                        startDate = nrOfLicensesAndValidity.validFromDate;
                        // Every absorbed period caps the count, so the result is the smallest
                        // count along the chain.
                        numberOfLicenses = getMinimumNumberOfUsers(numberOfLicenses, nrOfLicensesAndValidity.nrOfLicenses);
                        hasValidityPeriodBeenExtended = true;
                    }
                }
                
                // check interaction of constraint with the end point

                if (endDate != NrOfLicensesAndValidity.UNLIMITED) {
                    // A period extends the end upward when it begins no later than the current end
                    // and ends after it. Example: with end 2000, the period [1500, 3000] moves the
                    // end to 3000. An unbounded expiry sets the end to -1, and the guard then
                    // stops further upward checks.
                    if ((nrOfLicensesAndValidity.validFromDate <= endDate || nrOfLicensesAndValidity.validFromDate == NrOfLicensesAndValidity.UNLIMITED)
                            && (nrOfLicensesAndValidity.expiryDate > endDate || nrOfLicensesAndValidity.expiryDate == NrOfLicensesAndValidity.UNLIMITED)) {

                        // extend upwards
                        endDate = nrOfLicensesAndValidity.expiryDate;
                        numberOfLicenses = getMinimumNumberOfUsers(numberOfLicenses, nrOfLicensesAndValidity.nrOfLicenses);
                        hasValidityPeriodBeenExtended = true;
                    }
                }
            }

            // No period touched the seed interval, so (0, 0, 0) is returned.
            if (isFirstLoop && hasValidityPeriodBeenExtended==false) {
                // could not even start to move around start and end dates
                return new NrOfLicensesAndValidity(0, 0, 0);
            }
            isFirstLoop= false;
        }

        // extension has collapsed

        return new NrOfLicensesAndValidity(numberOfLicenses, startDate, endDate);
    }

    
    /**
     * Returns null when the intervals are disjoint or only touch at an endpoint. Otherwise it
     * returns the later start and the earlier end. Example: [10, 50] and [30, 80] give [30, 50].
     * Equal starts pick startDate2, which is the same time.
     */
    public static final Tuple<Timestamp, Timestamp> getLongestCommonValidityPeriod(Timestamp startDate1, Timestamp endDate1, Timestamp startDate2, Timestamp endDate2) {

        if (isBeforeOrEqualTo(endDate1, startDate2) || isBeforeOrEqualTo(endDate2, startDate1)) {
            // no overlap
            return null;
        }

        // overlap

        final Timestamp stricterStartDate = isBeforeOrEqualTo(startDate1,startDate2) ? startDate2 : startDate1;
        final Timestamp stricterEndDate   = isBeforeOrEqualTo(endDate1,  endDate2  ) ? endDate1   : endDate2;

        return new Tuple<Timestamp, Timestamp>(stricterStartDate, stricterEndDate);
    }


    /**
     * True when timestamp1 is no later than timestamp2. VALID_SINCE_EVER_TIMESTAMP counts as
     * earliest and EXPIRES_NEVER_TIMESTAMP as latest, both detected by reference.
     */
    private static final boolean isBeforeOrEqualTo(final Timestamp timestamp1, final Timestamp timestamp2) {

        if (timestamp1 == VALID_SINCE_EVER_TIMESTAMP) {
            return true;
        }
        if (timestamp1 == EXPIRES_NEVER_TIMESTAMP) {
            if (timestamp2 == EXPIRES_NEVER_TIMESTAMP) {
                // never expires
                return true;
            } else {
                return false; // this expires later
            }
        }

        // timestamp1 not VALID_SINCE_EVER and not EXPIRES_NEVER_TIMESTAMP

        if (timestamp2 == VALID_SINCE_EVER_TIMESTAMP) {
            return false;
        }
        if (timestamp2 == EXPIRES_NEVER_TIMESTAMP) {
            return true;
        }

        // after() is strict, so equal times return true.
        return !timestamp1.after(timestamp2);
    }


    
    /**
     * Returns the smaller count, treating -1 as above any limit. Examples: (-1, 5) gives 5, (3, 5)
     * gives 3, and (-1, -1) stays -1.
     */
    private static final long getMinimumNumberOfUsers(long numberOfLicenses1, long numberOfLicenses2) {
        if (numberOfLicenses1 == NrOfLicensesAndValidity.UNLIMITED) {
            if (numberOfLicenses2 == NrOfLicensesAndValidity.UNLIMITED) {
                return NrOfLicensesAndValidity.UNLIMITED;
            } else {
                return numberOfLicenses2;
            }
        } else {
            if (numberOfLicenses2 == NrOfLicensesAndValidity.UNLIMITED) {
                return numberOfLicenses1;
            } else {
                return Math.min(numberOfLicenses1, numberOfLicenses2);
            }
        }
    }

}
