/*
 * Base for SQL dialects that rewrite a query into a paged form.
 */
package com.dalnovex.netty.plugin.interceptor;

public abstract class Dialect {

    public static enum Type {
        MYSQL, ORACLE, DB2,PHOENIX
    }


    public abstract String getLimitString(String sql, int offset, int limit);

}
