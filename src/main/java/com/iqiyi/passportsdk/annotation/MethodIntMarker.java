/*
 * Marks a method with an int value that stays readable through reflection at runtime.
 */
package com.iqiyi.passportsdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 作用于方法的运行时注解(Int类型)
 **/

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodIntMarker {
    int value();
}
