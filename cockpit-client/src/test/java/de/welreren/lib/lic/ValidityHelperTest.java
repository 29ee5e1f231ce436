/*
 * Checks two methods of ValidityHelper. getMaximumValidityForAtLeastOneLicense merges license
 * periods around the current time into one period and a license count.
 * getLongestCommonValidityPeriod intersects two periods given as timestamps. UNLIMITED and the two
 * timestamp constants mark open ends.
 */
package de.welreren.lib.lic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.velrevia.lib.java.tuples.Tuple;

import de.welreren.lib.lic.ValidityHelper.NrOfLicensesAndValidity;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValidityHelperTest {

	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final long UNLIMITED = NrOfLicensesAndValidity.UNLIMITED;

	/**
	 * Read once per test instance, so all periods in a test are offsets from the same instant. The
	 * helper compares them with its own current time, which is slightly later.
	 */
	private final long now = System.currentTimeMillis();

	@Test
	void chainedPeriodsAreMergedWithTheSmallestCount() {
		// Worked through: the 10-license period from now − 10 days to now + 5 days contains now.
		// The 5-license period starts exactly at its end, so the two chain into now − 10 days to
		// now + 20 days with min(10, 5) = 5 licenses. The 1-license period starts at now + 30
		// days, after a gap, so it is left out. The periods are given out of order.
		final NrOfLicensesAndValidity result = ValidityHelper.getMaximumValidityForAtLeastOneLicense(List.of(
				new NrOfLicensesAndValidity(5, now + 5 * DAY, now + 20 * DAY),
				new NrOfLicensesAndValidity(10, now - 10 * DAY, now + 5 * DAY),
				new NrOfLicensesAndValidity(1, now + 30 * DAY, now + 40 * DAY)));

		assertEquals(5, result.nrOfLicenses);
		assertEquals(now - 10 * DAY, result.validFromDate);
		assertEquals(now + 20 * DAY, result.expiryDate);
	}

	@Test
	void unlimitedEndsAndUnlimitedCountStayUnlimited() {
		// An unlimited start up to tomorrow overlaps yesterday up to an unlimited end. Merged,
		// both ends are unlimited, and so is the count.
		final NrOfLicensesAndValidity result = ValidityHelper.getMaximumValidityForAtLeastOneLicense(List.of(
				new NrOfLicensesAndValidity(UNLIMITED, UNLIMITED, now + DAY),
				new NrOfLicensesAndValidity(UNLIMITED, now - DAY, UNLIMITED)));

		assertEquals(UNLIMITED, result.nrOfLicenses);
		assertEquals(UNLIMITED, result.validFromDate);
		assertEquals(UNLIMITED, result.expiryDate);
	}

	@Test
	void nothingValidNowGivesZeros() {
		// The only period starts tomorrow, so nothing covers now and all three fields come back as
		// 0.
		final NrOfLicensesAndValidity result = ValidityHelper.getMaximumValidityForAtLeastOneLicense(List.of(
				new NrOfLicensesAndValidity(3, now + DAY, now + 2 * DAY)));

		assertEquals(0, result.nrOfLicenses);
		assertEquals(0, result.validFromDate);
		assertEquals(0, result.expiryDate);
	}

	@Test
	void commonPeriodRunsFromTheLaterStartToTheEarlierEnd() {
		final Timestamp t1 = new Timestamp(1000);
		final Timestamp t2 = new Timestamp(2000);
		final Timestamp t3 = new Timestamp(3000);

		// 1000..3000 and 2000..never overlap in 2000..3000. assertSame shows that the bounds
		// returned are the very argument objects.
		final Tuple<Timestamp, Timestamp> overlap = ValidityHelper.getLongestCommonValidityPeriod(t1, t3, t2, ValidityHelper.EXPIRES_NEVER_TIMESTAMP);
		assertSame(t2, overlap.getFirst());
		assertSame(t3, overlap.getSecond());

		// A period valid since ever intersected with since ever up to t2 keeps the since-ever
		// start and ends at t2.
		final Tuple<Timestamp, Timestamp> unlimited = ValidityHelper.getLongestCommonValidityPeriod(ValidityHelper.VALID_SINCE_EVER_TIMESTAMP,
				ValidityHelper.EXPIRES_NEVER_TIMESTAMP, ValidityHelper.VALID_SINCE_EVER_TIMESTAMP, t2);
		assertSame(ValidityHelper.VALID_SINCE_EVER_TIMESTAMP, unlimited.getFirst());
		assertSame(t2, unlimited.getSecond());
	}

	@Test
	void periodsThatOnlyTouchOrLieApartHaveNoCommonPeriod() {
		final Timestamp t1 = new Timestamp(1000);
		final Timestamp t2 = new Timestamp(2000);

		// Periods that meet only at 2000 have no common period. The start is a separate Timestamp
		// object equal to t2, so values are compared, not identities.
		assertNull(ValidityHelper.getLongestCommonValidityPeriod(t1, t2, new Timestamp(2000), new Timestamp(3000)));
		// 3000 to never lies wholly after 1000..2000, and the argument order does not matter.
		assertNull(ValidityHelper.getLongestCommonValidityPeriod(new Timestamp(3000), ValidityHelper.EXPIRES_NEVER_TIMESTAMP, t1, t2));
	}
}
