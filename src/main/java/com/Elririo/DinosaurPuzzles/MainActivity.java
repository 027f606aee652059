/*
 * Shows a grid of thumbnails listed from the img_Thumb_Element asset folder and gates puzzle
 * launches behind a stored consent flag. onCreate reads the flag through readIfConsentIsDone and,
 * when the flag is not set, calls requestConsentForm. When User Messaging Platform reports that
 * ads can be requested, initializeMobileAdsSdk restores the title and writes the flag to default
 * SharedPreferences. A tapped thumbnail opens a dialog whose three buttons start
 * PuzzleActivityElement with the asset name and a row count. Back press asks to exit and stores a
 * timestamp before finishing.
 */
package com.Elririo.DinosaurPuzzles;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    private String TAG = "TAG_CONSENT";
    /**
     * Assigned in requestConsentForm and read inside its asynchronous callbacks.
     */
    private ConsentInformation consentInformation;
    /**
     * Captured in onCreate before any "Loading consent ..." title is set, so
     * initializeMobileAdsSdk can put the real title back.
     */
    CharSequence initialTitle;
    String mCurrentPhotoPath;
    /**
     * Snapshot taken once in onCreate; the grid click handler rereads preferences instead of using
     * this field.
     */
    Boolean conset_done=false;
    /**
     * When true, onCreate clears the stored flag and forces the form, and requestConsentForm
     * resets consent state and uses EEA debug geography on every launch.
     */
    Boolean debug_consent=false;
    /**
     * Gates most Log.w calls; the load-and-show error in requestConsentForm is logged regardless.
     */
    Boolean log_all=false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_privacy, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Handle presses on the action bar items
        if (item.getItemId() == R.id.privacy)
        {


            AlertDialog.Builder alert0 = new AlertDialog.Builder(this);
            alert0.setTitle("Privacy Policy");
            alert0.setMessage("Reading our Privacy Policy is important, so we hope you will give it time and attention.");
            alert0.setPositiveButton("Read Privacy", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_page_privacy)));
                    startActivity(intent);
                }
            });
            // A null listener only dismisses the dialog.
            alert0.setNegativeButton("Later", null);
            alert0.show();

        }


        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //-----ads------
        // Clears the stored flag before it is read, so the form is requested on every launch while
        // testing.
        if(debug_consent){
            //this is for test, remove in real app
            delConsentDone();

        }


        // Returns true when offline, so an offline launch skips both the title change and the form
        // request.
        conset_done=readIfConsentIsDone();//GET [ conset_done ]

        initialTitle = getTitle();//keep initial title
        if(debug_consent) {
            //for test, semnul consent
            setTitle("Loading consent ...");
        }



        // Online with no flag, the title stays "Loading consent ..." until initializeMobileAdsSdk
        // restores it. With the flag set and a connection, initializeMobileAdsSdk rewrites the
        // already stored flag.
        if(conset_done==false) {
            setTitle("Loading consent ...");//change activity title
            if(log_all) {
                Log.w(TAG, "CONSENT_DONE TOP FALSE");
            }
        }else{
            //if user consent bt ads deja him salvat in cache daca userul a fost pe net deja
            //si il las sa vada ads
            // Offline nothing was gathered, so the flag is not stored and the next online launch asks.
            if(isInternetConnected(this)) initializeMobileAdsSdk();
            if(log_all) {
                Log.w(TAG, "CONSENT_DONE TOP TRUE");
            }

        }

        // In debug mode the form is requested whatever the flag says.
        if(debug_consent){
            //de fiecare data pentru test forc consetul
            requestConsentForm();//at start for test
        }else{
            //daca userul nu a fost pe net deja
            //si nu am deja consetul in cachce cu care nu mai intreb data viitoare
            if(conset_done==false) {//if consetul nu a fost salvat, cand am fost on-net more
                requestConsentForm();//at start for more chance to success
            }
        }

        //--------ads------



        //---------grid---------------
        final AssetManager assets = this.getAssets();
        String[]  files;

        try {
            // The click handler maps grid position i to files[i % files.length], so the grid order
            // must match this listing.
            files = assets.list("img_Thumb_Element");
            GridView picturesView = findViewById(R.id.grid);
            picturesView.setAdapter(new ImageAdapterElement(this));

            picturesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                    // Preferences are reread on each tap, so consent gathered after onCreate
                    // unlocks the grid without a restart. Any tap while offline also passes.
                    if(readIfConsentIsDone()==false){
                        Toast.makeText(getApplicationContext(),"Loading consent ...",Toast.LENGTH_SHORT).show();
                    }else{
                        openAlert(v, files, i);
                    }
                }
            });
        } catch (IOException e) {
            Toast.makeText(this,e.getLocalizedMessage(),Toast.LENGTH_SHORT);
        }
        //---------grid---------------





    }//onCreate

    /**
     * The three buttons differ only in the nrRows extra. The dialog is created before the
     * listeners so each listener can dismiss it after starting the puzzle.
     */
    private void openAlert(View v, String[] mylist, int i) {


        AlertDialog.Builder alert= new AlertDialog.Builder(this);


        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.custom_layout, null);
        alert.setView(convertView);


            Button ball0= convertView.findViewById(R.id.button1);
            Button ball1= convertView.findViewById(R.id.button2);
            Button ball2= convertView.findViewById(R.id.button3);

        AlertDialog dialog = alert.create();

        ball0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PuzzleActivityElement.class);
                // The modulo keeps the index in range. For example, with 10 files, position 12
                // selects index 2.
                intent.putExtra("assetName", mylist[i % mylist.length]);
                // The row count is sent as a String, so the receiving activity must parse it.
                intent.putExtra("nrRows", "3");//ex.: rows
                startActivity(intent);
                dialog.dismiss();

            }
        });
        ball1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PuzzleActivityElement.class);
                intent.putExtra("assetName", mylist[i % mylist.length]);
                // Middle option: 4 rows.
                intent.putExtra("nrRows", "4");
                startActivity(intent);
                dialog.dismiss();

            }
        });
        ball2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PuzzleActivityElement.class);
                intent.putExtra("assetName", mylist[i % mylist.length]);
                // Largest option: 5 rows.
                intent.putExtra("nrRows", "5");
                startActivity(intent);
                dialog.dismiss();

            }
        });
        dialog.show();
    }



    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("INFO");
        builder.setMessage("Do you want to exit?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Whole seconds since the epoch. It is saved with idNr reset to 0 in
                // TIME_PREF_PUZZLE, and apply() is called before finish().
                long current_l = System.currentTimeMillis()/1000;//secondes
                SharedPreferences.Editor prefs_time = getApplicationContext().getSharedPreferences("TIME_PREF_PUZZLE", Context.MODE_PRIVATE).edit();
                prefs_time.putLong("time_elapsed", current_l);
                prefs_time.putInt("idNr", 0);
                prefs_time.apply();
                finish();
            }
        });
        // Choosing NO only closes the dialog, so back press never leaves without confirmation.
        builder.setNegativeButton("NO", null);
        builder.show();
    }













    /**
     * Builds request parameters, then asks User Messaging Platform for updated consent info. Any
     * path that finds canRequestAds true ends in initializeMobileAdsSdk, which stores the flag.
     */
    private void requestConsentForm() {

        ConsentRequestParameters params=null;
        if(debug_consent){
          if(log_all) {
              Log.w(TAG, "DEBUG_GEOGRAPHY_EEA TRUE");
          }
            // Debug-only settings that make this device behave as if it were in the EEA, so the
            // form is always required.
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("545675667678678678787867865")
                    .build();
            params = new ConsentRequestParameters.Builder()
                    .setConsentDebugSettings(debugSettings)
                    .setTagForUnderAgeOfConsent(true)
                    .build();
        }else{
          if(log_all) {
              Log.w(TAG, "DEBUG_GEOGRAPHY_EEA FALSE");
          }
            // Both branches tag the request as under the age of consent.
            params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(true)
                    .build();
        }

        consentInformation=UserMessagingPlatform.getConsentInformation(this);
        // The reset clears stored consent, so the debug flow shows the form again on every run.
        if(debug_consent) {
            //for debug
            consentInformation.reset();
        }
        // Asynchronous: the success callback loads and shows the form only if it is required, then
        // checks canRequestAds whether or not the form raised an error.
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError -> {
                // Consent has been gathered.
                if (loadAndShowError != null) {
                    // This log line is not gated by log_all.
                    Log.w(TAG, String.format("%s: %s",
                            loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                }
                if(log_all) {
                    Log.w(TAG, "getConsentStatus:" + consentInformation.getConsentStatus());
                }
                if (consentInformation.canRequestAds()) {
                    if(log_all) {
                        Log.w(TAG, "consent #1");
                    }

                    // Reached after the form is dismissed or was not needed. This is what stores
                    // the flag for later launches.
                    initializeMobileAdsSdk();
                }else{
                    if(log_all) {
                        Log.w(TAG, "consent NOT #1");
                    }
                }

            });
        }, requestConsentError -> {
            // Consent gathering failed.
            if(log_all) {
                // The failure path only logs, so the flag stays unset and the next online launch
                // asks again.
                Log.w(TAG,
                        String.format(
                                "%s: %s",
                                requestConsentError.getErrorCode(),
                                requestConsentError.getMessage()));
            }


        });

        // Runs right after the request is queued and uses consent from an earlier session.
        // initializeMobileAdsSdk may therefore run here and again in the callback; writing true
        // twice has the same effect.
        if (consentInformation.canRequestAds()) {
            if(log_all) {
                Log.w(TAG, "consent #2");
            }
            initializeMobileAdsSdk();
        }
    }

    /**
     * Despite its name, the method only restores the title and persists the consent flag.
     */
    private void initializeMobileAdsSdk() {
        setTitle(initialTitle);


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() writes to disk in the background, but the value is visible to
        // readIfConsentIsDone at once through the same preferences.
        editor.putBoolean("conset_done_val", true);//SAVE TRUE
        editor.apply();
        if(log_all) {
            Log.w(TAG, "initializeMobileAdsSdk: " + "YESS");
        }

    }


    /**
     * Offline gives true. Online gives the stored flag, which defaults to false when the key is
     * absent, for example after delConsentDone.
     */
    public boolean readIfConsentIsDone(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The offline check comes first, so a stored false never blocks the grid without a
        // connection.
        if(isInternetConnected(this)==false){
            if(log_all) {
                Log.w(TAG, "isInternetConnected " + "NO_NETTT");
            }
            return true;//offline: treat consent as done
        }
        // Online, the result is just the stored flag.
        boolean ret = sharedPreferences.getBoolean("conset_done_val", false);
        if(ret==true) {
            if(log_all) {
                Log.w(TAG, "conset_done_val " + "TRUE");
            }
            return true;
        }
        if(log_all) {
            Log.w(TAG, "conset_done_val " + "FALSE");
        }
        return false;
    }



    /**
     * Returns true only when a manager exists and its active network reports connected. A null
     * manager or no active network gives false.
     */
    public boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            // A null result here means there is no active network.
            NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if(log_all) {
                    Log.w(TAG, "isInternetConnected " + "#1 true");
                }
                return true;
            } else {
                if(log_all) {
                    Log.w(TAG, "isInternetConnected " + "#1 false");
                }
                return false;
            }

        }

        if(log_all) {
            Log.w(TAG, "isInternetConnected " + "default false");
        }
        return false;
    }

    /**
     * Removing the key makes readIfConsentIsDone fall back to its default of false while online.
     */
    public void delConsentDone(){

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("conset_done_val");//DEL
        editor.apply();

    }





}//MAIN ACT
