package com.hx.jianzhu.exam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Shared test support: the replacement server, waiting for background work, and a guard against System.exit. */
public final class TestEnv {
	private TestEnv() {
	}

	/** Starts the replacement server once per JVM; the proxy properties point every address of the app at it. */
	public static int server() {
		return StubServer.start();
	}

	/** Runs the main looper until the condition holds, letting background threads post their results. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets queued main-looper work and short background work run for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Thrown instead of ending the JVM when the app calls System.exit (ArchitectureApplication.exitApp). */
	public static final class ExitCalled extends SecurityException {
		public final int status;

		ExitCalled(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	/**
	 * Makes System.exit called from the app's code throw ExitCalled, so a test can see the app leave without the test
	 * JVM ending; the test runner's own exit still ends the JVM.
	 */
	@SuppressWarnings("removal")
	public static void forbidExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().startsWith("com.valdetor.")) {
						throw new ExitCalled(status);
					}
				}
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkPermission(java.security.Permission perm, Object context) {
			}
		});
	}
}
