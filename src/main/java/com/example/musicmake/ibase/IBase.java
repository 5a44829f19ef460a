package com.example.musicmake.ibase;

/**
 * 界面的标记接口（MusicSelectActivity、MusicRingtonActivity）
 */
public interface IBase
{
}
