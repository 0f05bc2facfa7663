/*
 * Main game activity: it creates a UnityPlayer as its content view and passes lifecycle, memory,
 * configuration, focus and input events to it. It mirrors onCreate, onStart, onResume, onPause,
 * onStop, onDestroy, onNewIntent and the back key to the LifeCycleManger singleton, looking the
 * class up again on every call. When the launching or new intent carries push_param, as set by the
 * notification from NotificationHandler, it tells Unity about the push and records today's click,
 * so no further notification is shown that day. Unity's unload and quit callbacks send the task to
 * the background or end the process.
 */
package com.talnenix.nigeneko.gp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

/**
 * Hosts the Unity player and forwards each lifecycle step to com.talnenix.LifeCycleManger by
 * reflection, so the activity still runs when that class or a method is absent; any such failure
 * is printed and ignored.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
	/**
	 * Created in onCreate and used by the lifecycle and input callbacks below, so they assume
	 * onCreate has already run.
	 */
	protected UnityPlayer mUnityPlayer;

	// Override this in your custom UnityPlayerActivity to tweak the command line arguments passed to the Unity Android Player
	// UnityPlayerActivity calls this from 'onCreate'
	// @param cmdLine the current command line arguments, may be null
	// @return the modified command line string or null
	protected String updateUnityCommandLineArguments(String cmdLine)
	{
		return cmdLine;
	}

	@Override

	protected void onStart() {
		super.onStart();
		// super.onStart runs first, so LifeCycleManger sees the activity already started.
		try {
			Class<?> clsLifeCycleManger = Class.forName("com.talnenix.LifeCycleManger");
			Object LifeCycleMangerInstance = clsLifeCycleManger.getDeclaredMethod("getInstance").invoke(null);
			Method onStartMethod =  clsLifeCycleManger.getDeclaredMethod("onStart", Activity.class);
			onStartMethod.invoke(LifeCycleMangerInstance, this);

		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			Class<?> clsLifeCycleManger = Class.forName("com.talnenix.LifeCycleManger");
			Object LifeCycleMangerInstance = clsLifeCycleManger.getDeclaredMethod("getInstance").invoke(null);
			Method onStopMethod =  clsLifeCycleManger.getDeclaredMethod("onStop", Activity.class);
			onStopMethod.invoke(LifeCycleMangerInstance, this);

		}catch (Throwable e) {
			e.printStackTrace();
		}
	}


	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{

		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		super.onCreate(savedInstanceState);

		// The "unity" extra holds the player command line; writing the returned value back into
		// the intent lets later readers of the intent see the updated value.
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);

		// The activity serves as both the context and the IUnityPlayerLifecycleEvents listener, so
		// Unity's unload and quit callbacks arrive in the methods below.
		mUnityPlayer = new UnityPlayer(this, this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// Runs after the player is set as the content view, so LifeCycleManger's onCreate sees the
		// finished layout.
		try {
			Class<?> clsLifeCycleManger = Class.forName("com.talnenix.LifeCycleManger");
			Object LifeCycleMangerInstance = clsLifeCycleManger.getDeclaredMethod("getInstance").invoke(null);
			Method onCreateMethod =  clsLifeCycleManger.getDeclaredMethod("onCreate", Activity.class);
			onCreateMethod.invoke(LifeCycleMangerInstance, this);

		}catch (Throwable e) {
			e.printStackTrace();
		}

		// Handles a cold start from a notification tap; onNewIntent covers taps while the activity
		// already exists.
		handlePushIntent(getIntent());

	}

	// When Unity player unloaded move task to background
	@Override public void onUnityPlayerUnloaded() {
		// Passing true moves the task back even when this activity is not the root of its task.
		moveTaskToBack(true);
	}

	// Callback before Unity player process is killed
	@Override public void onUnityPlayerQuitted() {
		// Ends the whole app process, not just this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override protected void onNewIntent(Intent intent)
	{

		// Replace the activity's intent with the newly delivered one so that
		// later reads of getIntent() see the latest intent.
		setIntent(intent);
		try {
			Class<?> clsLifeCycleManger = Class.forName("com.talnenix.LifeCycleManger");
			Object LifeCycleMangerInstance = clsLifeCycleManger.getDeclaredMethod("getInstance").invoke(null);
			Method onNewIntentMethod =  clsLifeCycleManger.getDeclaredMethod("onNewIntent", Activity.class,Intent.class);
			onNewIntentMethod.invoke(LifeCycleMangerInstance, this,intent);

		}catch (Throwable e) {
			e.printStackTrace();
		}

		// The player gets the new intent after LifeCycleManger; getIntent below now returns this
		// same intent because of setIntent.
		mUnityPlayer.newIntent(intent);
		handlePushIntent(getIntent());
	}

	private void handlePushIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// Only the key is checked; taps from the notification set it to 1.
		if (intent.hasExtra("push_param")) {
			// Unity is told first, then the click is stored; each step catches its own failure, so
			// one failing does not block the other.
			classicPush();
			saveTodayNotifyClick();
		}
	}

	private static void saveTodayNotifyClick() {
		try {
			Log.e("talnenix","saveTodayNotifyClick:");
			Class<?> clazz = Class.forName("com.jp.notification.NotificationHandler");
			// getMethod finds only public methods, which saveTodayNotifyClick is; storing the day
			// stops handleNotify from posting again that day.
			clazz.getMethod( "saveTodayNotifyClick").invoke(null);
		} catch (Throwable e) {
			Log.e("talnenix","saveTodayNotifyClick:failed");
			e.printStackTrace();
		}
	}

	private static void classicPush() {
		try {
			Log.e("talnenix","classicPush:");
			Class<?> clazz = Class.forName("com.talnenix.unitybridge.utils.UnityPluginUtils");
			// Passes three fixed strings to the static sendMessageToUnity: "TalneNixAdverManager",
			// "classicPush" and a short text message.
			clazz.getMethod( "sendMessageToUnity", String.class, String.class, String.class).invoke(null, "TalneNixAdverManager", "classicPush", "classicPush from android");
		} catch (Throwable e) {
			Log.e("talnenix","classicPush:failed");
			e.printStackTrace();
		}
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		// LifeCycleManger is notified before the player is destroyed and before super.onDestroy,
		// so it still sees a live player and activity.
		try {
			Class<?> clsLifeCycleManger = Class.forName("com.talnenix.LifeCycleManger");
			Object LifeCycleMangerInstance = clsLifeCycleManger.getDeclaredMethod("getInstance").invoke(null);
			Method onDestroyMethod =  clsLifeCycleManger.getDeclaredMethod("onDestroy", Activity.class);
			onDestroyMethod.invoke(LifeCycleMangerInstance, this);

		}catch (Throwable e) {
			e.printStackTrace();
		}
		mUnityPlayer.destroy();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		// The player pauses before LifeCycleManger is told; onResume keeps the same order,
		// resuming the player first.
		mUnityPlayer.pause();
		try {
			Class<?> clsLifeCycleManger = Class.forName("com.talnenix.LifeCycleManger");
			Object LifeCycleMangerInstance = clsLifeCycleManger.getDeclaredMethod("getInstance").invoke(null);
			Method onPauseMethod =  clsLifeCycleManger.getDeclaredMethod("onPause", Activity.class);
			onPauseMethod.invoke(LifeCycleMangerInstance, this);

		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		try {
			Class<?> clsLifeCycleManger = Class.forName("com.talnenix.LifeCycleManger");
			Object LifeCycleMangerInstance = clsLifeCycleManger.getDeclaredMethod("getInstance").invoke(null);
			Method onResumeMethod =  clsLifeCycleManger.getDeclaredMethod("onResume", Activity.class);
			onResumeMethod.invoke(LifeCycleMangerInstance, this);

		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical level, 15, triggers a low-memory call here, while onLowMemory always
		// does.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) // 15
		{
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		try {
			// A back key down is sent to LifeCycleManger.onExit and consumed; if the lookup or
			// call throws, the event falls through to the normal path below, and back key up
			// events are never intercepted.
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){

				Class<?> clsLifeCycleManger = Class.forName("com.talnenix.LifeCycleManger");
				Object LifeCycleMangerInstance = clsLifeCycleManger.getDeclaredMethod("getInstance").invoke(null);
				Method onExitMethod =  clsLifeCycleManger.getDeclaredMethod("onExit", Activity.class);
				onExitMethod.invoke(LifeCycleMangerInstance, this);

				return true;
			}

		}catch (Throwable e) {
			e.printStackTrace();
		}

		// ACTION_MULTIPLE events go straight to the player; other key events take the normal
		// Activity route.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Each returns the player's result, so an event counts as handled only when Unity reports it
	 * handled.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)       { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)            { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)    { return mUnityPlayer.injectEvent(event); }
}
