/*
 * Runs ServiceReload as a daemon thread against the web app's service directory. A properties file
 * written while it runs must show up in ServerConfig.service within two reload periods. A file
 * that fails to parse must not nest the thread's retries, and once it is deleted a later pass must
 * load the services.
 */
package com.dalnovex.netty.server.sca.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalnovex.netty.client.util.Util;
import com.dalnovex.netty.server.sca.server.ServerConfig;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * A service file added while the server runs takes effect without a restart; a failed load is
 * retried on the next pass.
 */
public class ServiceReloadTest {

	@Test
	public void newServiceFileIsPickedUp() throws Exception {
		File file = new File(Util.getPropertiesValue("webAppPath") + "/WEB-INF/classes/service/zz_reload_test.properties");
		try {
			ServiceReload reload = new ServiceReload();
			reload.setDaemon(true);
			reload.start();
			// Gives the thread time to finish its first pass, so the file is seen as added rather
			// than loaded at startup.
			Thread.sleep(500);
			FileWriter writer = new FileWriter(file);
			writer.write("reload_B_new=com.dalnovex.netty.server.api.common.CheckChannel\n");
			writer.close();
			long end = System.currentTimeMillis() + 2 * ServerConfig.service_reload_time;
			while (ServerConfig.service.get("reload_B_new") == null && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			assertEquals("com.dalnovex.netty.server.api.common.CheckChannel", ServerConfig.service.get("reload_B_new"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void failedLoadIsRetriedWithoutNesting() throws Exception {
		File bad = new File(Util.getPropertiesValue("webAppPath") + "/WEB-INF/classes/service/zz_bad_test.properties");
		try {
			FileWriter writer = new FileWriter(bad);
			writer.write("bad_B_escape=\\u00zz\n");
			writer.close();
			ServerConfig.service = null;
			ServiceReload reload = new ServiceReload();
			reload.setDaemon(true);
			reload.start();
			Thread.sleep(1000);
			// A short stack after a second of failures shows the retries loop rather than recurse.
			assertTrue(reload.getStackTrace().length < 50);
			bad.delete();
			long end = System.currentTimeMillis() + 2 * ServerConfig.service_reload_time;
			while (ServerConfig.service == null && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			assertNotNull(ServerConfig.service);
		} finally {
			bad.delete();
		}
	}
}
