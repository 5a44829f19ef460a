/*
 * Holds one folder's display name and root path, set and read through plain accessors; both stay
 * null until set.
 */
package com.example.musicmake.been;

/**
 * 含有歌曲的文件夹：名字、路径
 */
public class FileBeen
{
	private String fileName;
	private String fileRoot;

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileRoot()
	{
		return fileRoot;
	}

	public void setFileRoot(String fileRoot)
	{
		this.fileRoot = fileRoot;
	}
}
