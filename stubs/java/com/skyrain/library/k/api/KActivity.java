/*
 * Stand-in for the outside view binder com.skyrain.library.k (not served by any registry):
 * names the layout that BindClass.bind sets as an activity's content view.
 */
package com.skyrain.library.k.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KActivity {
    int value();
}
