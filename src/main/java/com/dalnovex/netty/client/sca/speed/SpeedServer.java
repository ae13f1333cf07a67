/*
 * Runs a load test against the adapter servers. It first loads the client configuration and host
 * lists, then starts the channel heartbeat checker and the configured number of sending threads,
 * all on one cached thread pool. Starting the class as a Thread and calling main both go through
 * startServer.
 */
package com.dalnovex.netty.client.sca.speed;

import com.dalnovex.netty.client.sca.service.CheckChannel;
import com.dalnovex.netty.client.util.ClientConfig;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @description 性能测试
 */
public class SpeedServer extends Thread {

    public void run() {
        startServer();
    }

    public void startServer() {
        try {
            // 读取配置文件，加载请求渠道
            ClientConfig.init();
            // 开启心跳检查
            CheckChannel c = new CheckChannel();
            c.init();
            ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
            executor.execute(c);
            //开启并发测试
            int userNum = 1;// 用户数
            for (int i = 0; i < userNum; i++) {
                SpeedThread handler = new SpeedThread();
                executor.execute(handler);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void main(String[] args) {
        System.out.println("系统启动..." + new Date().toLocaleString());
        // 启动测试服务
        new SpeedServer().startServer();
    }
}
