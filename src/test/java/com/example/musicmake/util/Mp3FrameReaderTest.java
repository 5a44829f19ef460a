package com.example.musicmake.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The frame reader's rules: what is a frame, how long it lasts, how loud it is.
 */
public class Mp3FrameReaderTest
{
	private static byte[] fixture(String name) throws Exception
	{
		return Mp3FrameReaderTest.class.getResourceAsStream(name).readAllBytes();
	}

	private static Mp3FrameReader read(byte[] data) throws Exception
	{
		File file = File.createTempFile("frames", ".mp3");
		file.deleteOnExit();
		Files.write(file.toPath(), data);
		return new Mp3FrameReader(file);
	}

	@Test
	public void tagsInfoFrameAndTruncatedTailAreNotFrames() throws Exception
	{
		byte[] song = fixture("/song.mp3");
		Mp3FrameReader plain = read(song);
		assertEquals(6.0, plain.getSeconds(), 0.1);

		ByteArrayOutputStream tagged = new ByteArrayOutputStream();
		byte[] id3 = { 'I', 'D', '3', 3, 0, 0, 0, 0, 1, 4 };	//132 bytes of tag
		tagged.write(id3);
		byte[] body = new byte[132];
		for (int i = 0; i < body.length; i += song.length / 200)
		{
			System.arraycopy(song, 0, body, i, Math.min(4, body.length - i));	//frame headers inside the tag
		}
		tagged.write(body);
		tagged.write(song);
		tagged.write(song, 0, 60);	//a frame cut short
		Mp3FrameReader reader = read(tagged.toByteArray());
		assertArrayEquals(plain.getGains(), reader.getGains());

		File copy = File.createTempFile("copy", ".mp3");
		copy.deleteOnExit();
		reader.write(copy, 0, reader.getGains().length);
		assertArrayEquals(plain.getGains(), new Mp3FrameReader(copy).getGains());
		assertTrue(copy.length() < song.length);
	}

	@Test
	public void mpeg2FramesHoldHalfTheSamples() throws Exception
	{
		Mp3FrameReader reader = read(fixture("/short22k.mp3"));
		assertEquals(2.0, reader.getSeconds(), 0.1);
		assertEquals(reader.getGains().length, reader.secondsToFrame(reader.getSeconds()));
		assertEquals(Math.round(22050 / 576.0), reader.secondsToFrame(1));
	}

	@Test
	public void gainsFollowTheLoudness() throws Exception
	{
		Mp3FrameReader reader = read(fixture("/song.mp3"));
		int[] gains = reader.getGains();
		int quiet = gains[reader.secondsToFrame(0.5)];
		int loud = gains[reader.secondsToFrame(1.5)];
		assertTrue(quiet + " < " + loud, quiet + 10 < loud);
		assertTrue(Arrays.stream(gains).allMatch(gain -> gain > 0 && gain < 256));
	}
}
