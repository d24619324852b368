/*
 * Robolectric tests pin DeviceUtilities' coordinate, date, month-name and rashi-id conversions to
 * fixed inputs and outputs. They then drive DatabaseManager on the database the app ships,
 * checking colour lookup, the agreement flag, finding a stored Bhavishya week and replacing the
 * paid-user row. The database test calls AppHost.setUp first and opens the database before
 * querying it, and it counts rows directly through LaunchTest.
 */
package com.sysafen.datedinadarshika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.RashiBhavishya;
import com.sysafen.datedinadarshika.model.RegisteredUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The rules the screens rest on: place and date conversions, and the database the app ships. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void placesBecomeDegreesMinutesAndSecondsInEachHemisphere() {
        // The expected strings show truncation, not rounding: 72.8333 gives 49.998 minutes, kept
        // as 49, then 59.88 seconds, kept as 59, and longitude degrees are padded to three digits.
        assertEquals("N18/58/00 E072/49/59", DeviceUtilities.convertLatLongFormat(18.9667, 72.8333));
        // -33.8688 becomes S33: 0.8688 × 60 = 52.128 minutes, then 0.128 × 60 = 7.68 seconds,
        // written 07.
        assertEquals("S33/52/07 E151/12/33", DeviceUtilities.convertLatLongFormat(-33.8688, 151.2093));
        // -0.1278 still gets W although its whole degrees are 0, so the hemisphere follows the
        // sign of the full value.
        assertEquals("N51/30/26 W000/07/40", DeviceUtilities.convertLatLongFormat(51.5074, -0.1278));
    }

    @Test
    public void daysStepAcrossMonthsYearsAndLeapDays() {
        // These cover a year rollover and February in both the leap year 2024 (29 days) and the
        // common year 2023 (28 days).
        assertEquals("2023-12-31", DeviceUtilities.getPreviousDate("2024-01-01"));
        assertEquals("2024-02-29", DeviceUtilities.getPreviousDate("2024-03-01"));
        assertEquals("2023-02-28", DeviceUtilities.getPreviousDate("2023-03-01"));
        assertEquals("2025-01-01", DeviceUtilities.getNextDate("2024-12-31"));
        assertEquals("2024-03-01", DeviceUtilities.getNextDate("2024-02-29"));
    }

    @Test
    public void serverDatesMonthNamesAndRashiIdsAreRead() {
        // The input pattern has to match the whole server string, time included, and only the date
        // part survives in the output.
        assertEquals("05-03-2014", DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy", "2014-03-05T06:15:00"));
        // A null input gives an empty string, while a string that doesn't parse comes back
        // unchanged instead of failing.
        assertEquals("", DeviceUtilities.convertDateFormat("yyyy-MM-dd", "dd-MM-yyyy", null));
        assertEquals("garbage", DeviceUtilities.convertDateFormat("yyyy-MM-dd", "dd-MM-yyyy", "garbage"));
        assertEquals(12, DeviceUtilities.getMonthNumberFromMonthName("Dec"));
        assertEquals(12, DeviceUtilities.getMonthNumberFromMonthName("डिसें"));
        // A full English name such as March is not recognised and gives 0, unlike the three-letter
        // and Marathi abbreviations.
        assertEquals(0, DeviceUtilities.getMonthNumberFromMonthName("March"));
        assertEquals("Mesha", DeviceUtilities.getRashiFromRashiId(1));
        assertEquals("Meena", DeviceUtilities.getRashiFromRashiId(12));
        // Rashi ids run from 1 to 12, and 13 falls outside that range and gives null.
        assertNull(DeviceUtilities.getRashiFromRashiId(13));
    }

    @Test
    public void theShippedDatabaseHoldsColoursTheAgreementAndOnePaidUser() throws Exception {
        AppHost.setUp();
        Context app = RuntimeEnvironment.getApplication();
        DatabaseManager db = DatabaseManager.getInstance(app);
        db.createDataBase();
        db.openDataBase();

        // Percent_Shubha arrives as text: it must still find its colour, red for 0 and green for 100.
        assertEquals(0xFFFF0000, db.getColorCode("0"));
        assertEquals(0xFF00FF00, db.getColorCode("100"));
        // 101 has no colour row, so the lookup yields -1.
        assertEquals(-1, db.getColorCode("101"));

        // The flag is 0 in a fresh copy, and updateEULAFlag sets it to 1.
        assertEquals(0, db.getEULAFlag());
        db.updateEULAFlag();
        assertEquals(1, db.getEULAFlag());

        // A Bhavishya week is stored dd-MM-yyyy; a day finds its week also when the week spans two months.
        RashiBhavishya week = new RashiBhavishya();
        week.setRashiName("Mesha");
        week.setFromDate("2024-01-28T00:00:00");
        week.setToDate("2024-02-03T00:00:00");
        ArrayList<RashiBhavishya> weeks = new ArrayList<RashiBhavishya>();
        weeks.add(week);
        db.insertRaashiBhavishya(weeks);
        // 1 Feb lies between 28 Jan and 3 Feb, so the comparison has to work across the month
        // boundary, and the start comes back as dd-MM-yyyy.
        assertEquals("28-01-2024", db.getFromDt("01-02-2024", "Mesha"));
        // 4 Feb is one day past the week's end, so no week is found and the result is an empty
        // string.
        assertEquals("", db.getFromDt("04-02-2024", "Mesha"));

        // Storing the user again (as the paid flows do) replaces the row instead of adding one.
        RegisteredUser user = new RegisteredUser();
        user.setUserName("Asha");
        db.insertPaidUserInfo(user);
        user.setUserName("Asha Patil");
        db.insertPaidUserInfo(user);
        assertEquals("Asha Patil", db.getPaidUserInfo().getUserName());
        // The direct count shows that the second insert replaced the row: exactly one row remains.
        assertEquals(1, LaunchTest.count(LaunchTest.database(), "SELECT COUNT(*) FROM tbPaid_User_Info"));
    }
}
