package com.fenrevia.fenrevia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

/**
 * Silences the lint check that flags custom splash activities.
 */
@SuppressLint("CustomSplashScreen")
public final class SplashScreen extends AppCompatActivity {

    void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // Finishing removes the splash, so back from MainActivity does not return here.
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash_screen);
        try {
            ImageView splashImage = findViewById(R.id.iv_splash);
            TextView tv_version = findViewById(R.id.version_view);

            // Starts invisible so the animation below fades it in.
            splashImage.setAlpha(0f);
            // The year comes from the device clock.
            tv_version.setText("Copyright \u00a9 " + Calendar.getInstance().get(Calendar.YEAR) + " Example Studio");
            splashImage.animate().setDuration(1500).alpha(1f).withEndAction( ()-> navigateToMain()); //after 1.5s open right activity

        } catch (Exception ex) {
            String msg = ex.getMessage();
            System.out.print(msg);
        }
    }
}
