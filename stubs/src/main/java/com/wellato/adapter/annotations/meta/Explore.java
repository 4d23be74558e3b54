/*
 * Stand-in for the host's adapter SDK (provided by the runtime that loads adapters): marks a method that returns the children of a group.
 */
package com.wellato.adapter.annotations.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Explore {

    /** The group class that this method explores; left out on the root explore. */
    Class<?> onGroupType() default Void.class;

    /** The child class that this method returns; left out on the root explore. */
    Class<?> forChild() default Void.class;
}
