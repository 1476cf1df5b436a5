/*
 * Feeds NMEA sentences and receiver replies to several receiver_class drivers one byte per parser
 * call and checks the public fields they fill. profile sets a TheReceiver as the current receiver
 * and hands over the application context before every test, so each driver runs against the same
 * profile. Every sentence arrives spread over many calls, so a driver must assemble whole lines
 * itself before reading fields.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drivers' parsers, fed one byte per call as GPS_SET does: the fields they read from GGA, RMC and replies. */
@RunWith(RobolectricTestRunner.class)
public class DriverParseTest {
    /**
     * Worked values: 3759.028 N is 37 + 59.028/60 = 37.9838° and 02343.65 E is 23 + 43.65/60 =
     * 23.7275°; field 13 holds the age 2.0 and field 14 the base id 0123.
     */
    static final String GGA = "\r\n$GPGGA,101530.00,3759.02800000,N,02343.65000000,E,4,12,0.9,120.500,M,35.200,M,2.0,0123*4C\r\n";

    @Before
    public void profile() {
        myglobal.my_current_receiver_is = new TheReceiver();
        myglobal.give_cont(RuntimeEnvironment.getApplication());
    }

    static receiver_class feed(receiver_class driver, String text) {
        // One single-byte array per call, the smallest chunk a driver can receive.
        for (byte b : text.getBytes()) {
            driver.parser(new byte[]{b});
        }
        return driver;
    }

    @Test
    public void gga_gives_base_id_from_field_14_and_age_from_field_13() {
        for (receiver_class driver : new receiver_class[]{new t300plus(), new comnavboards(), new S500(), new S680(), new Dias()}) {
            feed(driver, GGA);
            assertEquals(driver.getClass().getSimpleName(), "2.0", driver.dif_age);
            // Dias is checked for the age only.
            if (!(driver instanceof Dias)) {
                assertEquals(driver.getClass().getSimpleName(), "0123", driver.base_id);
            }
        }
    }

    @Test
    public void s950_reads_rtk_letters_radio_protocol_and_rmc_course() {
        // Quality given as letters instead of digits: R must read as solution 4 and F as 5.
        receiver_class s950 = feed(new S950(), "\r\n$GPGGA,101530.00,3759.02800000,N,02343.65000000,E,R,12,0.9,120.500,M,35.200,M,2.0,0123*2A\r\n");
        assertEquals("4", s950.solution);
        feed(s950, "\r\n$GPGGA,101531.00,3759.02800000,N,02343.65000000,E,F,12,0.9,120.500,M,35.200,M,2.0,0123*3F\r\n");
        assertEquals("5", s950.solution);
        feed(s950, "\r\n$GPRMC,101530.00,A,3759.02800000,N,02343.65000000,E,0.5,87.5,151226,,,A*63\r\n\r\n@GNSS,GET,RADIO.MODE,OK,2*15\r\n");
        assertEquals(87.5, s950.Bearing, 0);
        // UtcSeconds comes from the RMC time 101530.00, whose seconds are 30.
        assertEquals(30, s950.UtcSeconds);
        assertEquals("PCC EOT", s950.radio_protocol);
    }

    @Test
    public void south_and_west_give_negative_degrees_and_gsa_with_empty_slots_gives_the_dops() {
        // S and W must flip the signs of the same GGA values; in the GSA, PDOP is the first value
        // after the twelve satellite slots, empty ones included, here 1.5.
        String south_west = GGA.replace(",N,", ",S,").replace(",E,", ",W,") + "$GNGSA,A,3,01,02,,,,,,,,,,,1.5,0.9,1.2*21\r\n\r\n";
        for (receiver_class driver : new receiver_class[]{new S9III(), new S10(), new S950(), new S500(), new S680(), new S9inteli(), new t300plus(), new T300(), new C200(), new Dias()}) {
            feed(driver, south_west);
            String name = driver.getClass().getSimpleName();
            assertEquals(name, -37.9838, driver.d_latitude, 1e-4);
            assertEquals(name, -23.7275, driver.d_longitude, 1e-4);
            assertEquals(name, "1.5", driver.pdop);
        }
    }

    @Test
    public void a_line_cut_short_does_not_swallow_the_next_sentence() {
        for (receiver_class driver : new receiver_class[]{new T300(), new S9III(), new S10(), new S500(), new S680(), new t300plus(), new C200(), new Dias()}) {
            // A GSV cut short before its CR LF must be dropped, leaving the GGA that follows to
            // set the latitude.
            feed(driver, "\r\n$GPGSV,1\r\n" + GGA);
            assertEquals(driver.getClass().getSimpleName(), 37.9838, driver.d_latitude, 1e-4);
        }
    }

    @Test
    public void s9iii_reads_the_line_right_after_a_sentence() {
        // Here the GSA has only two satellite slots and follows the GGA with no blank line; PDOP
        // must still read 1.5.
        assertEquals("1.5", feed(new S9III(), GGA + "$GNGSA,A,3,01,02,1.5,0.9,1.2*21\r\n").pdop);
    }
}
