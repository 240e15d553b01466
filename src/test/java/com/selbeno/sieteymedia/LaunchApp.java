package com.selbeno.sieteymedia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app: launches MainActivity under Robolectric with the
 * launcher's Intent, with the server stand-in on this machine, and saves a screenshot (path from
 * -Dshot, default target/launch.png).
 * Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(LaunchApp.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		// Robolectric's main thread is not a daemon: exit explicitly.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The records and ad-banner servers are the stand-in on this machine.
		StandInServer server = new StandInServer(0);
		server.pointAppHere(RuntimeEnvironment.getApplication().getSharedPreferences("SieteyMedia", Context.MODE_PRIVATE));

		Intent launcher = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.selbeno.sieteymedia", MainActivity.class.getName());
		MainActivity a = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View decor = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File shot = new File(System.getProperty("shot", "target/launch.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(shot.getPath());
	}
}
