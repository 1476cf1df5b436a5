/*
 * Computes the topocentric positions of the sun and the moon, and their daily events, for one
 * fixed instant and place. The constructor turns the date into a Julian day. calcSunAndMoon then
 * fills sun, moon and moonAge and must run before they are read; setTwilight must come before it
 * to affect rise and set. position does the geometry from ecliptic coordinates, events iterates
 * transit, rise and set on top of it, and the phase and season methods solve for the time at which
 * a longitude difference reaches a target.
 */
package gr.zenvitra.www.myrtk;

import java.util.Locale;

/**
 * Sun and moon for a place and an instant (UT): position, distance, size, phase, rise, set and
 * transit, moon phases, equinoxes and solstices. Low-precision formulas (sun: Meeus, Astronomical
 * Algorithms ch. 25; moon: the Astronomical Almanac's short series), good to about 0.01 degree for
 * the sun and 0.3 degree for the moon. Angles are in radians, times are Julian days (UT).
 */
public class SunMoonCalculator {

    static final double AU_KM = 149597870.7;
    static final double EARTH_RADIUS_KM = 6378.14;
    static final double MOON_RADIUS_KM = 1737.4;
    static final double SUN_RADIUS_KM = 696000;
    static final double SYNODIC_MONTH = 29.530588853;
    static final double TROPICAL_YEAR = 365.242189;
    /**
     * Turns an hour angle into solar days: one full turn of hour angle passes in 1/1.0027 of a
     * day.
     */
    static final double SIDEREAL_RATE = 1.00273790935; // turns of the sky per solar day

    /** The altitude of the body's centre at rise and set: the horizon or a twilight. */
    public enum TWILIGHT {
        /**
         * The horizon entry is zero here because riseOrSet itself subtracts 34 arcminutes and the
         * body's angular radius; the twilights apply their altitude to the centre as it stands.
         */
        HORIZON_34arcmin(0), TWILIGHT_CIVIL(-6), TWILIGHT_NAUTICAL(-12), TWILIGHT_ASTRONOMICAL(-18);

        final double degrees;

        TWILIGHT(double degrees) {
            this.degrees = degrees;
        }
    }

    /** The four main phases, each an elongation of the moon from the sun. */
    public enum MOONPHASE {
        /**
         * The names are padded to the same 17 characters.
         */
        NEW_MOON("New Moon:        ", 0), CRESCENT_QUARTER("Crescent quarter:", 90),
        FULL_MOON("Full Moon:       ", 180), DESCENT_QUARTER("Descent quarter: ", 270);

        public final String phaseName;
        final double elongation;

        MOONPHASE(String phaseName, double elongation) {
            this.phaseName = phaseName;
            this.elongation = elongation;
        }
    }

    /** What calcSunAndMoon gives for one body. Distance is in AU, illuminationPhase in %. */
    public static class Ephemeris {
        public double azimuth, elevation, rightAscension, declination, distance, angularRadius;
        public double illuminationPhase, rise, set, transit, transitElevation;
        double eclipticLongitude, eclipticLatitude;
    }

    public Ephemeris sun, moon;
    public double moonAge;
    final double jd, lon, lat;
    TWILIGHT twilight = TWILIGHT.HORIZON_34arcmin;

    public SunMoonCalculator(int year, int month, int day, int h, int m, int s, double obsLon, double obsLat) {
        // Example: 2000/1/1 12:00:00 gives 2451544.5 + 0.5 = 2451545.0.
        jd = julianDay(year, month, day) + (h + m / 60.0 + s / 3600.0) / 24.0;
        lon = obsLon;
        // Both are used directly as radians; lon is added to sidereal time, so east counts
        // positive.
        lat = obsLat;
    }

    public void setTwilight(TWILIGHT t) {
        twilight = t;
    }

