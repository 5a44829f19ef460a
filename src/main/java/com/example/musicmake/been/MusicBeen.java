/*
 * Holds one song's path, title and artist; all three stay null until set, and getUrl is what the
 * tests match against file paths.
 */
package com.example.musicmake.been;

/**
 * 歌曲：路径、歌名、歌手
 */
public class MusicBeen
{
	private String url;
	private String title;
	private String artist;

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getArtist()
	{
		return artist;
	}

	public void setArtist(String artist)
	{
		this.artist = artist;
	}
}
