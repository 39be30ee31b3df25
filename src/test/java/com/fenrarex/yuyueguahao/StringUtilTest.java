/*
 * Checks StringUtil's mobile-number and ID-card validation with fixed inputs. Each bad input is
 * passed as the assertion message, so a failure names the string that got through.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrarex.util.StringUtil;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void phonesAndIdCards() {
		assertTrue(StringUtil.isPhone("13812345678"));
		for (String bad : new String[] { null, "12812345678", "1381234567", "138123456789" }) {
			assertFalse(bad, StringUtil.isPhone(bad));
		}
		for (String good : new String[] { "120101800101123", "120101198001011234", "11010519491231002X",
				"11010519491231002x" }) {
			assertTrue(good, StringUtil.validateCard(good));
		}
		// The first bad card differs from a good one only in its last character. The others are
		// null; 16, 17 and 19 characters long; an X ending a 15-character number; and an A in
		// place of the last digit.
		for (String bad : new String[] { null, "120101198001011235", "1201011980010112",
				"12010119800101123", "1201011980010112345", "12010180010112X", "12010119800101123A" }) {
			assertFalse(bad, StringUtil.validateCard(bad));
		}
	}
}
