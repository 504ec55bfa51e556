/*
 * Stand-in for the outside view binder com.skyrain.library.k (not served by any registry):
 * sets the content view from @KActivity, fills each @KBind field with its view and makes
 * each @KListener method the click listener of its views, by reflection.
 */
package com.skyrain.library.k;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BindClass {

    private BindClass() {
    }

    /** Binds an Activity or a Dialog. */
    public static void bind(Object target) {
        KActivity layout = target.getClass().getAnnotation(KActivity.class);
        if (layout != null) {
            if (target instanceof Activity) {
                ((Activity) target).setContentView(layout.value());
            } else if (target instanceof Dialog) {
                ((Dialog) target).setContentView(layout.value());
            }
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                KBind kBind = field.getAnnotation(KBind.class);
                if (kBind == null) continue;
                field.setAccessible(true);
                try {
                    field.set(target, find(target, kBind.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                KListener kListener = method.getAnnotation(KListener.class);
                if (kListener == null) continue;
                method.setAccessible(true);
                View.OnClickListener listener = v -> invoke(target, method, v);
                for (int id : kListener.value()) {
                    View view = find(target, id);
                    if (view != null) view.setOnClickListener(listener);
                }
            }
        }
    }

    private static View find(Object target, int id) {
        if (target instanceof Activity) return ((Activity) target).findViewById(id);
        if (target instanceof Dialog) return ((Dialog) target).findViewById(id);
        if (target instanceof View) return ((View) target).findViewById(id);
        return null;
    }

    private static void invoke(Object target, Method method, View v) {
        try {
            if (method.getParameterTypes().length == 1) method.invoke(target, v);
            else method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        }
    }
}
