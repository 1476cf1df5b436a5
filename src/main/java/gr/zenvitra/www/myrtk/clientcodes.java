/*
 * Record of a serial number, code, expiration date and client mail, all kept as strings and read
 * back through getters.
 */
package gr.zenvitra.www.myrtk;

public class clientcodes  {
    public String serialnumber;
    public String the_code;
    public String expirationdate;
    public String clientmail;
    /**
     * DataSnapshot.getValue in cloudchecks builds instances through this no-argument constructor
     * and then fills the fields.
     */
    public clientcodes(){}
    public clientcodes(String snumber,String code,String expdate,String clientm) {
        this.serialnumber=snumber;
        this.the_code=code;
        this.expirationdate=expdate;
        this.clientmail=clientm;
    }
    public String getSerialnumber() {
        return serialnumber;
    }

    public String getThe_code() {
        return the_code;
    }

    public String getExpirationdate() {
        return expirationdate;
    }

    public String getClientmail() {
        return clientmail;
    }
}
