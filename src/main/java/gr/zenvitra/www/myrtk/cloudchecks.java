/*
 * Looks up the Firebase entry whose serialnumber equals the current receiver's serial, and can
 * fill the database with empty entries. checkcode returns at once: matchedCode starts as an
 * all-empty record and is replaced only later, when onChildAdded fires, so it is not filled right
 * after the call. Any exception while setting up the query is discarded.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

public class cloudchecks {
    clientcodes matchedCode ;
    public void checkcode(Context context) {
        matchedCode =new clientcodes("", "", "", "");
        try{
        Firebase firebase = new Firebase("https://YOUR_FIREBASE_DB.firebaseio.com/");
    // Orders children by serialnumber and keeps those equal to the serial; each match overwrites
    // matchedCode, so with duplicates the last one delivered wins.
    firebase.orderByChild("serialnumber").equalTo(myglobal.my_receiver.receiver_serial).addChildEventListener(new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String string) {
              matchedCode = dataSnapshot.getValue(clientcodes.class);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {

        }
    });
    }catch (Exception e){

    } // simply ignoreit
    }
    public void make_myrtk_db(Context context){
        // The Android context is set before the Firebase reference is created.
        Firebase.setAndroidContext(context);
        Firebase firebase = new Firebase("https://YOUR_FIREBASE_DB.firebaseio.com/"); // Builds the default db
        // Pushes 100 all-empty entries, each under a newly generated key, so running it twice
        // leaves 200.
        for(int c= 0; c<100; c++  ) {
            clientcodes code=new clientcodes("","","","");
            firebase.push().setValue(code, new Firebase.CompletionListener() {

                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {

                    if (firebaseError == null)
                        System.out.println("Data saved successfully.");

                }
            });
        }
    }

}