    public void calcSunAndMoon() {
        sun = position(jd, false);
        moon = position(jd, true);
        events(sun, false);
        events(moon, true);
        // psi is the moon's elongation from the sun, and the phase angle seen from the moon
        // follows from both distances. The lit fraction is (1 + cos) / 2, so a phase angle of 180
        // degrees gives 0% and 0 gives 100%.
        double psi = Math.acos(Math.cos(moon.eclipticLatitude) * Math.cos(moon.eclipticLongitude - sun.eclipticLongitude));
        double phaseAngle = Math.atan2(sun.distance * Math.sin(psi), moon.distance - sun.distance * Math.cos(psi));
        moon.illuminationPhase = 100 * (1 + Math.cos(phaseAngle)) / 2;
        sun.illuminationPhase = 100;
        double newMoon = getMoonPhaseTime(MOONPHASE.NEW_MOON);
        // The nearest new moon may lie ahead; stepping one synodic month back keeps the age
        // between 0 and about 29.5 days. Example: a new moon 3 days after jd gives an age of 26.53
        // days.
        moonAge = jd - (newMoon > jd ? newMoon - SYNODIC_MONTH : newMoon);
    }

    /** The time of the given phase nearest to the date. */
    public double getMoonPhaseTime(MOONPHASE phase) {
        double t = jd;
        for (int i = 0; i < 20; i++) {
            double el = Math.toDegrees(moonEcliptic(t)[0] - sunEcliptic(t)[0]);
            // Wrapping to -180..180 sends the search to the nearest occurrence, at most half a
            // month away; degrees become days at 360 per synodic month. The loop stops early once
            // the error is below 1e-5 degrees.
            double diff = wrap180(phase.elongation - el);
            t += diff / 360 * SYNODIC_MONTH;
            if (Math.abs(diff) < 1e-5) break;
        }
        return t;
    }

    /** Spring [0] and autumn [1] equinox of the date's year. */
    public double[] getEquinoxes() {
        return new double[]{sunLongitudeTime(0, 79), sunLongitudeTime(180, 265)};
    }

    /** Summer [0] and winter [1] solstice of the date's year. */
    public double[] getSolstices() {
        return new double[]{sunLongitudeTime(90, 172), sunLongitudeTime(270, 355)};
    }

