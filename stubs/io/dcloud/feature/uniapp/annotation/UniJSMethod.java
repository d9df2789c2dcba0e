/*
 * Stand-in for the uni-app host's JS method marker (io.dcloud uni-app native plug-in SDK, not served).
 * The host finds the methods a module offers to JS by this annotation.
 */
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {
    boolean uiThread() default true;
}
