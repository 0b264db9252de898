/*
 * Counts down from a start time on a Handler, calling onTick every interval and onFinish once the
 * remaining time runs out. The time left is worked out from the wall clock in resume, so a
 * countdown restarted later continues from real elapsed time rather than from where it stopped.
 * Each tick reschedules the next one, and cancel posts a finish message that clears all pending
 * ticks before calling onFinish.
 */
package com.ralbenex.base.expan;

import android.annotation.SuppressLint;
import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class TimeCount {

	Handler handler = null;
	long interval = 1000;
	private long millisInFuture = 1 * interval;
	long millisRemaining = 0;
	
	private long baseTime = 0; 
	private long pauseTime = 0;
	private static final int MSG_TICK = 1;
	private static final int MSG_FINISH = 2;

	/**
	 * The Handler is created with no Looper argument, so the constructor must run on a thread that
	 * has a Looper, and all callbacks arrive on that thread.
	 */
	@SuppressLint("HandlerLeak")
	public TimeCount(long millisInFuture, long interval) {
		this.millisInFuture = millisInFuture;
		this.interval = interval;
		baseTime = System.currentTimeMillis();
		handler = new Handler() {
			final TimeCount owner = TimeCount.this;
			final WeakReference<TimeCount> ref = new WeakReference<TimeCount>(owner);
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_TICK:
					// No time remaining, finish the countdown
					if (ref.get().millisRemaining <= 0) {
						ref.get().cancel();
					} else {
						// The next tick is scheduled before subtracting, so with 2000 ms left and
						// a 1000 ms interval onTick sees 1000, then 0, and the tick after that
						// finishes the countdown.
						ref.get().handler.sendEmptyMessageDelayed(MSG_TICK, ref.get().interval);
						ref.get().millisRemaining  -= ref.get().interval; 
						ref.get().onTick(ref.get().millisRemaining);
					}
					break;
				// Clearing both message types means a tick already queued cannot fire after
				// onFinish.
				case MSG_FINISH:
					ref.get().handler.removeMessages(MSG_TICK);
					ref.get().handler.removeMessages(MSG_FINISH);
					ref.get().onFinish();
					break;
				}
			};
		};
	}

	/**
	 * Finishing is posted instead of done directly, so onFinish runs later on the handler's thread
	 * even when called from that thread.
	 */
	public void cancel() {
		handler.sendEmptyMessage(MSG_FINISH);
	}

	/**
	 * The time left is measured from baseTime: with millisInFuture 60000 and a call 15000 ms after
	 * construction, onTick(45000) fires at once, then the ticks follow. If the time has already
	 * run out, it finishes immediately.
	 */
	public void resume() {
		pauseTime = System.currentTimeMillis();
		long time = pauseTime - baseTime;
		millisRemaining = millisInFuture - time;
		if (millisRemaining > 0) {
			onTick(millisRemaining);
			handler.sendEmptyMessageDelayed(MSG_TICK, interval);
		} else {
			cancel();
		}
	}

	/**
	 * Only the start time and durations change; pending ticks are neither stopped nor restarted,
	 * so resume must be called to run the new countdown.
	 */
	public void reset(long millisInFuture, long interval) {
		baseTime = System.currentTimeMillis();
		this.millisInFuture = millisInFuture;
		this.interval = interval;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();
}
