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
}
