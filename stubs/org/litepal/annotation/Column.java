// Stand-in for LitePal (not served): only what the app calls. See README, "Stand-ins".
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a model field; {@code ignore = true} keeps it out of the table. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Unlike LitePal's, this lacks nullable, unique, defaultValue and index.
     */
    boolean ignore() default false;
}
