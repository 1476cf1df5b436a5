package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DisplaySun extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_sun);
        ((TextView) findViewById(R.id.sun_info)).setText(insfo());
    }
    /**
     * Builds one summary string from a fixed date and location. The fields are joined with no line
     * breaks between them.
     */
    String insfo(){
        String info="";
        SunMoonCalculator smc;
        try {
            // first simple sun/moon calculation
             smc =
                    new SunMoonCalculator(2018, 7, 28, 14, 28, 52,
                            -0.0645771823237902, 0.7054097237785482);
            smc.calcSunAndMoon();
            // get some of the results
            info += "Sun";
            // 57.29577951308232 is 180/π, so this converts the calculator's radian angles to
            // degrees. The float cast shortens the printed digits.
            info += " Az:      " + (float)(smc.sun.azimuth * 57.29577951308232) + "°";  // Sun Azimuth
            info += " El:      " + (float)(smc.sun.elevation * 57.29577951308232) + "°";  // Sun Elevation
            info += " Dist:    " + (float)(smc.sun.distance) + " AU";  // Sun Distance
            info += " RA:      " + (float)(smc.sun.rightAscension * 57.29577951308232) + "°";  // Sun Right Ascension
            info += " DEC:     " + (float)(smc.sun.declination * 57.29577951308232) + "°";  // Sun Declination
            info += " Ill:     " + (float)(smc.sun.illuminationPhase) + "%";  // Sun Illumination Phase
            info += " ang.R:   " + (float)(smc.sun.angularRadius * 57.29577951308232) + "°";  // Sun Angular Radius
            info += " Rise:    " + SunMoonCalculator.getDateAsString(smc.sun.rise);  // Time of sun rise
            info += " Set:     " + SunMoonCalculator.getDateAsString(smc.sun.set);  // Time of sun set
            info += " Transit: " + SunMoonCalculator.getDateAsString(smc.sun.transit) + " (max. elev. " + (float)(smc.sun.transitElevation * 57.29577951308232) + "°)";  // Time of culmination (Transit) and its elevation


            // moon position
            info += "Moon";
            info += " Az:      " + (float)(smc.moon.azimuth * 57.29577951308232) + "°";  // Moon Azimuth
            info += " El:      " + (float)(smc.moon.elevation * 57.29577951308232) + "°";  // Moon Elevation
            // Multiplying by 1.49597870691E08, kilometres per astronomical unit, prints the moon
            // distance in km. The sun distance above stays in AU.
            info += " Dist:    " + (float)(smc.moon.distance * 1.49597870691E08) + " km";  // Moon Distance
            info += " RA:      " + (float)(smc.moon.rightAscension * 57.29577951308232) + "°";  // Moon Right Ascension
            info += " DEC:     " + (float)(smc.moon.declination * 57.29577951308232) + "°";  // Moon Declination
            info += " Ill:     " + (float)(smc.moon.illuminationPhase) + "%";  // Moon Illumination Phase
            info += " ang.R:   " + (float)(smc.moon.angularRadius * 57.29577951308232) + "°";  // Moon Angular Radius
            info += " Age:     " + (float)(smc.moonAge) + " days";  // Moon Age in days
            info += " Rise:    " + SunMoonCalculator.getDateAsString(smc.moon.rise);  // Time of moon rise
            info += " Set:     " + SunMoonCalculator.getDateAsString(smc.moon.set);  // Time of moon set
            info += " Transit: " + SunMoonCalculator.getDateAsString(smc.moon.transit) + " (max. elev. " + (float)(smc.moon.transitElevation * 57.29577951308232) + "°)";  // Time of culmination (Transit) and its elevation

            // recalculate with astronomical twilight
            smc.setTwilight(SunMoonCalculator.TWILIGHT.TWILIGHT_ASTRONOMICAL);
            smc.calcSunAndMoon();
            info += "";
            info += "Astronomical twilights:";
            info += "Sun";
            info += " Rise:    " + SunMoonCalculator.getDateAsString(smc.sun.rise);  // Time of sun rise
            info += " Set:     " + SunMoonCalculator.getDateAsString(smc.sun.set);  // Time of sun set

            // calculate closest moon phases to specified date
            info += "";
            info += "Closest Moon phases:";
            // Phase times go to standard output only and are not added to the returned string.
            for (int i = 0; i < SunMoonCalculator.MOONPHASE.values().length; i++)
            {
                SunMoonCalculator.MOONPHASE moonphase = SunMoonCalculator.MOONPHASE.values()[i];
                System.out.println(" " + moonphase.phaseName + "  " +
                        SunMoonCalculator.getDateAsString( smc.getMoonPhaseTime(moonphase) ) );
            }

            // get equinox and solstice times
            double eqx[] = smc.getEquinoxes(); // 0 spring, 1 autumn
            double sol[] = smc.getSolstices(); // 0 summer, 1 winter
            info += "";
            info += "Equinoxes and solstices:";
            info += " Spring equinox:    " + SunMoonCalculator.getDateAsString(eqx[0]);
            info += " Autumn equinox:    " + SunMoonCalculator.getDateAsString(eqx[1]);
            info += " Summer solstice:   " + SunMoonCalculator.getDateAsString(sol[0]);
            info += " Winter solstice:   " + SunMoonCalculator.getDateAsString(sol[1]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
