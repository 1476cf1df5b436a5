/*
 * Wraps a GPSTracker that start creates once from the App context; the other methods delegate to
 * it. canGetLocation and disconnect turn any exception, including calls before start, into false.
 */
package gr.zenvitra.www.myrtk;

public class InternalGPS extends receiver_class {
    GPSTracker gps;


    /**
     * Only the first call runs showSettingsAlert and getLocation; later calls just report
     * canGetLocation.
     */
    public boolean start(){
        if(gps==null){
            gps= new GPSTracker(App.getContext());
            gps.showSettingsAlert();
            gps.getLocation();
        }
        if (gps.canGetLocation()){
            return true;
        }
        else return false;
    }
    /**
     * Needs start to have run first, since gps is null until then.
     */
    void stop_internal_gps(){
        gps.stopUsingGPS();
    }

    public boolean canGetLocation(){
        try {
            return gps.canGetLocation();
        }
        catch (Exception ex){
            return false;
        }
    }

    public boolean disconnect(){
        try {
            gps.stopUsingGPS();
            return true;
        }
        catch (Exception ex){
            return false;
        }
    }

    public boolean hasBearing(){
        return gps.hasBearing();
    }
}
