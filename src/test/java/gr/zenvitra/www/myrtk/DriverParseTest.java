/*
 * Feeds NMEA sentences and receiver replies to the GNSS drivers, one byte per parser call, and
 * checks the fields each driver fills. These are the base id and correction age from GGA, fix
 * type, course and seconds from RMC, dops from GSA, GPRS signal and IP, and radio and Bluetooth
 * replies. Before each test, myglobal gets a fresh TheReceiver profile and the application
 * context. A driver keeps its state across feed calls, so later sentences in a test build on
 * earlier ones.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drivers' parsers, fed one byte per call as GPS_SET does: the fields they read from GGA, RMC and replies. */
@RunWith(RobolectricTestRunner.class)
public class DriverParseTest {
    /**
     * A fix-quality 4 GGA framed by CR LF on both sides; field 13 is the correction age 2.0 and
     * field 14 the base id 0123, just before the checksum.
     */
    static final String GGA = "\r\n$GPGGA,101530.00,3759.02800000,N,02343.65000000,E,4,12,0.9,120.500,M,35.200,M,2.0,0123*4C\r\n";

    @Before
    public void profile() {
        myglobal.my_current_receiver_is = new TheReceiver();
        myglobal.give_cont(RuntimeEnvironment.getApplication());
    }

    /**
     * Sends each byte of the text as its own one-byte array, so a driver must carry its partial
     * line between calls; it returns the same driver for chaining.
     */
    static <T extends receiver_class> T feed(T driver, String text) {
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
            // Dias is checked only for the age, not the base id.
            if (!(driver instanceof Dias)) {
                assertEquals(driver.getClass().getSimpleName(), "0123", driver.base_id);
            }
        }
    }

    @Test
    public void s950_reads_rtk_letters_radio_protocol_and_rmc_course() {
        // S950 gives the fix quality as a letter: R must become solution 4 and F solution 5.
        receiver_class s950 = feed(new S950(), "\r\n$GPGGA,101530.00,3759.02800000,N,02343.65000000,E,R,12,0.9,120.500,M,35.200,M,2.0,0123*2A\r\n");
        assertEquals("4", s950.solution);
        feed(s950, "\r\n$GPGGA,101531.00,3759.02800000,N,02343.65000000,E,F,12,0.9,120.500,M,35.200,M,2.0,0123*3F\r\n");
        assertEquals("5", s950.solution);
        feed(s950, "\r\n$GPRMC,101530.00,A,3759.02800000,N,02343.65000000,E,0.5,87.5,151226,,,A*63\r\n\r\n@GNSS,GET,RADIO.MODE,OK,2*15\r\n");
        assertEquals(87.5, s950.Bearing, 0);
        // 30 is the seconds of the RMC time 101530.00; the RADIO.MODE reply ending in 2 must read
        // as PCC EOT.
        assertEquals(30, s950.UtcSeconds);
        assertEquals("PCC EOT", s950.radio_protocol);
    }

    @Test
    public void south_and_west_give_negative_degrees_and_gsa_with_empty_slots_gives_the_dops() {
        // The same fix moved to the south and west, followed by a GSA with most satellite slots
        // empty; the first of its three dops, 1.5, is the PDOP.
        String south_west = GGA.replace(",N,", ",S,").replace(",E,", ",W,") + "$GNGSA,A,3,01,02,,,,,,,,,,,1.5,0.9,1.2*21\r\n\r\n";
        for (receiver_class driver : new receiver_class[]{new S9III(), new S10(), new S950(), new S500(), new S680(), new S9inteli(), new t300plus(), new T300(), new C200(), new Dias()}) {
            feed(driver, south_west);
            String name = driver.getClass().getSimpleName();
            // 3759.028 in ddmm.mmmm is 37 + 59.028 / 60 = 37.9838 degrees and 02343.65 is 23 +
            // 43.65 / 60 = 23.7275; S and W make both negative.
            assertEquals(name, -37.9838, driver.d_latitude, 1e-4);
            assertEquals(name, -23.7275, driver.d_longitude, 1e-4);
            assertEquals(name, "1.5", driver.pdop);
            // A GGA with a different HDOP must leave the PDOP taken from GSA unchanged.
            feed(driver, GGA.replace(",0.9,", ",0.8,"));
            assertEquals(name, "1.5", driver.pdop);
        }
    }

    @Test
    public void a_line_cut_short_does_not_swallow_the_next_sentence() {
        for (receiver_class driver : new receiver_class[]{new T300(), new S9III(), new S10(), new S500(), new S680(), new t300plus(), new C200(), new Dias()}) {
            // A GSV cut off after one field, then a full GGA: the latitude must still come from
            // the GGA.
            feed(driver, "\r\n$GPGSV,1\r\n" + GGA);
            assertEquals(driver.getClass().getSimpleName(), 37.9838, driver.d_latitude, 1e-4);
        }
    }

    @Test
    public void gprs_lines_give_the_signal_and_the_ip() {
        for (receiver_class driver : new receiver_class[]{new S10(), new S500(), new S680(), new S950(), new S9III(), new S9inteli()}) {
            feed(driver, "\r\n-GPRS CSQ:20\r\n-GPRS ip:10.0.0.5\r\n");
            assertEquals(driver.getClass().getSimpleName(), "62", driver.GPRS_SIGNAL);
            assertEquals(driver.getClass().getSimpleName(), "10.0.0.5", driver.receivers_current_ip);
        }
    }

    @Test
    public void a_sentence_with_its_checksum_is_valid_and_rmc_gives_the_course() throws Exception {
        for (receiver_class driver : new receiver_class[]{new Dias(), new S10(), new S500(), new S680(), new S86OLD(), new S950(), new S9inteli(), new SOUTHS82(), new StonexReceiver2(), new comnavboards(), new t300plus()}) {
            // IsValid is looked up by reflection on each driver's own class and given the GGA
            // without its line breaks.
            assertTrue(driver.getClass().getSimpleName(), (Boolean) driver.getClass().getMethod("IsValid", String.class).invoke(driver, GGA.trim()));
        }
        String rmc = "GPRMC,101530.00,A,3759.02800000,N,02343.65000000,E,0.5,87.5,151226,,,A*63";
        SOUTHS82 s82 = new SOUTHS82();
        comnavboards comnav = new comnavboards();
        // ParseGPRMC is called directly with the sentence minus its $; both drivers must accept it
        // and take 87.5 as the course.
        assertTrue(s82.ParseGPRMC(rmc) && comnav.ParseGPRMC(rmc));
        assertEquals(87.5, s82.Bearing, 0);
        assertEquals(87.5, comnav.Bearing, 0);
    }

    @Test
    public void replies_give_the_radio_serial_and_the_bluetooth_model() {
        for (receiver_class driver : new receiver_class[]{new S10(), new S500(), new S9III(), new S9inteli()}) {
            feed(driver, "\r\n@GNSS,GET,RADIO.INFO.SERIAL,OK,R123*00\r\n@GNSS,GET,BLUETOOTH.MODEL,OK,BT4*00\r\n");
            assertEquals(driver.getClass().getSimpleName(), "R123", driver.radio_serial);
            assertEquals(driver.getClass().getSimpleName(), "BT4", driver.BLUETOOTH_MODEL);
        }
    }

    @Test
    public void s9inteli_starts_gsv_cycles_at_message_1_and_records_2_hz() {
        // Two GLONASS and two BeiDou GSV messages, each numbered 1 of 1: each starts a new cycle,
        // so only the satellite from the second message of each system stays in view.
        S9inteli s9i = feed(new S9inteli(), "\r\n$GLGSV,1,1,01,65,45,120,40*00\r\n$GLGSV,1,1,01,66,30,200,38*00\r\n"
                + "$GBGSV,1,1,01,201,45,120,40*00\r\n$GBGSV,1,1,01,202,30,200,38*00\r\n");
        assertFalse(s9i.GLSatellites.FindNumber(65).IsInView);
        assertTrue(s9i.GLSatellites.FindNumber(66).IsInView);
        assertFalse(s9i.BESatellites.FindNumber(201).IsInView);
        // setup_rover runs with a GPS_SET in myglobal, which is cleared again right after the
        // call.
        myglobal.mygps_sets = new GPS_SET();
        s9i.setup_rover();
        myglobal.mygps_sets = null;
        assertEquals(2.0, s9i.refresh_rate, 0);
    }

    @Test
    public void stonexreceiver2_geref_height_with_its_unit_gives_the_base_elevation() {
        StonexReceiver2 stonex = new StonexReceiver2();
        // The height field carries its unit letter M, which must be dropped to give 120.5.
        stonex.Parse_STONEX_GEREF("GEREF,3759.0280,02343.6500,120.5000M*00");
        assertEquals(120.5, stonex.base_elev, 0);
    }

    @Test
    public void s9iii_reads_the_line_right_after_a_sentence() {
        // Here the GSA follows the GGA with no blank line and no empty slots, and S9III must still
        // take its PDOP.
        assertEquals("1.5", feed(new S9III(), GGA + "$GNGSA,A,3,01,02,1.5,0.9,1.2*21\r\n").pdop);
    }
}
