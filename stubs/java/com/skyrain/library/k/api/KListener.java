/*
 * Stand-in for the outside view binder com.skyrain.library.k (not served by any registry):
 * the ids of the views whose clicks BindClass.bind hands to the method.
 */
package com.skyrain.library.k.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface KListener {
    int[] value();
}
