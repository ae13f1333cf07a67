/*
 * Declares the paged row query that ActionQueryTest calls with its Page.
 */
package com.dalnovex.test.mapper;

import com.dalnovex.platform.entity.Page;

import java.util.List;
import java.util.Map;

public interface TestMapper {

	List<Map<String,Object>> queryAllDmparlistPage(Page page) throws Exception;
}
