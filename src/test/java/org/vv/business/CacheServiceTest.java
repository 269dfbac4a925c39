/*
 * Pins down CacheService's text round trip. Line breaks are dropped on reading, whether LF or
 * CRLF; a rewrite replaces the old content rather than appending; a missing file reads as an empty
 * string; and streams are decoded as UTF-8.
 */
package org.vv.business;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheServiceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writtenTextReadsBackWithItsLinesJoined() throws IOException {
		File file = folder.newFile("cache.txt");
		CacheService.writeTxt(file, "<p>line one</p>\n<p>line two</p>");
		assertEquals("<p>line one</p><p>line two</p>", CacheService.readTxt(file));
		CacheService.writeTxt(file, "new");
		assertEquals("new", CacheService.readTxt(file));
		assertEquals("", CacheService.readTxt(new File(folder.getRoot(), "missing.txt")));
	}

	@Test
	public void streamIsReadAsUtf8WithItsLinesJoined() {
		byte[] text = "第一行\r\n第二行\n".getBytes(StandardCharsets.UTF_8);
		assertEquals("第一行第二行", CacheService.readTxt(new ByteArrayInputStream(text)));
	}
}
