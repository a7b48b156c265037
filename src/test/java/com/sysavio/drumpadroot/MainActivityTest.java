/*
 * Runs MainActivity under Robolectric and checks what a user would see or what gets stored: view
 * fields, background drawable ids, SharedPreferences files and shadowed MediaPlayer states. Each
 * test builds a fresh activity with start, feeds it hand-made MotionEvents through touch, tap and
 * drag, and reads the results back through prefs, sound, assertPlaying and background. Calling
 * start again within one test models a restart, because the preferences the first instance wrote
 * are still there. Settings tests first call openPanel, which needs setting mode on before the pad
 * is released.
 */
package com.sysavio.drumpadroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Drives MainActivity as a user does: started as Android starts it, then touched. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void everySoundLasts200Ms() {
		// Gives every data source a 200 ms duration and no preparation delay, so each player can
		// reach STARTED at once and completes after 200 ms of main-looper time; the idleFor call
		// in padPlaysFromTheStartAndStopsByItsMode depends on this.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(200, 0));
	}

	/** The README's start command: creates, starts and resumes MainActivity. */
	static MainActivity start() {
		// Each call returns a new instance, and calling it again within a test is how a restart is
		// modelled.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void touch(View view, int action, float x) {
		// Down and event times are 0 and y is fixed at 10, so only the action and x differ between
		// events; for joy and di_joy, x sets the step direction (50 or 100 steps back, 150 or 300
		// steps forward, as the tests expect).
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	static void tap(View view, float x) {
		touch(view, MotionEvent.ACTION_DOWN, x);
		touch(view, MotionEvent.ACTION_UP, x);
	}

	static void drag(View view, float x) {
		touch(view, MotionEvent.ACTION_DOWN, x);
		// The tests rely on this MOVE event to step the joystick: a tap at the same x leaves the
		// section unchanged.
		touch(view, MotionEvent.ACTION_MOVE, x);
		touch(view, MotionEvent.ACTION_UP, x);
	}

	/** Drags the header to its left edge (setting mode on), then releases the pad: its panel opens. */
	static void openPanel(MainActivity activity, View pad) {
		// A MOVE with no DOWN before it is enough here, and x = 30 is far enough left to set
		// option to on.
		touch(activity.section, MotionEvent.ACTION_MOVE, 30);
		tap(pad, 10);
	}

	static String sound(int n) {
		// Builds the same string the activity is expected to hold, with the numeric id of raw
		// resource mroot<n> as the path, so sound(3) ends in the id of mroot3; a name that does
		// not exist gives id 0.
		return "android.resource://com.sysavio.drumpadroot/"
				+ RuntimeEnvironment.getApplication().getResources().getIdentifier("mroot" + n, "raw", "com.sysavio.drumpadroot");
	}

	static SharedPreferences prefs(String name) {
		// Mode 0 is MODE_PRIVATE, and each pad's file is named Section_<section>btn_<pad>.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static void assertPlaying(MediaPlayer player, String uri) {
		// Compares against the data source the shadow recorded, so the player must have been given
		// exactly this URI string, and it must be STARTED, not just prepared.
		assertEquals(DataSource.toDataSource(uri), shadowOf(player).getDataSource());
		assertEquals(State.STARTED, shadowOf(player).getState());
	}

	static int background(View view) {
		// Gives the drawable resource id the background was inflated from, so it can be compared
		// with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstStartWritesDefaultsAndLaterStartsReadTheSavedLayout() {
		MainActivity activity = start();
		assertEquals(2, prefs("user").getInt("count_user", 0));
		assertEquals(sound(3), prefs("Section_1btn_1").getString("file", null));
		assertEquals("touch", prefs("Section_3btn_6").getString("mode", null));
		assertEquals(sound(97), prefs("Section_6btn_12").getString("file", null));
		assertEquals("def", prefs("Section_6btn_12").getString("mode", null));
		assertEquals(sound(3), activity.uri01.toString());
		// uri12 holds section 1's default, sound(72), not the sound(97) stored for section 6, so
		// these fields follow the current section.
		assertEquals(sound(72), activity.uri12.toString());
		assertEquals("touch", activity.mode11);

		// commit writes synchronously, so the next start reads sound(9) and does not put the
		// default back.
		prefs("Section_1btn_1").edit().putString("file", sound(9)).commit();
		assertEquals(sound(9), start().uri01.toString());
	}

	@Test
	public void padPlaysFromTheStartAndStopsByItsMode() {
		MainActivity activity = start();
		touch(activity.pad1, MotionEvent.ACTION_DOWN, 10);
		MediaPlayer first = activity.sound_01;
		assertPlaying(first, sound(3));
		assertEquals(R.drawable.pad_click, background(activity.pad1));
		touch(activity.pad1, MotionEvent.ACTION_UP, 10);
		assertEquals(R.drawable.pad_def, background(activity.pad1));
		touch(activity.pad1, MotionEvent.ACTION_DOWN, 10);
		// A second press makes a new player rather than rewinding the first one.
		assertNotSame(first, activity.sound_01);
		assertPlaying(activity.sound_01, sound(3));
		touch(activity.pad1, MotionEvent.ACTION_UP, 10);
		// 200 ms matches the duration set in everySoundLasts200Ms, so the sound completes and pad
		// 1, in def mode, has its field cleared after release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNull(activity.sound_01);

		touch(activity.pad11, MotionEvent.ACTION_DOWN, 10);
		MediaPlayer held = activity.sound_11;
		assertPlaying(held, sound(54));
		touch(activity.pad11, MotionEvent.ACTION_UP, 10);
		// Pad 11 is in touch mode, so release stops and releases its player at once instead of
		// letting it finish.
		assertEquals(State.END, shadowOf(held).getState());
		assertNull(activity.sound_11);

		prefs("Section_1btn_2").edit().putString("file", "/sdcard/gone.wav").commit();
		// The shadow throws IOException when this path is set as a data source, and the press must
		// then leave sound_02 null rather than crash.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.wav"), new IOException());
		MainActivity restarted = start();
		touch(restarted.pad2, MotionEvent.ACTION_DOWN, 10);
		assertNull(restarted.sound_02);
	}

	@Test
	public void sectionStickStepsBothWaysAndWraps() {
		MainActivity activity = start();
		tap(activity.joy, 50);
		assertEquals(1, activity.section_select);
		// A backward step from section 1 wraps to section 6, and that section's header and stored
		// pad 12 sound load with it.
		drag(activity.joy, 50);
		assertEquals(6, activity.section_select);
		assertEquals(R.drawable.head_6, background(activity.section));
		assertEquals(sound(97), activity.uri12.toString());
		drag(activity.joy, 150);
		assertEquals(1, activity.section_select);
		// Two forward steps from 6: first 6 to 1, then 1 to 2.
		drag(activity.joy, 150);
		assertEquals(R.drawable.head_2, background(activity.section));
		assertEquals(sound(5), activity.uri01.toString());
		assertEquals("touch", activity.mode07);
	}

	@Test
	public void soundPickerPlaysEachStepAndStaysWithin1And100() {
		MainActivity activity = start();
		openPanel(activity, activity.pad1);
		// The picker starts at sound(1) whatever the pad's stored sound is, and each step plays
		// into sound_test.
		tap(activity.di_joy, 300);
		assertPlaying(activity.sound_test, sound(1));
		assertEquals("Link :" + sound(1), activity.file_show.getText().toString());
		tap(activity.di_joy, 100);
		assertEquals("Link :" + sound(1), activity.file_show.getText().toString());
		// 1 plus 100 forward steps would give 101, but the picker stops at 100, and one step back
		// then shows 99.
		for (int step = 0; step < 100; step++) {
			tap(activity.di_joy, 300);
		}
		assertPlaying(activity.sound_test, sound(100));
		tap(activity.di_joy, 100);
		assertEquals("Link :" + sound(99), activity.file_show.getText().toString());

		// Stepping the picker again without saving must leave section 2's stored pad 1 sound,
		// sound(5), unchanged.
		touch(activity.section, MotionEvent.ACTION_MOVE, 30);
		tap(activity.di_joy, 300);
		drag(activity.joy, 150);
		assertEquals(sound(5), activity.uri01.toString());
	}

	@Test
	public void headerDragTurnsSettingModeOnAtTheLeftEdgeAndOffToTheRight() {
		MainActivity activity = start();
		touch(activity.section, MotionEvent.ACTION_DOWN, 150);
		assertEquals(R.drawable.head_click, background(activity.section));
		touch(activity.section, MotionEvent.ACTION_MOVE, 30);
		assertEquals(R.drawable.head_open, background(activity.section));
		assertEquals(R.drawable.pad_set, background(activity.pad1));
		assertEquals(R.drawable.pad_set, background(activity.pad12));
		assertEquals("on", activity.option);

		prefs("Section_1btn_1").edit().putString("file", sound(9)).commit();
		// x = 200 turns option off and reloads the section from preferences, which is why the
		// sound(9) written above shows up in uri01.
		touch(activity.section, MotionEvent.ACTION_MOVE, 200);
		assertEquals(R.drawable.head_1, background(activity.section));
		assertEquals(R.drawable.pad_def, background(activity.pad12));
		assertEquals("off", activity.option);
		assertEquals(sound(9), activity.uri01.toString());
	}

	@Test
	public void padReleaseOpensItsPanelOnlyInSettingMode() {
		MainActivity activity = start();
		tap(activity.pad11, 10);
		assertEquals(View.INVISIBLE, activity.setting_lay.getVisibility());
		openPanel(activity, activity.pad11);
		assertEquals(View.VISIBLE, activity.setting_lay.getVisibility());
		assertEquals("Pad 11  Section 1", activity.position_show.getText().toString());
		assertEquals("Link :" + sound(54), activity.file_show.getText().toString());
		// Checked because pad 11 of section 1 is stored in touch mode.
		assertTrue(activity.show_mode.isChecked());
	}

	@Test
	public void touchModeCheckboxFlipsThePanelsMode() {
		MainActivity activity = start();
		openPanel(activity, activity.pad1);
		activity.show_mode.performClick();
		assertEquals("touch", activity.mode);
		assertTrue(activity.show_mode.isChecked());
		activity.show_mode.performClick();
		assertEquals("def", activity.mode);
		assertFalse(activity.show_mode.isChecked());
	}

	@Test
	public void browsePutsThePickedFilesPathIntoThePanelOnlyOnOk() {
		MainActivity activity = start();
		openPanel(activity, activity.pad1);
		touch(activity.di_browse, MotionEvent.ACTION_DOWN, 10);
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		// The started intent is a chooser, and the real GET_CONTENT request is wrapped in its
		// EXTRA_INTENT.
		Intent request = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("audio/*", request.getType());

		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Link :" + sound(3), activity.file_show.getText().toString());
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/kick.wav")));
		assertEquals("File-Link:/sdcard/kick.wav", activity.file_show.getText().toString());
		assertEquals("/sdcard/kick.wav", activity.file);

		// An empty cursor has no row to read, and the expected file is then the URI's own path,
		// /kick; the cursor must still be closed.
		RoboCursor empty = new RoboCursor();
		Uri picked = Uri.parse("content://sounds/kick");
		shadowOf(activity.getContentResolver()).setCursor(picked, empty);
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("/kick", activity.file);
		assertTrue(empty.isClosed());
	}

	@Test
	public void resetPutsSectionOnesDefaultIntoThePanel() {
		MainActivity activity = start();
		drag(activity.joy, 150);
		openPanel(activity, activity.pad11);
		assertEquals("Link :" + sound(62), activity.file_show.getText().toString());
		// Reset loads section 1's pad 11 entry even from section 2, and uses def mode although
		// section 1 stores touch for pad 11.
		tap(activity.di_reset, 10);
		assertEquals("Pad 11  Section 2 Def.", activity.position_show.getText().toString());
		assertEquals("Link :" + sound(54), activity.file_show.getText().toString());
		assertEquals("def", activity.mode);
		assertFalse(activity.show_mode.isChecked());
	}

	@Test
	public void saveStoresThePanelForItsSectionAndPadAndThePadPlaysIt() {
		MainActivity activity = start();
		drag(activity.joy, 150);
		openPanel(activity, activity.pad1);
		tap(activity.di_joy, 300);
		activity.show_mode.performClick();
		tap(activity.di_save, 10);
		assertEquals(" - Save Complete - ", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, activity.setting_lay.getVisibility());
		assertEquals(sound(1), prefs("Section_2btn_1").getString("file", null));
		assertEquals("touch", prefs("Section_2btn_1").getString("mode", null));
		assertEquals(sound(1), activity.uri01.toString());

		// Turns setting mode off first, so the press plays the saved sound in its saved touch
		// mode, which stops on release.
		touch(activity.section, MotionEvent.ACTION_MOVE, 200);
		touch(activity.pad1, MotionEvent.ACTION_DOWN, 10);
		assertPlaying(activity.sound_01, sound(1));
		touch(activity.pad1, MotionEvent.ACTION_UP, 10);
		assertNull(activity.sound_01);

		MainActivity restarted = start();
		drag(restarted.joy, 150);
		assertEquals(sound(1), restarted.uri01.toString());
		assertEquals("touch", restarted.mode01);
	}

	@Test
	public void cancelHidesThePanelStopsThePreviewAndStoresNothing() {
		MainActivity activity = start();
		openPanel(activity, activity.pad1);
		tap(activity.di_joy, 300);
		MediaPlayer preview = activity.sound_test;
		tap(activity.di_cancel, 10);
		assertEquals(View.INVISIBLE, activity.setting_lay.getVisibility());
		// Cancel releases the preview player rather than leaving it to finish.
		assertEquals(State.END, shadowOf(preview).getState());
		assertNull(activity.sound_test);
		assertEquals(sound(3), prefs("Section_1btn_1").getString("file", null));
	}
}
