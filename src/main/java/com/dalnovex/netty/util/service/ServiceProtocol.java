/*
 * Copies a Protocol's service, task, named data maps and named tables into a protobuf
 * ProtocolMessage builder, and reads them back as mutable Java maps. Outgoing values pass through
 * toText, so every value travels as a string and a null becomes an empty string; values read back
 * are Strings typed as Object. createBackBuilder writes onto the request's own builder, so data
 * objects and tables are appended to whatever that builder already holds.
 */
package com.dalnovex.netty.util.service;

import com.sanqing.sca.message.ProtocolDecode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Protocol 与报文 ProtocolMessage 之间的转换，值以字符串传输
 */
public class ServiceProtocol {

	/**
	 * 由Protocol构造请求报文（service、task、data、table）
	 */
	public static ProtocolDecode.ProtocolMessage.Builder creatBuilder(Protocol protocol) {
		ProtocolDecode.ProtocolMessage.Builder builder = ProtocolDecode.ProtocolMessage.newBuilder();
		builder.setService(protocol.getService());
		builder.setTask(protocol.getTask());
		putPayload(builder, protocol);
		return builder;
	}

	/**
	 * 构造返回报文：保留messageId、service、task，写入服务的返回代码、信息、data、table
	 */
	public static ProtocolDecode.ProtocolMessage.Builder createBackBuilder(
			ProtocolDecode.ProtocolMessage.Builder builder, Protocol protocol) {
		// A null return code or message is sent as "", since protobuf string setters reject null.
		builder.setRecode(text(protocol.getRecode()));
		builder.setRemsg(text(protocol.getRemsg()));
		// addDataObject and addTable append, so entries already on the passed builder stay
		// alongside the new ones.
		putPayload(builder, protocol);
		return builder;
	}

	public static String getService(ProtocolDecode.ProtocolMessageOrBuilder message) {
		return message.getService();
	}

	public static String getTask(ProtocolDecode.ProtocolMessageOrBuilder message) {
		return message.getTask();
	}

	public static Map<String, Map<String, Object>> getDataObject(ProtocolDecode.ProtocolMessageOrBuilder message) {
		Map<String, Map<String, Object>> data = new HashMap<String, Map<String, Object>>();
		for (ProtocolDecode.DataObject dataObject : message.getDataObjectList()) {
			// A repeated name overwrites the earlier entry; copying into a HashMap gives the
			// caller a map it can change, unlike the protobuf's own map.
			data.put(dataObject.getName(), new HashMap<String, Object>(dataObject.getDataMap()));
		}
		return data;
	}

	public static Map<String, List<Map<String, Object>>> getTable(ProtocolDecode.ProtocolMessageOrBuilder message) {
		Map<String, List<Map<String, Object>>> table = new HashMap<String, List<Map<String, Object>>>();
		for (ProtocolDecode.Table t : message.getTableList()) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (ProtocolDecode.Row row : t.getRowList()) {
				rows.add(new HashMap<String, Object>(row.getDataMap()));
			}
			// If two tables share a name, the last one read wins.
			table.put(t.getName(), rows);
		}
		return table;
	}

	private static void putPayload(ProtocolDecode.ProtocolMessage.Builder builder, Protocol protocol) {
		// A null data or table map is skipped, so nothing is sent for it rather than an empty
		// part.
		if (protocol.getData() != null) {
			for (Map.Entry<String, Map<String, Object>> e : protocol.getData().entrySet()) {
				builder.addDataObject(ProtocolDecode.DataObject.newBuilder().setName(e.getKey())
						.putAllData(toText(e.getValue())));
			}
		}
		if (protocol.getTable() != null) {
			for (Map.Entry<String, List<Map<String, Object>>> e : protocol.getTable().entrySet()) {
				ProtocolDecode.Table.Builder t = ProtocolDecode.Table.newBuilder().setName(e.getKey());
				// A null row list still sends the named table, with no rows.
				if (e.getValue() != null) {
					for (Map<String, Object> row : e.getValue()) {
						t.addRow(ProtocolDecode.Row.newBuilder().putAllData(toText(row)));
					}
				}
				builder.addTable(t);
			}
		}
	}

	private static Map<String, String> toText(Map<String, Object> map) {
		Map<String, String> text = new HashMap<String, String>();
		if (map != null) {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				text.put(e.getKey(), text(e.getValue()));
			}
		}
		return text;
	}

	private static String text(Object value) {
		// Example: Integer 42 is sent as "42", null as "".
		return value == null ? "" : value.toString();
	}
}
