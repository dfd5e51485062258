/*
 * Shows one animal at a time from three parallel arrays: a background picture, a name, and a sound
 * clip, with the name also spoken by text-to-speech. Current_Index, the shared MediaPlayer field
 * sound and the name TextView carry the state between methods. Touch events go to a gesture
 * detector: horizontal flings step Current_Index back or forward with wrap-around and call
 * Next_Image, while a single tap replays the current animal through For_Sound, which works out the
 * clip from the displayed name. Nothing is spoken or played until the text-to-speech engine
 * reports it is ready. The options menu opens a dialog of links to other apps or a store page.
 */
package com.example.sys.animalsound;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Each time the animal changes, the old player is stopped and released before a new one is created
 * and stored in sound, so only the newest clip plays.
 */
public class MainActivity extends AppCompatActivity {

    ImageView animal;
    TextToSpeech textToSpeech;
    MediaPlayer sound;
    ImageButton nxt, bck;
    /**
     * Starts at the int default of 0, which matches the first animal set up in onInit; Next_Image
     * reduces it modulo images.length before using it as an index.
     */
    private int Current_Index;
    ImageButton pl;
    TextView name;
    /**
     * Passed to setSpeechRate in onInit, where 1.0 is normal speed, so names are read at 70
     * percent speed.
     */
    float speechRate = 0.7f;
    MediaPlayer _SoundPlayer = new MediaPlayer();
    /**
     * Set by the first back press; while it is true, the next back press falls through to the
     * default back handling.
     */
    private boolean doubleBackToExitPressedOnce = false;
    RelativeLayout layout;
    private ActionBar bar;
    private AdView adView;
    /**
     * Minimum horizontal distance in pixels between the down and up events before a fling counts
     * as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;

    /**
     * Minimum horizontal fling speed, in pixels per second, that onFling also requires.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    /**
     * images, Text and voice are parallel arrays: entry i of each belongs to the same animal, and
     * all hold 15 entries. Reordering or adding to one means changing all three.
     */
    int[] images={
            R.drawable.cat,
            R.drawable.monkeyimg,
            R.drawable.rabbt,
            R.drawable.dog,
            R.drawable.donkeyimg,
            R.drawable.cow,
            R.drawable.cock,
            R.drawable.eleimg,
            R.drawable.frog,
            R.drawable.crow,
            R.drawable.goat,
            R.drawable.peacock,
            R.drawable.horse,
            R.drawable.pig,
            R.drawable.duck
    };
    String[] Text={
            "Cat",
            "Monkey",
            "Rabbit",
            "Dog",
            "Donkey",
            "Cow",
            "Cock",
            "Elephant",
            "Frog",
            "Crow",
            "Goat",
            "Peacock",
            "Horse",
            "Pig",
            "Duck"
    };
    int voice[] = {
        R.raw.cat,R.raw.monkeysound, R.raw.soundrbbt,R.raw.dog,R.raw.donkeysound,R.raw.cow,R.raw.cock,R.raw.elephant,R.raw.frogsound,R.raw.crow,R.raw.goat,
            R.raw.peacock,R.raw.horse,R.raw.pig,R.raw.duck
    };
    int color[]={Color.BLUE, Color.GREEN, Color.BLACK , Color.GREEN, Color.YELLOW, Color.WHITE,  Color.YELLOW, Color.GREEN, Color.GREEN, Color.BLUE,
    Color.BLUE, Color.YELLOW, Color.RED, Color.BLUE, Color.YELLOW};
    /**
     * A list copy of Text; onInit reads only its first entry for the starting name.
     */
    ArrayList<String> listanimal=new ArrayList<>(Arrays.asList(Text));
     private GestureDetectorCompat gesture;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up after setContentView, since findViewById finds nothing before the
        // layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        name = findViewById(R.id.name);

