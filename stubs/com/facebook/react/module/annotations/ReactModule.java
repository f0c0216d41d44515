/*
 * Stand-in for React Native (com.facebook.react), which cannot run on this JVM: its bridge and JS
 * engine are native Android libraries. Only the members this project calls; see README.md.
 */
package com.facebook.react.module.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReactModule {

    String name();
}
