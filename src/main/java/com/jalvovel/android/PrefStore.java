package com.jalvovel.android;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

  SharedPreferences prefs;
  SharedPreferences.Editor editor;

  public void remove(String pref) {
    if (pref != null) {
      initEditor();
      editor.remove(pref);
      editor.commit();
    }
  }

  public String pop(String pref) {
    String result = null;
    if (pref != null) {
      initPrefs();
      result = prefs.getString(pref, null);
      if (result != null) {
        initEditor();
        editor.remove(pref);
        editor.commit();
      }
    }
    return result;
  }

  public void put(String pref, Object val) {
    if (pref != null) {
      initEditor();

      if (val == null) {
        editor.remove(pref);
      } else {
        editor.putString(pref, val.toString());
      }
      editor.commit();
    }
  }

  private void initPrefs() {
    if (prefs == null) {
      prefs = AppContext.application.getSharedPreferences("data", Context.MODE_PRIVATE);
    }
  }

  private void initEditor() {
    initPrefs();
    if (editor == null) {
      editor = prefs.edit();
    }
  }

  public String get(String pref) {
    initPrefs();
    return prefs.getString(pref, null);
  }
}
