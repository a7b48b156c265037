package com.sysavio.drumpadroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** Drives MainActivity as a user does: started as Android starts it, then touched. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void everySoundLasts200Ms() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(200, 0));
	}

	/** The README's start command: creates, starts and resumes MainActivity. */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	static void tap(View view, float x) {
		touch(view, MotionEvent.ACTION_DOWN, x);
		touch(view, MotionEvent.ACTION_UP, x);
	}

	static void drag(View view, float x) {
		touch(view, MotionEvent.ACTION_DOWN, x);
		touch(view, MotionEvent.ACTION_MOVE, x);
		touch(view, MotionEvent.ACTION_UP, x);
	}

	/** Drags the header to its left edge (setting mode on), then releases the pad: its panel opens. */
	static void openPanel(MainActivity activity, View pad) {
		touch(activity.section, MotionEvent.ACTION_MOVE, 30);
		tap(pad, 10);
	}

	static String sound(int n) {
		return "android.resource://com.sysavio.drumpadroot/"
				+ RuntimeEnvironment.getApplication().getResources().getIdentifier("mroot" + n, "raw", "com.sysavio.drumpadroot");
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static void assertPlaying(MediaPlayer player, String uri) {
		assertEquals(DataSource.toDataSource(uri), shadowOf(player).getDataSource());
		assertEquals(State.STARTED, shadowOf(player).getState());
	}

	static int background(View view) {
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
		assertEquals(sound(72), activity.uri12.toString());
		assertEquals("touch", activity.mode11);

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
		assertNotSame(first, activity.sound_01);
		assertPlaying(activity.sound_01, sound(3));
		touch(activity.pad1, MotionEvent.ACTION_UP, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNull(activity.sound_01);

		touch(activity.pad11, MotionEvent.ACTION_DOWN, 10);
		MediaPlayer held = activity.sound_11;
		assertPlaying(held, sound(54));
		touch(activity.pad11, MotionEvent.ACTION_UP, 10);
		assertEquals(State.END, shadowOf(held).getState());
		assertNull(activity.sound_11);
	}

	@Test
	public void sectionStickStepsBothWaysAndWraps() {
		MainActivity activity = start();
		tap(activity.joy, 50);
		assertEquals(1, activity.section_select);
		drag(activity.joy, 50);
		assertEquals(6, activity.section_select);
		assertEquals(R.drawable.head_6, background(activity.section));
		assertEquals(sound(97), activity.uri12.toString());
		drag(activity.joy, 150);
		assertEquals(1, activity.section_select);
		drag(activity.joy, 150);
		assertEquals(R.drawable.head_2, background(activity.section));
		assertEquals(sound(5), activity.uri01.toString());
		assertEquals("touch", activity.mode07);
	}

	@Test
	public void soundPickerPlaysEachStepAndStaysWithin1And100() {
		MainActivity activity = start();
		openPanel(activity, activity.pad1);
		tap(activity.di_joy, 300);
		assertPlaying(activity.sound_test, sound(1));
		assertEquals("Link :" + sound(1), activity.file_show.getText().toString());
		tap(activity.di_joy, 100);
		assertEquals("Link :" + sound(1), activity.file_show.getText().toString());
		for (int step = 0; step < 100; step++) {
			tap(activity.di_joy, 300);
		}
		assertPlaying(activity.sound_test, sound(100));
		tap(activity.di_joy, 100);
		assertEquals("Link :" + sound(99), activity.file_show.getText().toString());
	}
}
