package com.evrelix;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The GL stand-in, keeping the scissor rect, the place of every draw and what is switched on or off. */
class GlRecorder extends Gl10StandIn {

	final List<String> calls = new ArrayList<String>();

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glScissor")) {
			calls.add("clip " + args[0] + " " + args[1] + " " + args[2] + " " + args[3]);
		} else if (name.equals("glTranslatef")) {
			// Positions are rounded to whole pixels so that tests can match entries such as "at 10
			// 380".
			calls.add("at " + Math.round((Float) args[0]) + " " + Math.round((Float) args[1]));
		} else if (name.equals("glDrawArrays")) {
			calls.add("draw");
		} else if (name.equals("glEnable") || name.equals("glDisable")) {
			calls.add(name.substring(2).toLowerCase() + " " + args[0]);
		}
		// The call always passes on, so texture ids and default return values still come from the
		// base handler.
		return super.invoke(proxy, method, args);
	}

	int count(String call) {
		int n = 0;
		for (String c : calls) {
			if (c.equals(call)) {
				n++;
			}
		}
		return n;
	}
}
