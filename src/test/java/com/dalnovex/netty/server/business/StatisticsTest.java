/*
 * Tests Statistics' window of counter entries and the FWZTXX row updateData writes for a key.
 */
package com.dalnovex.netty.server.business;

import static org.junit.Assert.assertEquals;

import com.dalnovex.netty.server.sca.server.ServerConfig;
import com.dalnovex.netty.server.spring.SpringInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;

/**
 * The request counters' window and the row it writes.
 */
public class StatisticsTest {

	@Test
	public void windowKeepsLastEntriesAndRowHoldsLastWindow() throws Exception {
		// Window size 3: after four rounds only the entries from rounds 2 to 4 remain, each ending
		// in a space, and the stored XXSJ joins them without the final space.
		ServerConfig.server_data_number = 3;
		for (int i = 0; i < 4; i++) {
			Statistics.changeTotal();
			Statistics.updateData("statistics-test");
		}
		assertEquals(Arrays.asList("2,0 ", "3,0 ", "4,0 "), Statistics.list);

		Connection c = SpringInfo.getInstance().getConnection();
		try {
			PreparedStatement ps = c.prepareStatement("SELECT XXSJ FROM FWZTXX WHERE PZBH = ?");
			ps.setString(1, "statistics-test");
			ResultSet rs = ps.executeQuery();
			rs.next();
			assertEquals("2,0 3,0 4,0", rs.getString(1));
		} finally {
			c.close();
		}
	}
}
