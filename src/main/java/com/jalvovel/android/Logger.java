package com.jalvovel.android;

import android.util.Log;
import android.widget.Toast;

public class Logger {
  //for String or Exception
  public static void log(Object o){
    if(o!=null){
      if(o instanceof Throwable){
        Log.e("jalvovel.log","EXCEPTION",(Throwable)o);
      }
      Log.d("jalvovel.log",o.toString());
    }
  }

  public static void toast(Object o){
    if(o!=null){
      Toast.makeText(AppContext.application,o.toString(), Toast.LENGTH_LONG).show();
    }
  }

}
