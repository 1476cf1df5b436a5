/*
 * Stores and reads the app's survey data in one SQLite database through Android's
 * SQLiteOpenHelper. It keeps jobs, their measured points, polyline vertices and receiver profiles,
 * and also creates tables for receivers, NTRIP servers and mount points, users, APN settings,
 * reference files and localization that no method here reads. onCreate builds every table with IF
 * NOT EXISTS, and onUpgrade adds a JOBS column and then reruns onCreate, so both can run against a
 * database that already holds some tables. Most public operations fetch the helper's database, run
 * one statement or query, copy cursor columns by position into plain objects and close the
 * database before returning. Lookups by job or profile name load whole tables and filter in Java,
 * and most failures are caught and reported through the shared static last_error string rather
 * than thrown.
 */
package gr.zenvitra.www.myrtk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.List;

/**
 * Αυτή η κλάση είναι για να φτιάχνει και να συντηρεί την Βάση δεδομένων.
 * Έχει τις κατάλληλες λειτουργίες για κάθε Πίνακα.
 */

public class my_db_makes extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. Raising
     * it makes an existing install run onUpgrade on its next open, while a fresh install runs only
     * onCreate.
     */
    private static final int DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "MyRTK";
     /**
      * Static, so every instance of this helper shares it. Failing operations store the exception
      * message here, and get_job_by_name also stores its own not-found text. No method resets it,
      * so it holds the most recent failure, which may come from an earlier call than the one just
      * made.
      */
     public static String last_error ="";
    /**
     * True only while onCreate runs. Together with currentDB it makes getWritableDatabase return
     * the database handed to onCreate, because SQLiteOpenHelper rejects a recursive
     * getWritableDatabase call while it is still opening the file.
     */
    boolean isCreating = false;
    /**
     * Holds the database passed to onCreate for the length of that call and is null at all other
     * times; onCreate also hands it to does_columnintable_exists for the POINTS column check.
     */
    SQLiteDatabase currentDB = null;

    /**
     * Names the file after DATABASE_NAME and passes null to use the default cursor factory.
     * Nothing is opened here: SQLiteOpenHelper opens the file lazily on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public my_db_makes(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Set before any statement runs, so any method called from here that asks for
        // getWritableDatabase gets this db instead of reopening the helper. onUpgrade also calls
        // onCreate, so the flag covers upgrades as well.
        isCreating = true;
        currentDB = db;
        // Column order matters because getALLJobs, get_job_by_name and getJob read by position: id
        // at 0, Job_name at 1, Job_info at 2, job_datum at 3 and Job_geoid at 4.
        String CREATE_JOB_TABLE = "CREATE TABLE if not exists JOBS ( " + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Job_name TEXT, " + "Job_info TEXT, " + "job_datum TEXT, " + "Job_geoid TEXT )";
        db.execSQL(CREATE_JOB_TABLE);

        String CREATE_LOCALIZATION_TABLE = "CREATE TABLE if not exists LOCALIZATION ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Job_id INTEGER, " +
                "DX TEXT, " +
                "DY TEXT, " +
                "DZ TEXT, " +
                "USE_IT TEXT )";
        db.execSQL(CREATE_LOCALIZATION_TABLE);

        // The 24 columns are read back by position in all_point_list and point_list_jobs, from id
        // at 0 to Point_sound at 23. A new column must therefore go at the end, and both readers
        // must be extended to match.
        String CREATEPOITS_TABLE = "CREATE TABLE  if not exists POINTS (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Job_id INTEGER, " +
                "Point_pt TEXT, " +
                "Point_info TEXT, " +
                "Point_x TEXT, " +
                "Point_y TEXT, " +
                "Point_z TEXT, " +
                "Point_lat TEXT, " +
                "Point_lon TEXT, " +
                "Point_alt TEXT, " +
                "Point_hsdv TEXT, " +
                "Point_vsdv TEXT, " +
                "Point_time TEXT, " +
                "Point_ht TEXT, " +
                "Point_sats TEXT, " +
                "Point_pdop TEXT, " +
                "Point_layer TEXT, " +
                "Point_color TEXT, " +
                "Point_titlx TEXT, " +
                "Point_titily TEXT, " +
                "job_datum TEXT, " +
                "Point_code TEXT, " +
                "Point_image TEXT, " +
                "Point_sound TEXT)";
        db.execSQL(CREATEPOITS_TABLE);
        // Any failure in the column check or in the ALTER statements is swallowed, so table
        // creation carries on with the remaining tables.
        try {
            // older POINTS tables lack the code, image and sound columns
            if (does_columnintable_exists(currentDB,"POINTS","Point_code")==-1) {
                // SQLite's ALTER TABLE ADD COLUMN appends to the end of the row. These three
                // columns are also last in the CREATE statement above, so positions 21 to 23 stay
                // where the point readers expect them.
                String upgPointCode = "ALTER TABLE " + "POINTS" + " ADD COLUMN " + "Point_code" + " TEXT";
                db.execSQL(upgPointCode);
                upgPointCode = "ALTER TABLE " + "POINTS" + " ADD COLUMN " + "Point_image" + " TEXT";
                db.execSQL(upgPointCode);
                upgPointCode = "ALTER TABLE " + "POINTS" + " ADD COLUMN " + "Point_sound" + " TEXT";
                db.execSQL(upgPointCode);
            }
        }
        catch (Exception risse){
            // ignored
        }

        // The RECEIVERS, NTRIP, NTRIP_MOUNT, USERS, APN and reference_files tables are only
        // created here and dropped in removeall; no method in this class reads or writes them.
        String CREATERECEIVER_TABLE = "CREATE TABLE  if not exists RECEIVERS ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "RE_NAME TEXT, " +
                "RE_TYPE_CON TEXT, " +
                "RE_BT_NAME TEXT, " +
                "RE_BT_MAC TEXT, " +
                "IS_PRIMARY TEXT, " +
                "MOUNT TEXT, " +
                "PROTOCOL TEXT, " +
                "CON_ID INTEGER, " +
                "CON_USER_DETAILS INTEGER, " +
                "RE_USE_GLONASS TEXT, " +
                "RE_USE_TITL TEXT, " +
                "RE_USE_INCL TEXT, " +
                "RE_USE_BEID TEXT )";
        db.execSQL(CREATERECEIVER_TABLE);

        String CREATENTRIP_TABLE = "CREATE TABLE  if not exists NTRIP (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "NTRIP_NAME TEXT, " + "NTRIP_IP_CON TEXT, " +
                "NTRIP_PORT TEXT, " +  "NTRIP_INFO TEXT )";
        db.execSQL(CREATENTRIP_TABLE);

        String CREATENTRIP_MOUNT_TABLE = "CREATE TABLE  if not exists NTRIP_MOUNT (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "NTRIP_SERVER_ID INTEGER, " +
                        "MOUNT_NAME TEXT, " +
                        "MOUNT_IDENTIFIER TEXT, " +
                        "MOUNT_PROTOCOL TEXT, " +
                        "MOUNT_SENDNMEA TEXT, " +
                        "MOUNT_INFO TEXT )";
        db.execSQL(CREATENTRIP_MOUNT_TABLE);

        String CREATEUSER_TABLE = "CREATE TABLE  if not exists USERS (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "USER_NAME TEXT, " + "PASSWORD TEXT, " +
                "USER_INFO TEXT )";
        db.execSQL(CREATEUSER_TABLE);

        String CREATEAPN_TABLE = "CREATE TABLE  if not exists APN (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "APN_NAME TEXT, " + "THE_APN_TORECEIVER TEXT, " +
                "USERNAME TEXT, " + "PASSWORD TEXT )";
        db.execSQL(CREATEAPN_TABLE);

        String CREATE_REFERENCE_TABLE = "CREATE TABLE  if not exists reference_files (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "FILE_PATH TEXT, " + "Job_id INTEGER, " +
                "FILE_TYPE TEXT, " + "AUTOLOAF TEXT, " + "FILE_NAME_INFO TEXT )";
        db.execSQL(CREATE_REFERENCE_TABLE);

        // Holds the same point columns as POINTS shifted right by two, with Polyline_ID at 2 and
        // Polyline_ORDER at 3, so Point_sound lands at 25 in polyline_list_jobs and
        // allpolyline_list_jobs. Rows that share a Polyline_ID within a job are deleted together
        // by remove_apolyline_from_job.
        String CREATE_POLYLINE_TABLE = "CREATE TABLE  if not exists POLY_LINES (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Job_id INTEGER, " +
                "Polyline_ID TEXT, " +
                "Polyline_ORDER TEXT, " +
                "Point_pt TEXT, " +
                "Point_info TEXT, " +
                "Point_x TEXT, " +
                "Point_y TEXT, " +
                "Point_z TEXT, " +
                "Point_lat TEXT, " +
                "Point_lon TEXT, " +
                "Point_alt TEXT, " +
                "Point_hsdv TEXT, " +
                "Point_vsdv TEXT, " +
                "Point_time TEXT, " +
                "Point_ht TEXT, " +
                "Point_sats TEXT, " +
                "Point_pdop TEXT, " +
                "Point_layer TEXT, " +
                "Point_color TEXT, " +
                "Point_titlx TEXT, " +
                "Point_titily TEXT, " +
                "job_datum TEXT, " +
                "Point_code TEXT, " +
                "Point_image TEXT, " +
                "Point_sound TEXT)";
        db.execSQL(CREATE_POLYLINE_TABLE);

        // makeprofile also uses IF NOT EXISTS, so rerunning onCreate from onUpgrade keeps the
        // existing receiver profiles.
        makeprofile(db);

        // Resetting both fields sends later getWritableDatabase calls back to SQLiteOpenHelper's
        // own handling.
        isCreating=false;
        currentDB=null;
    }

    /**
     * The column order here is what receiverlis reads by position 0 to 9: id, PROFILE_NAME,
     * MANUFACTURE, RECEIVER, CONNECTION, MOBILE, BT, NTRIPNET, CONECTIONUSER, MOUNTPOINT.
     */
    void makeprofile(SQLiteDatabase db) {
        String CREATE_RECEIVP_TABLE = "CREATE TABLE if not exists RECEIVERPROFIL ( " + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "PROFILE_NAME TEXT, " + "MANUFACTURE TEXT, " + "RECEIVER TEXT, "
                + "CONNECTION TEXT, " + "MOBILE TEXT, " + "BT TEXT, " + "NTRIPNET TEXT, "
                + "CONECTIONUSER TEXT, " + "MOUNTPOINT TEXT )";
        db.execSQL(CREATE_RECEIVP_TABLE);

    }

    /**
     * Wipes and rebuilds the schema. removeall drops the listed tables and their rows, then
     * onCreate recreates them empty. LOCALIZATION and POLY_LINES are not in removeall's list, so
     * onCreate's IF NOT EXISTS leaves them and their rows in place. The final close shuts the
     * helper's connection, and the next getWritableDatabase reopens it.
     */
    void makeall() {
    SQLiteDatabase db = this.getWritableDatabase();
        removeall(db);
        onCreate(db);
          db.close();
    }

    /**
     * Unlike makeprofile, this has no IF NOT EXISTS, so execSQL throws an SQLException when
     * RECEIVERPROFIL already exists. It also takes its database from the helper instead of
     * receiving one.
     */
    void makeprofile1() {
        SQLiteDatabase db = this.getWritableDatabase();
        String CREATE_RECEIVP_TABLE = "CREATE TABLE RECEIVERPROFIL ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "PROFILE_NAME TEXT, " + "MANUFACTURE TEXT, " + "RECEIVER TEXT, "
                + "CONNECTION TEXT, " + "MOBILE TEXT, " + "BT TEXT, " + "NTRIPNET TEXT, "
                + "CONECTIONUSER TEXT, " + "MOUNTPOINT TEXT )";
        db.execSQL(CREATE_RECEIVP_TABLE);
    }

    /**
     * Every drop uses IF EXISTS, so a missing table is not an error and the second RECEIVERPROFIL
     * drop has no effect. The caller owns db and must recreate the tables afterwards, as makeall
     * does by calling onCreate.
     */
    void removeall(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + "JOBS");
        db.execSQL("DROP TABLE IF EXISTS " + "POINTS");
        db.execSQL("DROP TABLE IF EXISTS " + "RECEIVERS");
        db.execSQL("DROP TABLE IF EXISTS " + "NTRIP");
        db.execSQL("DROP TABLE IF EXISTS " + "NTRIP_MOUNT");
        db.execSQL("DROP TABLE IF EXISTS " + "USERS");
        db.execSQL("DROP TABLE IF EXISTS " + "APN");
        db.execSQL("DROP TABLE IF EXISTS " + "RECEIVERPROFIL");
        db.execSQL("DROP TABLE IF EXISTS " + "reference_files");
        db.execSQL("DROP TABLE IF EXISTS " + "RECEIVERPROFIL");
    }

    // while onCreate runs, hand out the database being created instead of reopening it
    @Override
    public SQLiteDatabase getWritableDatabase(){
        if (isCreating && currentDB != null) return currentDB;
        return super.getWritableDatabase();
    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is lower than DATABASE_VERSION.
     * When it runs from an open, newVersion is therefore greater than oldVersion and the guard
     * below holds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion > oldVersion){
            try {
                // Adds the geoid column for databases whose JOBS table lacks it. When the column
                // already exists, SQLite rejects the duplicate and the exception is ignored, so
                // running this again on a later upgrade changes nothing.
                db.execSQL("ALTER TABLE JOBS ADD COLUMN Job_geoid TEXT");
            }
            catch (Exception rss) {
                // nothing do
            }
        }
        try {
            // Rerunning onCreate creates any table missing from the old schema. Every CREATE there
            // uses IF NOT EXISTS, so existing tables and their rows stay, and any exception is
            // ignored so the upgrade still finishes.
            onCreate(db);
        }
        catch (Exception rss) {
            // nothing do
        }


    }

    /*
    Job Operations
     */
    public int job_update(my_rtk_jobs to_be_updated) {
        // Rewrites the name, info, datum and geoid of the row whose id equals to_be_updated.id. It
        // returns the number of rows changed: 1 when that id exists, 0 when it does not. The key
        // job_geoid reaches column Job_geoid because SQLite column names are case-insensitive.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();


        values.put("Job_name", to_be_updated.job_name);
        values.put("Job_info", to_be_updated.Info_about_job);
        values.put("job_datum", to_be_updated.Datum);
        values.put("job_geoid",to_be_updated.Geoid_is);

       // updating row
        int i = db.update("JOBS", values, "id = ?",
                new String[]{String.valueOf(to_be_updated.id)});
        db.close();
        return i;
    }

    public Boolean make_job(my_rtk_jobs new_job) {
        try {
            // Returns true as long as no exception escapes; the row id that insert returns is not
            // read. On an exception the message goes to last_error and false is returned.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // make values to be inserted
            values.put("Job_name", new_job.job_name);
            values.put("Job_info", new_job.Info_about_job);
            values.put("job_datum", new_job.Datum);
            values.put("job_geoid",new_job.Geoid_is);

            db.insert("JOBS", null, values);
            // close database transaction
            db.close();
            return true;
        }
    catch (Exception ask){
        last_error = ask.getMessage();
        return  false;
    }
    }

    /**
     * Deletes every job whose name equals job_name exactly, unlike the name lookups below, which
     * match on contains. Point and polyline rows that carry that job's id are not touched.
     */
    public void delete_job_name(String job_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("JOBS", "Job_name = ?",
                new String[]{String.valueOf(job_name)});
        db.close();
    }

    /**
     * Deletes by primary key, and rows in POINTS and POLY_LINES with this Job_id stay. To clear
     * them as well, call remove_point_from_job_allpoints and remove_polylines_from_job_allpoints
     * first: they find the job id by name through give_jobs_id, which returns -1 once the job row
     * is gone.
     */
    public void delete_job(my_rtk_jobs job) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("JOBS", "id = ?",
                new String[]{String.valueOf(job.id)});
        db.close();
    }

    /**
     * Matches by substring. For example, with a stored job named "Survey2", asking for "Survey"
     * returns true. Any exception, such as a row with a null job_name, yields false.
     */
    public boolean check_if_job_exists( String name) {
         boolean does_it_exist = false;
        try {
            List<my_rtk_jobs> Alljobs = this.getALLJobs();
            for (int i = 0; i < Alljobs.size(); i++) {
                if (Alljobs.get(i).job_name.contains(name)) {
                    does_it_exist = true;
                    return does_it_exist;

                }
            }
        } catch (Exception when) {
            does_it_exist = false;
        }

        return does_it_exist;
    }

    /**
     * Returns the id of the first job, in the order the query yields rows, whose name contains
     * name, or -1 when none does. For example, with "Road1" (id 3) and "Road12" (id 7), "Road12"
     * gives 7, but "Road1" matches both and gives whichever comes first. It goes through
     * getALLJobs, which closes the database.
     */
    public int give_jobs_id(String name) {
        List<my_rtk_jobs> Alljobs = this.getALLJobs();
        for (int i = 0; i < Alljobs.size(); i++) {
            if (Alljobs.get(i).job_name.contains(name)) {
                return Alljobs.get(i).id;

            }
        }
        return -1;
    }

    /**
     * Loads every JOBS row by column position, and an empty table gives an empty list because
     * moveToFirst returns false. Geoid_is is left unset here, so a caller that needs the geoid
     * uses get_job_by_name or getJob.
     */
    public List<my_rtk_jobs> getALLJobs() {

        List<my_rtk_jobs> jobs_list = new LinkedList<my_rtk_jobs>();

        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM JOBS";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                my_rtk_jobs job = new my_rtk_jobs();
                job.id = Integer.parseInt(cursor.getString(0));
                job.job_name = cursor.getString(1);
                job.Datum = cursor.getString(3);
                job.Info_about_job = cursor.getString(2);
                jobs_list.add(job);
            } while (cursor.moveToNext());
        }
        db.close();
        return jobs_list;
    }

    /**
     * Scans JOBS in query order and returns the first job whose name contains name, with the geoid
     * filled in. It returns null and sets last_error both when nothing matches and when anything
     * throws, for instance a row with a null name.
     */
    public my_rtk_jobs get_job_by_name(String name) {
        List<my_rtk_jobs> jobs_list = new LinkedList<my_rtk_jobs>();
try {
    SQLiteDatabase db = this.getWritableDatabase();

    String selectQuery = "SELECT  * FROM JOBS";

    Cursor cursor = db.rawQuery(selectQuery, null);

    if (cursor.moveToFirst()) {
        do {
            my_rtk_jobs job = new my_rtk_jobs();
            job.id = Integer.parseInt(cursor.getString(0));
            job.job_name = cursor.getString(1);
            job.Datum = cursor.getString(3);
            job.Info_about_job = cursor.getString(2);
            job.Geoid_is = cursor.getString(4);
			
			
            if (job.job_name.contains(name)) {
                return job;
            }
            jobs_list.add(job);
        } while (cursor.moveToNext());
    }
    // Not-found path: the user-facing message is stored before the database is closed and null is
    // returned.
    last_error ="Δεν βρέθηκε εργασία!";
    db.close();
    return null;
}
catch (Exception siam){
   last_error = siam.getMessage();
    return null;
}
    }


    /**
     * Reads the row whose primary key equals id, with the projected columns in the order listed.
     * The id must exist: on an empty cursor moveToFirst returns false and the first getString
     * throws, and this method does not catch that.
     */
    public my_rtk_jobs getJob(int id) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("JOBS", new String[] {"id", "Job_name", "Job_info", "job_datum","Job_geoid" }, " id = ?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        my_rtk_jobs job = new my_rtk_jobs();
        job.id=Integer.parseInt(cursor.getString(0));
        job.job_name=cursor.getString(1);
        job.Info_about_job=cursor.getString(2);
        job.Datum=cursor.getString(3);
        job.Geoid_is=cursor.getString(4);
        db.close();
        return job;
    }





    /*
    Point Operations
     */
    public Boolean point_add(rtk_points new_point) {


try {
    // Writes all 23 non-id fields of new_point, and AUTOINCREMENT assigns the id. It returns true
    // unless an exception is thrown, in which case the message goes to last_error.
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("Job_id", new_point.Job_id);
    values.put("Point_pt", new_point.Point_pt);
    values.put("Point_info", new_point.Point_info);
    values.put("Point_x", new_point.Point_x);
    values.put("Point_y", new_point.Point_y);
    values.put("Point_z", new_point.Point_z);
    values.put("Point_lat", new_point.Point_lat);
    values.put("Point_lon", new_point.Point_lon);
    values.put("Point_alt", new_point.Point_alt);
    values.put("Point_hsdv", new_point.Point_hsdv);
    values.put("Point_vsdv", new_point.Point_vsdv);
    values.put("Point_time", new_point.Point_time);
    values.put("Point_ht", new_point.Point_ht);
    values.put("Point_sats", new_point.Point_sats);
    values.put("Point_pdop", new_point.Point_pdop);
    values.put("Point_layer", new_point.Point_layer);
    values.put("Point_color", new_point.Point_color);
    values.put("Point_titlx", new_point.Point_titlx);
    values.put("Point_titily", new_point.Point_titily);
    values.put("job_datum", new_point.job_datum);
    values.put("Point_code", new_point.Point_code);
    values.put("Point_image", new_point.Point_image);
    values.put("Point_sound", new_point.Point_sound);

    db.insert("POINTS", null, values);
    // close database transaction
    db.close();
    return true;
}
catch (Exception risse){
    last_error = risse.getMessage();
    return false;
}
    }

    /**
     * Overwrites every stored field, Job_id included, of the POINTS row whose id equals
     * to_be_updated.id, so fields left null on the object become NULL in the row. It returns the
     * rows changed: 1 for an existing id, 0 otherwise.
     */
    public int update_point(rtk_points to_be_updated) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Job_id", to_be_updated.Job_id);
        values.put("Point_pt", to_be_updated.Point_pt);
        values.put("Point_info", to_be_updated.Point_info);
        values.put("Point_x", to_be_updated.Point_x);
        values.put("Point_y", to_be_updated.Point_y);
        values.put("Point_z", to_be_updated.Point_z);
        values.put("Point_lat", to_be_updated.Point_lat);
        values.put("Point_lon", to_be_updated.Point_lon);
        values.put("Point_alt", to_be_updated.Point_alt);
        values.put("Point_hsdv", to_be_updated.Point_hsdv);
        values.put("Point_vsdv", to_be_updated.Point_vsdv);
        values.put("Point_time", to_be_updated.Point_time);
        values.put("Point_ht", to_be_updated.Point_ht);
        values.put("Point_sats", to_be_updated.Point_sats);
        values.put("Point_pdop", to_be_updated.Point_pdop);
        values.put("Point_layer", to_be_updated.Point_layer);
        values.put("Point_color", to_be_updated.Point_color);
        values.put("Point_titlx", to_be_updated.Point_titlx);
        values.put("Point_titily", to_be_updated.Point_titily);
        values.put("job_datum", to_be_updated.job_datum);
        values.put("Point_code", to_be_updated.Point_code);
        values.put("Point_image", to_be_updated.Point_image);
        values.put("Point_sound", to_be_updated.Point_sound);

        // updating row
        int i = db.update("POINTS", values, "id = ?",
                new String[]{String.valueOf(to_be_updated.id)});
        db.close();
        return i;
    }

    /**
     * Deletes one point by primary key; an unknown id deletes nothing and is not reported.
     */
    public void remove(int got_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("POINTS", "id = ?",
                new String[]{String.valueOf(got_id)});

        db.close();
    }

    public void remove_point_from_job_allpoints(String give_job_name)
    {
        try {
            // resolve the id first: give_jobs_id closes the shared database
            int thejobid =give_jobs_id(give_job_name);
            SQLiteDatabase db = this.getWritableDatabase();
            // The job id is written as a quoted text literal, but the INTEGER affinity of Job_id
            // makes SQLite compare it as a number, so '5' matches rows stored with 5. When
            // give_jobs_id finds no job, the value is -1 and only rows whose Job_id is -1 are
            // removed.
            db.execSQL("delete from " + "POINTS" + " WHERE " + "Job_id" + "='" + String.valueOf(thejobid) + "';");
            db.close();
        }
        catch(Exception rs){
            last_error = rs.getMessage();
        }
    }


    /**
     * Deletes every point of that job whose Point_pt equals Pointpt exactly, so repeated labels
     * within the job are all removed; both values are bound as parameters.
     */
    public void remove_point_from_job(int job_id, String Pointpt) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            final String point_table_name = "POINTS";
            db.execSQL("delete from " + point_table_name + " WHERE " + "Job_id" + "=? AND " + "Point_pt" + "=?;",
                    new Object[]{String.valueOf(job_id), Pointpt});
            db.close();

        }
        catch (Exception rss){
            last_error = rss.getMessage();
        }

    }

    /**
     * Returns every point of every job, mapped by the column positions laid out in onCreate.
     * Job_id is parsed from its text form, so a row with a NULL Job_id makes Integer.parseInt
     * throw, and this method catches nothing.
     */
    public List<rtk_points> all_point_list() {

        List<rtk_points> points_list = new LinkedList<rtk_points>();
        SQLiteDatabase db = this.getWritableDatabase();
        // query select all points
        String selectQuery = "SELECT  * FROM POINTS";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                rtk_points point = new rtk_points();
                point.id = Integer.parseInt(cursor.getString(0));
                point.Job_id = Integer.parseInt(cursor.getString(1));
                point.Point_pt = cursor.getString(2);
                point.Point_info = cursor.getString(3);
                point.Point_x = cursor.getString(4);
                point.Point_y = cursor.getString(5);
                point.Point_z = cursor.getString(6);
                point.Point_lat = cursor.getString(7);
                point.Point_lon = cursor.getString(8);
                point.Point_alt = cursor.getString(9);
                point.Point_hsdv = cursor.getString(10);
                point.Point_vsdv = cursor.getString(11);
                point.Point_time = cursor.getString(12);
                point.Point_ht = cursor.getString(13);
                point.Point_sats = cursor.getString(14);
                point.Point_pdop = cursor.getString(15);
                point.Point_layer = cursor.getString(16);
                point.Point_color = cursor.getString(17);
                point.Point_titlx = cursor.getString(18);
                point.Point_titily = cursor.getString(19);
                point.job_datum = cursor.getString(20);
                point.Point_code = cursor.getString(21);
                point.Point_image = cursor.getString(22);
                point.Point_sound = cursor.getString(23);

                // Adding point to list
                points_list.add(point);
            } while (cursor.moveToNext());
        }
        db.close();
        return points_list;
    }

    /**
     * Reads the whole POINTS table and keeps the rows whose Job_id equals job_id. The filter runs
     * in Java after each object is built, so the cost grows with every stored point, not only with
     * one job's points.
     */
    public List<rtk_points> point_list_jobs(int job_id) {

        List<rtk_points> points_list = new LinkedList<rtk_points>();
        SQLiteDatabase db = this.getWritableDatabase();
        // query select all points
        String selectQuery = "SELECT  * FROM POINTS";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                rtk_points point = new rtk_points();
                point.id = Integer.parseInt(cursor.getString(0));
                point.Job_id = Integer.parseInt(cursor.getString(1));
                point.Point_pt = cursor.getString(2);
                point.Point_info = cursor.getString(3);
                point.Point_x = cursor.getString(4);
                point.Point_y = cursor.getString(5);
                point.Point_z = cursor.getString(6);
                point.Point_lat = cursor.getString(7);
                point.Point_lon = cursor.getString(8);
                point.Point_alt = cursor.getString(9);
                point.Point_hsdv = cursor.getString(10);
                point.Point_vsdv = cursor.getString(11);
                point.Point_time = cursor.getString(12);
                point.Point_ht = cursor.getString(13);
                point.Point_sats = cursor.getString(14);
                point.Point_pdop = cursor.getString(15);
                point.Point_layer = cursor.getString(16);
                point.Point_color = cursor.getString(17);
                point.Point_titlx = cursor.getString(18);
                point.Point_titily = cursor.getString(19);
                point.job_datum = cursor.getString(20);
                point.Point_code = cursor.getString(21);
                point.Point_image = cursor.getString(22);
                point.Point_sound = cursor.getString(23);
                if (job_id == point.Job_id) {
                    // Adding point to list
                    points_list.add(point);
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return points_list;
    }

    /**
     * Stores one vertex. The point fields come from new_line, while the polyline id and its order
     * come from the arguments and are stored as given; no method here sorts by Polyline_ORDER.
     */
    public Boolean line_add(polylines new_line, String linepolyid,String orderopo) {

        try {

    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("Job_id", new_line.Job_id);
    values.put("Polyline_ID", linepolyid);
    values.put("Polyline_ORDER", orderopo);
    values.put("Point_pt", new_line.Point_pt);
    values.put("Point_info", new_line.Point_info);

    values.put("Point_x", new_line.Point_x);
    values.put("Point_y", new_line.Point_y);
    values.put("Point_z", new_line.Point_z);
    values.put("Point_lat", new_line.Point_lat);
    values.put("Point_lon", new_line.Point_lon);
    values.put("Point_alt", new_line.Point_alt);
    values.put("Point_hsdv", new_line.Point_hsdv);
    values.put("Point_vsdv", new_line.Point_vsdv);
    values.put("Point_time", new_line.Point_time);
    values.put("Point_ht", new_line.Point_ht);
    values.put("Point_sats", new_line.Point_sats);
    values.put("Point_pdop", new_line.Point_pdop);

    values.put("Point_layer", new_line.Point_layer);
    values.put("Point_color", new_line.Point_color);
    values.put("Point_titlx", new_line.Point_titlx);
    values.put("Point_titily", new_line.Point_titily);
    values.put("job_datum", new_line.job_datum);
    values.put("Point_code", new_line.Point_code);
    values.put("Point_image", new_line.Point_image);
    values.put("Point_sound", new_line.Point_sound);

            db.insert("POLY_LINES", null, values);
            db.close();
            return true;
}
catch (Exception risse){
    last_error = risse.getMessage();
    return false;
}
    }

    /**
     * Deletes every vertex of one polyline in one job, matched by exact Polyline_ID with bound
     * parameters.
     */
    public void remove_apolyline_from_job(int job_id, String polylinah) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            final String point_table_name = "POLY_LINES";
            db.execSQL("delete from " + point_table_name + " WHERE " + "Job_id" + "=? AND " + "Polyline_ID" + "=?;",
                    new Object[]{String.valueOf(job_id), polylinah});
            db.close();
        }
        catch (Exception asd){
            last_error = asd.getMessage();
        }

    }

    public void remove_apolyline_from_job(int job_id, List<LatLng> polylinah) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.close();
        }
        catch (Exception asda){
            last_error = asda.getMessage();
        }
    }

    /**
     * Uses the same id lookup and numeric comparison as remove_point_from_job_allpoints, applied
     * to POLY_LINES. give_jobs_id must still find the job by name, so call this before the job row
     * is deleted.
     */
    public void remove_polylines_from_job_allpoints(String give_job_name) {
        try {
            // resolve the id first: give_jobs_id closes the shared database
            int thejobid =give_jobs_id(give_job_name);
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + "POLY_LINES" + " WHERE " + "Job_id" + "='" + String.valueOf(thejobid) + "';");
            db.close();
        }
        catch(Exception rs){
            last_error = rs.getMessage();
        }
    }

    /**
     * Reads every polyline row and keeps those of job_id, with the two extra leading columns
     * pushing the point fields to positions 4 to 25. There is no ORDER BY, so callers that need
     * vertex order must use Polyline_ORDER themselves.
     */
    public List<polylines> polyline_list_jobs(int job_id) {
        List<polylines> polyline_list = new LinkedList<polylines>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM POLY_LINES";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                polylines line = new polylines();
                line.id = Integer.parseInt(cursor.getString(0));
                line.Job_id = Integer.parseInt(cursor.getString(1));
                line.Polyline_ID = cursor.getString(2);
                line.Polyline_ORDER = cursor.getString(3);
                line.Point_pt = cursor.getString(4);
                line.Point_info = cursor.getString(5);
                line.Point_x = cursor.getString(6);
                line.Point_y = cursor.getString(7);
                line.Point_z = cursor.getString(8);
                line.Point_lat = cursor.getString(9);
                line.Point_lon = cursor.getString(10);
                line.Point_alt = cursor.getString(11);
                line.Point_hsdv = cursor.getString(12);
                line.Point_vsdv = cursor.getString(13);
                line.Point_time = cursor.getString(14);
                line.Point_ht = cursor.getString(15);
                line.Point_sats = cursor.getString(16);
                line.Point_pdop = cursor.getString(17);
                line.Point_layer = cursor.getString(18);
                line.Point_color = cursor.getString(19);
                line.Point_titlx = cursor.getString(20);
                line.Point_titily = cursor.getString(21);
                line.job_datum = cursor.getString(22);
                line.Point_code = cursor.getString(23);
                line.Point_image = cursor.getString(24);
                line.Point_sound = cursor.getString(25);

                if  (job_id==line.Job_id) {
                    polyline_list.add(line);
                }

            } while (cursor.moveToNext());
        }
        db.close();
        return polyline_list;
    }

    /**
     * Uses the same positional mapping as polyline_list_jobs without the job filter. Any exception
     * is swallowed and the list built so far is returned, so the caller gets only the rows read
     * before the failure.
     */
    public List<polylines> allpolyline_list_jobs() {
        List<polylines> polyline_list = new LinkedList<polylines>();
try {

    SQLiteDatabase db = this.getWritableDatabase();
    String selectQuery = "SELECT * FROM POLY_LINES;";
    Cursor cursor = db.rawQuery(selectQuery, null);

    if (cursor.moveToFirst()) {
        do {
            polylines line = new polylines();
            line.id = Integer.parseInt(cursor.getString(0));

            line.Job_id = Integer.parseInt(cursor.getString(1));
            line.Polyline_ID = cursor.getString(2);

            line.Polyline_ORDER = cursor.getString(3);

            line.Point_pt = cursor.getString(4);
            line.Point_info = cursor.getString(5);
            line.Point_x = cursor.getString(6);
            line.Point_y = cursor.getString(7);
            line.Point_z = cursor.getString(8);
            line.Point_lat = cursor.getString(9);
            line.Point_lon = cursor.getString(10);
            line.Point_alt = cursor.getString(11);
            line.Point_hsdv = cursor.getString(12);
            line.Point_vsdv = cursor.getString(13);
            line.Point_time = cursor.getString(14);
            line.Point_ht = cursor.getString(15);
            line.Point_sats = cursor.getString(16);
            line.Point_pdop = cursor.getString(17);
            line.Point_layer = cursor.getString(18);
            line.Point_color = cursor.getString(19);
            line.Point_titlx = cursor.getString(20);
            line.Point_titily = cursor.getString(21);
            line.job_datum = cursor.getString(22);
            line.Point_code = cursor.getString(23);
            line.Point_image = cursor.getString(24);
            line.Point_sound = cursor.getString(25);

                polyline_list.add(line);


        } while (cursor.moveToNext());
    }
    db.close();

}
catch (Exception asd){
     //ok
}
        return polyline_list;
    }

