/*
 * Abstract base for services that take a request Protocol and return a response Protocol,
 * optionally inside a Spring transaction. A subclass calls an initTransaction overload, which
 * looks up the named DataSourceTransactionManager bean and obtains a transaction, then calls
 * commit or rollback. Those two act on the manager and status fields, which stay null until
 * initTransaction runs.
 */
package com.dalnovex.netty.util.service;

import com.dalnovex.netty.client.util.SpringUtil;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 服务的基类
 */

public abstract class BaseAgent {
     private DataSourceTransactionManager transactionManager;
     private TransactionStatus status;
	public abstract Protocol execute(Protocol protocol) throws Exception;
	
	public void initTransaction(String tmBean) {
		DefaultTransactionDefinition def = new DefaultTransactionDefinition();
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED); //事务传播行为：有事务则加入，无则新建
		transactionManager=(DataSourceTransactionManager)SpringUtil.getBean(tmBean);
		status = transactionManager.getTransaction(def);//获得事务状态
	}
	
	/**
	 * Same as the other overload, but the caller's definition sets propagation and other settings
	 * instead of the default required propagation.
	 */
	public void initTransaction(String tmBean, DefaultTransactionDefinition def) {
		transactionManager=(DataSourceTransactionManager)SpringUtil.getBean(tmBean);
		status = transactionManager.getTransaction(def);//获得事务状态
	}
	
	public void commit() {
		transactionManager.commit(status);//提交事务
	}
	
	public void rollback() {
		transactionManager.rollback(status);//回滚事务
	}
}
