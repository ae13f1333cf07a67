/*
 * Sends a fixed number of identical requests, one after another, using a new AdapterClient each
 * time. It prints the message of any reply whose return code is not "0". An exception ends the
 * loop early, and the completion line is printed either way.
 */
package com.dalnovex.netty.client.sca.speed;

import com.dalnovex.netty.client.sca.client.AdapterClient;
import com.dalnovex.netty.util.service.Protocol;

import java.util.Date;

/**
 * @description 性能测试
 */
public class SpeedThread extends Thread {

    public void run() {
        try {
            int f = 0;
            long start = new Date().getTime();
            int number = 100000000;// 发送报文数量
            for (int i = 0; i < number; i++) {
                if (i % 1000 == 0) {
                }
                Protocol p = new AdapterClient().send(initProocol());
                if (!p.getRecode().equals("0")) {
                    System.out.println("****：" + p.getRemsg());
                    f++;
                }
            }
            long end = new Date().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.println("执行完成！！！！！");
        }
    }

    /**
     * Builds the request used on every iteration; only the service and task are set, with no data,
     * table or page.
     */
    public static Protocol initProocol() {
        String service = "dia_crm_system";
        String task = "B_userList";
        Protocol protocol = new Protocol(service, task);
        return protocol;

    }
}
