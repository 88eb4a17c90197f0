// Stand-in for com.qihoo360.replugin.loader.a.PluginAppCompatActivity (RePlugin plugin host, not
// served by any registry): the base of activities that can live in a plugin. The stand-in host
// runs everything in the app itself, so it is a plain AppCompatActivity.
package com.qihoo360.replugin.loader.a;

import androidx.appcompat.app.AppCompatActivity;

public class PluginAppCompatActivity extends AppCompatActivity {
}
