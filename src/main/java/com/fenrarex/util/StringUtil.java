/*
 * Checks mainland mobile numbers by pattern, and ID numbers by length plus a weighted checksum for
 * the 18-character form.
 */
package com.fenrarex.util;

/**
 * 手机号、身份证号校验
 */
public class StringUtil {
	/** 18位身份证前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 11位大陆手机号
	 */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * 身份证号：15位数字，或18位且校验码正确（末位可为X或x）
	 */
	public static boolean validateCard(String card) {
		if (card == null) {
			return false;
		}
		// Any 15 digits pass without a checksum.
		if (card.matches("\\d{15}")) {
			return true;
		}
		if (!card.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHTS[i];
		}
		// A remainder of 2 selects X, and upper-casing the last character lets a lowercase x match
		// too.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
	}
}
