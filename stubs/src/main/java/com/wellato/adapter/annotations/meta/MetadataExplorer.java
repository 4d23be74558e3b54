/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): marks the class that holds the explore and describe methods.
 */
package com.wellato.adapter.annotations.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MetadataExplorer {
}
