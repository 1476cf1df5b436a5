/*
 * Keeps the last known state of one receiver in public fields (position as text and as doubles,
 * DOP and RMS values, base station, radio, networking, tilt sensor readings and one satellite list
 * per constellation) and gives default bodies for the receiver operations. The methods that do
 * work send text commands through myglobal.mygps_sets.write_toreceiver, so myglobal must be set
 * before they run, and each catches its own exceptions and returns a fallback.
 * update_code_receiver and day_to_expire both read receiver_criticaldate as an eight-digit
 * yyyyMMdd string, and read_again_infos looks up Firebase records by receiver_serial.
 */
package gr.zenvitra.www.myrtk;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.sql.Date;
import java.text.NumberFormat;
import java.util.Calendar;

public class receiver_class {
receiver_class current_receiver;
	// The NTRIP link a driver opens in make_connection_net, and myglobal as a field (S9inteli writes this.myglobal).
	nettoreceiver my_net_receiver;
	myglobal myglobal;
    public float total_byte_read_from_receiver=0;
	public float total_byte_read_to_receiver=0;

	/**
	 * Default bodies: these return false or an empty string, or do nothing, so on a plain
	 * receiver_class each such call reports failure or no data.
	 */
	public boolean parser(byte[] tempbuffer) {return false;}
	public boolean start() {return false;}
	public boolean disconnect() {return false;}
	public boolean setup_networking(){return false;}
	public boolean close_receiver() {return false;}
	public boolean check_timedeference() {return false;}
	public String give_gps_time() {return "";}
	public void getpower() {}
	public boolean canGetLocation() {return false;}
	public String get_battery_level(){
		try {
			// Only sends the request and does not wait for a reply, so the value returned is
			// whatever receiver_battery already holds; a failed write, for example with myglobal
			// unset, gives "0".
			myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL\r\n");
			return receiver_battery;
		} catch (Exception err) {return "0";}
	}
	public void connect_to_receiver() {}
	public void reset_parser() {}
	public boolean internet_status() {return false;}
	public boolean set_ant_heiht(String height) {return false;}
	public void read_again_infos() {
try {
	// Any exception while building the query or attaching the listener is swallowed, so the method
	// returns normally either way.
	Firebase myFirebaseRef1 = new Firebase("https://your-firebase-app-id.firebaseio.com/myrtkdata");
	// Query the records whose serial number matches this receiver
	myFirebaseRef1.orderByChild("serialnumber")
			.equalTo(receiver_serial)
			.addChildEventListener(new ChildEventListener() {
				@Override
				public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
					try {
						clientcodes newcode = snapshot.getValue(clientcodes.class);
					} catch (Exception e1) {
					}
				}

				@Override
				public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
				}

				@Override
				public void onChildRemoved(DataSnapshot snapshot) {
				}

				@Override
				public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
				}

				@Override
				public void onCancelled(FirebaseError error) {
				}
			});
}catch (Exception err){}
	}
		/**
		 * Sends new_code as a SET,DEVICE.REGI command when the stored critical date is zero or
		 * older than new_cridate, both being yyyyMMdd strings. Returns false only if either date
		 * cannot be parsed in the comparison step, true otherwise.
		 */
		public boolean update_code_receiver(String new_cridate,String new_code){
		try{
			
			// A stored value such as "00000000" parses to 0 and sends the code here, and the
			// comparison below then sends it again. A non-numeric value throws, the exception is
			// ignored, and the comparison still runs.
			if (Integer.parseInt(receiver_criticaldate)==0) {
				myglobal.mygps_sets.write_toreceiver(("SET,DEVICE.REGI,"+new_code.trim()+"\r\n"));
				myglobal.mygps_sets.write_toreceiver(("SET,DEVICE.REGI,"+new_code.trim()+"\r\n"));
			}
		}catch (Exception err){}


			try {
				// Both strings are split into year, month and day the same way and passed to the
				// same constructor, so their difference in whole days decides the outcome; a
				// string shorter than eight characters throws and gives false.
				Date new_dxle= new Date(Integer.parseInt(new_cridate.substring(0, 4)), Integer.parseInt(new_cridate.substring(4, 6)), Integer.parseInt(new_cridate.substring(6, 8)));
				Date old=new Date(Integer.parseInt(receiver_criticaldate.substring(0, 4)), Integer.parseInt(receiver_criticaldate.substring(4, 6)), Integer.parseInt(receiver_criticaldate.substring(6, 8)));
				
				int left_day;
				// Stored date minus new date in days. Example: stored day 1 and new day 10 of the
				// same month and year give -9, so the code is sent; an equal or earlier new date
				// leaves the receiver untouched.
				left_day=(int)(old.getTime()/1000/60/60/24)-(int)(new_dxle.getTime()/1000/60/60/24);
				if (left_day<0) {
					myglobal.mygps_sets.write_toreceiver(("SET,DEVICE.REGI,"+new_code.trim()+"\r\n"));
					myglobal.mygps_sets.write_toreceiver(("SET,DEVICE.REGI,"+new_code.trim()+"\r\n"));
				}
			} catch (Exception err)
			{
				return false;
			}
		return true;
		}
		/**
		 * Uses the default locale's NumberFormat with one to three fraction digits and at least
		 * one integer digit: 3 becomes "3.0", 0.12345 becomes "0.123", and 1234.5678 becomes
		 * "1,234.568" in an English locale; other locales may use other separators.
		 */
		public String makenum_3(double dount) {
			
			try {
				NumberFormat formatter = NumberFormat.getInstance();
				formatter.setMaximumFractionDigits(3);
			    formatter.setMinimumFractionDigits(1);
			    formatter.setMinimumIntegerDigits(1);
				String output = formatter.format(dount);
				return output; 
			} catch (Exception err) {return "0";}
		}
		/**
		 * Returns the whole days from today to receiver_criticaldate, negative once that date has
		 * passed, or -1 when the stored date cannot be parsed, which is the same value as one day
		 * past the date.
		 */
		public int day_to_expire() {
			long expire_day;
			long today_day;
			try {
				Calendar now = Calendar.getInstance();
				// Calendar months start at 0, so one is added to match the month digits of the
				// yyyyMMdd string, which go into the same constructor below; this keeps both dates
				// built the same way.
				Date today = new Date(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
				Date critical = new Date(Integer.parseInt(receiver_criticaldate.substring(0, 4)), Integer.parseInt(receiver_criticaldate.substring(4, 6)), Integer.parseInt(receiver_criticaldate.substring(6, 8)));
				// Millisecond times are divided down to whole-day counts, and the result is the
				// difference of those counts.
				expire_day = critical.getTime()/1000/60/60/24;
				today_day = today.getTime()/1000/60/60/24;
			} catch (Exception err) {return -1;}
			return (int)(expire_day - (int)today_day);
		}


	/**
	 * Text forms of values default to "0", while the matching double fields below default to 0.
	 */
	public String latitude="0";
	public String longitude="0";
	public String altitude="0";
	
	public double d_latitude=0;
	public double d_longitude=0;
	public double d_altitude=0;

	/**
	 * Kept separate from the raw d_ values above; the shown methods fill neither set.
	 */
	public double corrected_d_latitude=0;
	public double corrected_d_longitude=0;
	public double corrected_d_altitude=0;

	public String latitude_d="0";
	public String latitude_m="0";
public String latitude_s="0";	
public String longitude_d="0";
public String longitude_m="0";
public String longitude_s="0";



public String sats="0";
public String totalinview="0";
public String pdop="0";
public String vdop="0";
public String hdop="0";
public String hrms="0";
public double d_hrms=0;
public String h_xrms="0";
public String h_yrms="0";
public String vrms="0";
public double d_vrms=0;
public String solution="0";
// ecef
public String X="0";
public String Y="0";
public String Z="0";
public String dif_age="0";
public String sol_age="0";
// base ecef
public double base_ecef_x=0;
public double base_ecef_y=0;
public double base_ecef_z=0;
public double base_e=0;
public double base_n=0;
public double base_elev=0;
public String base_protocol="";
public String base_id="0";

	/**
	 * Defaults to "-1" rather than the "0" or empty string used by the other text fields.
	 */
	public String GPRS_SIGNAL="-1";

	String BLUETOOTH_MODEL="";

	public String AVAILABLE_DATALINK="";	
	// radio
	public String radio_bound="";
	public String radio_modulation="";
	public String radio_spacing="";
	public String radio_model="";
	public String radio_firmware="";
	public String radio_freq_list="";
	public String radio_cur_chann="";
	public String radio_current_chan_freq="";
	public String radio_power="";
	public String radio_linkspeed="";
	public String radio_FEC="";
	public String radio_SCRAMBLER="";
	public String radio_CSMA="";
	public String radio_protocol="";
	public String radio_serial="";
	
public String AVAILABLE_MODE="";

public String device_status="";
public String receiver_serial="";
public String receiver_firmware="";
/**
 * Read as an eight-digit yyyyMMdd string by update_code_receiver and day_to_expire; left empty, it
 * makes the first return false and the second return -1.
 */
public String receiver_criticaldate="";
public String receiver_battery="";
public String receiver_datalink="";
// FOR NETWORKING
public String receivers_networking_ntrip_mount="";
public String receivers_networking_ntrip_IP="";
public String receivers_networking_apn_passwd="";
public String receivers_networking_apn="";
public double receiver_ofsset_H=0;
public double receiver_ofsset_R=0;
public double receiver_ofsset_HL1=0;
public double receiver_ofsset_HL2=0;

public double receivers_temprature=0;
public String receivers_current_ip="";
public String power_source="";
public String battery_id="";
public String local_provider_name="";
public String auto_connect="";
public String auto_reconnect="";
public String model_name="";
public String calibration="";
public String extra_info="";

public String UTCTIme="0";
public String LocalTime="";
public int UtcHours=0;
public int UtcMinutes=0;
public int UtcSeconds=0;
public int UtcMilliseconds=0;
public double titl=0;
public double Tilt_Angle=0;
public double yaw=0;
public double magnetic=0;
public double heading=0;
public double Tilt_Orientation=0;
public double Static_state=0;
public double Interference_state=0;
public double Pitch=0;
public double Roll=0;
public double Accx=0;
public double Accy=0;
public int mag_status=0;
public int acc_status=0;

public double delta_east=0;
public double delta_north=0;
public double delta_hight=0;
public double tilt_dist=0;

public String L1_HEIGHT="";

public String sensor_hardware_ver="";
public String sensor_bios="";
public String sensor_firmware="";
public String sensor_frequency="";
public String sensor_model="";
public String sensor_serial="";
public String sensor_type="";

public String POS_THRESHOLD="";
public String HRMS_THRESHOLD="";
public String sensor_datarate="";

/**
 * Defaults of 10 and 1, unlike the zero defaults of the other numeric fields.
 */
public double mask_angle=10;
public double refresh_rate=1;

public double Bearing=0;
/**
 * One satellite list per constellation, each paired with a count field below that starts at 0.
 */
public GPSSatellites Satellites = new GPSSatellites();
public GPSSatellites GLSatellites = new GPSSatellites();
public GPSSatellites GASatellites = new GPSSatellites();
public GPSSatellites BESatellites = new GPSSatellites();
public GPSSatellites SbasSatellites = new GPSSatellites();
public int SatelliteCount;
public int GLSatelliteCount;
public int GASatelliteCount;
public int BESatelliteCount;
public int SbasSatelliteCount;
public String GESNR="";

/**
 * Always reports no bearing, whatever Bearing holds.
 */
public boolean hasBearing() {
		return false;
	}
}
