/* Stand-in for xUtils 2's @ViewInject annotation (com.lidroid.xutils is not served): marks a field that
 * ViewUtils.inject fills with the view of the given id (looked up inside parentId's view when that is set). */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

    int value();

    /* parent view id */
    int parentId() default 0;
}