        layout = findViewById(R.id.relativeanitalk);
        bar = getSupportActionBar();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The engine starts asynchronously, so the first name and sound are deferred to onInit
        // instead of running at the end of onCreate.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // When the engine fails to start, nothing is spoken and the first animal's name is
                // not shown.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                    textToSpeech.setSpeechRate(speechRate);
                    // Matches Current_Index 0, so the first swipe or tap starts from the cat
                    // entry.
                    name.setText(listanimal.get(0));
                    String toSpeak = (String) name.getText();
                    textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                    // The player is stored in sound so a later swipe, tap or onDestroy can stop
                    // and release it.
                    sound = MediaPlayer.create(MainActivity.this, R.raw.cat);
                    sound.start();
                }
            }

        });
        // One detector serves both the layout's touch listener and the activity's own
        // onTouchEvent.
        gesture = new GestureDetectorCompat(this, new SwipeGesture());

        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gesture.onTouchEvent(event);
                // Returning true consumes the down event too; without it the layout would get no
                // later events of the gesture and the detector could not see a fling.
                return true;
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Forwards touches that no view consumed, so gestures still register outside the layout.
        this.gesture.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    class SwipeGesture extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap replays the animal now shown without changing Current_Index.
            new For_Sound().invoke();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Stays false unless a swipe is recognised, letting the event count as unhandled
            // otherwise.
            boolean result= false;
            try {
                float diffY= e2.getY() -e1.getY();
                float diffX= e2.getX() -e1.getX();
                // Only mainly horizontal movement counts; for example diffX = -150 and diffY = 40
                // passes, and with velocityX = -300 both thresholds are exceeded, so onSwipeLeft
                // runs and the next animal is shown.
                if(Math.abs(diffX) > Math.abs(diffY)){
                    if(Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD){
                        if(diffX > 0){
                            onSwipeRight();
                        }
                        else{
                            onSwipeLeft();
                        }
                        result= true;
                    }
                }
            }
            catch(Exception exception){
                exception.printStackTrace();
            }
            return result;
        }

    }
    /**
     * Steps back one animal; Next_Image then shows it and starts its sound and speech.
     */
    public void onSwipeRight(){
        // wrap around to the last animal
        if(Current_Index==0){
            // Swiping right shows the previous animal: the decrement below lands on the last index.
            Current_Index=images.length;
        }
        // The running sound is stopped and released before the field is replaced by a new player.
        if (sound != null) {
            sound.stop();
            sound.release();
        }
        Current_Index--;
        new Next_Image().invoke();
    }
    /**
     * Steps forward one animal; from index 14 the increment gives 15, which Next_Image reduces to
     * 0, wrapping back to the cat.
     */
    public void onSwipeLeft(){
        if (sound != null) {
            sound.stop();
            sound.release();
        }
        Current_Index++;
        new Next_Image().invoke();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the menu visible.
        return true;
    }
