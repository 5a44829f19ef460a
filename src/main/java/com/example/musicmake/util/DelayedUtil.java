/*
 * A static flag, once cleared by setProcessFlag, is set back to true by a started thread after it
 * sleeps ms milliseconds, even if it is interrupted.
 */
package com.example.musicmake.util;

/**
 * 延时工具：processFlag 置为 false 之后，过 ms 毫秒再恢复为 true（再按一次退出）
 */
public class DelayedUtil extends Thread
{
	public static boolean	processFlag	= true;
	private long			ms;

	public DelayedUtil(long ms)
	{
		this.ms = ms;
	}

	public static void setProcessFlag()
	{
		processFlag = false;
	}

	@Override
	public void run()
	{
		try
		{
			sleep(ms);
		} catch (InterruptedException e)
		{
		}
		processFlag = true;
	}
}
