/*
 * Plain data holder for one receiver profile: connection type, NTRIP, Bluetooth and UHF settings,
 * all public String fields that start out empty. The no-argument constructor keeps every default,
 * and the three-argument one sets only id, PROFILE_NAME and MANUFACTURE.
 */
package gr.zenvitra.www.myrtk;

public class TheReceiver {
	/**
	 * -1 until a constructor or direct write sets a real id.
	 */
	public int id = -1;
	public String PROFILE_NAME = "";
	public String MANUFACTURE = "";
	public String RECEIVER = "";	
	public String CONNECTION = "";	
	public String MOBILE = "";
	public String BT= "";	
	public String NTRIPNET= "";
	public String CONECTIONUSER= "";	
	public String MOUNTPOINT= "";
	// ntrip params
	public String ntrip_ip= "";	
	public String ntrip_port= "";	
	public String ntrip_user= "";
	
	public String ntrip_pass= "";
	// Bluetooth params
	public String BT_name= "";	
	public String BT_adress= "";
	//UHF params	
	public String UHF_Channel = "";
	public String UHF_frequency = "";
	public String UHF_modulation = "";
	public String UHF_protocol = "";
	public String UHF_baoundoverair = "";
	public String UHF_boundtoconnect = "";
	
	
	//--------------------------------------------------
	public int getId() {
		return id;
	}
	//--------------------------------------------------
	public String getPROFILE_NAME() {
		return PROFILE_NAME;
	}
	public String getMANUFACTURE() {
		return MANUFACTURE;
	}
	//--------------------------------------------------
	public TheReceiver() {
	}
	//--------------------------------------------------
	public String getRECEIVER() {
		return RECEIVER;
	}
	//--------------------------------------------------
	public String getCONNECTION() {
		return CONNECTION;
	}
	//--------------------------------------------------
	public String getMOBILE() {
		return MOBILE;
	}
	//--------------------------------------------------
	public String getBT() {
		return BT;
	}
	//--------------------------------------------------
	public String getNTRIPNET() {
		return NTRIPNET;
	}
	//--------------------------------------------------
	public String getCONECTIONUSER() {
		return CONECTIONUSER;
	}
	//--------------------------------------------------
	public String getMOUNTPOINT() {
		return MOUNTPOINT;
	}
	//--------------------------------------------------
	public String getNtrip_ip() {
		return ntrip_ip;
	}
	//--------------------------------------------------
	public String getNtrip_port() {
		return ntrip_port;
	}
	//--------------------------------------------------
	public String getNtrip_user() {
		return ntrip_user;
	}
	public String getNtrip_pass() {
		return ntrip_pass;
	}
	//---------------------------------------------------
	public String getBT_name() {
		return BT_name;
	}
	//--------------------------------------------------
	public String getBT_adress() {
		return BT_adress;
	}
	//--------------------------------------------------
	public TheReceiver(int id, String pROFILE_NAME, String mANUFACTURE) {
		this.id = id;
		PROFILE_NAME = pROFILE_NAME;
		MANUFACTURE = mANUFACTURE;
	}
	static void make_it() {
	}
}
