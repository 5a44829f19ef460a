/*
 * Deletes the file at a path and returns whether deletion succeeded.
 */
package com.example.musicmake.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil
{
	//删除铃声文件
	public static boolean deleteRington(String url)
	{
		return new File(url).delete();
	}
}
