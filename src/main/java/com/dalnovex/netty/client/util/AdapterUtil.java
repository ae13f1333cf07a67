/*
 * Gives callers three ways to send a request through AdapterClient: a plain parameter map, a table
 * of rows, or a Page. Each method logs the call, builds a Protocol from the service and task, and
 * fills exactly one part of it. It then sends the Protocol and returns the reply Protocol that
 * send gives back, not the one it built.
 */
package com.dalnovex.netty.client.util;

import com.dalnovex.netty.client.sca.client.AdapterClient;
import com.dalnovex.netty.util.service.Protocol;
import com.dalnovex.platform.entity.Page;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 用户封装调用adapter的逻辑。使用一下3个方法中的某一个收发数据即可
 *
 */
public class AdapterUtil {
    private static Logger logger = Logger.getLogger(AdapterUtil.class);

    /**
     * 适合一般报文发送
     *
     * @param service          服务名
     * @param task             任务名（方法名）
     * @param requestBodyPara  请求参数，传参方法 paraMap.put("key_t","value_t");
     * @return
     * @throws Exception
     */
    public Protocol protocolSend(String service, String task, Map<String, Object> requestBodyPara) throws Exception {
        // requestBodyPara must not be null, because toString is called on it for the log before
        // anything is built or sent.
        logger.info("客户端请求参数service:" + service + " task:" + task + " 请求参数:" + requestBodyPara.toString() + " ");
        Protocol protocol = new Protocol(service, task);
        // The caller's parameters go into the data section under the single key requestBody; no
        // other data key is set.
        Map<String, Map<String, Object>> ParaMap = new HashMap<String, Map<String, Object>>();
        ParaMap.put("requestBody", requestBodyPara);
        protocol.setData(ParaMap);
        protocol = new AdapterClient().send(protocol);
        return protocol;
    }

    /**
     * 批量发送 （输入一张表即可 。）
     * @param service
     * @param task
     * @param requestTable
     * @return
     * @throws Exception
     */
    public Protocol protocolSend_(String service, String task, Map<String, List<Map<String, Object>>> requestTable)
            throws Exception {
        logger.info("客户端请求参数service:" + service + " task:" + task + " 请求参数:" + requestTable.toString() + " ");
        Protocol protocol = new Protocol(service, task);
        // The whole map of row lists is set as the table part, and no data section is set. The
        // same pattern holds for the page variant below: only the page part is filled.
        protocol.setTable(requestTable);
        protocol = new AdapterClient().send(protocol);
        return protocol;
    }

    /**
     * 分页发送
     * @param service
     * @param task
     * @param page
     * @return
     * @throws Exception
     */
    public Protocol protocolSendPage(String service, String task, Page page) throws Exception {
        logger.info("客户端请求参数service:" + service + " task:" + task + " 请求参数:" + page.toString() + " ");
        Protocol protocol = new Protocol(service, task);
        protocol.setPage(page);
        protocol = new AdapterClient().send(protocol);
        return protocol;
    }
}
