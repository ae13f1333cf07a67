/*
 * Database access for the status row: count matching rows, insert one, or update it.
 */
package com.dalnovex.netty.server.business;

import java.util.Map;

public interface StatisticsMapper {

	public long findFwztxx(Map paramMap) throws Exception;
    public void updateFwztxx(Map paramMap) throws Exception;
    public void insertFwztxx(Map paramMap) throws Exception;
}
