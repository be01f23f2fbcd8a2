package com.fenrevia.fenrevia;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.astro.CalendarTheme;
import app.astro.ChartController;
import app.calendar.mode.SynastryChart;
import app.chart.AspectSettingsFragment;
import app.chart.HoroscopeTextFragment;
import app.chart.HoroscopePdfWriter;
import app.chart.HouseSystemFragment;
import app.chart.LayoutPickerDialog;
import app.chart.NewPersonDialog;
import app.chart.PlaceDialogFragment;
import app.chart.PlanetSettingsFragment;
import app.chart.DisplaySettingsFragment;
import app.chart.QrCodeFragment;
import app.chart.RedeemFragment;
import app.chart.SubscribeDialog;
import app.chart.SubscribeFragment;
import app.chart.ThemeConfig;
import app.chart.ZodiacFragment;
import app.device.SettingLocationProvider;
import app.ui.AspectFragment;
import app.ui.ChartFragment;
import app.ui.DistributionFragment;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.UserInfo;
import db.DbPaths;
import kotlin.jvm.internal.Ref;

/**
 * The main screen: the chart, aspects and distribution pages, the options menu and the navigation
 * drawer that open every chart type, dialog and screen of the app.
 */
public class MainActivity extends AppCompatActivity {

    /** Result code of DlgBrowseUsers when the screen was rotated. */
    private static final int BROWSE_ROTATED = -500;
    private static final int REQUEST_BROWSE_USERS = 1;
    private static final int REQUEST_LOCATION = 2;
    /** Options menu item (chart page) that shows the interpretation of the selected body. */
    private static final int MENU_INTERPRETATION = 1;

