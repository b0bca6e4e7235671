/*
 * Lets tests send the app's HTTP traffic to a local CmsServer and wait for the answers. serve or
 * start must come before the screen or manager that makes the requests, because the proxy system
 * properties decide where connections go. await then runs the main looper until a condition that
 * depends on those answers holds. forgetTaps clears static state that would otherwise carry over
 * from one test to the next.
 */
package com.android.xbg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.xbg.manager.RequestManager;
import com.android.xbg.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cms.CmsServer;

/**
 * Test helper: the CMS stand-in over a data folder, reached through the proxy setting, and a
 * wait that runs the main looper until the app's background requests have answered.
 */
public class Cms {

	/**
	 * The sample data folder, resolved against the working directory the tests run in.
	 */
	public static final File SAMPLE = new File("stubs/cms-data");

	/** Serves the files given as name, body pairs. */
	public static CmsServer start(String... files) throws IOException {
		// Files must come as name, body pairs, written as UTF-8; an odd count throws
		// ArrayIndexOutOfBoundsException at the last name, and no arguments leaves an empty folder
		// that answers none of the app's requests.
		File dir = Files.createTempDirectory("cms").toFile();
		for (int i = 0; i < files.length; i += 2) {
			Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return serve(dir);
	}

	public static CmsServer serve(File dir) throws IOException {
		// Port 0 is passed and whatever getPort reports is used for the proxy, so each server's
		// port is read back rather than fixed.
		CmsServer server = new CmsServer(dir, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/**
	 * Forgets the last tap of the app's two double-tap guards (500 ms each, kept in statics), so
	 * that tests run back to back are not taken for a double tap.
	 */
	public static void forgetTaps() throws ReflectiveOperationException {
		for (Class<?> guard : new Class<?>[] { RequestManager.class, Utils.class }) {
			// Both classes must keep a static long field of this name, or getDeclaredField or
			// setLong fails with a reflection error.
			Field last = guard.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		}
	}

	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs callbacks already queued on the main looper, so the check sees
			// their results; the 20 ms sleep gives background threads time, and after 10 s the
			// test fails.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("the app did not get there in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
