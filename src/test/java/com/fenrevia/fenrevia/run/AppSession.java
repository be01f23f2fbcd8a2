package com.fenrevia.fenrevia.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import app.device.SettingLocationProvider;
import app.lookup.ZoneLookupServer;
import app.time.JulianConverter;
import com.budiyev.android.codescanner.CodeScanner;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Starts the app the way a launcher would, follows the activities it starts, outside the test suite (no *Test suffix: surefire skips it unless
 * asked for):
 *
 * <pre>
 *   mvn -B test -Dtest=AppSession                          # launch, print the view tree, screenshot
 *   mvn -B test -Dtest=AppSession -Dapp.clicks=fab         # then click views by id name, one after another
 *   mvn -B test -Dtest=AppSession "-Dapp.clicks=@Open navigation,nav_charts"   # @ = content description
 *   mvn -B test -Dtest=AppSession -Dapp.qualifiers=w411dp-h891dp-xxhdpi
 *   mvn -B test -Dtest=AppSession -Dfenrevia.location=22.57,88.36   # a device position, location allowed
 *   mvn -B test -Dtest=AppSession -Dcodescanner.frame=qr.png -Dapp.clicks=nav_new_person,btn_scan_QR   # scan, camera allowed
 * </pre>
 *
 * Each step prints the windows' view trees and writes target/app-run/NN-step.png (all windows composed, dialogs
 * over a dimmed activity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

  @Test
  public void run() throws Exception {
    String qualifiers = System.getProperty("app.qualifiers");
    if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
    File out = new File(System.getProperty("app.out", "target/app-run"));
    out.mkdirs();

    Application app = RuntimeEnvironment.getApplication();
    // The online zone look-up goes to the local stand-in unless the run names a service root.
    ZoneLookupServer lookup = null;
    if (System.getProperty(JulianConverter.LOOKUP_SETTING) == null) {
      lookup = ZoneLookupServer.start(0);
      System.setProperty(JulianConverter.LOOKUP_SETTING, lookup.root());
    }
    // A device position (-Dfenrevia.location=lat,lon) comes with the user's leave to use it.
    if (System.getProperty(SettingLocationProvider.PROPERTY) != null) {
      shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    // A frame for the code scanner (-Dcodescanner.frame=image file) comes with the user's leave to use the camera.
    if (System.getProperty(CodeScanner.FRAME_PROPERTY) != null) shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
    Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println("launching " + launch.getComponent().flattenToShortString());
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
    Activity activity = controller.get();
    step(out, 0, "launch", activity);
    idle();
    int n = 1;
    // follow what the launcher activity starts (the splash opens MainActivity when its fade ends)
    for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null; ) {
      System.out.println("starting " + next.getComponent().flattenToShortString());
      if (activity.isFinishing()) controller.pause().stop().destroy();
      controller = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
      activity = controller.get();
      idle();
      step(out, n++, "start-" + activity.getClass().getSimpleName(), activity);
    }

    String clicks = System.getProperty("app.clicks", "");
    for (String name : clicks.split(",")) {
      name = name.trim();
      if (name.isEmpty()) continue;
      View v = findById(activity, name);
      int item = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
      if (v == null && item == 0) throw new IllegalArgumentException("no view with id " + name + " in any window");
      // an id that no view holds is a menu item (options menu or drawer), chosen as a tap on it chooses it
      if (v == null) System.out.println("choose " + name + ": " + activity.onOptionsItemSelected(new RoboMenuItem(item)));
      else System.out.println("click " + name + ": " + v.performClick());
      idle();
      step(out, n++, "click-" + name, activity);
    }
    // what the last click started on other threads (a scan, say) hands on to the main thread
    if (!clicks.isEmpty()) {
      idle();
      step(out, n, "settled", activity);
    }
    if (lookup != null) {
      lookup.stop();
      System.clearProperty(JulianConverter.LOOKUP_SETTING);
    }
  }

  /**
   * Plays one second of frames: Robolectric draws nothing by itself, and scroller-driven animations (the
   * drawer's ViewDragHelper) only advance in View.computeScroll(), which drawing calls.
   */
  private static void idle() {
    Bitmap scratch = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    for (int frame = 0; frame < 60; frame++) {
      for (View w : windows()) w.draw(new Canvas(scratch));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }
  }

  private static List<View> windows() {
    return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
  }

  private static View findById(Activity activity, String name) {
    if (name.startsWith("@")) {
      List<View> ws = windows();
      for (int i = ws.size() - 1; i >= 0; i--) {
        View v = findByDescription(ws.get(i), name.substring(1));
        if (v != null) return v;
      }
      return null;
    }
    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android");
    List<View> ws = windows();
    for (int i = ws.size() - 1; i >= 0; i--) { // topmost window first
      View v = ws.get(i).findViewById(id);
      if (v != null) return v;
    }
    return null;
  }

  private static View findByDescription(View v, String description) {
    if (v.getVisibility() == View.VISIBLE && description.contentEquals(String.valueOf(v.getContentDescription()))) {
      return v;
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = findByDescription(g.getChildAt(i), description);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static void step(File out, int n, String label, Activity activity) throws IOException {
    List<View> ws = windows();
    System.out.println("==== " + label + ": " + ws.size() + " window(s)");
    View base = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (View w : ws) {
      dump(w, "  ", activity.getResources());
      ViewGroup.LayoutParams lp = w.getLayoutParams();
      if (lp instanceof WindowManager.LayoutParams
          && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
        canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) lp).dimAmount), 0, 0, 0));
      }
      int[] xy = new int[2];
      w.getLocationOnScreen(xy);
      canvas.save();
      canvas.translate(xy[0], xy[1]);
      w.draw(canvas);
      canvas.restore();
    }
    File png = new File(out, String.format("%02d-%s.png", n, label.replaceAll("[^A-Za-z0-9_-]+", "_")));
    try (OutputStream o = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    System.out.println("screenshot " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
  }

  private static void dump(View v, String indent, Resources res) {
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        sb.append(" #").append(res.getResourceEntryName(v.getId()));
      } catch (Resources.NotFoundException ignored) {
        sb.append(" #").append(Integer.toHexString(v.getId()));
      }
    }
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      sb.append(" \"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
    }
    if (v.getContentDescription() != null) sb.append(" [").append(v.getContentDescription()).append(']');
    sb.append(" @").append(v.getLeft()).append(',').append(v.getTop())
        .append(' ').append(v.getWidth()).append('x').append(v.getHeight());
    System.out.println(sb);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", res);
    }
  }
}