/*
 Profile Operations
*/

    public boolean add_PROFILE_receiver(String PROFILE_NAME, String MANUFACTURE, String RECEIVER, String CONNECTION, String MOBILE, String BT, String NTRIPNET, String CONECTIONUSER, String MOUNTPOINT) {

        // Inserts a profile without checking PROFILE_NAME for duplicates. profileupdate,
        // del_PROFILE_receiver and givereceiver all match on that name, so two profiles sharing a
        // name are updated and deleted together, while givereceiver returns the first.
        try {


    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();
    // make values to be inserted
    values.put("PROFILE_NAME", PROFILE_NAME);
    values.put("MANUFACTURE", MANUFACTURE);
    values.put("RECEIVER", RECEIVER);
    values.put("CONNECTION", CONNECTION);
    values.put("MOBILE", MOBILE);
    values.put("BT", BT);
    values.put("NTRIPNET", NTRIPNET);
    values.put("CONECTIONUSER", CONECTIONUSER);
    values.put("MOUNTPOINT", MOUNTPOINT);

    db.insert("RECEIVERPROFIL", null, values);
    // close database transaction
    db.close();
    return true;
}
catch (Exception askertyu){
    last_error = askertyu.getMessage();
    return false;
}
    }

    public boolean add_PROFILE_receiver(TheReceiver new_profile) {

        // Performs the same insert as the string overload, taking the fields from new_profile; its
        // id field is not written, and AUTOINCREMENT assigns one.
        try {


    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();
    // make values to be inserted
    values.put("PROFILE_NAME", new_profile.PROFILE_NAME);
    values.put("MANUFACTURE", new_profile.MANUFACTURE);
    values.put("RECEIVER", new_profile.RECEIVER);
    values.put("CONNECTION", new_profile.CONNECTION);
    values.put("MOBILE", new_profile.MOBILE);
    values.put("BT", new_profile.BT);
    values.put("NTRIPNET", new_profile.NTRIPNET);
    values.put("CONECTIONUSER", new_profile.CONECTIONUSER);
    values.put("MOUNTPOINT", new_profile.MOUNTPOINT);

    db.insert("RECEIVERPROFIL", null, values);
    // close database transaction
    db.close();
    return true;
}
catch (Exception askertyu){
    last_error = askertyu.getMessage();
    return false;
}
    }

    /**
     * Updates every column except PROFILE_NAME for rows whose name equals previous_name, so a
     * profile cannot be renamed here. It returns the rows changed (0 for an unknown name), or -1
     * when anything throws, and last_error is not set on that path.
     */
    public  int profileupdate(String previous_name,String MANUFACTURE, String RECEIVER, String CONNECTION, String MOBILE, String BT, String NTRIPNET, String CONECTIONUSER, String MOUNTPOINT){
        try {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("MANUFACTURE", MANUFACTURE);
        values.put("RECEIVER", RECEIVER);
        values.put("CONNECTION", CONNECTION);
        values.put("MOBILE", MOBILE);
        values.put("BT", BT);
        values.put("NTRIPNET", NTRIPNET);
        values.put("CONECTIONUSER", CONECTIONUSER);
        values.put("MOUNTPOINT", MOUNTPOINT);

        // updating row
            int i = db.update("RECEIVERPROFIL", values, "PROFILE_NAME = ?",
                    new String[]{String.valueOf(previous_name)});
            db.close();
            return i;
    }
    catch (Exception asd){
        return -1;
     }
    }

    /**
     * Deletes every profile with exactly this name, which is bound as a parameter.
     */
    public void del_PROFILE_receiver(String give_PROFILE_NAME) {
        try {
    /*
    give name is the profile name
     */

    SQLiteDatabase db = this.getWritableDatabase();
    final String point_table_name = "RECEIVERPROFIL";
    db.execSQL("delete from " + point_table_name + " WHERE " + "PROFILE_NAME" + "=?;",
            new Object[]{give_PROFILE_NAME});
    db.close();
}
catch (Exception risse){
    last_error = risse.getMessage();
}
    }


    /**
     * Reads every profile by positions 0 to 9 as makeprofile laid them out; an empty table gives
     * an empty list.
     */
    public List<TheReceiver> receiverlis() {
        List<TheReceiver> receiver_list = new LinkedList<TheReceiver>();
        SQLiteDatabase db = this.getWritableDatabase();
        // query select all profiles
        String selectQuery = "SELECT  * FROM  RECEIVERPROFIL";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {

                TheReceiver one_input_profile = new TheReceiver();
                one_input_profile.id = Integer.parseInt(cursor.getString(0));
                one_input_profile.PROFILE_NAME = cursor.getString(1);

                one_input_profile.MANUFACTURE = cursor.getString(2);
                one_input_profile.RECEIVER = cursor.getString(3);
                one_input_profile.CONNECTION = cursor.getString(4);
                one_input_profile.MOBILE = cursor.getString(5);
                one_input_profile.BT = cursor.getString(6);
                one_input_profile.NTRIPNET = cursor.getString(7);
                one_input_profile.CONECTIONUSER = cursor.getString(8);
                one_input_profile.MOUNTPOINT = cursor.getString(9);
                // Adding profile to list
                receiver_list.add(one_input_profile);
            } while (cursor.moveToNext());
        }
        db.close();
        return receiver_list;
    }



    /**
     * Does an exact, case-sensitive match on PROFILE_NAME over the full list and returns the first
     * match in query order, or null. A row whose PROFILE_NAME is NULL and comes before the match
     * makes the call throw NullPointerException.
     */
    public TheReceiver givereceiver(String profilename ){
        List<TheReceiver> receiver_list = receiverlis();
        for(int i=0;i< receiver_list.size();i++){
            if (receiver_list.get(i).PROFILE_NAME.equals(profilename)){
                return receiver_list.get(i);
            }
        }
        return null;
    }

