/*
 * Builds the DisplaySun screen, which works from its own fixed instant and place, and reads the
 * sun part of its text to check azimuth, elevation and the order of rise, transit and set.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The sun and moon table on DisplaySun's screen (2018-07-28 14:28:52 UT, Madrid). */
@RunWith(RobolectricTestRunner.class)
public class DisplaySunTest {

    /**
     * Returns the value after a label, cut at a degree sign, the end of the text, " (" or the next
     * capitalised label with a colon; e.g. "Az: 241.25° El: 55.2°" gives "241.25" for "Az:". Fails
     * the test when the label is absent.
     */
    static String field(String text, String name) {
        Matcher m = Pattern.compile(name + "\\s+([^°]+?)(°|$| \\(| [A-Z][a-z]+:)").matcher(text);
        assertTrue(name, m.find());
        return m.group(1).trim();
    }

    @Test
    public void sunPositionAndDayEvents() {
        DisplaySun screen = Robolectric.buildActivity(DisplaySun.class).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.sun_info)).getText().toString();
        // Only the text before "Moon" is searched, so moon labels with the same names are never
        // matched.
        String sun = shown.substring(0, shown.indexOf("Moon"));
        // PyEphem 4.1.4 for the same instant and place, without refraction: az 241.250, el 55.242
        assertEquals(241.250, Double.parseDouble(field(sun, "Az:")), 0.1);
        assertEquals(55.242, Double.parseDouble(field(sun, "El:")), 0.1);
        // "yyyy/mm/dd hh:mm:ss UT" sorts as text in time order
        String rise = field(sun, "Rise:"), transit = field(sun, "Transit:"), set = field(sun, "Set:");
        assertTrue(rise.startsWith("2018/07/28") && rise.compareTo(transit) < 0 && transit.compareTo(set) < 0);
    }
}
