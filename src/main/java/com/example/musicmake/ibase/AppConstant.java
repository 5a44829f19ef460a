package com.example.musicmake.ibase;

/**
 * 常量接口（RingSetDialog）
 */
public interface AppConstant
{
}
