/*
 * Checks that four annotations, three on a method and one on its parameter, are kept for run time,
 * reading each value back by reflection.
 */
package com.iqiyi.passportsdk.annotation;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

public class AnnotationTest {

	@MethodIntAnnotation(1)
	@MethodIntMarker(2)
	@MethodStringAnnotation("method")
	void annotated(@ParamStringAnnotation("param") String param) {
	}

	@Test
	public void valuesAreReadBackAtRunTime() throws Exception {
		Method method = AnnotationTest.class.getDeclaredMethod("annotated", String.class);
		assertEquals(1, method.getAnnotation(MethodIntAnnotation.class).value());
		assertEquals(2, method.getAnnotation(MethodIntMarker.class).value());
		assertEquals("method", method.getAnnotation(MethodStringAnnotation.class).value());
		// Parameter annotations come as one array per parameter, so [0][0] is the only annotation
		// on the only parameter.
		assertEquals("param", ((ParamStringAnnotation) method.getParameterAnnotations()[0][0]).value());
	}
}
