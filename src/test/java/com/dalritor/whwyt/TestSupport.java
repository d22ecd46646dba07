package com.dalritor.whwyt;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Starts the backend replacement once (before CommonURL loads) and waits for its answers. */
public final class TestSupport {

	static {
		backend.Backend.start();
	}

	private TestSupport() {
	}

	/** Call first in a test class (e.g. in a static block) so that the backend is up. */
	public static void startBackend() {
	}

	/** Idles the main looper until the condition holds, for at most 10 s; returns the last answer. */
	public static boolean waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
