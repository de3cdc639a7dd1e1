/*
 * Stand-in for the ActiveAndroid ORM's @Table annotation (outside code that no registry serves):
 * names the SQLite table that a Model subclass is stored in.
 */
package com.external.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
