/*
 * Stand-in for the ActiveAndroid ORM's @Column annotation (outside code that no registry serves):
 * marks a field that is stored in a column of its Model's table. A unique column keeps one row
 * per value: a later save of the same value replaces the row.
 */
package com.external.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name();

	boolean unique() default false;
}
