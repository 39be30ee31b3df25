/*
 * Checks that the app's sync copies the stub server's hospitals, departments and doctors into its
 * database. It then checks that a second sync, started through the update service, applies one
 * edit and two deletions made on the server in between. The three config items read before and
 * after act as each table's sync marks, and all of them must change.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrarex.dto.HospitalDto;
import com.fenrarex.service.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	@Test
	public void syncTakesTheServersRowsThenItsChanges() throws Exception {
		StubServer server = Host.begin();
		final DBService db = Host.synced();
		List<HospitalDto> tianjin = db.selectHospitalList("2");
		assertEquals(4, tianjin.size());
		assertEquals(3, db.selectDepartmentIdList("201").size());
		assertEquals(3, db.selectDoctorId("20101").size());

		String firstSync = db.getConfigItem("update_doctor");
		String firstHospitalSync = db.getConfigItem("update_hospital");
		String firstDeptSync = db.getConfigItem("update_dp");
		// Each server change is logged with a new sequence number. So a sync from the earlier mark
		// returns hospital 201 as an edit, and department 20103 and doctor 3001 as deletions.
		server.editHospital("201", "HShortName", "新名医院");
		server.deleteDepartment("20103");
		server.deleteDoctor("3001");
		Host.app().startService(new Intent("com.fenrarex.service.UpdateService"));
		Host.waitFor(() -> !firstSync.equals(db.getConfigItem("update_doctor")));

		// Doctor 3001 was one of department 20101's three doctors, and 20103 one of hospital 201's
		// three departments, so each count drops by one.
		assertEquals(2, db.selectDoctorId("20101").size());
		assertEquals(2, db.selectDepartmentIdList("201").size());
		boolean renamed = false;
		for (HospitalDto h : db.selectHospitalList("2")) {
			renamed |= h.getId() == 201 && h.getSname().equals("新名医院");
		}
		assertTrue(renamed);
		assertNotEquals(firstHospitalSync, db.getConfigItem("update_hospital"));
		assertNotEquals(firstDeptSync, db.getConfigItem("update_dp"));
	}
}
