package com.fenrevia.fenrevia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.util.GlobalState;
import app.util.UserInfo;
import db.DbPaths;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installData();
    }

    /** First-start chores: the bundled databases, the default persons, and the persons list. */
    private void installData() {
        new File(XmlHelper.USER_XML_PATH).mkdirs();
        installAsset("Atlas2018.db");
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
}
