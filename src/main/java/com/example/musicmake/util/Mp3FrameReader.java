/*
 * Loads a whole MP3 into memory, skips an ID3v2 tag, then walks frame by frame. For each Layer III
 * frame it records the offset, the length and the first granule's global gain. It moves one byte
 * at a time when a header is invalid or its frame runs past the end. A leading Xing/Info frame is
 * left out. Seconds convert to frame indexes at the detected rate, and write copies a range of
 * frames verbatim.
 */
package com.example.musicmake.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * mp3 帧读取：找出每一帧（MPEG 1/2/2.5 Layer III）的位置、长度和音量（第一个 granule 的 global_gain），
 * 按帧把一段原样写成新的 mp3 文件
 */
public class Mp3FrameReader
{
	private static final int[]	BITRATES_V1		= { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[]	BITRATES_V2		= { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	private static final int[]	SAMPLE_RATES	= { 44100, 48000, 32000 };

	private byte[]				data;
	private ArrayList<int[]>	frames			= new ArrayList<int[]>();	//{位置, 长度, 音量}
	private int					sampleRate;
	private int					samplesPerFrame;

	public Mp3FrameReader(File file) throws IOException
	{
		data = Files.readAllBytes(file.toPath());
		int pos = 0;
		if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3')	//跳过 ID3v2 标签
		{
			// The tag size is syncsafe, seven bits per byte, plus the 10-byte header, so scanning
			// starts right after the tag.
			pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
		}
		while (pos + 4 <= data.length)
		{
			int header = (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
			int length = frameLength(header);
			if (length == 0 || pos + length > data.length)	//不是帧头，或者帧不完整：往后找
			{
				pos++;
				continue;
			}
			int version = (header >>> 19) & 3;
			boolean mono = ((header >>> 6) & 3) == 3;
			// A clear protection bit means a 2-byte CRC follows the header, so side info starts at
			// 6 rather than 4.
			int side = pos + (((header >>> 16) & 1) == 0 ? 6 : 4);	//side info 的位置（有 CRC 时多 2 字节）
			int tag = side + (version == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17));
			String info = new String(data, tag, 4, "ISO-8859-1");
			if (!(frames.isEmpty() && (info.equals("Xing") || info.equals("Info"))))	//第一帧是 Xing/Info 信息帧时不算
			{
				// Skips the side-info fields that come before the first granule's global_gain, for
				// example 41 bits for MPEG1 stereo.
				int bit = side * 8 + (version == 3 ? (mono ? 39 : 41) : (mono ? 30 : 31));
				// Reads 16 bits starting at the byte that holds the offset and shifts so the 8
				// bits at that offset land low; for example, bit & 7 = 3 shifts right by 5.
				int gain = (((data[bit >> 3] & 0xff) << 8 | (data[(bit >> 3) + 1] & 0xff)) >> (8 - (bit & 7))) & 0xff;
				frames.add(new int[] { pos, length, gain });
				// Taken from the last accepted frame; MPEG2 halves the base rate and MPEG2.5
				// quarters it, so index 0 gives 22050 for MPEG2.
				sampleRate = SAMPLE_RATES[(header >>> 10) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
				samplesPerFrame = version == 3 ? 1152 : 576;
			}
			pos += length;
		}
		if (frames.isEmpty())
		{
			throw new IOException("no mp3 frames in " + file);
		}
	}

	//帧长度（字节），不是 Layer III 帧头时为 0
	private static int frameLength(int header)
	{
		int version = (header >>> 19) & 3;	//3: MPEG1，2: MPEG2，0: MPEG2.5
		int bitrateIndex = (header >>> 12) & 15;
		int rateIndex = (header >>> 10) & 3;
		if ((header >>> 21) != 0x7ff || version == 1 || ((header >>> 17) & 3) != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3)
		{
			return 0;
		}
		int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
		int rate = SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
		// Example: MPEG1 at 128 kbps and 44100 Hz gives 144*128000/44100 = 417, plus 1 if the
		// padding bit is set.
		return (version == 3 ? 144 : 72) * bitrate / rate + ((header >>> 9) & 1);
	}

	//每一帧的音量
	public int[] getGains()
	{
		int[] gains = new int[frames.size()];
		for (int i = 0; i < gains.length; i++)
		{
			gains[i] = frames.get(i)[2];
		}
		return gains;
	}

	//总时长（秒）
	public double getSeconds()
	{
		return frames.size() * (double) samplesPerFrame / sampleRate;
	}

	public int secondsToFrame(double seconds)
	{
		// Rounds to the nearest frame and caps at the frame count; 10 s at 44100 Hz and 1152
		// samples gives 383.
		return Math.min(frames.size(), (int) Math.round(seconds * sampleRate / samplesPerFrame));
	}

	//把 [startFrame, endFrame) 的帧原样写到 file
	public void write(File file, int startFrame, int endFrame) throws IOException
	{
		try (FileOutputStream out = new FileOutputStream(file))
		{
			for (int i = startFrame; i < endFrame; i++)
			{
				out.write(data, frames.get(i)[0], frames.get(i)[1]);
			}
		}
	}
}
