/*
 * Sample service that passes the request's page to TestMapper.queryAllDmparlistPage and returns
 * the rows in table under allDmpar, with a copy of the page in pdata under page.
 */
package com.dalnovex.test.action;

import com.dalnovex.netty.client.util.SpringUtil;
import com.dalnovex.netty.util.service.BaseAgent;
import com.dalnovex.netty.util.service.Protocol;
import com.dalnovex.platform.entity.Page;
import com.dalnovex.test.mapper.TestMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionQueryTest extends BaseAgent{

	@Override
	public Protocol execute(Protocol protocol) {
		try {
			Page page = protocol.getPage();
			TestMapper test=(TestMapper) SpringUtil.getBean("testMapper");
			List<Map<String,Object>> cList=test.queryAllDmparlistPage(page);
			// The query may have filled fields on page, and the copy carries them back.
			Page page_=(Page) page.clone();
			Map totalResult= new HashMap();
			totalResult.put("allDmpar", cList);//将查询结果数据放入总的结果集
			// Replaces the whole table map, so any tables the request carried are dropped.
			protocol.setTable(totalResult);
			
			protocol.putPData("page", page_);
			protocol.setRecode("0");
			protocol.setRemsg("成功");
			} catch (Exception e) {
			protocol.setRemsg(e.getMessage());
			e.printStackTrace();
			e.printStackTrace();
		}
		return protocol;
	}

}
