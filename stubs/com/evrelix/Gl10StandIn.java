package com.evrelix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's OpenGL ES driver: a GL10 whose glGenTextures hands out the ids 1, 2,
 * 3... and whose other calls do nothing. Nothing is drawn.
 */
public class Gl10StandIn implements InvocationHandler {

	int nextTexture = 1;

	public static GL10 create(Gl10StandIn handler) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, handler);
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
			int[] textures = (int[]) args[1];
			int offset = (Integer) args[2];
			for (int i = 0; i < (Integer) args[0]; i++) {
				textures[offset + i] = nextTexture++;
			}
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		// glGetString gives null here, while a real GL10 driver returns a string.
		return null;
	}
}
