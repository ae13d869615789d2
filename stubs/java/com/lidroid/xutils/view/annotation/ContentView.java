/* Stand-in for xUtils 2's @ContentView annotation (com.lidroid.xutils is not served): the layout that
 * ViewUtils.inject sets as the content view of the annotated Activity before it fills its fields. */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    int value();
}
