/*
 * Checks BaseAgent's transaction calls against the FWZTXX table through a Spring mapper, and that
 * SpringUtil returns the same bean as SpringInfo's context.
 */
package com.dalnovex.netty.util.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalnovex.netty.client.util.SpringUtil;
import com.dalnovex.netty.server.api.common.CheckChannel;
import com.dalnovex.netty.server.business.StatisticsMapper;
import com.dalnovex.netty.server.spring.SpringInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Services' transactions and Spring access, seen in the database.
 */
public class BaseAgentTest {

	private static Map<String, Object> row(String key) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("PZBH", key);
		return row;
	}

	@Test
	public void rollbackDropsAndCommitKeepsWrites() throws Exception {
		StatisticsMapper mapper = (StatisticsMapper) SpringUtil.getBean("statisticsMapper");
		// The nanoTime suffixes give each run unused keys, so earlier rows cannot upset the counts
		// of 0 and 1.
		String rolledBack = "tx-rollback-" + System.nanoTime();
		String committed = "tx-commit-" + System.nanoTime();

		BaseAgent agent = new CheckChannel();
		agent.initTransaction("transactionManager");
		// The mapper insert runs inside the transaction opened by initTransaction, so rollback
		// must discard it and the count must be 0.
		mapper.insertFwztxx(row(rolledBack));
		agent.rollback();
		assertEquals(0, mapper.findFwztxx(row(rolledBack)));

		agent.initTransaction("transactionManager", new DefaultTransactionDefinition());
		// A plain JDBC insert through SpringInfo's connection is expected to join the same
		// transaction, so commit makes it visible to the mapper.
		Connection c = SpringInfo.getInstance().getConnection();
		PreparedStatement ps = c.prepareStatement("INSERT INTO FWZTXX (PZBH) VALUES (?)");
		ps.setString(1, committed);
		ps.executeUpdate();
		agent.commit();
		assertEquals(1, mapper.findFwztxx(row(committed)));
	}

	@Test
	public void springUtilUsesSpringInfosContext() {
		assertSame(SpringInfo.getInstance().uglyContextHandle().getBean("testMapper"), SpringUtil.getBean("testMapper"));
	}
}
