/*
 * Fills View-typed fields marked with InjectView by finding the annotation's id under a root view.
 * The Activity form searches the window's decor view, and the Fragment form searches the
 * fragment's root view.
 */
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

    public static void injectFields(View view, Object target) {

        try {
            // getFields returns only public fields, inherited ones included, so non-public
            // annotated fields are never filled.
            Field[] fields = target.getClass().getFields();

            for (Field f : fields) {
                if (!View.class.isAssignableFrom(f.getType())) continue;

                InjectView injection = f.getAnnotation(InjectView.class);
                if (injection == null) continue;

                View v = view.findViewById(injection.id());
                // An id that is not found leaves the field as it was. Any reflection error is
                // logged and ends injection for the remaining fields.
                if (v == null) continue;
                f.setAccessible(true);
                f.set(target, v);

            }

        } catch (Exception e) {
            Log.e("viewkit.log", "inject", e);

        }

    }

}