/*
Schema helpers
*/
public boolean doesTableExist ( SQLiteDatabase db, String tablename ) {
    // sqlite_master also has rows for indexes and triggers that carry the same tbl_name as their
    // table, and DISTINCT collapses them, so the count is 0 or 1. The = comparison is
    // case-sensitive, so asking for "jobs" does not find JOBS.
    String query = "select DISTINCT tbl_name from " + "sqlite_master" + " where tbl_name = '" + tablename + "'";
    Cursor cursor = db.rawQuery( query, null);
    if( cursor != null ) {
        if( cursor.getCount() > 0 ) {
            cursor.close();
            return true;
        }
        cursor.close();
    }
    return false;
}

    public int does_columnintable_exists(SQLiteDatabase db,String table_name,String column_name){
        int index_of_column=-1;
        Cursor cursor = db.rawQuery("PRAGMA table_info("+table_name+")",null);
        index_of_column = cursor.getColumnIndex(column_name);
        return index_of_column;
    }

/**
 * Creates POLY_LINES with the same layout as onCreate when it is missing and leaves an existing
 * table untouched. It returns false only when an exception is thrown, and the database is not
 * closed here.
 */
public  boolean repairdb()  {
   try {
       SQLiteDatabase db = this.getWritableDatabase();
       String CREATE_POLYLINE_TABLE = "CREATE TABLE  if not exists POLY_LINES (" +
               "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
               "Job_id INTEGER, " +
               "Polyline_ID TEXT, " +
               "Polyline_ORDER TEXT, " +
               "Point_pt TEXT, " +
               "Point_info TEXT, " +
               "Point_x TEXT, " +
               "Point_y TEXT, " +
               "Point_z TEXT, " +
               "Point_lat TEXT, " +
               "Point_lon TEXT, " +
               "Point_alt TEXT, " +
               "Point_hsdv TEXT, " +
               "Point_vsdv TEXT, " +
               "Point_time TEXT, " +
               "Point_ht TEXT, " +
               "Point_sats TEXT, " +
               "Point_pdop TEXT, " +
               "Point_layer TEXT, " +
               "Point_color TEXT, " +
               "Point_titlx TEXT, " +
               "Point_titily TEXT, " +
               "job_datum TEXT, " +
               "Point_code TEXT, " +
               "Point_image TEXT, " +
               "Point_sound TEXT)";
       db.execSQL(CREATE_POLYLINE_TABLE);
       return true;
   }
   catch (Exception risse){
       return false;

   }

        }


    public void addreceiver(){

    }

    public boolean insertlocalization(){
    return  false;
    }

    public void remove_receiver(String give_receiver_name){

    }

    public void localization_points(){

    }

    public void receiver_list(){

    }
}
