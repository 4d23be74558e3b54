/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): marks a group in the explored tree.
 */
package com.wellato.adapter.annotations.group;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GroupType {

    /** The classes of the groups and services that this group holds. */
    Class<?>[] children();
}