    /** "yyyy/mm/dd hh:mm:ss UT" for a Julian day. */
    public static String getDateAsString(double jd) {
        // Covers riseOrSet's -1 for a body that never crosses the altitude.
        if (jd <= 0) return "none";
        double z = Math.floor(jd + 0.5), f = jd + 0.5 - z;
        double a = z;
        if (z >= 2299161) {
            double alpha = Math.floor((z - 1867216.25) / 36524.25);
            a = z + 1 + alpha - Math.floor(alpha / 4);
        }
        double b = a + 1524, c = Math.floor((b - 122.1) / 365.25), d = Math.floor(365.25 * c);
        double e = Math.floor((b - d) / 30.6001);
        int day = (int) (b - d - Math.floor(30.6001 * e));
        int month = (int) (e < 14 ? e - 1 : e - 13);
        int year = (int) (month > 2 ? c - 4716 : c - 4715);
        long sec = Math.round(f * 86400);
        if (sec == 86400) sec--; // keep the day
        return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d:%02d UT", year, month, day,
                sec / 3600, sec / 60 % 60, sec % 60);
    }

    static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year--;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        // Example: 2000/1/1 becomes year 1999, month 13, b = -13, and 2452653 + 428 + 1 - 13 -
        // 1524.5 = 2451544.5, midnight at the start of the day; day 0 gives the day before the
        // 1st.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    static double wrap180(double deg) {
        deg %= 360;
        // Example: 350 gives -10, -190 gives 170, and 180 stays 180.
        return deg > 180 ? deg - 360 : deg <= -180 ? deg + 360 : deg;
    }

    /** Apparent ecliptic longitude (rad) and distance (AU) of the sun. */
    static double[] sunEcliptic(double t) {
        double T = (t - 2451545.0) / 36525;
        double L0 = 280.46646 + 36000.76983 * T + 0.0003032 * T * T;
        double M = Math.toRadians(357.52911 + 35999.05029 * T - 0.0001537 * T * T);
        double e = 0.016708634 - 0.000042037 * T;
        double C = (1.914602 - 0.004817 * T) * Math.sin(M) + (0.019993 - 0.000101 * T) * Math.sin(2 * M)
                + 0.000289 * Math.sin(3 * M);
        double nu = M + Math.toRadians(C);
        double R = 1.000001018 * (1 - e * e) / (1 + e * Math.cos(nu));
        double omega = Math.toRadians(125.04 - 1934.136 * T);
        return new double[]{Math.toRadians(L0 + C - 0.00569 - 0.00478 * Math.sin(omega)), R};
    }

    /** Geocentric ecliptic longitude, latitude (rad) and distance (AU) of the moon. */
    static double[] moonEcliptic(double t) {
        double T = (t - 2451545.0) / 36525;
        double l = 218.32 + 481267.881 * T + 6.29 * sind(135.0 + 477198.87 * T) - 1.27 * sind(259.3 - 413335.36 * T)
                + 0.66 * sind(235.7 + 890534.22 * T) + 0.21 * sind(269.9 + 954397.74 * T)
                - 0.19 * sind(357.5 + 35999.05 * T) - 0.11 * sind(186.5 + 966404.03 * T);
        double b = 5.13 * sind(93.3 + 483202.02 * T) + 0.28 * sind(228.2 + 960400.89 * T)
                - 0.28 * sind(318.3 + 6003.15 * T) - 0.17 * sind(217.6 - 407332.21 * T);
        double parallax = 0.9508 + 0.0518 * cosd(135.0 + 477198.87 * T) + 0.0095 * cosd(259.3 - 413335.36 * T)
                + 0.0078 * cosd(235.7 + 890534.22 * T) + 0.0028 * cosd(269.9 + 954397.74 * T);
        // Distance in km is the earth's radius over sin(parallax); a parallax of about 0.95
        // degrees gives close to 384,000 km, which is then converted to AU.
        return new double[]{Math.toRadians(l), Math.toRadians(b), EARTH_RADIUS_KM / sind(parallax) / AU_KM};
    }

    static double sind(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    static double cosd(double deg) {
        return Math.cos(Math.toRadians(deg));
    }

    /** Local sidereal time (rad) at the observer's longitude. */
    double siderealTime(double t) {
        double T = (t - 2451545.0) / 36525;
        return Math.toRadians(280.46061837 + 360.98564736629 * (t - 2451545.0) + 0.000387933 * T * T) + lon;
    }

    /** Topocentric position of the sun or the moon at time t. */
    Ephemeris position(double t, boolean isMoon) {
        Ephemeris p = new Ephemeris();
        double[] ecl = isMoon ? moonEcliptic(t) : sunEcliptic(t);
        p.eclipticLongitude = ecl[0];
        p.eclipticLatitude = isMoon ? ecl[1] : 0;
        // In earth radii the observer is a unit vector, so subtracting it below moves the origin
        // to the earth's surface.
        double r = (isMoon ? ecl[2] : ecl[1]) * AU_KM / EARTH_RADIUS_KM; // in earth radii
        double eps = Math.toRadians(23.4392911 - 0.0130042 * (t - 2451545.0) / 36525);
        double cb = Math.cos(p.eclipticLatitude), sb = Math.sin(p.eclipticLatitude);
        double xe = r * cb * Math.cos(ecl[0]), ye = r * cb * Math.sin(ecl[0]), ze = r * sb;
        // equatorial, geocentric, then seen from the observer on the earth's surface
        double lst = siderealTime(t);
        double x = xe - Math.cos(lat) * Math.cos(lst);
        double y = ye * Math.cos(eps) - ze * Math.sin(eps) - Math.cos(lat) * Math.sin(lst);
        double z = ye * Math.sin(eps) + ze * Math.cos(eps) - Math.sin(lat);
        double dist = Math.sqrt(x * x + y * y + z * z);
        p.rightAscension = (Math.atan2(y, x) + 2 * Math.PI) % (2 * Math.PI);
        p.declination = Math.asin(z / dist);
        p.distance = dist * EARTH_RADIUS_KM / AU_KM;
        // Uses the topocentric distance, so the moon's angular radius grows as it rises higher.
        p.angularRadius = Math.asin((isMoon ? MOON_RADIUS_KM : SUN_RADIUS_KM) / (dist * EARTH_RADIUS_KM));
        double H = lst - p.rightAscension;
        p.elevation = Math.asin(Math.sin(lat) * Math.sin(p.declination) + Math.cos(lat) * Math.cos(p.declination) * Math.cos(H));
        // atan2 here measures from the south; adding 3 pi shifts by pi to the north, plus a full
        // turn so the value is positive before the modulo.
        p.azimuth = (Math.atan2(Math.sin(H), Math.cos(H) * Math.sin(lat) - Math.tan(p.declination) * Math.cos(lat))
                + 3 * Math.PI) % (2 * Math.PI); // from the north, through the east
        return p;
    }

    /** Rise, set and transit nearest to the date's local noon, each refined by iteration. */
    void events(Ephemeris e, boolean isMoon) {
        // UT noon of the date, moved by the longitude. Example: jd = 2451545.25 gives
        // floor(2451544.75) + 1 = 2451545.0, and at 90 degrees east the -0.25 day puts it at 06:00
        // UT.
        double noon = Math.floor(jd - 0.5) + 1.0 - lon / (2 * Math.PI);
        double transit = noon;
        for (int i = 0; i < 10; i++) {
            Ephemeris p = position(transit, isMoon);
            // Each step removes the current hour angle, converted to days at the sidereal rate;
            // 0.1 rad moves the transit back by about 0.0159 days.
            transit -= hourAngle(transit, p) / (2 * Math.PI * SIDEREAL_RATE);
        }
        e.transit = transit;
        e.transitElevation = position(transit, isMoon).elevation;
        e.rise = riseOrSet(transit, -1, isMoon);
        e.set = riseOrSet(transit, 1, isMoon);
    }

    /** The hour angle of p at t, -pi..pi. */
    double hourAngle(double t, Ephemeris p) {
        return Math.toRadians(wrap180(Math.toDegrees(siderealTime(t) - p.rightAscension)));
    }

    /** The time the body's centre crosses the twilight altitude before (-1) or after (+1) transit; -1 if it never does. */
    double riseOrSet(double transit, int side, boolean isMoon) {
        double t = transit;
        for (int i = 0; i < 10; i++) {
            Ephemeris p = position(t, isMoon);
            double h0 = Math.toRadians(twilight.degrees);
            // Refraction and the upper limb make the horizon event happen while the centre is
            // still below the horizon.
            if (twilight == TWILIGHT.HORIZON_34arcmin) h0 -= Math.toRadians(34.0 / 60) + p.angularRadius;
            double cosH0 = (Math.sin(h0) - Math.sin(lat) * Math.sin(p.declination)) / (Math.cos(lat) * Math.cos(p.declination));
            // Above 1, the body stays below the altitude all day; below -1, it stays above. Both
            // cases return -1.
            if (Math.abs(cosH0) > 1) return -1;
            // side -1 aims at the eastern hour angle -H0 for the rise, and +1 at +H0 for the set.
            double diff = side * Math.acos(cosH0) - hourAngle(t, p);
            t += Math.toRadians(wrap180(Math.toDegrees(diff))) / (2 * Math.PI * SIDEREAL_RATE);
        }
        return t;
    }

    /** When the sun's longitude reaches the given degrees, starting from that day of the date's year. */
    double sunLongitudeTime(double degrees, int dayOfYear) {
        // The year is read back from the formatted date. julianDay with day 0 is the last day of
        // the previous December, so adding 79 lands near 20 March.
        double t = julianDay(Integer.parseInt(getDateAsString(jd).substring(0, 4)), 1, 0) + dayOfYear;
        for (int i = 0; i < 10; i++) {
            // Ten steps of the wrapped longitude error, scaled by the tropical year.
            t += wrap180(degrees - Math.toDegrees(sunEcliptic(t)[0])) / 360 * TROPICAL_YEAR;
        }
        return t;
    }
}
