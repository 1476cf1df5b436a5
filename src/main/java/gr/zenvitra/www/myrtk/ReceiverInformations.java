/*
 * Offers a menu of receiver screens, one button per action. Two buttons first ask
 * myglobal.my_receiver to read its information again, pause one second, and then open
 * ReceiverDisplay or ConnectionInfo, which read the shared receiver fields. The generic button and
 * both debug buttons open GenericInfos or DebugSerial directly. The status button calls
 * close_receiver on the shared receiver object.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class ReceiverInformations extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_informations);


        Button read_again_infos = (Button) findViewById(R.id.receiver_infos);
        read_again_infos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sleep blocks the UI thread for one second before ReceiverDisplay is started.
                // That screen reads the receiver fields only once in onCreate, so it shows
                // whatever they hold after this pause.
                myglobal.my_receiver.read_again_infos();
                try {
                    Thread.sleep(1000);
                    } catch(Exception ex)
                    {

                    }

                Intent myIntent = new Intent(ReceiverInformations.this.getBaseContext(), ReceiverDisplay.class);
                ReceiverInformations.this.startActivity(myIntent);
            }

        });



        Button connectionInofsButton = (Button) findViewById(R.id.connection_infos);
        connectionInofsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same re-read and one-second pause as above, here before opening ConnectionInfo.
                myglobal.my_receiver.read_again_infos();
                try {
                    Thread.sleep(1000);
                } catch(Exception ex)
                {

                }

                Intent myIntent = new Intent(ReceiverInformations.this.getBaseContext(), ConnectionInfo.class);
                ReceiverInformations.this.startActivity(myIntent);
            }

        });

        Button genericInfosButton = (Button) findViewById(R.id.generic_infos);
        genericInfosButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                   // No re-read here; GenericInfos opens at once with the fields as they are.
                   Intent myIntent = new Intent(ReceiverInformations.this.getBaseContext(), GenericInfos.class);
                ReceiverInformations.this.startActivity(myIntent);

            }

        });

        Button checkStatusButton = (Button) findViewById(R.id.chec_status);
        checkStatusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception from closing is swallowed, so the button gives no feedback on
                    // failure.
                    myglobal.my_receiver.close_receiver();
                } catch (Exception ex) {

                }


            }

        });

        Button debugCommandButton = (Button) findViewById(R.id.send_a_command);
        debugCommandButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {


                    // Opens the same DebugSerial screen as the send_a_debug button below.
                    Intent myIntent = new Intent(ReceiverInformations.this.getBaseContext(), DebugSerial.class);
                    ReceiverInformations.this.startActivity(myIntent);
                } catch(Exception ex){

                }

            }

        });

        Button debugserialCommandButton = (Button) findViewById(R.id.send_a_debug);
        debugserialCommandButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent myIntent = new Intent(ReceiverInformations.this.getBaseContext(), DebugSerial.class);
                    ReceiverInformations.this.startActivity(myIntent);
                } catch(Exception ex){

                }

            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_receiver_informations, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
