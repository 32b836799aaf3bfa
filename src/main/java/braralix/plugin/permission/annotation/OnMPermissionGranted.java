/*
 * Same shape as the denied annotation: a runtime-visible, method-only tag that carries one int for
 * reflective lookup.
 */
package braralix.plugin.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
    int value();
}
