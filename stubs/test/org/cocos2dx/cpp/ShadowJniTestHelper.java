// Stand-in for the game's native code (libcocos2dcpp): a Robolectric shadow of the two native
// setters that JniTestHelper calls. It records and prints each purchase result it gets.
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniTestHelper.class)
public class ShadowJniTestHelper {

	/** The results received, in order, as "success n" or "fail n". */
	public static final List<String> results = new ArrayList<>();

	@Implementation
	public static void setSmsSuccess(int sucess) {
		results.add("success " + sucess);
		System.out.println("native setSmsSuccess(" + sucess + ")");
	}

	@Implementation
	public static void setSmsFail(int failIndex) {
		results.add("fail " + failIndex);
		System.out.println("native setSmsFail(" + failIndex + ")");
	}
}
