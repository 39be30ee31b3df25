/*
 * Plain JUnit test of the Cascade lookups. It covers id-to-name maps between provinces, cities and
 * counties, reverse lookups from a county or city to its parent, null for ids without entries, and
 * an empty name for a null id.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bean.city.Cascade;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

public class CascadeTest {
	@Test
	public void lookupsFollowThePropertiesFiles() throws Exception {
		Map<String, String> provinces = Cascade.getProvinces();
		assertEquals(34, provinces.size());
		assertEquals("北京市", provinces.values().iterator().next());
		assertEquals("辽宁省", provinces.get("6"));
		assertEquals("{50=沈阳}", Cascade.getCityByPro("6").toString());
		// Province 3 has no cities, and an unknown or empty city id has no counties, so each of
		// these lookups gives null.
		assertNull(Cascade.getCityByPro("3"));
		assertEquals("{2001=和平区, 2002=河西区, 2003=南开区, 2004=河北区}", Cascade.getCountyByCity("2").toString());
		assertNull(Cascade.getCountyByCity("99"));
		assertNull(Cascade.getCountyByCity(""));
		assertEquals("南开区", Cascade.getName(2003, Cascade.COUNTY));
		assertEquals("", Cascade.getName(null, Cascade.CITY));
		assertEquals(Integer.valueOf(6), Cascade.getProIdByCityId(50));
		assertEquals(Integer.valueOf(50), Cascade.getCityIdByCountyId(5002));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a UTF-8 buffer so main's printed line can be compared, and the
		// finally block restores it even if main throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Cascade.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("沈阳", printed.toString("UTF-8").trim());
	}
}
