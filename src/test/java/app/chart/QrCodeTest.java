/*
 * Checks the QR code drawn for the current person and the scan that fills the new-person form,
 * under Robolectric. The code on screen is decoded with ZXing and compared with the record DANIEL.
 * To scan, a bitmap is written to a temporary PNG file. Its path goes into the
 * CodeScanner.FRAME_PROPERTY system property, which noFrame clears after each test. tapScan opens
 * the form and starts the scanner; scanIntoNewPersonForm grants the camera first and waits for the
 * scanner fragment to close. The tests then read the form fields, the saved entry or the warning
 * dialog, and some re-create the activity or hold back the camera permission.
 */
package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.util.GlobalState;
import app.util.UserInfo;
import com.budiyev.android.codescanner.CodeScanner;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.fenrevia.fenrevia.TestApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The QR code of a person (drawer item "QR code") and its scan into the new-person form. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    /**
     * The form checks show the coordinates are in seconds of arc: longitude is -1739/3600 degrees,
     * and latitude is 138060/3600 = 38.35 degrees. The birth and current places repeat the same
     * values.
     */
    private static final String DANIEL = "AstroWorld22;Daniel Moreno;Male;1964-10-23 01:20:00;Alicante;-1739;138060;"
            + "Europe/Madrid;Alicante;-1739;138060;Europe/Madrid;";

    @After
    public void noFrame() {
        // The property is JVM-wide. Left set, the next test's scanner would read this test's frame
        // file.
        System.clearProperty(CodeScanner.FRAME_PROPERTY);
    }

    private static MainActivity freshStart() {
        TestApp.freshInstall();
        return TestApp.start().get();
    }

    private static Bitmap shownQrCode(MainActivity activity) {
        TestApp.choose(activity, R.id.nav_qr);
        return qrCodeOnScreen(activity);
    }

    private static Bitmap qrCodeOnScreen(MainActivity activity) {
        // The dialog is found by the tag "qr_code". Its image must be a BitmapDrawable, or the
        // cast fails.
        DialogFragment qr = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("qr_code");
        ImageView image = qr.getView().findViewById(R.id.img_qr_code);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static Bitmap qrImage(String content) throws Exception {
        // Encodes the text at 300x300 and copies each bit to a black or white pixel, giving an
        // image the scanner reads like the app's own code.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return bitmap;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the pixels row by row with stride w, the layout RGBLuminanceSource expects.
        // MultiFormatReader throws NotFoundException when it finds no code.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** The camera sees the image: the scanner stand-in reads it from the file named by codescanner.frame. */
    private static void showToCamera(Bitmap bitmap) throws Exception {
        File frame = File.createTempFile("qrframe", ".png");
        // The file is removed when the JVM exits, not at the end of the test.
        frame.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // PNG keeps the black and white modules exact. The quality value 100 has no effect for
            // PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property is set only after try-with-resources has closed the fully written file.
        System.setProperty(CodeScanner.FRAME_PROPERTY, frame.getPath());
    }

    /** The scanner works on its own threads and hands on to the main thread: idles until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            TestApp.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the new-person form and taps its scan button. */
    private static NewPersonDialog tapScan(MainActivity activity) {
        TestApp.choose(activity, R.id.nav_new_person);
        NewPersonDialog form = (NewPersonDialog) activity.getSupportFragmentManager().findFragmentByTag("new_person");
        form.rootView.findViewById(R.id.btn_scan_QR).performClick();
        // Checked before the main thread runs anything else: with the camera allowed, a scan may
        // already close the scanner in the next idle.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("qrscanner"));
        // Only now does queued main-thread work run, which may include the scan and the scanner's
        // removal.
        TestApp.idle();
        return form;
    }

    /** Scans with the camera allowed and waits until the scanner has closed. */
    private static NewPersonDialog scanIntoNewPersonForm(MainActivity activity) throws Exception {
        // The camera is granted before the tap, so the scanner starts without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NewPersonDialog form = tapScan(activity);
        // The scanner fragment's removal marks that the scan result has reached the form.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("qrscanner") == null);
        return form;
    }

    private static String text(NewPersonDialog form, int id) {
        return ((TextView) form.rootView.findViewById(id)).getText().toString();
    }

    @Test
    public void qrCodeOfThePersonDecodesToTheirRecord() throws Exception {
        // The drawn code decodes to exactly the record, trailing semicolon included.
        assertEquals(DANIEL, decode(shownQrCode(freshStart())));
    }

    /** A change the screen does not handle itself (night mode) re-creates it with the code or the scanner open. */
    @Test
    public void qrCodeAndScannerOpenWhenTheScreenIsRecreatedStillWork() throws Exception {
        // Location is granted up front, so the only permission asked for after re-creation is the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.freshInstall();
        ActivityController<MainActivity> controller = TestApp.start();
        // The bitmap is kept from before re-creation and shown to the camera later.
        Bitmap code = shownQrCode(controller.get());
        controller.recreate();
        TestApp.idle();
        assertEquals(DANIEL, decode(qrCodeOnScreen(controller.get())));

        showToCamera(code);
        tapScan(controller.get());
        // The activity is re-created while the scanner is open and the camera is not yet granted.
        controller.recreate();
        TestApp.idle();
        MainActivity activity = controller.get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("qrscanner"));
        // The re-created scanner asks for the camera and, allowed, scans into the re-created form:
        // Daniel is there already.
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("qrscanner") == null);
        // The warning appears because the scanned record is the person already installed, as in
        // scannedCodeOfAnExistingPersonShowsTheWarning.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void scannedCodeFillsTheNewPersonFormOfAFreshInstall() throws Exception {
        MainActivity first = freshStart();
        TestApp.choose(first, R.id.nav_edit_person);
        NewPersonDialog edit = (NewPersonDialog) first.getSupportFragmentManager().findFragmentByTag("edit_person");
        ((EditText) edit.rootView.findViewById(R.id.edit_user_name)).setText("Ana Ruiz");
        edit.rootView.findViewById(R.id.submit_btn).performClick();
        TestApp.idle();
        // The current person is renamed before the code is drawn, so the code carries the new
        // name.
        showToCamera(shownQrCode(first));

        // The second freshInstall wipes the rename. The scanned name is then unknown, so no
        // duplicate warning appears.
        NewPersonDialog form = scanIntoNewPersonForm(freshStart());
        assertEquals("Ana Ruiz", text(form, R.id.edit_user_name));
        assertTrue(form.isMale);
        // The record's date and time are shown as day/month/year and hours:minutes, with the
        // seconds dropped.
        assertEquals("23/10/1964", text(form, R.id.txt_birth_date));
        assertEquals("01:20", text(form, R.id.txt_birth_time));
        assertEquals("Alicante", text(form, R.id.edit_birth_place));
        // The coordinates are compared through the view tags, which hold decimal degrees.
        assertEquals(-1739 / 3600.0, Double.parseDouble(form.rootView.findViewById(R.id.txt_longitude_degr).getTag().toString()), 1e-9);
        assertEquals(38.35, Double.parseDouble(form.rootView.findViewById(R.id.txt_latitude_degr).getTag().toString()), 1e-9);
        // 0.35 degrees times 60 is 21 minutes, hence 38°21'.
        assertEquals("38°21' North", text(form, R.id.txt_latitude_degr));
        assertEquals("Europe/Madrid", text(form, R.id.txt_birth_timezone));
        assertEquals("Alicante", text(form, R.id.edit_current_place));
        assertEquals(-1739 / 3600.0, Double.parseDouble(form.rootView.findViewById(R.id.txt_current_longitude).getTag().toString()), 1e-9);
        assertEquals(38.35, Double.parseDouble(form.rootView.findViewById(R.id.txt_current_latitude).getTag().toString()), 1e-9);
        assertEquals("38°21' North", text(form, R.id.txt_current_latitude));
        assertEquals("Europe/Madrid", text(form, R.id.txt_current_timezone));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        form.rootView.findViewById(R.id.submit_btn).performClick();
        TestApp.idle();
        // The last entry in GlobalState.entries is the one just submitted. Its birthdate keeps the
        // minutes but drops the seconds.
        UserInfo saved = GlobalState.entries.get(GlobalState.entries.size() - 1);
        assertEquals("Ana Ruiz", saved.name);
        assertEquals("1964-10-23 01:20", saved.birthdate);
        assertEquals("Europe/Madrid", saved.timezone);
    }

    @Test
    public void scannedCodeOfAnExistingPersonShowsTheWarning() throws Exception {
        MainActivity activity = freshStart();
        showToCamera(shownQrCode(activity));
        NewPersonDialog form = scanIntoNewPersonForm(activity);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals("A person with this name already exists.", shadowOf(warning).getMessage().toString());
        // The warning leaves the name field empty.
        assertEquals("", text(form, R.id.edit_user_name));
    }

    @Test
    public void scannerAsksForTheCameraAndScansOnceAllowed() throws Exception {
        // The user has allowed the location before (the main screen asks for it at start).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = freshStart();
        showToCamera(shownQrCode(activity));
        tapScan(activity);
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request recorded is for the camera alone.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        // Still no dialog after 600 ms without the camera: nothing was scanned while the
        // permission was missing.
        Thread.sleep(600);
        TestApp.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting the permission and calling the result handler directly acts out the user's
        // answer, and the scan then goes ahead.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("qrscanner") == null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void codeThatIsNoPersonsRecordIsIgnored() throws Exception {
        MainActivity activity = freshStart();
        // The text of this code is not a person record: the form stays empty and no dialog
        // appears.
        showToCamera(qrImage("https://example.org/;Daniel;Male"));
        NewPersonDialog form = scanIntoNewPersonForm(activity);
        assertEquals("", text(form, R.id.edit_user_name));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
