/*
 * Static helpers that read a whole text file or stream into one String and write a String to a
 * file. Reading joins lines with their terminators dropped. I/O errors are printed rather than
 * thrown, and whatever was read so far is returned, which is an empty string if opening failed.
 */
package org.vv.business;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CacheService {

	public static String readTxt(File file) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			// FileReader decodes with the platform default charset, unlike the stream overload
			// below, which uses UTF-8.
			br = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = br.readLine()) != null) {
				// Line breaks are discarded, so a file holding "a\nb" yields "ab".
				sb.append(line);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return sb.toString();
	}

	public static String readTxt(InputStream fis) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (br != null) {
				try {
					// Closing the reader also closes the caller's stream.
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return sb.toString();
	}

	public static void writeTxt(File file, String result) {
		BufferedWriter fw = null;
		try {
			// FileWriter without append truncates an existing file and encodes with the platform
			// default charset.
			fw = new BufferedWriter(new FileWriter(file));
			// A null result throws NullPointerException here, which none of the catch blocks
			// handle.
			fw.write(result);
			fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
