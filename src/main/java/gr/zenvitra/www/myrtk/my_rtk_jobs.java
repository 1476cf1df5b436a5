/*
 * Holds one survey job as public fields (id, name, datum, info, geoid); toString shows id, name,
 * datum and info but leaves out the geoid.
 */
package gr.zenvitra.www.myrtk;

public class my_rtk_jobs {
	public int id;
	public String job_name;
	public String Datum;
	public String Info_about_job; 
	public String Geoid_is;
	public my_rtk_jobs() {
		
	}
	public my_rtk_jobs(String job_name,String datum,String info,String geoid) {
		super();
		this.job_name = job_name;
		this.Datum = datum;
		this.Info_about_job = info;
		this.Geoid_is = geoid; 
	}


	@Override
	public String toString() {
		return "Εργασία [id=" + id + ", Όνομα=" + job_name + ", Datum="
				+ Datum + "Πληροφορίες"+ Info_about_job + "]";
	}
	 

	 
	 
}
