/*
 * Main menu fragment. Most buttons replace the container in MyRTKSurvey.fragmentManager1 with
 * another screen; stake line starts the SplitLine activity instead, and exit ends the process. A
 * long press on the store button opens TitleSurvey in place of storepoints. Under the buttons it
 * shows the current job, the profile with its receiver and connection, and the datum, all taken
 * from myglobal. Navigation and label errors are swallowed without any message.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class myenterscreen extends  Fragment {
    public myenterscreen() {
    }
    Button selectmyjob;
    Button selectprofil;
    Button storepoint;
    Button stakepoint;
    Button stakeline;
    Button expors;
    Button imports;
    Button utils;
    TextView myselectedjob;
    TextView myselectedequip;
    TextView myselecteddatum;
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.enterscreen, container, false);
         selectmyjob=(Button) rootView.findViewById(R.id.enter_jobs);
        selectmyjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // replace removes this menu, and since nothing is added to the back stack,
                    // Back does not bring the menu back through the fragment back stack.
                    MyRTKSurvey.fragmentManager1.beginTransaction()
                            .replace(R.id.container, new job())
                            .commit();
                } catch (Exception ex) {
                }
            }
        });
         selectprofil=(Button) rootView.findViewById(R.id.enter_instruments);
        selectprofil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyRTKSurvey.fragmentManager1.beginTransaction()
                            .replace(R.id.container, new mydevice())
                            .commit();
                } catch (Exception ex) {
                }
            }
        });
        this.storepoint=(Button) rootView.findViewById(R.id.enter_store);
        storepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyRTKSurvey.fragmentManager1.beginTransaction()
                            .replace(R.id.container, new storepoints())
                            .commit();
                } catch (Exception ex) {
                }
            }
        });
        storepoint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // Opens TitleSurvey on a long press, while a short press on the same button
                    // opens storepoints.
                    MyRTKSurvey.fragmentManager1.beginTransaction()
                            .replace(R.id.container, new TitleSurvey())
                            .commit();
                } catch (Exception ex) {
                }
                // Consumed, so the ordinary click does not fire and replace TitleSurvey.
                return true;
            }
        });
        this.stakepoint=(Button) rootView.findViewById(R.id.enter_Stake);
        stakepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyRTKSurvey.fragmentManager1.beginTransaction()
                            .replace(R.id.container, new stakepoint())
                            .commit();
                } catch (Exception ex) {
                }
            }
        });
        this.stakeline=(Button) rootView.findViewById(R.id.enter_stakeline);
        stakeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Runs SplitLine as its own activity on top, so this fragment stays in place
                    // underneath.
                    Intent myintent = new Intent(getActivity(), SplitLine.class);
                    startActivity(myintent);
                } catch (Exception ex) {
                }
            }
        });
        this.expors=(Button) rootView.findViewById(R.id.enter_export);
        expors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyRTKSurvey.fragmentManager1.beginTransaction()
                            .replace(R.id.container, new exportpoints())
                            .commit();
                } catch (Exception ex) {
                }
            }
        });
        this.imports=(Button) rootView.findViewById(R.id.enter_import);
        imports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyRTKSurvey.fragmentManager1.beginTransaction()
                            .replace(R.id.container, new importpoints())
                            .commit();
                } catch (Exception ex) {
                }
            }
        });
        this.utils=(Button) rootView.findViewById(R.id.enter_myutils);
        utils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyRTKSurvey.fragmentManager1.beginTransaction()
                            .replace(R.id.container, new COGO())
                            .commit();
                } catch (Exception ex) {
                }
            }
        });
        // All three labels share one try, so if my_current_receiver_is is null, getRECEIVER throws
        // and the datum label keeps its layout text.
        try {
        this.myselectedjob=(TextView)rootView.findViewById(R.id.enter_selected_job);
            myselectedjob.setText("Selected Job : " + myglobal.my_curnet_job);

        this.myselectedequip=(TextView)rootView.findViewById(R.id.enter_selected_equip);
        // For example, profile "Base" with receiver "R10" and connection "NTRIP" reads "Selected
        // Profil : Base Receiver:R10 Connection : NTRIP".
        myselectedequip.setText("Selected Profil : " + myglobal.my_current_profile+
                " Receiver:" + myglobal.my_current_receiver_is.getRECEIVER() +
                " Connection : " + myglobal.my_current_receiver_is.getCONNECTION());
        this.myselecteddatum=(TextView)rootView.findViewById(R.id.enter_selected_datum);
            myselecteddatum.setText("Selected Datum : " + myglobal.my_current_datum);
        }catch (Exception ex)
        {}
        Button mexit=(Button)rootView.findViewById(R.id.enter_exit);
        mexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Ends the whole process at once, without finishing the activity or its
                    // fragments first.
                    System.exit(0);
                } catch (Exception ex) {
                }
            }
        });
        return  rootView;
    }
}
