package com.jalvovel.android;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/**
 * View注入器<br><br>
 */
public class ViewInjector {

    public static void inject(Activity act) {
        injectFields(act.getWindow().getDecorView(), act);
    }

    public static void inject(Fragment fragment) {
        injectFields(fragment.getView(), fragment);
    }

    public static void injectFields(View view, Object java) {

        try {
            Field[] fields = java.getClass().getFields();

            for (Field f : fields) {
                if (!View.class.isAssignableFrom(f.getType())) continue;

                ItemOrder order = f.getAnnotation(ItemOrder.class);
                if (order == null) continue;

                View v = view.findViewById(order.order());
                if (v == null) continue;
                f.setAccessible(true);
                f.set(java, v);

            }

        } catch (Exception e) {
            Log.e("viewkit.log", "inject", e);

        }

    }

}