@Override
public boolean onOptionsItemSelected(MenuItem menuitem) {
    // Returns true for every item, including ids that match neither case.
    switch(menuitem.getItemId()) {

        case R.id.moreapps:
            // A new dialog is built on each selection; each of its six buttons either opens the
            // named app if it is installed or opens its store page through a market URI.
            final Dialog dialogapps = new Dialog(MainActivity.this);
            dialogapps.setContentView(R.layout.dialogmoreapps);
            Button kidfruits = dialogapps.findViewById(R.id.buttonkidfruits);
            Button alphakid = dialogapps.findViewById(R.id.buttonalphakid);
            Button flower = dialogapps.findViewById(R.id.buttonflower);
            Button kidcount = dialogapps.findViewById(R.id.buttonkidcount);
            Button vegikid = dialogapps.findViewById(R.id.buttonvegikid);
            Button vehicle = dialogapps.findViewById(R.id.buttonvehicles);
            kidfruits.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean installed = appInstalledOrNot("com.bitbells.kidfruits");
                    if (installed) {
                        //This intent will help you to launch if the package is already installed
                        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.bitbells.kidfruits");
                        startActivity(LaunchIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bitbells.kidfruits"));
                        startActivity(intent);
                    }
                }
            });
            alphakid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean installed = appInstalledOrNot("com.bitbells.sys.abcapp");
                    if (installed) {
                        //This intent will help you to launch if the package is already installed
                        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.bitbells.sys.abcapp");
                        startActivity(LaunchIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bitbells.sys.abcapp"));
                        startActivity(intent);
                    }
                }
            });
            flower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean installed = appInstalledOrNot("com.bitbells.FlowerNames");
                    if (installed) {
                        //This intent will help you to launch if the package is already installed
                        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.bitbells.FlowerNames");
                        startActivity(LaunchIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bitbells.FlowerNames"));
                        startActivity(intent);
                    }
                }
            });
            kidcount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean installed = appInstalledOrNot("com.bitbells.kidcount");
                    if (installed) {
                        //This intent will help you to launch if the package is already installed
                        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.bitbells.kidcount");
                        startActivity(LaunchIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bitbells.kidcount"));
                        startActivity(intent);
                    }
                }
            });
            vegikid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean installed = appInstalledOrNot("com.bitbells.vegikid");
                    if (installed) {
                        //This intent will help you to launch if the package is already installed
                        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.bitbells.vegikid");
                        startActivity(LaunchIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bitbells.vegikid"));
                        startActivity(intent);
                    }
                }
            });
            vehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean installed = appInstalledOrNot("com.bitbells.vehicles");
                    if (installed) {
                        //This intent will help you to launch if the package is already installed
                        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.bitbells.vehicles");
                        startActivity(LaunchIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bitbells.vehicles"));
                        startActivity(intent);
                    }
                }
            });
            // A transparent decor background lets the dialog layout's own shape show without the
            // default window frame.
            dialogapps.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            dialogapps.show();
            // Tapping outside no longer dismisses the dialog, so it closes only through back or
            // its own controls.
            dialogapps.setCanceledOnTouchOutside(false);
            break;
        case R.id.rateus:
            // Opens the store page for this app so the user can rate it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bitbells.anitalk"));
            startActivity(intent);
            break;
    }


    return true;
}
    /**
     * NameNotFoundException is the only signal used for "not installed".
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Replays the current animal by comparing the displayed name against each literal name and
     * picking the matching clip, rather than using Current_Index.
     */
    private class For_Sound {
        public void invoke() {
            // The old player is released first in every case, even when the displayed text matches
            // none of the names below.
            if (sound != null) {
                sound.stop();
                sound.release();
            }
            // Each check compares the whole displayed text with a literal name, so the names must
            // match the Text array exactly, including case; at most one branch can match.
            if(name.getText().equals("Cat"))
            {
                String toSpeak = (String) name.getText();
                // QUEUE_FLUSH drops any speech still queued so only the newest name is read.
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                // Speech and the clip start together and play over each other.
                sound = MediaPlayer.create(MainActivity.this, R.raw.cat);
                sound.start();
            }
            if(name.getText().equals("Dog"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.dog);
                sound.start();
            }
            if(name.getText().equals("Cow"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.cow);
                sound.start();
            }
            if(name.getText().equals("Cock"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.cock);
                sound.start();
            }
            if(name.getText().equals("Goat"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.goat);
                sound.start();
            }
            if(name.getText().equals("Frog"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.frogsound);
                sound.start();
            }
            if(name.getText().equals("Crow"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.crow);
                sound.start();
            }
            if(name.getText().equals("Peacock"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.peacock);
                sound.start();
            }
            if(name.getText().equals("Pig"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.pig);
                sound.start();
            }
            if(name.getText().equals("Horse"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.horse);
                sound.start();
            }
            if(name.getText().equals("Duck"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.duck);
                sound.start();
            }
            if(name.getText().equals("Monkey"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.monkeysound);
                sound.start();
            }
            if(name.getText().equals("Donkey"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.donkeysound);
                sound.start();        }
            if(name.getText().equals("Elephant"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.elephant);
                sound.start();        }
            if(name.getText().equals("Rabbit"))
            {
                String toSpeak = (String) name.getText();
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                sound = MediaPlayer.create(MainActivity.this, R.raw.soundrbbt);
                sound.start();        }
        }

    }
    /**
     * Resets the shared player and plays the file at sound/<name>.mp3 from the app's assets,
     * prepared synchronously before start.
     */
    private void playSound(String sound)
    {

        _SoundPlayer.reset();
        try
        {
            // The asset descriptor supplies an offset and length because the file lives inside the
            // package, not as a standalone file.
            AssetFileDescriptor afd = getAssets().openFd("sound/"+sound+".mp3");
            _SoundPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());

            _SoundPlayer.prepare();
            _SoundPlayer.start();

        }
        catch(Exception e)
        {

        }
    }
    @Override
    protected void onDestroy() {
        // Shutting down the engine frees its connection when the activity goes away.
        textToSpeech.shutdown();
        if (sound != null) {
            // Release frees the native player; nulling the field keeps later null checks from
            // touching a released player.
            sound.release();
            sound = null;
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // The first press only shows a hint and schedules the delayed task below; a press while
        // the flag is set runs the default back behaviour.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();
            // After 2000 ms the clip is stopped and the task is sent to the background, whether or
            // not back was pressed again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (sound != null) {
                        sound.stop();
                    }
                    moveTaskToBack(true);
                }
            }, 2000);
        }
    }
    /**
     * Shows the animal at Current_Index: background picture, name, clip, then spoken name.
     */
    private class Next_Image {
        public void invoke() {
            // Keeps the index within 0 to 14 for the 15 entries, so an onSwipeLeft past the end
            // wraps to 0.
            Current_Index = Current_Index % images.length;

            layout.setBackgroundResource(images[Current_Index]);
            // The name is set before speaking because the spoken text is read back from the view.
            name.setText(Text[Current_Index]);
            // The previous player was released by the caller before this new one replaces it in
            // sound.
            sound = MediaPlayer.create(MainActivity.this, voice[Current_Index]);
            sound.start();
            String toSpeak = (String) name.getText();
            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