    private ChartController _awObjects;
    private Menu _menu;
    private int activePage = 0;
    private ChartFragment pageFragmentHoroscope;
    private AspectFragment pageFragmentAspects;
    private DistributionFragment pageFragmentDistribution;
    private DrawerLayout drawer;
    private final LocationResultCallback locationCallback = new LocationResultCallback();
    private FusedLocationProviderClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readOptions();
        installData();
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationView navigation = findViewById(R.id.nav_view);
        navigation.setNavigationItemSelectedListener(new BackendDispatcher(1, this));
        ViewPager pager = findViewById(R.id.pager);
        // All three pages stay attached, so a recreated screen restores them in the order they were
        // added: the chart page, which makes the chart the other two read, first.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PageAdapter());
        startLocationUpdates();
        query_purchase();
    }

    /**
     * Asks for the premium status at start: a redeemed code (kept in the options) and the
     * subscription held in Play (QueryPurchaseListener, which calls publishVersion() with the answer).
     */
    private void query_purchase() {
        ThemeConfig.selectedZone = getSharedPreferences("options", MODE_PRIVATE).getString("selectedZone", ThemeConfig.selectedZone);
        publishVersion();
        final com.android.billingclient.api.a_2 billingClient = new com.android.billingclient.api.a_2(this, new CursorMapper(0));
        billingClient.b(new QueryPurchaseListener(billingClient, this));
    }

    /** The three pages; their setUserVisibleHint hooks tell the activity which one shows. */
    private final class PageAdapter extends FragmentPagerAdapter {
        PageAdapter() {
            super(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) return pageFragmentHoroscope = new ChartFragment();
            if (position == 1) return pageFragmentAspects = new AspectFragment();
            return pageFragmentDistribution = new DistributionFragment();
        }

        /** Pages the FragmentManager restored (after a recreate) are kept as well as new ones. */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final Object page = super.instantiateItem(container, position);
            if (position == 0) pageFragmentHoroscope = (ChartFragment) page;
            else if (position == 1) pageFragmentAspects = (AspectFragment) page;
            else pageFragmentDistribution = (DistributionFragment) page;
            return page;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /** First-start chores: the bundled databases, the default persons, and the persons list. */
    private void installData() {
        new File(XmlHelper.USER_XML_PATH).mkdirs();
        installAsset("Atlas2018.db");
        installAsset(String.format("FenreVia_%s.dbt", DateTimeUtils.resolveAlias(Constants.LANGUAGE)));
        new XmlHelper().createDefault(this);
        final ArrayList<UserInfo> persons = XmlHelper.getUserBrowserInfo();
        if (persons != null) GlobalState.entries = persons;
    }

    private void installAsset(String name) {
        final File target = new File(DbPaths.databaseDir + name);
        if (target.exists()) return;
        target.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ location

    /**
     * The device's position for the new-person form: LocationResultCallback keeps its latitude in
     * ThemeConfig.currentLatitude and its longitude in ThemeConfig.currentLongitude. Asks for the permission first.
     * Without Play services the position comes from SettingLocationProvider.
     */
    private void startLocationUpdates() {
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION);
            return;
        }
        final LocationRequest request =
                new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10 * 60 * 1000).build();
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            locationClient.requestLocationUpdates(request, locationCallback, getMainLooper());
        } else {
            SettingLocationProvider.requestLocationUpdates(request, locationCallback, getMainLooper());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ options

    /** Keeps the options (ThemeConfig) across restarts. */
    public void writeOptions() {
        getSharedPreferences("options", MODE_PRIVATE).edit()
                .putInt("startIndex", ThemeConfig.personId)
                .putInt("zoneId", ThemeConfig.zodiac)
                .putInt("fontSize", ThemeConfig.houseSystem)
                .putInt("themeIndex", ThemeConfig.themeIndex)
                .putInt("longitude", ThemeConfig.signSymbolSet)
                .putInt("latitude", ThemeConfig.onlinePlaceSearch)
                .putInt("pageIndex", ThemeConfig.romanHouseNumbers)
                .putString("zoneName", ThemeConfig.aspectFlags)
                .putString("searchHint", ThemeConfig.planetFlags)
                .putString("countryName", ThemeConfig.synastryPlanetFlags)
                .apply();
    }

    private void readOptions() {
        SharedPreferences options = getSharedPreferences("options", MODE_PRIVATE);
        ThemeConfig.personId = options.getInt("startIndex", ThemeConfig.personId);
        ThemeConfig.zodiac = options.getInt("zoneId", ThemeConfig.zodiac);
        ThemeConfig.houseSystem = options.getInt("fontSize", ThemeConfig.houseSystem);
        ThemeConfig.themeIndex = options.getInt("themeIndex", ThemeConfig.themeIndex);
        ThemeConfig.signSymbolSet = options.getInt("longitude", ThemeConfig.signSymbolSet);
        ThemeConfig.onlinePlaceSearch = options.getInt("latitude", ThemeConfig.onlinePlaceSearch);
        ThemeConfig.romanHouseNumbers = options.getInt("pageIndex", ThemeConfig.romanHouseNumbers);
        ThemeConfig.aspectFlags = options.getString("zoneName", ThemeConfig.aspectFlags);
        ThemeConfig.planetFlags = options.getString("searchHint", ThemeConfig.planetFlags);
        ThemeConfig.synastryPlanetFlags = options.getString("countryName", ThemeConfig.synastryPlanetFlags);
    }

    // ------------------------------------------------------------------ pages

    public ChartController get_awObjects() {
        return _awObjects;
    }

    public void set_awObjects(ChartController awObjects) {
        _awObjects = awObjects;
    }

    public Menu get_menu() {
        return _menu;
    }

    public void setActivePage(int page) {
        activePage = page;
    }

    public ChartFragment get_pageFragmentHoroscope() {
        return pageFragmentHoroscope;
    }

    public AspectFragment get_pageFragmentAspects() {
        return pageFragmentAspects;
    }

    public void writeLog(String text) {
        Log.d("FenreVia", text);
    }

    public String getRotation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    /** Recomputes the chart of the current mode and redraws the pages (refresh redraws the other pages). */
    private void recalculate() {
        if (pageFragmentHoroscope != null && pageFragmentHoroscope.getFenreViaDoc() != null) {
            pageFragmentHoroscope.refresh();
        }
    }

    /**
     * Shows the chart of another person (users.xml already holds the person). The pickers still
     * show the previous person's dates, so the page is rebuilt from the new document rather than
     * refreshed from them.
     */
    private void showPerson(int id) {
        ThemeConfig.personId = id;
        writeOptions();
        final ChartFragment page = pageFragmentHoroscope;
        if (page != null && page.getFenreViaDoc() != null) {
            page.getFenreViaDoc().createDocumemt();
            page.setSelectedRow(-1);
            page.buildView(page.getRootView());
            page.getHoroscopeView().invalidate();
            refreshPages();
        }
    }

    /**
     * Chooses a chart type (ChartController.setMode) and computes it. The new mode brings its own
     * dates and pickers, so the chart is computed as the mode sets it up, not from the pickers.
     */
    private void selectMode(int mode) {
        _awObjects.setMode(mode);
        final ChartFragment page = pageFragmentHoroscope;
        if (page != null && page.getFenreViaDoc() != null) {
            page.getFenreViaDoc().calculateHoroscope();
            page.buildView(page.getRootView());
            page.getHoroscopeView().invalidate();
            refreshPages();
        }
    }

    /** Rebuilds the views of the aspect and distribution pages that exist, for the current chart. */
    public void refreshPages() {
        for (Fragment page : new Fragment[] { pageFragmentAspects, pageFragmentDistribution }) {
            if (page != null && page.getView() != null) {
                getSupportFragmentManager().beginTransaction().detach(page).commitNowAllowingStateLoss();
                getSupportFragmentManager().beginTransaction().attach(page).commitNowAllowingStateLoss();
            }
        }
    }

    // ------------------------------------------------------------------ menus

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.add(Menu.NONE, MENU_INTERPRETATION, Menu.NONE, DateTimeUtils.resolveAlias(Constants.TXT_INTERPRETATION));
        _menu = menu;
        // The pages may have reported themselves before the menu existed (get_menu() was null).
        menu.setGroupVisible(0, activePage == 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawer.open();
            return true;
        }
        return onNavigationItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Items of the options menu and of the navigation drawer. */
    public boolean onNavigationItemSelected(MenuItem item) {
        drawer.close();
        final int id = item.getItemId();
        final int mode = chartMode(id);
        if (mode > 0) {
            selectMode(mode);
        } else if (id == MENU_INTERPRETATION) {
            // The text of the body selected on the chart page, from its sign, house and aspects.
            final String key = _awObjects.getModel().formatEntryKey(_awObjects.getSelectedObject().selection);
            final int male = _awObjects.getState().sex.compareTo("Male") == 0 ? 1 : 0;
            show(new HoroscopeTextFragment(_awObjects, key, true, male), "text_view");
        } else if (id == R.id.nav_new_person) {
            show(new NewPersonDialog(this, _awObjects, false), "new_person");
        } else if (id == R.id.nav_edit_person) {
            show(new NewPersonDialog(this, _awObjects, true), "edit_person");
        } else if (id == R.id.nav_browse_persons) {
            startActivityForResult(new Intent(this, DlgBrowseUsers.class), REQUEST_BROWSE_USERS);
        } else if (id == R.id.nav_places) {
            show(new PlaceDialogFragment(this, _awObjects), "places");
        } else if (id == R.id.nav_planets) {
            show(new PlanetSettingsFragment(this, _awObjects), "planet_settings");
        } else if (id == R.id.nav_aspects) {
            show(new AspectSettingsFragment(this, _awObjects), "aspect_settings");
        } else if (id == R.id.nav_display) {
            show(new DisplaySettingsFragment(this, _awObjects, ThemeConfig.signSymbolSet, ThemeConfig.romanHouseNumbers,
                    ThemeConfig.onlinePlaceSearch), "display_settings");
        } else if (id == R.id.nav_zodiac) {
            show(new ZodiacFragment(), "zodiac");
        } else if (id == R.id.nav_house_system) {
            show(new HouseSystemFragment(), "house_system");
        } else if (id == R.id.nav_layout) {
            show(new LayoutPickerDialog(), "layout");
        } else if (id == R.id.nav_pdf) {
            show(new SubscribeFragment(this), "pdf_item");
        } else if (id == R.id.nav_qr) {
            show(new QrCodeFragment(_awObjects), "qr_code");
        } else if (id == R.id.nav_subscribe) {
            show(new SubscribeDialog(this), "subscribe");
        } else if (id == R.id.nav_redeem) {
            show(new RedeemFragment(this), "redeem");
        } else if (id == R.id.nav_about) {
            showInfo(R.layout.dialog_about, false);
        } else if (id == R.id.nav_astrodiact) {
            showInfo(R.layout.dialog_astrodiact, true);
        } else {
            return false;
        }
        return true;
    }

    /** Chart type of a menu item (ChartController.setMode), 0 for other items. */
    private static int chartMode(int id) {
        final int[] items = { R.id.nav_mode_1, R.id.nav_mode_2, R.id.nav_mode_3, R.id.nav_mode_4, 0, 0,
                R.id.nav_mode_7, R.id.nav_mode_8, R.id.nav_mode_9, 0, R.id.nav_mode_11, R.id.nav_mode_12,
                R.id.nav_mode_13, R.id.nav_mode_14, R.id.nav_mode_15, R.id.nav_mode_16, R.id.nav_mode_17,
                R.id.nav_mode_18, R.id.nav_mode_19, R.id.nav_mode_20, R.id.nav_mode_21, R.id.nav_mode_22,
                R.id.nav_mode_23, R.id.nav_mode_24 };
        for (int i = 0; i < items.length; i++) if (items[i] == id && id != 0) return i + 1;
        return 0;
    }

    private void show(DialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    /** The two small info dialogs, each closed by its own button. */
    private void showInfo(int layout, boolean astroDiact) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(layout);
        dialog.findViewById(R.id.btn_close).setOnClickListener(
                astroDiact ? new AstroDiactDismissListener(dialog) : new AboutDismissListener(dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DlgBrowseUsers answers with the chosen person's id; 0 is back, -500 a rotation.
        if (requestCode == REQUEST_BROWSE_USERS && resultCode > 0) {
            showPerson(resultCode);
        } else if (requestCode == REQUEST_BROWSE_USERS && resultCode == BROWSE_ROTATED) {
            startActivityForResult(new Intent(this, DlgBrowseUsers.class), REQUEST_BROWSE_USERS);
        } else if (requestCode == REQUEST_BROWSE_USERS) {
            // A deletion resets the person to the first one.
            writeOptions();
            showPerson(ThemeConfig.personId);
        }
    }

    // ------------------------------------------------------------------ dialog callbacks

    public void onUpdateZodiacDialog(int zodiac) {
        ThemeConfig.zodiac = zodiac;
        writeOptions();
        recalculate();
    }

    public void onUpdateHousSystemDialog(int houseSystem) {
        ThemeConfig.houseSystem = houseSystem;
        writeOptions();
        recalculate();
    }

    /** The pages take the theme colours when their views are made, so their views are made again. */
    public void onUpdateLayoutDialog(int layout) {
        ThemeConfig.themeIndex = layout;
        writeOptions();
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof DialogFragment) continue;
            getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        }
    }

    /**
     * The dialog has set the per-body flags on the chart mode; they are kept as a ";" list of 37
     * "1"/"0", which the radix modes read back from planetFlags and the two-person modes from
     * synastryPlanetFlags.
     */
    public void onUpdatePlanetSettings() {
        final CalendarTheme model = _awObjects.getModel();
        final StringBuilder flags = new StringBuilder();
        for (int i = 0; i < 37; i++) flags.append(i > 0 ? ";" : "").append(model.isPlanetEnabled(i) ? "1" : "0");
        if (model instanceof SynastryChart) {
            ThemeConfig.synastryPlanetFlags = flags.toString();
        } else {
            ThemeConfig.planetFlags = flags.toString();
        }
        writeOptions();
        recalculate();
        // The aspect page's grid and list, when its view exists.
        if (pageFragmentAspects != null && pageFragmentAspects.getView() != null) {
            pageFragmentAspects.refreshLayout();
        }
    }

    /** The dialog has set ChartSettings.enabledFlags; ChartSettings reads them back from aspectFlags. */
    public void onUpdateAsspectSettings() {
        final boolean[] enabled = _awObjects.getSettings().enabledFlags;
        final StringBuilder flags = new StringBuilder();
        for (int i = 0; i < enabled.length; i++) flags.append(i > 0 ? ";" : "").append(enabled[i] ? "1" : "0");
        ThemeConfig.aspectFlags = flags.toString();
        writeOptions();
        recalculate();
        // The aspect page's grid and list, when its view exists.
        if (pageFragmentAspects != null && pageFragmentAspects.getView() != null) {
            pageFragmentAspects.refreshLayout();
        }
    }

    /** Glyph set, house numbering and time-zone source; the fourth flag is not kept (it always starts at 0). */
    public void onUpdateSettings(Integer sign, Integer house, Integer onlineSearch, Integer mode) {
        ThemeConfig.signSymbolSet = sign;
        ThemeConfig.romanHouseNumbers = house;
        ThemeConfig.onlinePlaceSearch = onlineSearch;
        writeOptions();
        recalculate();
    }

    public void updatePerson(int id) {
        showPerson(id);
    }

    public void createPerson(int id) {
        showPerson(id);
    }

    /** After the in-app item is bought, the PDF export of the chart goes on. */
    public void doPurcaseResult(boolean bought) {
        if (bought) {
            final String fileName = _awObjects.getState().title + ".pdf";
            show(new PdfViewer(_awObjects, fileName, new HoroscopePdfWriter(this)), "pdf_viewer");
        }
    }

    /**
     * The result of RedeemFragment: 0 a valid code, which makes the app premium from today on (the
     * date is kept in the options and locks the redeem field); 1 a code starting with "00000", the
     * locked field's text, which tells when the code was redeemed.
     */
    public void showPromoMessage(int kind) {
        final String message;
        if (kind == 0) {
            ThemeConfig.selectedZone = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            getSharedPreferences("options", MODE_PRIVATE).edit().putString("selectedZone", ThemeConfig.selectedZone).apply();
            publishVersion();
            message = DateTimeUtils.resolveAlias(Constants.redeemSuccessText);
        } else if (!ThemeConfig.selectedZone.isEmpty()) {
            message = String.format(DateTimeUtils.resolveAlias(Constants.codeStatusFormat),
                    DateTimeUtils.toDisplayDate(ThemeConfig.selectedZone));
        } else {
            message = DateTimeUtils.resolveAlias(Constants.invalidCodeText);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the premium status in the title bar: the subscription (ThemeConfig.sortOrder 1) or a
     * redeemed code.
     */
    public void publishVersion() {
        if (!ThemeConfig.selectedZone.isEmpty()) {
            ThemeConfig.sortOrder = 1;
        }
        getSupportActionBar().setSubtitle(ThemeConfig.sortOrder == 1 ? getString(R.string.pro_version) : null);
    }

    /**
     * Purchase updates of the start-up billing client (query_purchase). It starts no purchase flow, so
     * only outcomes of purchases made elsewhere arrive here; the next start's query counts them.
     */
    public static void onPurchasesUpdated(com.android.billingclient.api.c billingResult, List<Purchase> purchases) {
        Log.d("FenreVia", "purchases updated: " + billingResult.a);
    }

    /**
     * The device's last known location (a Play services location Task) has come: when it is known it
     * becomes the current place of new persons, as LocationResultCallback does, and located is set.
     */
    public static void onTaskComplete(MainActivity activity, Ref.BooleanRef located, Task task) {
        if (task.isSuccessful() && task.getResult() instanceof Location) {
            final Location location = (Location) task.getResult();
            ThemeConfig.currentLatitude = location.getLatitude();
            ThemeConfig.currentLongitude = location.getLongitude();
            located.element = true;
        }
    }

    public static void onErrorDialogConfirm(MainActivity activity, android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onAlertConfirm(MainActivity activity, android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onAlertCancel(MainActivity activity, android.content.DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
