/*
 * Shows one surveyed point of the current job: its name, X/Y/Z and geodetic coordinates, fix
 * quality fields, a QR code of its coordinates and a photo taken for it. onCreate loads all points
 * for myglobal.my_current_job_id from my_db_makes. It shows either the last one (extra ShowLast)
 * or those whose name equals extra PointID, fills the TextViews, builds settings_qr, then calls
 * display_qr and loadimage. Photos go through startimage and onActivityResult, which save to
 * <external storage>/MyRTK/<my_curnet_job>_<point name>.jpg, the same path loadimage reads. Both
 * take the name from pointn's text, so pointn must be filled first.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointDetails extends AppCompatActivity {
    TextView pointn ;
    /**
     * Name of the requested point, taken from the PointID extra and compared against each
     * Point_pt.
     */
    String point_id="";
    /**
     * Request code given to startActivityForResult; onActivityResult acts only when this value
     * comes back with RESULT_OK.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    ImageView Point_my_image;
    Uri file;
    /**
     * Newline-separated text encoded into the QR image; it must be assigned before display_qr
     * runs, because display_qr reads it.
     */
    String settings_qr= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_details);
        pointn =(TextView) findViewById(R.id.the_pointname_display);
        TextView X=(TextView) findViewById(R.id.the_x_coord_display);
        TextView Y=(TextView) findViewById(R.id.the_y_coord_display);
        TextView Z=(TextView) findViewById(R.id.the_z_coord_display);
        TextView Point_status=(TextView) findViewById(R.id.the_status_display);
        TextView Point_hsdv=(TextView) findViewById(R.id.the_hsdv_display);
        TextView Point_vsdv=(TextView) findViewById(R.id.the_vsdv_display);
        TextView Point_sats=(TextView) findViewById(R.id.the_sats_display);
        TextView Point_time=(TextView) findViewById(R.id.the_time_display);
        TextView Point_ht=(TextView) findViewById(R.id.the_ant_ht_p);
        TextView Point_lat=(TextView) findViewById(R.id.the_lat_coord_display);
        TextView Point_lon=(TextView) findViewById(R.id.the_lon_coord_display);
        TextView Point_alt=(TextView) findViewById(R.id.the_alt_coord_display);
        TextView Point_code=(TextView) findViewById(R.id.the_pointcode_display);
        TextView Point_pdop=(TextView) findViewById(R.id.the_pdop_p);
        Button image_collect=(Button) findViewById(R.id.button_id_collect);
        

        Point_my_image =(ImageView) findViewById(R.id.Point_my_image);
        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startimage();
            }
        });


        Bundle extras = getIntent().getExtras();
        // Points are loaded only when the activity was started with extras; without them every
        // field stays empty.
        if (extras != null) {
            my_db_makes db = new my_db_makes(this);
            List<rtk_points> pts = db.point_list_jobs(myglobal.my_current_job_id);

             String Showlast=extras.getString("ShowLast");
            if (Showlast != null) {
                // Index of the last stored point. With an empty list it is -1, so the first get
                // below throws and the catch leaves the fields empty.
                int y= pts.size() - 1;
                // Coordinates plus QR and the quality fields sit in separate try blocks. A failure
                // in one, such as makenum_3s on a non-numeric Point_x, does not stop the other
                // from being filled.
                try {
                    pointn.setText(pts.get(y).Point_pt);
                    X.setText(makenum_3s(pts.get(y).Point_x));
                    Y.setText(makenum_3s(pts.get(y).Point_y));
                    Z.setText(makenum_3s(pts.get(y).Point_z));
                    Point_lat.setText(pts.get(y).Point_lat);
                    Point_lon.setText(pts.get(y).Point_lon);
                    Point_alt.setText(pts.get(y).Point_alt);
                    // Seven lines: name, then X, Y and Z at three decimals, then latitude,
                    // longitude and altitude as stored.
                    settings_qr=pts.get(y).Point_pt+"\n"+
                            makenum_3s(pts.get(y).Point_x)+"\n"
                            +makenum_3s(pts.get(y).Point_y)+"\n"
                            +makenum_3s(pts.get(y).Point_z)+"\n"
                            +pts.get(y).Point_lat + "\n"
                            +pts.get(y).Point_lon + "\n"
                            +pts.get(y).Point_alt;

                    display_qr();
                } catch (Exception err) {
                }
                try {
                    Point_status.setText(pts.get(y).Point_info);
                    Point_hsdv.setText(pts.get(y).Point_hsdv);
                    Point_vsdv.setText(pts.get(y).Point_vsdv);
                    Point_sats.setText(pts.get(y).Point_sats);
                    Point_time.setText(pts.get(y).Point_time);
                    Point_ht.setText(pts.get(y).Point_ht);
                    Point_code.setText(pts.get(y).Point_code);
                    Point_pdop.setText(pts.get(y).Point_pdop);
                    // loadimage builds the photo name from pointn, which is why it runs after
                    // pointn was set above.
                    loadimage();


                } catch (Exception err) {
                }
                // Opens the camera straight after the last point is shown, so a photo can be
                // attached to it; the result arrives in onActivityResult.
                startimage();
            } else {
            point_id = extras.getString("PointID");
            // Every point whose name equals point_id is written to the views; if names repeat, the
            // last match is what stays shown.
            for (int i = 0; i < pts.size(); i++) {
                if (point_id.equals(pts.get(i).Point_pt)) {

                    try {
                        pointn.setText(pts.get(i).Point_pt);
                        X.setText(makenum_3s(pts.get(i).Point_x));
                        Y.setText(makenum_3s(pts.get(i).Point_y));
                        Z.setText(makenum_3s(pts.get(i).Point_z));
                        Point_lat.setText(pts.get(i).Point_lat);
                        Point_lon.setText(pts.get(i).Point_lon);
                        Point_alt.setText(pts.get(i).Point_alt);

                        settings_qr=pts.get(i).Point_pt+"\n"+
                                makenum_3s(pts.get(i).Point_x)+"\n"
                                +makenum_3s(pts.get(i).Point_y)+"\n"
                                +makenum_3s(pts.get(i).Point_z)+"\n"
                                +pts.get(i).Point_lat + "\n"
                                +pts.get(i).Point_lon + "\n"
                                +pts.get(i).Point_alt;

                        display_qr();
                    } catch (Exception err) {
                    }
                    try {
                        Point_status.setText(pts.get(i).Point_info);
                        Point_hsdv.setText(pts.get(i).Point_hsdv);
                        Point_vsdv.setText(pts.get(i).Point_vsdv);
                        Point_sats.setText(pts.get(i).Point_sats);
                        Point_time.setText(pts.get(i).Point_time);
                        Point_ht.setText(pts.get(i).Point_ht);
                        Point_code.setText(pts.get(i).Point_code);
                        Point_pdop.setText(pts.get(i).Point_pdop);
                        loadimage();

                    } catch (Exception err) {
                    }
               }
            }
        }
    }
    }


    /**
     * Launches the camera only when some activity can handle image capture; otherwise the call
     * does nothing.
     */
    void startimage(){
          Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          if (takePictureIntent.resolveActivity(getPackageManager())!= null){
              startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
          }

    }

    /**
     * Encodes settings_qr as a 128x128 QR bitmap, one pixel per matrix cell, and shows it in
     * Point_qr_image. Encoding errors and any other exception appear as a toast instead of an
     * image.
     */
    void display_qr() {
        try {
            com.google.zxing.qrcode.QRCodeWriter writer = new com.google.zxing.qrcode.QRCodeWriter();
            BitMatrix bitMatrix = null;
            try {
                bitMatrix = writer.encode(settings_qr, BarcodeFormat.QR_CODE, 128, 128);
                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();
                // RGB_565 is enough because only black and white pixels are written.
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                ImageView im;
                im = (ImageView) findViewById(R.id.Point_qr_image);
                im.setImageBitmap(bmp);
            } catch (WriterException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception err) {
            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Formats a numeric string with exactly three decimals: "12.34567" gives "12.346" and "5"
     * gives "5.000". The decimal separator follows the default locale. parseDouble runs before the
     * try, so a null or non-numeric val throws to the caller rather than returning "0".
     */
    public String makenum_3s(String val)
    {
        Double s1= Double.parseDouble(val);
        DecimalFormat df =null;
        try {
             df = new DecimalFormat("0.000");
             return df.format(s1);
        }catch (Exception err1)
        {
            return  "0";
        }
    }

    /**
     * Shows the saved photo of the displayed point from MyRTK/<my_curnet_job>_<trimmed pointn
     * text>.jpg. A missing file leaves bitmap null, which clears the ImageView.
     */
    void loadimage(){

        try {
            File MyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRTK/");
            String mypath = MyDir.getAbsolutePath();
            Log.d("MyRTK", "The Path :" + mypath);
            File mFile1 = new File(mypath, myglobal.my_curnet_job + "_" + pointn.getText().toString().trim() + ".jpg");
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(mFile1), null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Point_my_image.setImageBitmap(bitmap);
        }catch (Exception err2)
        {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("MyRTK","The code "+ String.valueOf(requestCode));
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            try {
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                Point_my_image.setImageBitmap(imageBitmap);

                File sdCard = Environment.getExternalStorageDirectory();
                File MyDir =new File (sdCard.getAbsolutePath() + "/MyRTK/");
                // Creates the MyRTK folder when it is missing, so FileOutputStream has a directory
                // to write into.
                MyDir.mkdirs();
                String mypath=MyDir.getAbsolutePath();
                Log.d("MyRTK","The Path :"+ mypath);
               File mFile1=new File(mypath,myglobal.my_curnet_job+"_"+pointn.getText().toString().trim()+ ".jpg");
                OutputStream output = new FileOutputStream(mFile1);

                Log.d("MyRTK","The name :"+ myglobal.my_curnet_job+"_"+pointn.getText().toString().trim()+ ".jpg");
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                MediaStore.Images.Media.insertImage(getContentResolver(), mFile1.getAbsolutePath(), mFile1.getName(), mFile1.getName());
                output.flush();
                output.close();
            }
            catch (Exception err)
            {
                Log.d("MyRTK","Save error "+ err.getMessage());
                Toast.makeText(getApplicationContext(), "Save error "+ err.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Builds Pictures/CameraDemo/IMG_<yyyyMMdd_HHmmss>.jpg under public storage, creating the
     * folder first. Returns null when the folder cannot be made; the file itself is not created
     * here.
     */
    private static File getOutputMediaFile(){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CameraDemo");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;

            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_"+ timeStamp + ".jpg");

        return mediaFile;
    }

}
