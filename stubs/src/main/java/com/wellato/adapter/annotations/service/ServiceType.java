/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): marks a service that the host can describe and invoke.
 */
package com.wellato.adapter.annotations.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceType {
}
