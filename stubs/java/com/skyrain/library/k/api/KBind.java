/*
 * Stand-in for the outside view binder com.skyrain.library.k (not served by any registry):
 * the id of the view that BindClass.bind puts in the field.
 */
package com.skyrain.library.k.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KBind {
    int value();
}
