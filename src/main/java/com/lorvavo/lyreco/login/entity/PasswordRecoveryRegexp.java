/*
 * Provides static checks that test a user-entered string against an email, phone or
 * character-class pattern using java.util.regex. Each method compiles its pattern on every call
 * and returns the result of Matcher.find(). A null argument throws a NullPointerException at
 * toString().
 */
package com.lorvavo.lyreco.login.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordRecoveryRegexp {

	public static boolean checkEmailRegexps(String newPasswordEditText) {

		String regExpn = "[^ ]+@+[^ ]+\\.[^ ]";
		Pattern pattern = Pattern.compile(String.valueOf(regExpn));
		Matcher matcher = pattern.matcher(newPasswordEditText.toString());
		boolean matcherBoolean = matcher.find();
		return matcherBoolean;
	}

	public static boolean checkPhoneRegexps(String newPasswordEditText) {

		// The ^ and $ anchors make the whole string count. "+33 (1) 23-45" passes, "12a" fails,
		// and the empty string fails because + needs at least one character.
		String regExpn = "^[+0-9 ().-]+$";

		Pattern pattern = Pattern.compile(String.valueOf(regExpn));
		Matcher matcher = pattern.matcher(newPasswordEditText.toString());
		boolean matcherBoolean = matcher.find();
		return matcherBoolean;
	}

	public static boolean checkAlphaspeRegexps(String newPasswordEditText) {

		// True for any non-empty string with no digit anywhere: "abc!" passes, "a1" fails.
		String regExpn = "^[^0-9]+$";

		Pattern pattern = Pattern.compile(String.valueOf(regExpn));
		Matcher matcher = pattern.matcher(newPasswordEditText.toString());
		boolean matcherBoolean = matcher.find();
		return matcherBoolean;
	}

	public static boolean checkNumspeRegexps(String newPasswordEditText) {

		// Besides the phone characters, the only letters admitted are those in the ranges a-b and
		// A-B: "12ab" passes and "12c" fails.
		String regExpn = "^[+0-9 ().a-b-A-B]+$";

		Pattern pattern = Pattern.compile(String.valueOf(regExpn));
		Matcher matcher = pattern.matcher(newPasswordEditText.toString());
		boolean matcherBoolean = matcher.find();
		return matcherBoolean;
	}
}
