/*
 * Appends a directory's names ending in "." + ext to the caller's list, sorted by name; a missing
 * or unlistable directory leaves the list unchanged.
 */
package com.dalnovex.netty.server.sca.server;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 读取目录下的文件
 */
public class ReadFile {
	/**
	 * 把目录dir中以 .ext 结尾的文件名按名称顺序加入names
	 */
	public static void filterfile(String dir, String ext, List<String> names) {
		String[] files = new File(dir).list();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (String name : files) {
			if (name.endsWith("." + ext)) {
				names.add(name);
			}
		}
	}
}
