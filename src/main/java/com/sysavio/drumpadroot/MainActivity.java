/*
 * Runs a screen of twelve touch pads over six sections, where each pad of each section has a sound
 * link and a play mode stored in its own SharedPreferences file named from the section and pad
 * numbers. On first start all 72 files are filled from a built-in table. After that, the twelve
 * entries of the selected section are read into uri01..uri12 and mode01..mode12, and the pad
 * handlers play them through one MediaPlayer per pad. Dragging the header left turns on a setting
 * mode in which releasing a pad opens a panel that edits a working copy held in file and mode.
 * That copy is fed by a built-in sound picker, a reset or an audio chooser, and save writes it
 * back. The walks over the twelve pads are recursive chains that share the counter field with the
 * picker, so each walk expects counter at 0 on entry and leaves it at 0.
 */
package com.sysavio.drumpadroot;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class MainActivity extends ActionBarActivity {
	/**
	 * Request code for the audio chooser started from the panel, matched again in
	 * onActivityResult.
	 */
	private static final int PICK_SOUND = 1;

	
	/**
	 * One player per pad, created by the matching PLAY method and set back to null after release,
	 * so the pad handlers test for null to learn whether a player must be stopped before a new one
	 * starts.
	 */
	MediaPlayer sound_01,sound_02,sound_03,sound_04,sound_05,sound_06;
	MediaPlayer sound_07,sound_08,sound_09,sound_10,sound_11,sound_12;
	/**
	 * Preview player for the panel's built-in sound picker, rebuilt by TEST_SOUND and released by
	 * cancel or when its sound ends.
	 */
	MediaPlayer sound_test;
	/**
	 * Links of the selected section's pads, rebuilt by GET_SHARE_LOAD_URI whenever the section is
	 * loaded or a pad is saved.
	 */
	Uri uri01,uri02,uri03,uri04,uri05,uri06;
	Uri uri07,uri08,uri09,uri10,uri11,uri12;
	Uri uri_test;
	
	private Paint mPaint;
	private Bitmap mImage;
	private static final int RADIUS = 90;
	
	ImageView pad1,pad2,pad3,pad4,pad5,pad6;
	ImageView pad7,pad8,pad9,pad10,pad11,pad12;
	ImageView section,joy;
	
	TextView position_show,file_show;
	LinearLayout setting_lay;
	CheckBox show_mode;
	
	LinearLayout di_joy,di_browse;
	ImageView   di_save,di_reset,di_cancel;
	

	/**
	 * Last touch position of whichever listener ran last; the header, joy and picker handlers each
	 * overwrite it before testing it.
	 */
	private float mX, mY;
	/**
	 * Set to 1 by the first event of a touch on a pad and cleared on release, so the move events
	 * in between don't restart the sound.
	 */
	int click01,click02,click03,click04,click05,click06;
	int click07,click08,click09,click10,click11,click12;
	/**
	 * Current section, kept between 1 and 6 by the joy handler's wraparound; it names the
	 * preferences that are read and saved.
	 */
	int section_select;
	/**
	 * move_joy holds the pending joy direction (0 none, 1 back, 2 forward), call the pad the panel
	 * edits (0 after cancel), counter the shared index of the recursive walks and of the picker,
	 * and get_sound the picker direction.
	 */
	int move_joy,call,counter,get_sound;
	/**
	 * Position in the first-run defaults table and the section, pad and sound number it resolves
	 * to; RESET reuses sound_me to hold a resource id.
	 */
	int me,section_me,btn_me,sound_me;
	/**
	 * file and mode are the panel's working copy, filled when the panel opens and changed by the
	 * checkbox, picker, reset and chooser until save writes them; file_me is the link built for
	 * one default entry.
	 */
	String file,file_me;
	String mode,mode_me;
	/**
	 * Play mode of each pad of the selected section: "touch" stops the sound on release, and any
	 * other value lets it run to its end.
	 */
	String mode01,mode02,mode03,mode04,mode05,mode06;
	String mode07,mode08,mode09,mode10,mode11,mode12;
	/**
	 * "on" while setting mode is active, which makes a released pad open the panel as well as
	 * play.
	 */
	String option;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		     .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		     .build();
		adView.loadAd(adRequest);	
	
		setting_lay = (LinearLayout)findViewById(R.id.setting_lay);
		// Hidden until a pad is released in setting mode.
		setting_lay.setVisibility(View.INVISIBLE);
		
		show_mode    = (CheckBox)findViewById(R.id.show_mode);
		
		di_cancel = (ImageView)findViewById(R.id.di_cancel);
		di_reset  = (ImageView)findViewById(R.id.di_reset);
		di_save   = (ImageView)findViewById(R.id.di_save);
		di_joy = (LinearLayout)findViewById(R.id.di_joy);
		di_browse = (LinearLayout)findViewById(R.id.di_browse);
		position_show = (TextView)findViewById(R.id.position_show);
		file_show = (TextView)findViewById(R.id.file_show);
		
		
		pad1 = (ImageView)findViewById(R.id.pad1);
		pad2 = (ImageView)findViewById(R.id.pad2);
		pad3 = (ImageView)findViewById(R.id.pad3);
		pad4 = (ImageView)findViewById(R.id.pad4);
		pad5 = (ImageView)findViewById(R.id.pad5);
		pad6 = (ImageView)findViewById(R.id.pad6);
		pad7 = (ImageView)findViewById(R.id.pad7);
		pad8 = (ImageView)findViewById(R.id.pad8);
		pad9 = (ImageView)findViewById(R.id.pad9);
		pad10 = (ImageView)findViewById(R.id.pad10);
		pad11 = (ImageView)findViewById(R.id.pad11);
		pad12 = (ImageView)findViewById(R.id.pad12);
		section = (ImageView)findViewById(R.id.section);
		joy = (ImageView)findViewById(R.id.joy);
		
		// Both must be set before USER_DETECT, because the load it triggers starts at pad 1 and
		// reads the preferences of section 1.
		counter = 0;
		section_select = 1;
		
		USER_DETECT();
		// Pads start in play mode; only the header drag turns setting mode on.
		option = new String("off");
		
		// A press shows the pressed header image, and every move event then picks a mode from the
		// horizontal position; nothing happens on release.
		section.setOnTouchListener(new OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
            	
            	if((event.getAction()) == MotionEvent.ACTION_DOWN){
            		
            		section.setBackgroundResource(R.drawable.head_click);
            	}
            	else if(event.getAction() ==MotionEvent.ACTION_MOVE){
            		// Coordinates are relative to the header view, in pixels.
            		mX = event.getX();
                    mY = event.getY();
                    section.invalidate();
                    
                    // dragging to the left edge opens the pad setting mode
                    if(mX <= 70){
                    	section.setBackgroundResource(R.drawable.head_open);
                    	// Runs again on every move event while the finger stays left of 70. The walk
                    	// needs counter at 0, where an open panel's picker may have left its index.
                    	counter = 0;
                    	SET_PAD_SETTING();
                    	option = new String("on");
                    	
                    }
                    // At exactly 70 both branches run and this one wins, leaving option off. It
                    // also runs on every move to the right, so the section's twelve entries are
                    // re-read and the pads repainted each time.
                    if(mX >= 70){
                    	
                    	// SECTION_SELECT ends with counter back at 0, which SET_PAD_DEF needs so
                    	// that its walk starts at pad 1.
                    	SECTION_SELECT();
                    	SET_PAD_DEF();
                    	option = new String("off");
                    }
                
            	}
            
            // Returning true keeps the gesture's later move and up events coming to this listener.
            return true;  
         }  
      }); 
		
		// Section joystick: a move only records a direction, and the release applies it, so each
		// gesture steps one section at most.
		joy.setOnTouchListener(new OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
                mX = event.getX();
                mY = event.getY();
                joy.invalidate();
            	
                if((event.getAction()) == MotionEvent.ACTION_MOVE){
                	
                	// At exactly 110 both tests pass and the second one wins, so the pending step
                	// is backward.
                	if(mX >= 110){
                	
                		joy.setBackgroundResource(R.drawable.joy_2);
                		move_joy = 2;
                		
                	}
                	
                	if(mX <= 110){
                		
                		joy.setBackgroundResource(R.drawable.joy_0);
                		move_joy = 1;
                		
                	}
                	
                	
                }
                else if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					// Release restores the idle joystick image before any step.
					joy.setBackgroundResource(R.drawable.joy_1);
					
					// Backward from section 1 wraps to 6; from 4 it goes to 3.
					if(move_joy == 1){
						
						// Cleared before the step, so a later release with no new move steps
						// nothing.
						move_joy = 0;
						
						if(section_select == 1){
							
							section_select = 6;
							
							SECTION_SELECT();
							
						}
						else{
							
							section_select = section_select -1;
							
							SECTION_SELECT();
							
						}
						
					}
					if(move_joy == 2){
						
						move_joy = 0;	
						
						// Forward from section 6 wraps to 1; from 2 it goes to 3.
						if(section_select == 6){
							
							section_select = 1;
							
							SECTION_SELECT();
						}
						else{
							
							section_select = section_select + 1;
							
							SECTION_SELECT();
						}
						
					}
					
					}
              
                return true;  
                
             }  
          }); 		
		
		
		
		// Pad 1 plays uri01 on touch and, in setting mode, opens the panel on release; pads 2 to
		// 12 repeat this handler with their own fields.
		pad1.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				// Runs on every event, so the pressed image stays until the release branch
				// restores it.
				pad1.setBackgroundResource(R.drawable.pad_click);
				
				
				// Only the first event of a gesture starts a sound; click01 stays 1 until release.
				if(click01 == 0){
					
					click01 = 1;
					
					
					if(sound_01 == null)
					{
						PLAY_01();
					}
					
					else
					{
						
						// A sound still playing from an earlier hit is stopped and released first,
						// so every hit restarts the pad from the beginning and the pad never holds
						// two players.
						sound_01.stop();
						sound_01.release();
						sound_01 = null;
						
						PLAY_01();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad1.setBackgroundResource(R.drawable.pad_def);
					
					click01 = 0;
					
					
					// The sound has already started by now; in setting mode the release also opens
					// the panel, with call naming this pad.
					if(option.equals("on")){
						
						call = 1;
						
						SETTION_LAY();
						
					}
					
					// Null when PLAY_01 failed to load the link, in which case there is nothing to
					// stop.
					if(sound_01 != null)
					{
						
						// Touch mode cuts the sound at release; any other mode lets it finish, and
						// the completion callback then frees the player.
						if(mode01.equals("touch")){
							
							sound_01.stop();
							sound_01.release();
							sound_01 = null;
						
						
						}
						else{
							
							sound_01.setOnCompletionListener(new OnCompletionListener() {

								
								public void onCompletion(MediaPlayer mp) {
									sound_01.stop();
									sound_01.release();
									sound_01 = null;
								}
							});
							
							
						}
					}
					
					
					
                }
                return true;
				
				
			}
		});
		
		
		// Same as pad 1, using click02, sound_02, PLAY_02 and mode02, with call 2 for the panel.
		pad2.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad2.setBackgroundResource(R.drawable.pad_click);
				
				if(click02 == 0){
					
					click02 = 1;
					
					if(sound_02 == null)
					{
						PLAY_02();
					}
						
					else
					{
						
						sound_02.stop();
						sound_02.release();
						sound_02 = null;
						
						PLAY_02();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad2.setBackgroundResource(R.drawable.pad_def);
					
					click02 = 0;

					if(option.equals("on")){
						
						call = 2;
						
						SETTION_LAY();
						
					}
					
					if(sound_02 != null)
					{
						
						if(mode02.equals("touch")){
							
							sound_02.stop();
							sound_02.release();
							sound_02 = null;
						
						
						}
						else{
							
							sound_02.setOnCompletionListener(new OnCompletionListener() {

								
								public void onCompletion(MediaPlayer mp) {
									sound_02.stop();
									sound_02.release();
									sound_02 = null;
								}
							});
							
							
						}
					}
					
                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click03, sound_03, PLAY_03 and mode03, with call 3 for the panel.
		pad3.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad3.setBackgroundResource(R.drawable.pad_click);
				
				
				if(click03 == 0){
					
					click03 = 1;
					if(sound_03 == null)
					{
						PLAY_03();
					}
						
					else
					{
						
						sound_03.stop();
						sound_03.release();
						sound_03 = null;
						
						PLAY_03();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad3.setBackgroundResource(R.drawable.pad_def);
					
					click03 = 0;
					
					if(option.equals("on")){
						
						call = 3;
						
						SETTION_LAY();
						
					}
					
					if(sound_03 != null)
					{
						
						if(mode03.equals("touch")){
							
							sound_03.stop();
							sound_03.release();
							sound_03 = null;
						
						
						}
						else{
							
							sound_03.setOnCompletionListener(new OnCompletionListener() {

								
								public void onCompletion(MediaPlayer mp) {
									sound_03.stop();
									sound_03.release();
									sound_03 = null;
								}
							});
							
							
						}
					}
					
                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click04, sound_04, PLAY_04 and mode04, with call 4 for the panel.
		pad4.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad4.setBackgroundResource(R.drawable.pad_click);
				
				
				if(click04 == 0){
					
					click04 = 1;
					
					if(sound_04 == null)
					{
						PLAY_04();
					}
						
					else
					{
						
						sound_04.stop();
						sound_04.release();
						sound_04 = null;
						
						PLAY_04();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad4.setBackgroundResource(R.drawable.pad_def);
					
					click04 = 0;

					if(option.equals("on")){

						call = 4;

						SETTION_LAY();

					}

					if(sound_04 != null)
					{

						if(mode04.equals("touch")){

							sound_04.stop();
							sound_04.release();
							sound_04 = null;


						}
						else{

							sound_04.setOnCompletionListener(new OnCompletionListener() {


								public void onCompletion(MediaPlayer mp) {
									sound_04.stop();
									sound_04.release();
									sound_04 = null;
								}
							});


						}
					}

                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click05, sound_05, PLAY_05 and mode05, with call 5 for the panel.
		pad5.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad5.setBackgroundResource(R.drawable.pad_click);
				
				if(click05 == 0){
					
					click05 = 1;
					if(sound_05 == null)
					{
						PLAY_05();
					}
						
					else
					{
						
						sound_05.stop();
						sound_05.release();
						sound_05 = null;
						
						PLAY_05();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad5.setBackgroundResource(R.drawable.pad_def);
					
					click05 = 0;
					if(option.equals("on")){

						call = 5;

						SETTION_LAY();

					}

					if(sound_05 != null)
					{

						if(mode05.equals("touch")){

							sound_05.stop();
							sound_05.release();
							sound_05 = null;


						}
						else{

							sound_05.setOnCompletionListener(new OnCompletionListener() {


								public void onCompletion(MediaPlayer mp) {
									sound_05.stop();
									sound_05.release();
									sound_05 = null;
								}
							});


						}
					}

					
                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click06, sound_06, PLAY_06 and mode06, with call 6 for the panel.
		pad6.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad6.setBackgroundResource(R.drawable.pad_click);
				
				
				if(click06 == 0){
					
					click06 = 1;
					if(sound_06 == null)
					{
						PLAY_06();
					}
						
					else
					{
						
						sound_06.stop();
						sound_06.release();
						sound_06 = null;
						
						PLAY_06();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad6.setBackgroundResource(R.drawable.pad_def);
					
					click06 = 0;
					if(option.equals("on")){

						call = 6;

						SETTION_LAY();

					}

					if(sound_06 != null)
					{

						if(mode06.equals("touch")){

							sound_06.stop();
							sound_06.release();
							sound_06 = null;


						}
						else{

							sound_06.setOnCompletionListener(new OnCompletionListener() {


								public void onCompletion(MediaPlayer mp) {
									sound_06.stop();
									sound_06.release();
									sound_06 = null;
								}
							});


						}
					}

					
                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click07, sound_07, PLAY_07 and mode07, with call 7 for the panel.
		pad7.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad7.setBackgroundResource(R.drawable.pad_click);
				
				
				if(click07 == 0){
					
					click07 = 1;
					if(sound_07 == null)
					{
						PLAY_07();
					}
						
					else
					{
						
						sound_07.stop();
						sound_07.release();
						sound_07 = null;
						
						PLAY_07();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad7.setBackgroundResource(R.drawable.pad_def);
					
					click07 = 0;
					
					if(option.equals("on")){

						call = 7;

						SETTION_LAY();

					}

					if(sound_07 != null)
					{

						if(mode07.equals("touch")){

							sound_07.stop();
							sound_07.release();
							sound_07 = null;


						}
						else{

							sound_07.setOnCompletionListener(new OnCompletionListener() {


								public void onCompletion(MediaPlayer mp) {
									sound_07.stop();
									sound_07.release();
									sound_07 = null;
								}
							});


						}
					}
					
                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click08, sound_08, PLAY_08 and mode08, with call 8 for the panel.
		pad8.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad8.setBackgroundResource(R.drawable.pad_click);
				
				
				if(click08 == 0){
					
					click08 = 1;
					if(sound_08 == null)
					{
						PLAY_08();
					}
						
					else
					{
						
						sound_08.stop();
						sound_08.release();
						sound_08 = null;
						
						PLAY_08();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad8.setBackgroundResource(R.drawable.pad_def);
					click08 = 0;
					if(option.equals("on")){

						call = 8;

						SETTION_LAY();

					}

					if(sound_08 != null)
					{

						if(mode08.equals("touch")){

							sound_08.stop();
							sound_08.release();
							sound_08 = null;


						}
						else{

							sound_08.setOnCompletionListener(new OnCompletionListener() {


								public void onCompletion(MediaPlayer mp) {
									sound_08.stop();
									sound_08.release();
									sound_08 = null;
								}
							});


						}
					}
					
                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click09, sound_09, PLAY_09 and mode09, with call 9 for the panel.
		pad9.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad9.setBackgroundResource(R.drawable.pad_click);
				
				
				if(click09 == 0){
					
					click09 = 1;
					
					if(sound_09 == null)
					{
						PLAY_09();
					}
						
					else
					{
						
						sound_09.stop();
						sound_09.release();
						sound_09 = null;
						
						PLAY_09();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad9.setBackgroundResource(R.drawable.pad_def);
					
					click09 = 0;
					
					if(option.equals("on")){

						call = 9;

						SETTION_LAY();

					}

					if(sound_09 != null)
					{

						if(mode09.equals("touch")){

							sound_09.stop();
							sound_09.release();
							sound_09 = null;


						}
						else{

							sound_09.setOnCompletionListener(new OnCompletionListener() {


								public void onCompletion(MediaPlayer mp) {
									sound_09.stop();
									sound_09.release();
									sound_09 = null;
								}
							});


						}
					}
					
                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click10, sound_10, PLAY_10 and mode10, with call 10 for the panel.
		pad10.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad10.setBackgroundResource(R.drawable.pad_click);
				
				
				if(click10 == 0){
					
					click10 = 1;
					if(sound_10 == null)
					{
						PLAY_10();
					}
						
					else
					{
						
						sound_10.stop();
						sound_10.release();
						sound_10 = null;
						
						PLAY_10();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad10.setBackgroundResource(R.drawable.pad_def);
					
					click10 = 0;
					if(option.equals("on")){

						call = 10;

						SETTION_LAY();

					}

					if(sound_10 != null)
					{

						if(mode10.equals("touch")){

							sound_10.stop();
							sound_10.release();
							sound_10 = null;


						}
						else{

							sound_10.setOnCompletionListener(new OnCompletionListener() {


								public void onCompletion(MediaPlayer mp) {
									sound_10.stop();
									sound_10.release();
									sound_10 = null;
								}
							});


						}
					}
					
                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click11, sound_11, PLAY_11 and mode11, with call 11 for the panel.
		pad11.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad11.setBackgroundResource(R.drawable.pad_click);
				
				
				if(click11 == 0){
					
					click11 = 1;
					if(sound_11 == null)
					{
						PLAY_11();
					}
						
					else
					{
						
						sound_11.stop();
						sound_11.release();
						sound_11 = null;
						
						PLAY_11();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad11.setBackgroundResource(R.drawable.pad_def);
					
					click11 = 0;
					if(option.equals("on")){

						call = 11;

						SETTION_LAY();

					}

					if(sound_11 != null)
					{

						if(mode11.equals("touch")){

							sound_11.stop();
							sound_11.release();
							sound_11 = null;


						}
						else{

							sound_11.setOnCompletionListener(new OnCompletionListener() {


								public void onCompletion(MediaPlayer mp) {
									sound_11.stop();
									sound_11.release();
									sound_11 = null;
								}
							});


						}
					}
					
                }
                return true;
				
				
			}
		});
		
		// Same as pad 1, using click12, sound_12, PLAY_12 and mode12, with call 12 for the panel.
		pad12.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				pad12.setBackgroundResource(R.drawable.pad_click);
				
				
				if(click12 == 0){
					
					click12 = 1;
					if(sound_12 == null)
					{
						PLAY_12();
					}
						
					else
					{
						
						sound_12.stop();
						sound_12.release();
						sound_12 = null;
						
						PLAY_12();
						
					}
				}
				
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
					
					pad12.setBackgroundResource(R.drawable.pad_def);
					
					click12 = 0;
					if(option.equals("on")){

						call = 12;

						SETTION_LAY();

					}

					if(sound_12 != null)
					{

						if(mode12.equals("touch")){

							sound_12.stop();
							sound_12.release();
							sound_12 = null;


						}
						else{

							sound_12.setOnCompletionListener(new OnCompletionListener() {


								public void onCompletion(MediaPlayer mp) {
									sound_12.stop();
									sound_12.release();
									sound_12 = null;
								}
							});


						}
					}
					
                }
                return true;
				
				
			}
		});
		
	}

	/**
	 * Shows the header image for section_select and loads its twelve pads, starting the walk at
	 * counter 0 whatever the picker left there. A value outside 1 to 6 loads nothing.
	 */
	private void SECTION_SELECT() {
		
		counter = 0;
		if(section_select == 1){
			
			section.setBackgroundResource(R.drawable.head_1);
			GET_SHARE_LOAD_URI();
		}
		if(section_select == 2){
			
			section.setBackgroundResource(R.drawable.head_2);
			GET_SHARE_LOAD_URI();
		}
		if(section_select == 3){
			
			section.setBackgroundResource(R.drawable.head_3);
			GET_SHARE_LOAD_URI();
		}
		if(section_select == 4){
			
			section.setBackgroundResource(R.drawable.head_4);
			GET_SHARE_LOAD_URI();
		}
		if(section_select == 5){
			
			section.setBackgroundResource(R.drawable.head_5);
			GET_SHARE_LOAD_URI();
		}
		if(section_select == 6){
			
			section.setBackgroundResource(R.drawable.head_6);
			GET_SHARE_LOAD_URI();
		
		}
		
		
	}


	/**
	 * Builds a new player for uri01 and starts it at once. prepare() blocks until the source is
	 * ready. Only IOException is caught, and a player that failed to load is released and dropped.
	 * Callers release any earlier player in sound_01 before calling.
	 */
	private void PLAY_01() {
		
		sound_01 = new MediaPlayer();
		sound_01.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_01.setDataSource(getApplicationContext(),uri01);
			sound_01.prepare();
			sound_01.start();
		} catch (IOException e) {
			e.printStackTrace();
			sound_01.release();
			sound_01 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri02 into sound_02.
	 */
	private void PLAY_02() {
		
		sound_02 = new MediaPlayer();
		sound_02.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_02.setDataSource(getApplicationContext(),uri02);
			sound_02.prepare();
			sound_02.start();
		} catch (IOException e) {
			e.printStackTrace();
			sound_02.release();
			sound_02 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri03 into sound_03.
	 */
	private void PLAY_03() {
		
		sound_03 = new MediaPlayer();
		sound_03.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_03.setDataSource(getApplicationContext(),uri03);
			sound_03.prepare();
			sound_03.start();
		} catch (IOException e) {
			e.printStackTrace();
			sound_03.release();
			sound_03 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri04 into sound_04.
	 */
	private void PLAY_04() {
		
		sound_04 = new MediaPlayer();
		sound_04.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_04.setDataSource(getApplicationContext(),uri04);
			sound_04.prepare();
			sound_04.start();
		} catch (IOException e) {
			e.printStackTrace();
			sound_04.release();
			sound_04 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri05 into sound_05.
	 */
	private void PLAY_05() {
		
		sound_05 = new MediaPlayer();
		sound_05.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_05.setDataSource(getApplicationContext(),uri05);
			sound_05.prepare();
			sound_05.start();
		} catch (IOException e) {
			e.printStackTrace();
			sound_05.release();
			sound_05 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri06 into sound_06.
	 */
	private void PLAY_06() {
		
		sound_06 = new MediaPlayer();
		sound_06.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_06.setDataSource(getApplicationContext(),uri06);
			sound_06.prepare();
			sound_06.start();
		} catch (IOException e) {
			e.printStackTrace();
			sound_06.release();
			sound_06 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri07 into sound_07.
	 */
	private void PLAY_07() {
		
		sound_07 = new MediaPlayer();
		sound_07.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_07.setDataSource(getApplicationContext(),uri07);
			sound_07.prepare();
			sound_07.start();
		} catch (IOException e) {
			e.printStackTrace();
			sound_07.release();
			sound_07 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri08 into sound_08.
	 */
	private void PLAY_08() {
		
		sound_08 = new MediaPlayer();
		sound_08.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_08.setDataSource(getApplicationContext(),uri08);
			sound_08.prepare();
			sound_08.start();
		} catch (IOException e) {
			e.printStackTrace();
			sound_08.release();
			sound_08 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri09 into sound_09.
	 */
	private void PLAY_09() {
		
		sound_09 = new MediaPlayer();
		sound_09.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_09.setDataSource(getApplicationContext(),uri09);
			sound_09.prepare();
			sound_09.start();
		} catch (IOException e) {
			e.printStackTrace();
			sound_09.release();
			sound_09 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri10 into sound_10.
	 */
	private void PLAY_10() {
		
		sound_10 = new MediaPlayer();
		sound_10.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			
			sound_10.setDataSource(getApplicationContext(),uri10);
			sound_10.prepare();
			sound_10.start();
			
		}catch (IOException e) {
			e.printStackTrace();
			sound_10.release();
			sound_10 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri11 into sound_11.
	 */
	private void PLAY_11() {
		
		sound_11 = new MediaPlayer();
		sound_11.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_11.setDataSource(getApplicationContext(),uri11);
			sound_11.prepare();
			sound_11.start();
			
		}catch (IOException e) {
			e.printStackTrace();
			sound_11.release();
			sound_11 = null;
		}
		
		
	}
	
	/**
	 * Same as PLAY_01, loading uri12 into sound_12.
	 */
	private void PLAY_12() {
		
		
		sound_12 = new MediaPlayer();
		sound_12.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			sound_12.setDataSource(getApplicationContext(),uri12);
			sound_12.prepare();
			sound_12.start();
			
		}catch (IOException e) {
			e.printStackTrace();
			sound_12.release();
			sound_12 = null;
		}
		
		
	}
	
    // Loads the saved sound and mode of the current section, one pad per call, recursing until pad 12.
    private void GET_SHARE_LOAD_URI() {
		
    	// Expects counter at 0 on entry, so that this step makes the first read pad 1. If it is
    	// entered at 12 or more, counter goes past 12, no branch matches, and nothing loads.
    	counter = counter +1;

    	// Fallback link for a pad with no saved "file": raw resource mroot<n> for pad n, which
    	// differs from the first-run table; getIdentifier gives 0 when no such resource exists.
    	int sound_id = getResources().getIdentifier("mroot"+counter, "raw", getPackageName());
    	
    	// There is no separator before "btn_", so section 2, pad 11 reads the file
    	// Section_2btn_11.
    	SharedPreferences Get_share =getSharedPreferences("Section_"+section_select+"btn_"+counter, MODE_PRIVATE);
    	file = Get_share.getString("file", "android.resource://"+getPackageName()+"/" + sound_id);
    	mode = Get_share.getString("mode", "def");
    	
        // These are separate ifs, not else-if. Once a branch's recursive call returns, counter is
        // already back at 0, so the later tests in this frame all fail.
        if(counter == 1){
        	
        	
        	uri01 =Uri.parse(file);
        	mode01 = new String(mode);
        	
        	Loop_get_share();
        	
        }
        
        if(counter == 2){
        	
        	uri02 = Uri.parse(file);
        	mode02 = new String(mode);
        	
        	Loop_get_share();
        	
        	
        }
        
        if(counter == 3){
        	uri03 = Uri.parse(file);
        	mode03 = new String(mode);
        	
        	Loop_get_share();

        }
        
        if(counter == 4){
        	uri04 = Uri.parse(file);
        	mode04 = new String(mode);
        	
        	Loop_get_share();
        	
        	
        }
        
        if(counter == 5){
        	uri05 = Uri.parse(file);
        	mode05 = new String(mode);
        	
        	Loop_get_share();
        	
        	
        }
        
        if(counter == 6){
        	uri06 = Uri.parse(file);
        	mode06 = new String(mode);
        	
        	Loop_get_share();
        }
        
        if(counter == 7){
        	uri07 = Uri.parse(file);
        	mode07 = new String(mode);
        	
        	Loop_get_share();
        	
        }
        
        if(counter == 8){
        	uri08 = Uri.parse(file);
        	mode08 = new String(mode);
        	
        	Loop_get_share();
        	
        }
        
        if(counter == 9){
        	uri09 = Uri.parse(file);
        	mode09 = new String(mode);
        	
        	Loop_get_share();
        	
        
        }
        
        if(counter == 10){
        	uri10 = Uri.parse(file);
        	mode10 = new String(mode);
        	
        	Loop_get_share();
        	
        	
        }
        
        if(counter == 11){
        	uri11 = Uri.parse(file);
        	mode11 = new String(mode);
        	
        	Loop_get_share();
        	
        }
        
        if(counter == 12){
        	uri12 = Uri.parse(file);
        	mode12 = new String(mode);
    	
        	// Ends the chain at pad 12 and leaves counter at 0 for whichever walk runs next.
        	counter = 0;
        	
        }
        
	}

	/**
	 * Each pad adds one frame, so a full load nests twelve calls deep.
	 */
	private void Loop_get_share() {
		GET_SHARE_LOAD_URI();	
	}
	
	/**
	 * Paints pads 1 to 12 with the setting image, one pad per recursive call, and sets counter
	 * back to 0 on reaching 13; it needs counter at 0 on entry.
	 */
	private void SET_PAD_SETTING() {
		
		counter = counter +1;

		// At 13 a view named pad13 is still looked up, but the result is not used.
		int pad_id = getResources().getIdentifier("pad"+counter, "id", getPackageName());
		ImageView pad = (ImageView)findViewById(pad_id);
		
        if(counter == 13){
        	
        	counter = 0;
       
        	
        }
        else{
        	pad.setBackgroundResource(R.drawable.pad_set);
        	Loop_set_pad();
        }
        
        
	}

	private void Loop_set_pad() {
		SET_PAD_SETTING();
	}
	
	/**
	 * The same walk as SET_PAD_SETTING, but with the plain pad image; it runs when setting mode
	 * ends.
	 */
	private void SET_PAD_DEF() {
		
		counter = counter +1;
		
		int pad_id = getResources().getIdentifier("pad"+counter, "id", getPackageName());
		ImageView pad = (ImageView)findViewById(pad_id);
		
	       if(counter == 13){
	        	
	        	counter = 0;

	       
	        	
	        }
	        else{
	        	pad.setBackgroundResource(R.drawable.pad_def);
	        	Loop_DEF_pad();
	        }
	}

	private void Loop_DEF_pad() {
		
		SET_PAD_DEF();
	}

	/**
	 * Opens the panel for pad call of the current section. It reads that pad's saved link and mode
	 * into file and mode, shows them in the label and checkbox, and attaches the handlers of the
	 * panel's controls. Every opening sets these listeners again, replacing the earlier ones.
	 */
	private void SETTION_LAY() {
		
		position_show.setText("Pad "+call+"  Section "+section_select);
		
		// Same default rule as GET_SHARE_LOAD_URI, used only if this pad was never saved.
		int sound_id = getResources().getIdentifier("mroot"+call, "raw", getPackageName());
		
		setting_lay.setVisibility(View.VISIBLE);

		SharedPreferences Get_share =getSharedPreferences("Section_"+section_select+"btn_"+call, MODE_PRIVATE);
		file = Get_share.getString("file", "android.resource://"+getPackageName()+"/" + sound_id);
		mode = Get_share.getString("mode", "def");
		
		file_show.setText("Link :"+ file);
        
		// Any stored mode other than "touch" shows as unchecked.
		if(mode.equals("touch")){
			
			show_mode.setChecked(true);
			
		}
		else {
			show_mode.setChecked(false);
		}
		
		// A CheckBox flips itself before onClick runs. The handler then sets the box from the new
		// mode, so the box always ends up matching mode: "touch" becomes "def" with the box
		// cleared, and anything else becomes "touch" with it checked.
		show_mode.setOnClickListener(new OnClickListener() {

			  public void onClick(View v) {
				  
				  if(mode.equals("touch")){
					  
					  
					  show_mode.setChecked(false);
					  
					  mode = new String("def");
				  }
				  else{
					  
					  show_mode.setChecked(true);
					  
					  mode = new String("touch");
					  
				  }

			  }
			});
		
		
		// Cancel closes the panel on release without writing the working copy anywhere.
		di_cancel.setOnTouchListener(new OnTouchListener() {
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
            	
            	di_cancel.setBackgroundResource(R.drawable.di_cancle_click);
            	// Runs on every event of the touch. It resets counter, so the picker starts again
            	// from the first built-in sound, and it repaints all pads with the setting image.
            	counter = 0;
           	    SET_PAD_SETTING();
            	
           	    if((event.getAction()) == MotionEvent.ACTION_UP){
           	    
           	    	di_cancel.setBackgroundResource(R.drawable.di_cancle);
            	    setting_lay.setVisibility(View.INVISIBLE);
            	    // 0 names no pad; the next pad release in setting mode sets it again.
            	    call = 0;
            	    
            	    // Stops a preview that is still playing when the panel closes.
            	    if(sound_test != null)
					{
						
						sound_test.stop();
						sound_test.release();
						sound_test = null;
						
					}
           	    
           	    
           	    	
           	    }
            	
                return true;
               }

          });
		
		// Reset changes only the working copy; nothing is stored until save.
		di_reset.setOnTouchListener(new OnTouchListener() {
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
            	di_reset.setBackgroundResource(R.drawable.di_reset_click);
            	
            	if((event.getAction()) == MotionEvent.ACTION_UP){
               	    
            		di_reset.setBackgroundResource(R.drawable.di_reset);
            		RESET();
           	    	
           	    }
            	
                return true;
               }

          });
		
		di_save.setOnTouchListener(new OnTouchListener() {
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
            	di_save.setBackgroundResource(R.drawable.di_save_click);
            	
            	if((event.getAction()) == MotionEvent.ACTION_UP){
               	    
            		di_save.setBackgroundResource(R.drawable.di_save);
            		
            		// Writes to the file of the current section and of the pad in call, for
            		// example Section_3btn_5 for pad 5 of section 3.
            		SharedPreferences Save_share =getSharedPreferences("Section_"+section_select+"btn_"+call, MODE_PRIVATE);
            		SharedPreferences.Editor editorsave = Save_share.edit();
            		
            		editorsave.putString("file", file);
            		editorsave.putString("mode", mode);
            		
            		// commit returns once the values are stored, so the reload below reads the new
            		// ones.
            		editorsave.commit();
            		
            		Toast.makeText(MainActivity.this, " - Save Complete - ", Toast.LENGTH_SHORT).show();
            		setting_lay.setVisibility(View.INVISIBLE);
            		
            		// counter must be 0 before the reload, and the reload leaves it at 0 for the
            		// repaint. The repaint uses the setting image because setting mode stays on.
            		counter = 0;
            		GET_SHARE_LOAD_URI();
            		SET_PAD_SETTING();
           	    	
           	    }
            	
                return true;
               }

          });
		
		
		// Built-in sound picker: the side of the last touch position chooses the direction, and
		// the release steps counter and plays that sound.
		di_joy.setOnTouchListener(new OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
                mX = event.getX();
                mY = event.getY();
                di_joy.invalidate();
                
                // Tested on every event, not only on moves; at exactly 229 both tests pass and
                // forward wins.
                if(mX <= 229){
                
                	di_joy.setBackgroundResource(R.drawable.di_joy0);
                	get_sound = 1;
                }
                if(mX >= 229){
                	
                	di_joy.setBackgroundResource(R.drawable.di_joy2);
                	get_sound = 2;
                
                }
            
                // on release, step to the previous or next built-in sound and play it
                if ((event.getAction()) == MotionEvent.ACTION_UP) {
                	
                	di_joy.setBackgroundResource(R.drawable.di_joy1);
                	
                	// Example: just after the panel opens, counter is 0, so either direction plays
                	// mroot1, and a second forward release plays mroot2.
                	if(get_sound == 1){
                		
                		
                		// A backward step from 0 or 1 lands on 1, and forward steps stop at 100.
                		// Once moved, the picker index stays within 1 to 100. At 100 a forward
                		// step replays mroot100.
                		if(counter <= 1){
                			
                			counter = 1;
                			TEST_SOUND();
                			
                		}
                		else{
                			
                			counter = counter - 1;
                			TEST_SOUND();
                			
                		}
                	}
                		
                	else if(get_sound == 2){
                		
                		
                		if(counter == 100){
                			
                			counter = 100;
                			TEST_SOUND();
                			
                				
                		}
                		else{
                			
                			counter = counter + 1;
                			TEST_SOUND();
                		}
                	}
    			
    				}
              
                return true;  
                
             }  
          });
		
		
		
		
		di_browse.setOnTouchListener(new OnTouchListener() {  
        @Override  
        public boolean onTouch(View v, MotionEvent event) {
            // Opens the chooser on press. The result arrives in onActivityResult under PICK_SOUND.
            if((event.getAction()) == MotionEvent.ACTION_DOWN){
            	
            	di_browse.setBackgroundResource(R.drawable.di_browse_click);
            	
            
                // Any installed app that offers audio content can answer this chooser.
                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.setType("audio/*");
                                startActivityForResult(Intent.createChooser(intent,"Select app to pick sound"), PICK_SOUND);
            
            }
            else if(event.getAction() ==MotionEvent.ACTION_UP){
            	
            	di_browse.setBackgroundResource(R.drawable.di_browse);
           
            	}
            return true;  
         }  
      });
		
		

		
	}
	/**
	 * Plays built-in sound mroot<counter> through sound_test and makes it the working link, so a
	 * save after previewing stores it. Both branches build the same player; the second first stops
	 * and releases the one still held.
	 */
	private void TEST_SOUND() {
		
		int sound_id = getResources().getIdentifier("mroot"+counter, "raw", getPackageName());

		 // Overwrites the working link, replacing whatever the pad had or the chooser gave.
		 file = new String("android.resource://"+getPackageName()+"/" + sound_id);
		
		 file_show.setText("Link :"+ file);
		 
		 if(sound_test == null){
			 
			 uri_test = Uri.parse(file);
			 
			 sound_test = new MediaPlayer();
			 sound_test.setAudioStreamType(AudioManager.STREAM_MUSIC); 
				try {
					sound_test.setDataSource(getApplicationContext(), uri_test);
					sound_test.prepare();
					sound_test.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// When playback ends the player is released and the field is cleared, so the next
				// preview takes the first branch.
				sound_test.setOnCompletionListener(new OnCompletionListener() {
					
					public void onCompletion(MediaPlayer mp) {
						sound_test.stop();
						sound_test.release();
						sound_test = null;
					}
				});
			 
		 }
		 else{
			 
			 sound_test.stop();
			 sound_test.release();
			 sound_test = null;
			 
			 uri_test = Uri.parse(file);
			 
			 sound_test = new MediaPlayer();
			 sound_test.setAudioStreamType(AudioManager.STREAM_MUSIC); 
				try {
					sound_test.setDataSource(getApplicationContext(), uri_test);
					sound_test.prepare();
					sound_test.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				sound_test.setOnCompletionListener(new OnCompletionListener() {
					
					public void onCompletion(MediaPlayer mp) {
						sound_test.stop();
						sound_test.release();
						sound_test = null;
					}
				});
			 
		 }
			
	
	}

	/**
	 * Puts the default sound for pad call into the working copy with mode "def" and clears the
	 * box. The sounds are those of section 1's first-run table whatever the current section.
	 * Section 1's pad 11 default of "touch" becomes "def" here. For a call outside 1 to 12,
	 * sound_me keeps its earlier value.
	 */
	private void RESET() {
		
		position_show.setText("Pad "+call+"  Section "+section_select+" Def.");

		if(call == 1){
			
			sound_me = getResources().getIdentifier("mroot"+3, "raw", getPackageName());
			
		}
		
		else if(call == 2){
			
			sound_me = getResources().getIdentifier("mroot"+38, "raw", getPackageName());
			
		}
		else if(call == 3){
			
			sound_me = getResources().getIdentifier("mroot"+65, "raw", getPackageName());
			
		}
		
		else if(call == 4){
			
			sound_me = getResources().getIdentifier("mroot"+43, "raw", getPackageName());
			
		}
		else if(call == 5){
			
			sound_me = getResources().getIdentifier("mroot"+59, "raw", getPackageName());
			
		}
		else if(call == 6){
			
			sound_me = getResources().getIdentifier("mroot"+70, "raw", getPackageName());

		}
		
		else if(call == 7){
			
			sound_me = getResources().getIdentifier("mroot"+32, "raw", getPackageName());
	
		}
		else if(call == 8){
			
			sound_me = getResources().getIdentifier("mroot"+60, "raw", getPackageName());
	
		}
		
		else if(call == 9){
			
			sound_me = getResources().getIdentifier("mroot"+71, "raw", getPackageName());
				
		}
		
		else if(call == 10){
			
			sound_me = getResources().getIdentifier("mroot"+21, "raw", getPackageName());
		
		}
		
		else if(call == 11){
			
			sound_me = getResources().getIdentifier("mroot"+54, "raw", getPackageName());

		}
		
		else if(call == 12){
			
			sound_me = getResources().getIdentifier("mroot"+72, "raw", getPackageName());
			
		}
		
		
		// Here sound_me holds a resource id, not the table number it holds in SET_BY_ME.
		file = new String("android.resource://"+getPackageName()+"/" + sound_me);
		file_show.setText("Link :"+ file);
		mode = new String("def");
		
		show_mode.setChecked(false);
		
	}
	
	/**
	 * Reads the DATA column of the first row as a file path. Without a cursor, a row or the column it
	 * falls back to the URI's own path.
	 */
	private String findPath(Uri uri) {
	     String[] proj = { MediaStore.Audio.Media.DATA };

	     final Cursor cursor = MainActivity.this.getContentResolver().
	                         query(uri, proj, null, null, null);
	     String soundPath;

	     if (cursor != null){
	                 final int columnIndex = cursor.getColumnIndex
	                     (MediaStore.Audio.Media.DATA);
	                 soundPath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : uri.getPath();
	                 cursor.close();
	     }else{
	                 soundPath = uri.getPath();
	     }
	     return soundPath;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		 super.onActivityResult(requestCode, resultCode, returnedIntent);
		 // Only the chooser's request code is handled, and a cancelled pick leaves the working
		 // copy as it was.
		 switch (requestCode) {
		 case PICK_SOUND:
		     if (resultCode == Activity.RESULT_OK){
		        Uri uri = returnedIntent.getData();
		        // The path from findPath, not the content URI, becomes the working link that save
		        // stores.
		        String filePath = findPath(uri);
		                        
		        file = new String(""+filePath);
		                      
		        // The new link is only shown; it reaches the pad only through save.
		        file_show.setText("File-Link:"+filePath);  
		      }
		     
		 }
	}
	
	
	/**
	 * Tells a first run from later runs by the count_user entry of the "user" preferences, which
	 * reads as 1 when the entry is absent.
	 */
	private void USER_DETECT() {
		
		int user;
		
		SharedPreferences Get_share =getSharedPreferences("user", MODE_PRIVATE);
		user =Get_share.getInt("count_user", 1);
		
		// first run: write the default sound layout of every section
		if(user == 1){
			
			me = 1;
			// Starts the defaults chain at entry 1. SET_BY_ME loads section 1 itself after the
			// last write, so no separate load is needed here.
			SET_BY_ME();
			
			SharedPreferences Save_share = getSharedPreferences("user", MODE_PRIVATE);
    		SharedPreferences.Editor editorsave = Save_share.edit();
    		// Stored only after all 72 defaults are written, so later starts skip the table and
    		// keep the pads the user has saved.
    		editorsave.putInt("count_user",2);
    		editorsave.commit();
			
		}
		
		else{
			
			// Later starts only load section 1, with counter still 0 from onCreate.
			GET_SHARE_LOAD_URI();
 		
		}
		

	}
	
	/**
	 * Holds the table of first-run defaults. me runs from 1 to 72 and maps to section (me-1)/12+1
	 * and pad (me-1)%12+1; for example, 13 is section 2, pad 1 with sound 5. Each entry calls
	 * PUT_SETING_BY_ME, which writes it, advances me and calls back here, so one recursive chain
	 * two calls per entry deep writes the whole table.
	 */
	private void SET_BY_ME() {
		
		// These are separate ifs. As the chain below unwinds, me is 0, so none of the later tests
		// in an outer frame match again.
		if(me == 1){
			
			section_me = 1;
			btn_me = 1;
			sound_me = 3;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 2){
			
			section_me = 1;
			btn_me = 2;
			sound_me = 38;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 3){
			
			section_me = 1;
			btn_me = 3;
			sound_me = 65;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 4){
			
			section_me = 1;
			btn_me = 4;
			sound_me = 43;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 5){
			
			section_me = 1;
			btn_me = 5;
			sound_me = 59;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 6){
			
			section_me = 1;
			btn_me = 6;
			sound_me = 70;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 7){
			
			section_me = 1;
			btn_me = 7;
			sound_me = 32;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 8){
			
			section_me = 1;
			btn_me = 8;
			sound_me = 60;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 9){
			
			section_me = 1;
			btn_me = 9;
			sound_me = 71;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 10){
			
			section_me = 1;
			btn_me = 10;
			sound_me = 21;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		// Pad 11 of section 1 is the first entry with mode "touch".
		if(me == 11){
			
			section_me = 1;
			btn_me = 11;
			sound_me = 54;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 12){
			
			section_me = 1;
			btn_me = 12;
			sound_me = 72;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		// Section 2 starts here, at entry 13.
		if(me == 13){
			
			section_me = 2;
			btn_me = 1;
			sound_me = 5;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 14){
			
			section_me = 2;
			btn_me = 2;
			sound_me = 66;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 15){
			
			section_me = 2;
			btn_me = 3;
			sound_me = 79;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 16){
			
			section_me = 2;
			btn_me = 4;
			sound_me = 37;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 17){
			
			section_me = 2;
			btn_me = 5;
			sound_me = 67;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 18){
			
			section_me = 2;
			btn_me = 6;
			sound_me = 78;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 19){
			
			section_me = 2;
			btn_me = 7;
			sound_me = 52;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 20){
			
			section_me = 2;
			btn_me = 8;
			sound_me = 69;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 21){
			
			section_me = 2;
			btn_me = 9;
			sound_me = 72;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 22){
			
			section_me = 2;
			btn_me = 10;
			sound_me = 21;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 23){
			
			section_me = 2;
			btn_me = 11;
			sound_me = 62;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 24){
			
			section_me = 2;
			btn_me = 12;
			sound_me = 61;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 25){
			
			section_me = 3;
			btn_me = 1;
			sound_me = 14;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 26){
			
			section_me = 3;
			btn_me = 2;
			sound_me = 40;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 27){
			
			section_me = 3;
			btn_me = 3;
			sound_me = 53;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 28){
			
			section_me = 3;
			btn_me = 4;
			sound_me = 11;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 29){
			
			section_me = 3;
			btn_me = 5;
			sound_me = 42;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 30){
			
			section_me = 3;
			btn_me = 6;
			sound_me = 60;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 31){
			
			section_me = 3;
			btn_me = 7;
			sound_me = 24;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 32){
			
			section_me = 3;
			btn_me = 8;
			sound_me = 36;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 33){
			
			section_me = 3;
			btn_me = 9;
			sound_me = 92;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 34){
			
			section_me = 3;
			btn_me = 10;
			sound_me = 20;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 35){
			
			section_me = 3;
			btn_me = 11;
			sound_me = 37;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 36){
			
			section_me = 3;
			btn_me = 12;
			sound_me = 97;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		// Sections 4, 5 and 6 repeat the sounds and modes of sections 1, 2 and 3 entry for entry.
		if(me == 37){
			
			section_me = 4;
			btn_me = 1;
			sound_me = 3;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 38){
			
			section_me = 4;
			btn_me = 2;
			sound_me = 38;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 39){
			
			section_me = 4;
			btn_me = 3;
			sound_me = 65;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 40){
			
			section_me = 4;
			btn_me = 4;
			sound_me = 43;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 41){
			
			section_me = 4;
			btn_me = 5;
			sound_me = 59;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 42){
			
			section_me = 4;
			btn_me = 6;
			sound_me = 70;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 43){
			
			section_me = 4;
			btn_me = 7;
			sound_me = 32;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 44){
			
			section_me = 4;
			btn_me = 8;
			sound_me = 60;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 45){
			
			section_me = 4;
			btn_me = 9;
			sound_me = 71;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 46){
			
			section_me = 4;
			btn_me = 10;
			sound_me = 21;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 47){
			
			section_me = 4;
			btn_me = 11;
			sound_me = 54;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 48){
			
			section_me = 4;
			btn_me = 12;
			sound_me = 72;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 49){
			
			section_me = 5;
			btn_me = 1;
			sound_me = 5;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 50){
			
			section_me = 5;
			btn_me = 2;
			sound_me = 66;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 51){
			
			section_me = 5;
			btn_me = 3;
			sound_me = 79;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 52){
			
			section_me = 5;
			btn_me = 4;
			sound_me = 37;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 53){
			
			section_me = 5;
			btn_me = 5;
			sound_me = 67;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 54){
			
			section_me = 5;
			btn_me = 6;
			sound_me = 78;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 55){
			
			section_me = 5;
			btn_me = 7;
			sound_me = 52;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 56){
			
			section_me = 5;
			btn_me = 8;
			sound_me = 69;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 57){
			
			section_me = 5;
			btn_me = 9;
			sound_me = 72;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 58){
			
			section_me = 5;
			btn_me = 10;
			sound_me = 21;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 59){
			
			section_me = 5;
			btn_me = 11;
			sound_me = 62;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 60){
			
			section_me = 5;
			btn_me = 12;
			sound_me = 61;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 61){
			
			section_me = 6;
			btn_me = 1;
			sound_me = 14;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 62){
			
			section_me = 6;
			btn_me = 2;
			sound_me = 40;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 63){
			
			section_me = 6;
			btn_me = 3;
			sound_me = 53;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 64){
			
			section_me = 6;
			btn_me = 4;
			sound_me = 11;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 65){
			
			section_me = 6;
			btn_me = 5;
			sound_me = 42;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 66){
			
			section_me = 6;
			btn_me = 6;
			sound_me = 60;
			mode_me = new String("touch");
			PUT_SETING_BY_ME();
			
		}
		if(me == 67){
			
			section_me = 6;
			btn_me = 7;
			sound_me = 24;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 68){
			
			section_me = 6;
			btn_me = 8;
			sound_me = 36;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 69){
			
			section_me = 6;
			btn_me = 9;
			sound_me = 92;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 70){
			
			section_me = 6;
			btn_me = 10;
			sound_me = 20;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 71){
			
			section_me = 6;
			btn_me = 11;
			sound_me = 37;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			
		}
		if(me == 72){
			
			section_me = 6;
			btn_me = 12;
			sound_me = 97;
			mode_me = new String("def");
			PUT_SETING_BY_ME();
			 
			// After the last write me goes back to 0, and only then is section 1 loaded into the
			// pads, with counter still 0 from onCreate.
			me = 0;		
			GET_SHARE_LOAD_URI();
		}

		
	}

	/**
	 * Writes one default entry. The raw resource mroot<sound_me> is turned into its id and stored
	 * as an android.resource link, together with mode_me, in the preferences of section_me and pad
	 * btn_me. Then the chain moves on to the next entry.
	 */
	private void PUT_SETING_BY_ME() {
		int sound_id = getResources().getIdentifier("mroot"+sound_me, "raw", getPackageName());
		
		file_me = new String("android.resource://"+getPackageName()+"/" + sound_id);
		
		
		SharedPreferences Save_share =getSharedPreferences("Section_"+section_me+"btn_"+btn_me, MODE_PRIVATE);
		SharedPreferences.Editor editorsave = Save_share.edit();
		
		editorsave.putString("file", file_me);
		editorsave.putString("mode", mode_me);
		
		// Each entry is committed before the next one starts, so a first run makes 72 synchronous
		// writes.
		editorsave.commit();
		
		
		// Must follow the write. SET_BY_ME matches on the new value, and at 73 it matches nothing,
		// which ends the chain.
		me = me+1;
		SET_BY_ME();

	}
	/**
	 * Sets count_user back to 1, so the next USER_DETECT treats the start as a first run and
	 * writes all 72 defaults over any saved pads; it then shows a welcome toast.
	 */
	private void SET_USER_FIRST() {
	
		
		SharedPreferences Save_share = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor editorsave = Save_share.edit();
		editorsave.putInt("count_user",1);
		editorsave.commit();
		
		Toast.makeText(MainActivity.this, "Welcome", Toast.LENGTH_LONG).show();
	}
	
	
	

}
