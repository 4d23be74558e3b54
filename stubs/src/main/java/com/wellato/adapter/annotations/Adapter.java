/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): marks the adapter's entry class.
 */
package com.wellato.adapter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Adapter {

    String name();

    String displayName();

    String description();
}
