/*
 * Declares an empty class with no fields or methods, and no parent but Object.
 */
package com.mitenor.teacher.bean.home;

public class Simple {
}
